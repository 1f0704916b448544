/*
 * Holds one veteran and workflow case and reads every letter field straight from that Person: name
 * parts, gender, date of birth, short VPID and the parts of the mailing address. The mailing
 * address is picked once on first use by MailingAddressHelper and cached behind a flag, so all
 * address getters see the same choice. getPOAsWithAddresses picks out the associations that can
 * receive a copy, and getLetterData is the hook subclasses override to append their own fields.
 * Name getters go through legalName and return null when the person has no legal name.
 */
package gov.va.med.esr.common.builder.comms;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.AssociationType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.util.LetterFormatHelper;
import gov.va.med.esr.common.util.MailingAddressHelper;
import gov.va.med.esr.service.PersonHelperService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The veteran data every letter carries: the veteran's legal name, gender, date of birth and short
 * VPID, and the address the letter is mailed to, chosen among the veteran's addresses.
 */
public class GeneralTransmission implements ITransmission {

    private static final long serialVersionUID = -8542206739147365221L;

    private final Person person;
    private final BigDecimal workflowCaseId;
    private String formNumber;
    private PersonHelperService helperService;
    /**
     * Both fields are transient, so after deserialization the flag reads false and the address is
     * selected again on the next call.
     */
    private transient Address mailingAddress;
    /**
     * Separate from mailingAddress so that a null selection is also remembered and the helper is
     * not asked again on each getter call.
     */
    private transient boolean mailingAddressSelected;

    public GeneralTransmission(Person person, BigDecimal workflowCaseId) {
        this.person = person;
        this.workflowCaseId = workflowCaseId;
    }

    /**
     * Returns a new list on each call, keeping the order of the person's associations; an empty
     * list when there are none.
     */
    public List getPOAsWithAddresses() {
        List poas = new ArrayList();
        if (person.getAssociations() != null) {
            for (Iterator i = person.getAssociations().iterator(); i.hasNext();) {
                Association association = (Association) i.next();
                // The type is null-checked before its code is compared; expired associations and
                // those without an address are left out because they could not receive a copy.
                if (association.getType() != null
                    && AssociationType.CODE_POWER_OF_ATTORNEY.getCode().equals(association.getType().getCode())
                    && !association.isExpired() && association.getAddress() != null) {
                    poas.add(association);
                }
            }
        }
        return poas;
    }

    /**
     * Data only some letters carry, in the order the letter record holds it.
     */
    protected String[] getLetterData() {
        // An empty array means the record ends after the date of birth, since the formatter
        // appends one delimited field per element.
        return new String[0];
    }

    /**
     * @return the address the letter is mailed to, or null when the veteran has no valid address
     */
    public Address getMailingAdress() {
        // The check runs first so repeated address getters cost one selection; each
        // getVeteranAddress getter below calls this method twice.
        if (!mailingAddressSelected) {
            mailingAddress = MailingAddressHelper.selectAddressForMailing(person.getAddresses());
            mailingAddressSelected = true;
        }
        return mailingAddress;
    }

    public String getPersonVPIDShort() {
        return person.getVPIDEntityKey() == null ? null : person.getVPIDEntityKey().getShortVPID();
    }

    public String getVeteranTitle() {
        return legalName() == null ? null : legalName().getPrefix();
    }

    public String getVeteranLastName() {
        return legalName() == null ? null : legalName().getFamilyName();
    }

    public String getVeteranFirstName() {
        return legalName() == null ? null : legalName().getGivenName();
    }

    public String getVeteranMiddleName() {
        return legalName() == null ? null : legalName().getMiddleName();
    }

    public String getVeteranSuffix() {
        return legalName() == null ? null : legalName().getSuffix();
    }

    public String getVeteranGender() {
        return person.getGender() == null ? null : person.getGender().getCode();
    }

    /**
     * @return the date of birth as MM/DD/YYYY, or null when it is not known to the day
     */
    public String getVeteranDOB() {
        // Both a missing birth record and a missing birth date yield null rather than an
        // exception.
        ImpreciseDate dob = (person.getBirthRecord() == null) ? null : person.getBirthRecord().getBirthDate();
        // A new formatter per call avoids sharing SimpleDateFormat state between threads; a birth
        // date of 4 July 1950 gives "07/04/1950".
        return (dob == null || dob.getDate() == null) ? null : new SimpleDateFormat("MM/dd/yyyy").format(dob.getDate());
    }

    public String getVeteranAddressLine1() {
        return getMailingAdress() == null ? null : getMailingAdress().getLine1();
    }

    public String getVeteranAddressLine2() {
        return getMailingAdress() == null ? null : getMailingAdress().getLine2();
    }

    public String getVeteranAddressLine3() {
        return getMailingAdress() == null ? null : getMailingAdress().getLine3();
    }

    public String getVeteranCity() {
        return getMailingAdress() == null ? null : getMailingAdress().getCity();
    }

    /**
     * State and country code go through LetterFormatHelper rather than the raw Address fields,
     * unlike the other address parts.
     */
    public String getVeteranState() {
        return getMailingAdress() == null ? null : LetterFormatHelper.getMailingAddressState(getMailingAdress());
    }

    public String getVeteranZipCode5() {
        return getMailingAdress() == null ? null : getMailingAdress().getZipCode();
    }

    public String getVeteranZipCode4() {
        return getMailingAdress() == null ? null : getMailingAdress().getZipPlus4();
    }

    public String getVeteranPostalCode() {
        return getMailingAdress() == null ? null : getMailingAdress().getPostalCode();
    }

    public String getVeteranCounty() {
        return getMailingAdress() == null ? null : getMailingAdress().getCounty();
    }

    public String getVeteranProvince() {
        return getMailingAdress() == null ? null : getMailingAdress().getProvince();
    }

    public String getVeteranCountryCode() {
        return getMailingAdress() == null ? null : LetterFormatHelper.getMailingAddressCountryCode(getMailingAdress());
    }

    /**
     * Read fresh on each call, so a name change on the person is seen by later getter calls.
     */
    private Name legalName() {
        return person.getLegalName();
    }

    public Person getPerson() {
        return person;
    }

    public BigDecimal getWorkflowCaseId() {
        return workflowCaseId;
    }

    public String getFormNumber() {
        return formNumber;
    }

    public void setFormNumber(String formNumber) {
        this.formNumber = formNumber;
    }

    public PersonHelperService getHelperService() {
        return helperService;
    }

    public void setHelperService(PersonHelperService helperService) {
        this.helperService = helperService;
    }
}
