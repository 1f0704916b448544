/*
 * Holds one contact linked to a person, typed by an association type, with a representative name
 * or organization name, an address and two phone numbers kept as strings. isExpired compares the
 * deactivation date with the current clock. getAssociationOfType scans a collection for the first
 * entry whose type code matches, which lets callers pick one kind of association out of a person's
 * set. Nothing else is derived, and the setters accept null for every field.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.AssociationType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * A person associated with a person (next of kin, emergency contact, guardian, power of attorney):
 * name or organization, address, phones and when it was last updated.
 */
public class Association extends AbstractKeyedEntity {

    private static final long serialVersionUID = 687485377057543192L;

    private Person person = null;
    private AssociationType type = null;
    /**
     * Holds a full Name object rather than separate strings, so its formatting goes through
     * Name.getFormattedName.
     */
    private Name representativeName = null;
    private String organizationName = null;
    private String relationship = null;
    private Address address = null;
    /**
     * Phone values here are plain strings, not Phone entities, so no type or change date travels
     * with them.
     */
    private String primaryPhone = null;
    private String alternatePhone = null;
    private Date lastUpdateDate = null;
    /**
     * Null means no end date; see isExpired for how this value is read.
     */
    private Date deactivationDate = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public AssociationType getType() {
        return type;
    }

    public void setType(AssociationType type) {
        this.type = type;
    }

    public Name getRepresentativeName() {
        return representativeName;
    }

    public void setRepresentativeName(Name representativeName) {
        this.representativeName = representativeName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public String getAlternatePhone() {
        return alternatePhone;
    }

    public void setAlternatePhone(String alternatePhone) {
        this.alternatePhone = alternatePhone;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public Date getDeactivationDate() {
        return deactivationDate;
    }

    public void setDeactivationDate(Date deactivationDate) {
        this.deactivationDate = deactivationDate;
    }

    /**
     * True once the deactivation date has passed.
     */
    public boolean isExpired() {
        // A date equal to now also counts as expired, because !after(now) is true for both past
        // and equal times. For example, a deactivation date one day ahead gives false, a date of
        // this very millisecond gives true, and null gives false.
        return deactivationDate != null && !deactivationDate.after(new Date());
    }

    /**
     * The first association of the collection whose type has the given code, or null.
     */
    public static Association getAssociationOfType(Collection associations, String typeCode) {
        // A null collection or a null code returns null instead of throwing.
        if (associations == null || typeCode == null) {
            return null;
        }
        for (Iterator i = associations.iterator(); i.hasNext();) {
            // Each element must be an Association: any other type throws ClassCastException, and a
            // null element throws NullPointerException at getType.
            Association association = (Association) i.next();
            // Entries without a type are skipped. When several match, iteration order decides, so
            // with a List the earliest one is returned.
            if (association.getType() != null && typeCode.equals(association.getType().getCode())) {
                return association;
            }
        }
        return null;
    }
}
