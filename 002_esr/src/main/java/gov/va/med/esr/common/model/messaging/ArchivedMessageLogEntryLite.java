package gov.va.med.esr.common.model.messaging;

/**
 * A message log entry moved to the archive, without its body.
 */
public class ArchivedMessageLogEntryLite extends MessageLogEntryLite {

    /**
     * Keep fixed, or earlier serialized instances no longer deserialize.
     */
    private static final long serialVersionUID = -399131066582614549L;
}
