package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Processing status of an online application. The codes equal the row identifiers; 2 and 4 are the
 * pending ones.
 */
public class VOAApplicationStatus extends AbstractNamedActiveLookup
{
    /**
     * Keep fixed so earlier serialized instances still deserialize.
     */
    private static final long serialVersionUID = 4698699674497557341L;

    public static final Code FORM_PROCESSED_SUCCESSFUL = new Code("1");
    public static final Code FORM_PROCESSING_IN_PROGRESS = new Code("2");
    public static final Code FORM_RESUBMITTED = new Code("3");
    public static final Code FORM_SUBMISSION_FAILED = new Code("4");

    /**
     * Codes of the VOAApplicationStatus rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 3566380468023944292L;

        /**
         * Private, so the four constants are the only codes; a fifth status needs a new constant
         * here.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
