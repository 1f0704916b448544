package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.ui.common.action.AbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action with no injected dependencies. It only forwards to the MSDS service test page.
 */
public class MSDSServiceAction extends AbstractAction {

    private static final String DISPLAY_MSDS_TESTPAGE = "displayMSDSService";
    /**
     * Default Constructor
     */
    public MSDSServiceAction() {
        super();
    }

    /**
     * Spring and Action Injections for this class.
     */
    public void afterPropertiesSet() throws Exception {
        /* No Spring Attributes for this Action */
    }
    
    /**
     * Forwards to the MSDS service test page.
     */
    public ActionForward displayMSDSServiceTest( final ActionMapping mapping, 
            final ActionForm actionForm, 
            final HttpServletRequest request,
            final HttpServletResponse response ) throws Exception {

        
        // The forward name must match a forward defined in the action mapping, or findForward
        // returns null.
        return mapping.findForward(DISPLAY_MSDS_TESTPAGE);
        
    }

}
