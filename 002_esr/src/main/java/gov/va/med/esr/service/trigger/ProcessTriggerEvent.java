package gov.va.med.esr.service.trigger;

import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.fw.service.trigger.TriggerEvent;

/**
 * Asks for a process to run for a person; the event's name says which (such as
 * "triggerEvent.updateMVIofDod").
 */
public class ProcessTriggerEvent extends TriggerEvent {

    private static final long serialVersionUID = -6309870419440218066L;

    private final PersonEntityKey personId;

    public ProcessTriggerEvent(String name, PersonEntityKey personId) {
        // The event has no trigger identity, so its name alone says which process runs.
        super(name, null);
        this.personId = personId;
    }

    public PersonEntityKey getPersonId() {
        return personId;
    }
}
