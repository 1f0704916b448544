package gov.va.med.esr.common.model.comms;

/**
 * A comms log entry found by an undeliverable mail search.
 */
public class UndeliverableMailInfo {

    /**
     * Null until set; a search result wraps just this one entry.
     */
    private CommsLogEntry commsLogEntry = null;

    public CommsLogEntry getCommsLogEntry() {
        return commsLogEntry;
    }

    public void setCommsLogEntry(CommsLogEntry commsLogEntry) {
        this.commsLogEntry = commsLogEntry;
    }
}
