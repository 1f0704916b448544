package gov.va.med.esr.messaging.service.inbound;

import gov.va.med.esr.common.model.messaging.MessageLogEntry;

/**
 * Thrown when an inbound message could not be processed. It carries the message log entry that
 * records the failure, so the caller can still log it and acknowledge the message.
 */
public class InboundProcessException extends Exception {

    private static final long serialVersionUID = 4213760982345237763L;

    /**
     * Final, so the failure record reaches the caller unchanged from where it was thrown.
     */
    private final MessageLogEntry logEntry;

    /**
     * @param logEntry the log entry that records the failure, may be null
     * @param message the error text
     * @param cause the failure
     */
    public InboundProcessException(MessageLogEntry logEntry, String message, Throwable cause) {
        super(message, cause);
        // May be null. A caller that logs or acknowledges from it must check first.
        this.logEntry = logEntry;
    }

    /**
     * @return the log entry that records the failure, or null
     */
    public MessageLogEntry getLogEntry() {
        return logEntry;
    }
}
