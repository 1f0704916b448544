package gov.va.med.esr.ui.common.beans;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.Lookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed set of five search types, keyed by the code strings "1" to "5".
 */
public class VOASearchType extends UIAbstractLookup
{
    private static final long serialVersionUID = 4578846161156280591L;
    /**
     * These constants must be declared before the static block, because it reads them when the
     * class loads.
     */
    public static final Code CODE_ALL_PENDING_SUBMISSIONS = new Code("1");        
    public static final Code CODE_SUBMISSION_ID = new Code("2");        
    public static final Code CODE_FORM_TYPE = new Code("3");        
    public static final Code CODE_REQUEST_RECEIVED_DATE = new Code("4");
    public static final Code CODE_FORM_PENDING_REASON = new Code("5");        
    
    /**
     * This map provides the mapping of code to description for this enumeration.
     * Keep this map up to date with the codes above for the manner in which the
     * object is displayed.
     */
    private static Map map = new HashMap();

    static
    {
        map.put(CODE_ALL_PENDING_SUBMISSIONS.getCode(), new VOASearchType(CODE_ALL_PENDING_SUBMISSIONS.getCode(), "All Pending Submissions"));
        map.put(CODE_SUBMISSION_ID.getCode(), new VOASearchType(CODE_SUBMISSION_ID.getCode(), "Submission ID"));
        map.put(CODE_FORM_TYPE.getCode(), new VOASearchType(CODE_FORM_TYPE.getCode(), "Form Type"));
        map.put(CODE_REQUEST_RECEIVED_DATE.getCode(), new VOASearchType(CODE_REQUEST_RECEIVED_DATE.getCode(), "Request Received Date"));
        map.put(CODE_FORM_PENDING_REASON.getCode(), new VOASearchType(CODE_FORM_PENDING_REASON.getCode(), "Form Pending Reason"));
    }

    /**
     * Constructor.
     * @param code
     * @param description
     */
    private VOASearchType(String code, String description)
    {
        super(code, description);
    }

    /**
     * Returns a list of all Lookup objects for this type
     */
    public static List findAll()
    {
        // Returns a new list on each call, so callers may change it freely. HashMap gives no fixed
        // order.
        return new ArrayList(map.values());
    }

    public static Lookup getByCode(String code)
    {
        // Returns null for a code that is not one of the five.
        return (Lookup)map.get(code);
    }

    /**
     * Lookup code
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -2301533895300043106L;

        private Code(String code)
        {
            super(code);
        }
        
        /**
         * Returns the Code constant rather than the described lookup that the outer getByCode
         * returns.
         */
        public static Code getByCode(String code)
        {
            return (Code) getCode(Code.class, code);
        }
    }    
}
