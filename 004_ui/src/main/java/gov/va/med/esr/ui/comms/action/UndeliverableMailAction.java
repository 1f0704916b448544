package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.common.model.lookup.City;
import gov.va.med.esr.common.model.lookup.Country;
import gov.va.med.esr.common.model.lookup.State;
import gov.va.med.esr.common.model.lookup.ZipCode;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.ui.common.action.AbstractAction;
import gov.va.med.esr.ui.common.action.AddressForm;
import gov.va.med.fw.service.ServiceConfigurationException;
import gov.va.med.fw.util.StringUtils;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;

/**
 * Base of the undeliverable mail actions: their forms, the one-time messages they pass on to the
 * next screen through the session, and the checks of the addresses entered.
 */
public abstract class UndeliverableMailAction extends AbstractAction
{
    /** Session attribute holding the key of the error message for the next screen. */
    public static final String ERROR_MESSAGE_SESSION_KEY = "undeliverableMailErrorMessageSessionKey";

    /** Session attribute holding the key of the information message for the next screen. */
    public static final String INFO_MESSAGE_SESSION_KEY = "undeliverableMailInfoMessageSessionKey";

    /**
     * Message key for a state that is not a known State code; it is shown with the state as
     * entered.
     */
    public static final String INVALID_STATE_KEY = "message.comms.invalidState";

    /**
     * Message key for a zip code that does not agree with the city or state; it is shown with the
     * zip code as entered.
     */
    public static final String ZIP_CODE_MISMATCH_KEY = "message.comms.zipCodeMismatch";

    protected UndeliverableMailAction()
    {
        super();
    }

    /**
     * The actions take their services when they run; nothing to check.
     */
    public void afterPropertiesSet() throws Exception
    {
    }

    protected UndeliverableMailBarcodeScanningForm getUndeliverableMailBarcodeScanningForm(ActionForm form)
        throws ServiceConfigurationException
    {
        // checkForm throws when the mapping supplies another form class, so a configuration error
        // shows at once instead of as a later ClassCastException.
        return (UndeliverableMailBarcodeScanningForm)checkForm(form, UndeliverableMailBarcodeScanningForm.class);
    }

    protected UndeliverableMailEditPermAddressForm getUndeliverableMailEditPermAddressForm(ActionForm form)
        throws ServiceConfigurationException
    {
        return (UndeliverableMailEditPermAddressForm)checkForm(form, UndeliverableMailEditPermAddressForm.class);
    }

    protected UndeliverableMailSearchForm getUndeliverableMailSearchForm(ActionForm form)
        throws ServiceConfigurationException
    {
        return (UndeliverableMailSearchForm)checkForm(form, UndeliverableMailSearchForm.class);
    }

    private ActionForm checkForm(ActionForm form, Class formClass) throws ServiceConfigurationException
    {
        // Class.isInstance(null) is false, so a missing form fails the same way.
        if (!formClass.isInstance(form))
        {
            throw new ServiceConfigurationException(formClass.getName() + " not properly configured.");
        }
        return form;
    }

    /**
     * Keeps the message key for the next screen; null clears it.
     *
     * @param errorMessage whether it is an error message (else an information message)
     */
    protected void setMessageInSession(HttpSession session, String messageKey, boolean errorMessage)
    {
        // Error and information messages use separate attributes, so one of each can wait at the
        // same time.
        String attribute = errorMessage ? ERROR_MESSAGE_SESSION_KEY : INFO_MESSAGE_SESSION_KEY;
        if (messageKey == null)
        {
            session.removeAttribute(attribute);
        }
        else
        {
            session.setAttribute(attribute, messageKey);
        }
    }

    /**
     * @return the message key kept for this screen, or null
     */
    protected String getMessageFromSession(HttpSession session, boolean errorMessage)
    {
        // Reading does not remove the key; to keep it one-time, callers clear it with a null
        // messageKey.
        return (String)session.getAttribute(errorMessage ? ERROR_MESSAGE_SESSION_KEY : INFO_MESSAGE_SESSION_KEY);
    }

    /**
     * Clears the fields that do not apply to the form's country: province and postal code of a US
     * address, state, zip code, zip+4 and county of another country's. Nothing is cleared while
     * no country is chosen.
     */
    protected void removeUnapplicableAddressFields(AddressForm form)
    {
        // While no country is chosen every field is kept, so nothing entered is lost before the
        // country is known.
        if (StringUtils.isBlank(form.getCountry()))
        {
            return;
        }
        if (Country.isUSAddress(form.getCountry()))
        {
            form.setProvince(null);
            form.setPostalCode(null);
        }
        else
        {
            // Every country but the US loses the state, zip and county fields.
            form.setState(null);
            form.setZipCode(null);
            form.setZipPlus4(null);
            form.setCounty(null);
        }
    }

