/*
 * Pairs one person with one facility the person prefers. It has plain accessors and no checks, so
 * either value may be null.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A facility a person prefers for care.
 */
public class PreferredFacility extends AbstractKeyedEntity {

    private static final long serialVersionUID = -971935286552714369L;

    private Person person = null;
    private VAFacility facility = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public VAFacility getFacility() {
        return facility;
    }

    public void setFacility(VAFacility facility) {
        this.facility = facility;
    }
}
