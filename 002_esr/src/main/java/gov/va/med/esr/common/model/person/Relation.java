/*
 * Holds a relative of a person: a relationship lookup, a name and a set of SSN entities. The SSN
 * set is created on first use and is handed out only as a read-only view, so changes go through
 * addSsn and removeSsn. Those two methods also set or clear each SSN's back reference to this
 * relation. getOfficialSsn passes the name of SSNType.CODE_ACTIVE as the type code to
 * SSN.getSSNOfType.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.Relationship;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A relative of a person (mother or father) with name and SSNs.
 */
public class Relation extends AbstractKeyedEntity {

    private static final long serialVersionUID = -942270127741775101L;

    private Person person = null;
    private Relationship relationship = null;
    private Name name = null;
    /**
     * Null until getInternalSsns first runs; setInternalSsns replaces the whole set without
     * updating any SSN's back reference.
     */
    private Set internalSsns = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Relationship getRelationship() {
        return relationship;
    }

    public void setRelationship(Relationship relationship) {
        this.relationship = relationship;
    }

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    private Set getInternalSsns() {
        if (internalSsns == null) {
            internalSsns = new HashSet();
        }
        return internalSsns;
    }

    private void setInternalSsns(Set ssns) {
        this.internalSsns = ssns;
    }

    public Set getSsns() {
        return Collections.unmodifiableSet(getInternalSsns());
    }

    public void addSsn(SSN ssn) {
        Validate.notNull(ssn, "Null ssn specified.");
        // The set is changed first; an SSN equal to one already present leaves the set as it was,
        // but its relation is still pointed here.
        getInternalSsns().add(ssn);
        ssn.setRelation(this);
    }

    public void removeSsn(SSN ssn) {
        Validate.notNull(ssn, "Null ssn specified.");
        getInternalSsns().remove(ssn);
        // The back reference is cleared even when the SSN was not in the set.
        ssn.setRelation(null);
    }

    public SSN getOfficialSsn() {
        // When several SSNs match the type, which one comes back depends on HashSet iteration
        // order.
        return SSN.getSSNOfType(getInternalSsns(), SSNType.CODE_ACTIVE.getName());
    }
}
