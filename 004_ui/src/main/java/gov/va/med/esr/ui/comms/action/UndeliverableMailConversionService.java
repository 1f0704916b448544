/*
 * Copies the eleven address parts between a Person's permanent address and an AddressForm,
 * choosing the direction by the runtime types of source and target. Reading a person fills the
 * form with the values exactly as the address holds them. Writing a person first makes sure a
 * permanent address exists, then overwrites every part with the form's value. Any other pair of
 * types ends in a ConversionServiceException.
 */
package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.ui.common.action.AddressForm;
import gov.va.med.esr.ui.conversion.UIConversionServiceImpl;
import gov.va.med.fw.conversion.ConversionServiceException;
import gov.va.med.fw.util.StringUtils;

/**
 * Converts between the permanent address of a Person and an AddressForm (the undeliverable mail
 * screens that edit a person's permanent address). A person without a permanent address gets one
 * from the form.
 */
public class UndeliverableMailConversionService extends UIConversionServiceImpl
{
    /**
     * The order of the pair sets the direction: Person then AddressForm fills the form, and
     * AddressForm then Person fills the person.
     */
    protected void convertBean(Object source, Object target) throws ConversionServiceException
    {
        if (source instanceof Person && target instanceof AddressForm)
        {
            Address address = ((Person)source).getPermanentAddress();
            AddressForm form = (AddressForm)target;
            // With no permanent address the form is not touched, so it keeps whatever values it
            // held before the call.
            if (address != null)
            {
                form.setLine1(address.getLine1());
                form.setLine2(address.getLine2());
                form.setLine3(address.getLine3());
                form.setCity(address.getCity());
                form.setState(address.getState());
                form.setZipCode(address.getZipCode());
                form.setZipPlus4(address.getZipPlus4());
                form.setCounty(address.getCounty());
                form.setProvince(address.getProvince());
                form.setPostalCode(address.getPostalCode());
                form.setCountry(address.getCountry());
            }
        }
        else if (source instanceof AddressForm && target instanceof Person)
        {
            AddressForm form = (AddressForm)source;
            Person person = (Person)target;
            Address address = person.getPermanentAddress();
            // A new address is added to the person before its parts are set, and the parts below
            // are set on that same Address object.
            if (address == null)
            {
                address = new Address();
                // The type comes from the lookup cache by the permanent address code; a cache
                // failure reaches the caller wrapped in a ConversionServiceException.
                address.setType((AddressType)getLookup(AddressType.class,
                    AddressType.CODE_PERMANENT_ADDRESS.getCode()));
                person.addAddress(address);
            }
            // Each part goes through StringUtils.trimToNull before it is stored, and every part is
            // written, so an empty form field replaces the old value.
            address.setLine1(StringUtils.trimToNull(form.getLine1()));
            address.setLine2(StringUtils.trimToNull(form.getLine2()));
            address.setLine3(StringUtils.trimToNull(form.getLine3()));
            address.setCity(StringUtils.trimToNull(form.getCity()));
            address.setState(StringUtils.trimToNull(form.getState()));
            address.setZipCode(StringUtils.trimToNull(form.getZipCode()));
            address.setZipPlus4(StringUtils.trimToNull(form.getZipPlus4()));
            address.setCounty(StringUtils.trimToNull(form.getCounty()));
            address.setProvince(StringUtils.trimToNull(form.getProvince()));
            address.setPostalCode(StringUtils.trimToNull(form.getPostalCode()));
            address.setCountry(StringUtils.trimToNull(form.getCountry()));
        }
        else
        {
            // Also reached for two Persons or two AddressForms, since only the two mixed pairs
            // convert.
            throw new ConversionServiceException("Type mismatch: expecting Person and AddressForm, received "
                + source.getClass().getName() + " and " + target.getClass().getName());
        }
    }
}
