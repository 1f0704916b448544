/*
 * Lets a user correct a person's permanent address from the undeliverable-mail screens. display
 * loads the person by the id on the form, keeps it in the session and fills the form from it.
 * update checks US state and ZIP data, applies the form to a clone of that session copy and saves
 * it through the demographic service. The session copy links the two requests, so update depends
 * on an earlier display. Both a successful update and cancel remove it.
 */
package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.lookup.Country;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.ui.common.action.AddressForm;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * UndeliverableMailEditPermAddressAction.
 *
 */
public class UndeliverableMailEditPermAddressAction extends UndeliverableMailAction
{
    /**
     * Session attribute holding the Person loaded by display, which update reads back as the base
     * for its changes.
     */
    public static final String UNDELIVERABLE_MAIL_PERM_ADDR_PERSON_SESSION_KEY = "undeliverableMailPermAddrPerson";

    public ActionForward display(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        UndeliverableMailEditPermAddressForm form = getUndeliverableMailEditPermAddressForm(actionForm);
        Person person = retrievePerson(form.getSelectedPersonId(), request);
        
        conversionService.convert(person, form);

        // The country check receives the stored permanent address as loaded, after the form has
        // been filled from it.
        validateCountryNull(person.getPermanentAddress(), request);

        return mapping.findForward("display");
    }

    public ActionForward cancel(ActionMapping mapping,
            ActionForm actionForm, 
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        removePersonFromSession(request);
        return mapping.findForward("returnToPrevScreen");
    }
 
    public ActionForward update(ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        UndeliverableMailEditPermAddressForm form = getUndeliverableMailEditPermAddressForm(actionForm);

        // Copied from the configured forward rather than used directly, and handed to the state
        // check below along with the request.
        ActionForward successForward = 
            new ActionForward(mapping.findForward("returnToPrevScreenSuccessfulUpdate"));

        ActionForward errorForward = mapping.findForward("display");

        // State and ZIP checks run only for US addresses; any failure returns to the edit page
        // without saving.
        if (Country.isUSAddress(form.getCountry()))
        {
            if (!stateValid(form, AddressForm.class, "state", successForward, request))
            {
                return errorForward;
            }
            if (!zipCodeMatchesCityAndState(form, AddressForm.class,
                    "city", "state", "zipCode", request))
            {
                return errorForward;
            }
        }

        // Requires display to have stored the person earlier in the session; the form is converted
        // onto a clone, so the stored object itself is not modified by the conversion.
        Person person = getPersonFromSession(request);
        Person updatedPerson = (Person)person.clone();
        conversionService.convert(form, updatedPerson);
        
        // The returned person is not used further, and the session entry is cleared only after the
        // save returns, so a thrown error leaves it in place.
        updatedPerson = getDemographicService().updateContactInformation(updatedPerson);
        
        removePersonFromSession(request);

        return successForward;
    }

    protected Person retrievePerson(String personIdString, HttpServletRequest request) throws Exception
    {
        // Turns the form's id string into a key, fetches the person and caches it in the session
        // for update.
        PersonEntityKey entityKey = CommonEntityKeyFactory.createPersonIdEntityKey(personIdString);
        Person person = getPersonService().getPerson(entityKey);
        request.getSession().setAttribute(UNDELIVERABLE_MAIL_PERM_ADDR_PERSON_SESSION_KEY, person);
        return person;
    }
 
    protected Person getPersonFromSession(HttpServletRequest request)
    {
        return (Person)request.getSession().getAttribute(UNDELIVERABLE_MAIL_PERM_ADDR_PERSON_SESSION_KEY);
    }
 
    protected void removePersonFromSession(HttpServletRequest request)
    {
        // Setting the attribute to null is treated by the servlet API as removing it.
        request.getSession().setAttribute(UNDELIVERABLE_MAIL_PERM_ADDR_PERSON_SESSION_KEY, null);
    }

    protected Map getKeyMethodMap()
    {
        Map map = new HashMap();

        map.put("button.display", "display");
        map.put("button.update", "update");
        map.put("button.cancel", "cancel");
        
        return map;
    }
}
