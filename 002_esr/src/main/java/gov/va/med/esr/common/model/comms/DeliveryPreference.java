/*
 * Its only own field is the person it belongs to.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * How a person wants communications delivered.
 */
public class DeliveryPreference extends AbstractKeyedEntity {

    private static final long serialVersionUID = -287461327468940652L;

    /**
     * Null until setPerson is called; no constructor fills it.
     */
    private Person person = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }
}
