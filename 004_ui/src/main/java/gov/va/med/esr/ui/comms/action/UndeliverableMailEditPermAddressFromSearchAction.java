/*
 * Runs the inherited permanent-address edit and records its outcome as an informational message in
 * the session, where the next screen can pick it up instead of reading it from the request.
 */
package gov.va.med.esr.ui.comms.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * UndeliverableMailEditPermAddressFromSearchAction.
 *
 */
public class UndeliverableMailEditPermAddressFromSearchAction 
    extends UndeliverableMailEditPermAddressAction
{
    public ActionForward update(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // The success message is stored only when the parent update returns normally; an exception
        // skips it.
        ActionForward forward = super.update(mapping, actionForm, request, response);
        setMessageInSession(request.getSession(), 
                "message.comms.successfulPermAddressUpdate", false);

        return forward;
    }

    /**
     * When the save changes nothing, goes to the noDataChanged forward, or to the mapping's input
     * page if that forward is not configured, and leaves an informational message in the session.
     */
    protected ActionForward handleEntityNotChangedException(ActionMapping mapping, 
            ActionForm form, HttpServletRequest request, 
            HttpServletResponse response) throws Exception 
    {
        ActionForward forward = mapping.findForward("noDataChanged");
        if (forward == null)
        {
            forward = mapping.getInputForward();
        }
        setMessageInSession(request.getSession(), "message.dataNotChanged", false);
        return forward;
    }
}
