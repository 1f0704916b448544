/*
 * Holds one text reason for a rejection, tied to the comms log entry it concerns.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A reason the HEC rejected a letter, linked to its comms log entry.
 */
public class HecRejectReason extends AbstractKeyedEntity {

    private static final long serialVersionUID = 527488880257894260L;

    /**
     * Back-reference only; setting it does not add this reason to the log entry.
     */
    private CommsLogEntry commsLogEntry = null;
    /**
     * Free text, stored unchecked.
     */
    private String hecRejectReasonDescription = null;

    public CommsLogEntry getCommsLogEntry() {
        return commsLogEntry;
    }

    public void setCommsLogEntry(CommsLogEntry commsLogEntry) {
        this.commsLogEntry = commsLogEntry;
    }

    public String getHecRejectReasonDescription() {
        return hecRejectReasonDescription;
    }

    public void setHecRejectReasonDescription(String hecRejectReasonDescription) {
        this.hecRejectReasonDescription = hecRejectReasonDescription;
    }
}
