/*
 * Adds to SimpleAddress the fields that tie an address to a person and track it: start and end
 * dates, an active flag, a phone number, bad-address and NCOA data, and who changed it last. Its
 * field getters and setters are plain and unchecked. Through getNonDomainFieldNames it names the
 * change-tracking and verification fields to leave out when addresses are compared by domain
 * values, and the static getAddressOfType picks an address of a given type out of a collection.
 */
package gov.va.med.esr.common.model.party;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.AddressChangeSource;
import gov.va.med.esr.common.model.lookup.BadAddressReason;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * An address of a person: the address itself (see SimpleAddress), when it applies, whether it is
 * active, a phone number kept with a temporary address, what is known of its deliverability, and
 * who changed it last.
 */
public class Address extends SimpleAddress {

    private static final long serialVersionUID = 99349334613361790L;

    private Person person = null;
    private ImpreciseDate startDate = null;
    private ImpreciseDate endDate = null;
    /**
     * A primitive, so it is false until set.
     */
    private boolean active;
    private String phoneNumber = null;
    private BadAddressReason badAddressReason = null;
    /**
     * A java.util.Date, unlike the ImpreciseDate start and end dates.
     */
    private Date ncoaInvalidUndeliverableDate = null;
    /**
     * changeDate, changeSite and changeSource are all listed in NON_DOMAIN_FIELDS, so they do not
     * count in domain comparisons.
     */
    private Date changeDate = null;
    private VAFacility changeSite = null;
    private AddressChangeSource changeSource = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public ImpreciseDate getStartDate() {
        return startDate;
    }

    public void setStartDate(ImpreciseDate startDate) {
        this.startDate = startDate;
    }

    public ImpreciseDate getEndDate() {
        return endDate;
    }

    public void setEndDate(ImpreciseDate endDate) {
        this.endDate = endDate;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public BadAddressReason getBadAddressReason() {
        return badAddressReason;
    }

    public void setBadAddressReason(BadAddressReason badAddressReason) {
        this.badAddressReason = badAddressReason;
    }

    public Date getNcoaInvalidUndeliverableDate() {
        return ncoaInvalidUndeliverableDate;
    }

    public void setNcoaInvalidUndeliverableDate(Date ncoaInvalidUndeliverableDate) {
        this.ncoaInvalidUndeliverableDate = ncoaInvalidUndeliverableDate;
    }

    public Date getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(Date changeDate) {
        this.changeDate = changeDate;
    }

    public VAFacility getChangeSite() {
        return changeSite;
    }

    public void setChangeSite(VAFacility changeSite) {
        this.changeSite = changeSite;
    }

    public AddressChangeSource getChangeSource() {
        return changeSource;
    }

    public void setChangeSource(AddressChangeSource changeSource) {
        this.changeSource = changeSource;
    }

    /**
     * Change tracking and address verification results, left out when addresses are compared by
     * their domain values.
     */
    private static final Set NON_DOMAIN_FIELDS = new HashSet(Arrays.asList(new String[] { "changeDate",
            "changeSite", "changeSource", "cassCertifiedType", "cassCertifiedDate" }));

    public Address() {
        super();
    }

    /**
     * Returns the one static set shared by every address, not a copy, so it must be treated as
     * read-only.
     */
    protected Set getNonDomainFieldNames() {
        return NON_DOMAIN_FIELDS;
    }

    /**
     * The first address of the collection whose type has the given code, or null.
     */
    public static Address getAddressOfType(Collection addresses, String typeCode) {
        // A null collection or null code yields null rather than an exception.
        if (addresses == null || typeCode == null) {
            return null;
        }
        // Walks in the collection's own iteration order, so for an unordered set "first" means
        // whichever match the iterator reaches first.
        for (Iterator i = addresses.iterator(); i.hasNext();) {
            // Every element must be a non-null Address: any other type fails this cast, and a null
            // element fails at getType on the next line.
            Address address = (Address) i.next();
            // Addresses with no type are skipped; codes are compared with String.equals, so case
            // matters, and "x" does not match "X".
            if (address.getType() != null && typeCode.equals(address.getType().getCode())) {
                return address;
            }
        }
        // Reached when the collection is empty or no address has a type with that code.
        return null;
    }
}
