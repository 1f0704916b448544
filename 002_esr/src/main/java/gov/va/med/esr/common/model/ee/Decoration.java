/*
 * Links a person to a decoration status lookup; both fields start null and the setters store
 * whatever they are given, null included.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.DecorationStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A decoration a person received.
 */
public class Decoration extends AbstractKeyedEntity {

    private static final long serialVersionUID = 835598623499920438L;

    /**
     * Setting the person here changes only this side of the link.
     */
    private Person person = null;
    private DecorationStatus status = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public DecorationStatus getStatus() {
        return status;
    }

    public void setStatus(DecorationStatus status) {
        this.status = status;
    }
}
