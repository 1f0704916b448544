package gov.va.med.esr.common.model.messaging;

/**
 * A message log entry moved to the archive.
 */
public class ArchivedMessageLogEntry extends MessageLogEntry {

    /**
     * Changing it breaks deserializing entries archived under the old value.
     */
    private static final long serialVersionUID = 60014526058802671L;
}
