/*
 * Pairs one person with one emergency response lookup value through plain accessors. There is no
 * logic and no checks, so either value may be null.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.AbstractLookup;

/**
 * An emergency response (for example a disaster) that applies to a person.
 */
public class EmergencyResponseIndicator extends AbstractKeyedEntity {

    private static final long serialVersionUID = -943612777207667550L;

    private Person person = null;
    /**
     * Typed as the generic AbstractLookup, so any lookup subclass can be stored here without a
     * compile-time check.
     */
    private AbstractLookup emergencyResponse = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public AbstractLookup getEmergencyResponse() {
        return emergencyResponse;
    }

    public void setEmergencyResponse(AbstractLookup emergencyResponse) {
        this.emergencyResponse = emergencyResponse;
    }
}
