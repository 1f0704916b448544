/*
 * Builds an entity key for Person from a person id, optionally with a version, by passing both to
 * EntityKeyImpl.
 */
package gov.va.med.esr.common.model.person.id;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.EntityKeyImpl;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A person key holding the internal person id.
 */
public class PersonIdEntityKeyImpl extends EntityKeyImpl implements PersonIdEntityKey {

    private static final long serialVersionUID = 89401070317952989L;

    public PersonIdEntityKeyImpl(BigDecimal personId) {
        // No version is given here, so the version passed on is null.
        super(personId, null, Person.class);
    }

    public PersonIdEntityKeyImpl(Serializable personId, Integer version) {
        super(personId, version, Person.class);
    }

    public BigDecimal getPersonId() {
        // The cast assumes the key value is a BigDecimal; the second constructor accepts any
        // Serializable, and any other type makes this throw ClassCastException.
        return (BigDecimal) getKeyValue();
    }
}
