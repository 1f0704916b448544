package gov.va.med.esr.messaging.service.inbound;

import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.fw.hl7.Message;

/**
 * Processes one kind of inbound HL7 message.
 */
public interface InboundProcessService {

    /**
     * Processes the message.
     *
     * @param message the inbound message
     * @return the log entry that records the outcome; may be null
     * @throws InboundProcessException if the message could not be processed; it carries the log
     *         entry of the failure
     */
    public MessageLogEntry processMessage(Message message) throws InboundProcessException;

    /**
     * @return the type of the messages this service processes
     */
    public MessageType getMessageType();
}