    /**
     * Flags the country of the address as required when the address has none.
     */
    protected void validateCountryNull(Address address, HttpServletRequest request)
    {
        // A null address passes without error.
        if (address != null && StringUtils.isBlank(address.getCountry()))
        {
            addActionMessageForField(request, "errors.required", "Country", "country");
        }
    }

    /**
     * Checks the state of the form, read through the property of the form class: an empty state
     * passes, any other must be the code of a known State. An unknown state is flagged on the
     * field.
     *
     * @param forward the forward the caller takes when the state passes; it is not changed
     * @return whether the state passes
     */
    protected boolean stateValid(ActionForm form, Class formClass, String stateField, ActionForward forward,
            HttpServletRequest request) throws Exception
    {
        // readProperty casts to formClass, so a form of another class throws ClassCastException.
        String state = readProperty(form, formClass, stateField);
        // The state is trimmed before lookup, so " X " is looked up as "X". A blank state passes
        // here, and requiring one is left to other checks.
        if (StringUtils.isBlank(state)
                || getLookupCacheService().getByCodeFromCache(State.class, state.trim()) != null)
        {
            return true;
        }
        // The message carries the state as entered, untrimmed.
        addActionMessageForField(request, INVALID_STATE_KEY, state, stateField);
        return false;
    }

    /**
     * Checks that the city and the state of the form, read through the properties of the form
     * class, are those of its zip code: the zip code must be known, its state (when it has one)
     * must be the state entered, and its cities (when it has any) must include the city entered,
     * in any case. An empty zip code passes. A mismatch is flagged on the zip code field. The zip
     * code lookup names its state and cities (an empty name when it has none).
     *
     * @return whether the zip code, city and state agree
     */
    protected boolean zipCodeMatchesCityAndState(ActionForm form, Class formClass, String cityField,
            String stateField, String zipCodeField, HttpServletRequest request) throws Exception
    {
        String zipCode = readProperty(form, formClass, zipCodeField);
        if (StringUtils.isBlank(zipCode))
        {
            return true;
        }
        // trimToEmpty turns null into an empty string, so the comparisons below never see null.
        String city = StringUtils.trimToEmpty(readProperty(form, formClass, cityField));
        String state = StringUtils.trimToEmpty(readProperty(form, formClass, stateField));
        ZipCode zip = getLookupService().getPartialZipCodeByCode(zipCode.trim());
        // An unknown zip is a mismatch. A zip with no state, or with a blank state name, accepts
        // any state entered, including none.
        boolean matches = zip != null && (zip.getState() == null || StringUtils.isBlank(zip.getState().getName())
                || sameState(state, zip.getState().getName()));
        boolean citiesNamed = false;
        boolean cityFound = false;
        // The loop is skipped once the zip has already failed.
        for (Iterator i = matches ? zip.getCities().iterator() : null; i != null && i.hasNext();)
        {
            String name = ((City)i.next()).getName();
            // Tracks whether any city has a non-blank name; with no cities, or only blank names,
            // any city entered passes.
            citiesNamed = citiesNamed || StringUtils.isNotBlank(name);
            // The names are compared without case, so "springfield" matches "Springfield", but not
            // trimmed, so the lookup's name must have no extra spaces. A null name never matches.
            cityFound = cityFound || city.equalsIgnoreCase(name);
        }
        // Example: with cities {A, B}, city "a" matches and city "C" does not; with no named
        // cities, any city matches.
        matches = matches && (cityFound || !citiesNamed);
        if (!matches)
        {
            // All three causes (unknown zip, wrong state, wrong city) give this one message on the
            // zip field.
            addActionMessageForField(request, ZIP_CODE_MISMATCH_KEY, zipCode, zipCodeField);
        }
        return matches;
    }

    /**
     * @return whether the state code entered is that of the state of the name
     */
    private boolean sameState(String stateCode, String stateName) throws Exception
    {
        // An unknown state code gives false, so the zip check fails.
        State state = (State)getLookupCacheService().getByCodeFromCache(State.class, stateCode);
        // The form holds a state code and the zip lookup a state name, so the code is first turned
        // into its State, and the names are compared without case.
        return state != null && stateName.equalsIgnoreCase(state.getName());
    }

    /**
     * @return the string value of the property of the form, read as a property of the form class
     */
    private String readProperty(ActionForm form, Class formClass, String property) throws Exception
    {
        Object value = PropertyUtils.getProperty(formClass.cast(form), property);
        // A property that is not a String is compared through its toString.
        return value == null ? null : value.toString();
    }
}
