/*
 * Fills the overview form for the person currently selected in the request. It then turns the
 * form's handbook history and benefit history into two paged value lists, stored on the request
 * under separate names for the page to render.
 */
package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.ui.common.action.PersonAbstractAction;
import gov.va.med.esr.ui.conversion.UIConversionService;
import gov.va.med.fw.ui.struts.ValueListActionUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueList;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A view action: populates the PersonOverviewForm and forwards to the 
 * person overview page. 
 *
 */
public class PersonOverviewAction extends PersonAbstractAction {

    public ActionForward display(final ActionMapping mapping,
            final ActionForm form,
            final HttpServletRequest request,
            final HttpServletResponse response) throws Exception {

        Person person = getSelectedPerson(request);
        PersonOverviewForm overviewForm = (PersonOverviewForm) form;
        overviewForm.setPerson(person);

        // The injected conversion service is cast to the UI variant, so any other implementation
        // fails here with a ClassCastException.
        UIConversionService uiConversionService = (UIConversionService) conversionService;
        // Conversion must run before the history lists are read, since both lists are taken from
        // the form it fills.
        uiConversionService.convert(person, overviewForm);
        
        
        List handbookLs = overviewForm.getHandbookHistory();
        ValueList valueList = ValueListActionUtils.getValueList(form, request,
              "handbookTableId", "commsLogAdapter",
              handbookLs);
        // The two lists use different table ids and request names (vlhlist and vhlbenefit), so
        // they page independently even though both share the commsLogAdapter.
        ValueListActionUtils.setValueList(request, valueList, "vlhlist");
        
        List benefitAtGlanceLs = overviewForm.getBenefitGlanceHistory() ;
        ValueList valueList2 = ValueListActionUtils.getValueList(form, request,
                "benefitsTableId", "commsLogAdapter",
                benefitAtGlanceLs);
        ValueListActionUtils.setValueList(request, valueList2, "vhlbenefit");
        
        return mapping.findForward("success");       
    }

    public void afterPropertiesSet() throws Exception {
    }

}
