package gov.va.med.esr.ui.ee.action;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.ui.conversion.UIConversionService;
import gov.va.med.fw.ui.struts.ValueListActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueList;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Clinical Determination Action
 * 
 */
public class ClinicalDeterAction extends EligibilityAction {

    public void afterPropertiesSet() {
        // May want to verify attributes here
    }
    
    /**
     * Populates the form from the selected person and sets up the paged
     * list of clinical determination descriptors.
     */
    public ActionForward display(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Forwards to "success" on every path; nothing in this method picks another target.
        ActionForward forward = mapping.findForward("success"); // Default to success
        // A form of any other type becomes null here rather than failing the cast. The null is
        // still handed to the conversion service and the list builder below.
        ClinicalDeterForm deterForm = form instanceof ClinicalDeterForm ? (ClinicalDeterForm) form : null;
        // The person shown is the one already selected in the request's session state, not one
        // named by request parameters.
        Person pers = getSelectedPerson(request);
        
        // Use conversion service to populate web form from domain objects.
        UIConversionService conversionService1 = (UIConversionService) this.conversionService;
        
        // convert into form
        conversionService1.convert(pers, deterForm);

        // build the value list of descriptors held by the form
        ValueList descriptorsList = ValueListActionUtils.getValueList(deterForm, request,
                "cdDescriptorTableId", "cdDescriptorAdapter",
                deterForm != null ? deterForm.getDescriptors() : null);
        
        // The page reads the paged descriptor list under "vlhlist"; renaming the key breaks the
        // view.
        ValueListActionUtils.setValueList(request, descriptorsList, "vlhlist");
        return forward;
    }
}
