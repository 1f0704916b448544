package gov.va.med.esr.common.builder.entity;

import gov.va.med.esr.common.model.person.Person;

/**
 * The person data a message holds, built onto a person by the person builder.
 */
public interface PersonMetaData {

    /** The person to update, or null to build a new one. */
    Person getEntity();

    /**
     * Sets the person that getEntity returns.
     */
    void setEntity(Person entity);
}
