package gov.va.med.esr.service.trigger;

import gov.va.med.fw.service.trigger.TriggerEvent;

import java.math.BigDecimal;

/**
 * Asks for an HL7 message of the message log to be sent again.
 */
public class RetransmitTriggerEvent extends TriggerEvent {

    private static final long serialVersionUID = -1153924950452853611L;

    private final BigDecimal messageLogEntryId;

    public RetransmitTriggerEvent(BigDecimal messageLogEntryId) {
        // Every retransmit event has this same name; only the message log entry id tells them
        // apart.
        super("RetransmitTriggerEvent", null);
        this.messageLogEntryId = messageLogEntryId;
    }

    public BigDecimal getMessageLogEntryId() {
        return messageLogEntryId;
    }
}
