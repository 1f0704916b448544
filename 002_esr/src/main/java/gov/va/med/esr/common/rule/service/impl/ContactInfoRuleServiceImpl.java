/*
 * Takes two deep copies of the result person per call before anything changes: one stays pristine
 * for comparison, the other becomes the incoming person once its addresses, e-mail addresses or
 * phones are replaced by the given set. Addresses feed two flows through one helper, the address
 * flow and the bad-address handbook flow, so both see identical data. All rule data built here is
 * flagged as screen data.
 */
package gov.va.med.esr.common.rule.service.impl;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.Email;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.PersonInputData;
import gov.va.med.esr.common.rule.service.ContactInfoRuleService;
import gov.va.med.fw.service.ServiceException;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The contact information rules. Each member gives the rule flow its parameters name an incoming
 * person that is a copy of the result person holding the edited addresses, e-mail addresses or
 * phones, with the result person and its pristine copy; the flows change the result person in
 * place.
 */
public class ContactInfoRuleServiceImpl extends AbstractRuleValidationServiceAwareImpl implements
    ContactInfoRuleService
{
    private static final long serialVersionUID = -8023362260171630718L;

    // rule parameters, each "/" GROUP_NAME "/" RULE_FLOW_NAME ":" RULE_FLOW_VERSION
    private String addressRuleParameters = null;
    private String emailRuleParameters = null;
    private String phoneRuleParameters = null;
    private String badAddressHandBookRuleParameters = null;

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // Only presence is checked; each string's form is checked when a call parses it.
        Validate.notNull(addressRuleParameters, "addressRuleParameters must be configured");
        Validate.notNull(emailRuleParameters, "emailRuleParameters must be configured");
        Validate.notNull(phoneRuleParameters, "phoneRuleParameters must be configured");
        Validate.notNull(badAddressHandBookRuleParameters, "badAddressHandBookRuleParameters must be configured");
    }

    public void manageAddresses(Set addresses, Person result) throws ServiceException
    {
        invokeRuleFlow(getRuleParameters(addressRuleParameters), addressData(addresses, result));
    }

    public void manageElectronicAddresses(Set emails, Person result) throws ServiceException
    {
        Validate.notNull(result, "A person must not be null");
        // Both copies are taken from the result person before the flow runs, so neither reflects
        // changes the flow makes.
        Person pristine = getPristinePerson(result);
        Person incoming = getPristinePerson(result);
        // Cleared first so the incoming person holds exactly the given set; a null or empty set
        // gives an incoming person with no e-mail addresses.
        incoming.removeAllEmails();
        if (emails != null)
        {
            for (Iterator i = emails.iterator(); i.hasNext();)
            {
                incoming.addEmail((Email)i.next());
            }
        }
        invokeRuleFlow(getRuleParameters(emailRuleParameters), guiData(incoming, result, pristine));
    }

    public void managePhones(Set phones, Person result) throws ServiceException
    {
        Validate.notNull(result, "A person must not be null");
        Person pristine = getPristinePerson(result);
        Person incoming = getPristinePerson(result);
        // Same as for e-mail: a null or empty set leaves the incoming person with no phones.
        incoming.removeAllPhones();
        if (phones != null)
        {
            for (Iterator i = phones.iterator(); i.hasNext();)
            {
                incoming.addPhone((Phone)i.next());
            }
        }
        invokeRuleFlow(getRuleParameters(phoneRuleParameters), guiData(incoming, result, pristine));
    }

    public void manageHandBookForBadAddressText(Set addresses, Person result) throws ServiceException
    {
        // Reuses addressData, so this flow gets the same incoming, result and pristine persons the
        // address flow would.
        invokeRuleFlow(getRuleParameters(badAddressHandBookRuleParameters), addressData(addresses, result));
    }

    private PersonInputData addressData(Set addresses, Person result) throws ServiceException
    {
        Validate.notNull(result, "A person must not be null");
        Person pristine = getPristinePerson(result);
        Person incoming = getPristinePerson(result);
        // A null or empty set leaves the incoming person with no addresses.
        incoming.removeAllAddresses();
        if (addresses != null)
        {
            for (Iterator i = addresses.iterator(); i.hasNext();)
            {
                incoming.addAddress((Address)i.next());
            }
        }
        return guiData(incoming, result, pristine);
    }

    private PersonInputData guiData(Person incoming, Person result, Person pristine)
    {
        // Every member of this class builds its data here, so the fourth constructor argument is
        // true and the GUI flag set on all of them.
        PersonInputData data = new PersonInputData(incoming, result, pristine, true);
        data.setDataFromGUI(true);
        return data;
    }

    public String getAddressRuleParameters() { return addressRuleParameters; }
    public void setAddressRuleParameters(String s) { this.addressRuleParameters = s; }
    public String getEmailRuleParameters() { return emailRuleParameters; }
    public void setEmailRuleParameters(String s) { this.emailRuleParameters = s; }
    public String getPhoneRuleParameters() { return phoneRuleParameters; }
    public void setPhoneRuleParameters(String s) { this.phoneRuleParameters = s; }
    public String getBadAddressHandBookRuleParameters() { return badAddressHandBookRuleParameters; }
    public void setBadAddressHandBookRuleParameters(String s) { this.badAddressHandBookRuleParameters = s; }
}
