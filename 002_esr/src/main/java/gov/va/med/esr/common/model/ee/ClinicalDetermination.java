/*
 * Abstract base entity that ties a determination to a person and to the facility that made it;
 * subclasses add their own fields on top of these two links.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A clinical determination made for a person at a facility.
 */
public abstract class ClinicalDetermination extends AbstractKeyedEntity {

    private static final long serialVersionUID = 153514619161795222L;

    /**
     * Both references start null; nothing here checks that they are set before they are read.
     */
    private Person person = null;
    private VAFacility determinationFacility = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public VAFacility getDeterminationFacility() {
        return determinationFacility;
    }

    public void setDeterminationFacility(VAFacility determinationFacility) {
        this.determinationFacility = determinationFacility;
    }
}
