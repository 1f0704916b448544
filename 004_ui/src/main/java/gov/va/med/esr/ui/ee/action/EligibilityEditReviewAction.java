package gov.va.med.esr.ui.ee.action;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.ui.conversion.UIConversionService;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class is responsible for all actions that occur from review verification page.
 * 
 */
public class EligibilityEditReviewAction extends EligibilityAction {

    /**
     * Nothing is checked after the properties are set.
     */
    public void afterPropertiesSet() {
        // May want to verify attributes here
    }
    
    /**
     * Populates the review form with the selected and the proposed person.
     */
    public ActionForward display(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        ActionForward forward = mapping.findForward("success"); // Default to success
        
        // For any other form type the page still forwards to "success", but with nothing filled
        // in.
        EligibilityEditReviewActionForm editForm = form instanceof EligibilityEditReviewActionForm ? (EligibilityEditReviewActionForm) form : null;
        if (editForm != null) {
	        Person pers = getSelectedPerson(request);
	        editForm.setPerson(pers);	        
	        // The proposed person comes from the stored update and is null if none is pending.
	        Person pp = getUpdatedPerson(request);
	        editForm.setProposedPerson(pp);
	
	        // Use conversion service to populate web form from domain objects.
	        UIConversionService conversionService1 = (UIConversionService) this.conversionService;
	        
	        // convert into form
	        conversionService1.convert(pers, editForm);
        }
        // Use default forward for this view
        return forward;
    }

    public ActionForward revise(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Goes back to editing and keeps the stored proposal so the edits survive.
        return mapping.findForward("edit");
    }
    
    public ActionForward discardChanges(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // reset stored proposed values
        setUpdatedPerson(request, null);

        // Clears the proposal like cancel, but forwards to "discardChanges" instead of "view".
        return mapping.findForward("discardChanges");
    }
    
    public ActionForward submit(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        Person pers = getUpdatedPerson(request);
        // The service period check runs before any commit. On that branch the proposal stays
        // stored so the service period page can carry it forward.
        if(getEnrollmentService().isServicePeriodNeeded(pers)){
        	// Go to service period edit page to get service period
            return mapping.findForward("servicePeriod");
        }else{
	        // All data has been recorded on edit forms, just need to commit the
	        // proposal
	        pers = getEnrollmentService().updateEligibilityData(pers);
	        // A null result leaves the proposal and the selected person untouched, yet the flow
	        // still forwards to "view".
	        if (pers != null) {
	            // Proposal has been processed, clean up
	            //  clear Proposal
	            setUpdatedPerson(request, null);
	            //  use updated Person as new selected person
	            updateSelectedPerson(request, pers);
	        }
        }
        // All done, go back to main page
        return mapping.findForward("view");
    }

    public ActionForward cancel(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        // clear proposed changes
        //  reset stored proposed values
        setUpdatedPerson(request, null);
        
        // Once the proposal is cleared, a later submit or display finds no updated person.
        return mapping.findForward("view");
    }  
    
	/**
	 * Maps button message keys to handler method names. Every key must match a resource key the
	 * page uses, and every value must name a public method above.
	 */
	protected Map getKeyMethodMap() {
		Map map = new HashMap();
		map.put("button.revise", "revise");
		map.put("button.submit", "submit");
		map.put("button.cancel", "cancel");
		map.put("button.discardChanges","discardChanges");
        // "Review impact" reuses display, so it redisplays this page.
        map.put("button.reviewImpact", "display");
		return map;
	}
}
