package gov.va.med.esr.service.trigger;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.trigger.TriggerEvent;

import java.math.BigDecimal;

/**
 * Asks for an online application (VOA) to be processed: the application's id, the applicant
 * (person) being the payload.
 */
public class VOATriggerEvent extends TriggerEvent {

    private static final long serialVersionUID = -4687403470327342915L;

    private final BigDecimal applicationId;

    public VOATriggerEvent(BigDecimal applicationId, Person person) {
        super("VOATriggerEvent", null);
        this.applicationId = applicationId;
        // The person is stored as the payload. getPerson casts it back, so a payload of another
        // type set later makes it throw ClassCastException.
        setPayload(person);
    }

    public BigDecimal getApplicationId() {
        return applicationId;
    }

    public Person getPerson() {
        return (Person) getPayload();
    }
}
