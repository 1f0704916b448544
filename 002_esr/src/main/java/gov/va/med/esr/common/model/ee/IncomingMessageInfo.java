/*
 * Plain holder, not a keyed entity, for the control id of an inbound message and the facility that
 * sent it; both start null.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.VAFacility;

/**
 * What is known of the inbound message that brought a change.
 */
public class IncomingMessageInfo {

    /**
     * Kept exactly as given; nothing checks it for null, blank or format.
     */
    private String messageControlId = null;
    private VAFacility sendingFacility = null;

    public String getMessageControlId() {
        return messageControlId;
    }

    public void setMessageControlId(String messageControlId) {
        this.messageControlId = messageControlId;
    }

    public VAFacility getSendingFacility() {
        return sendingFacility;
    }

    public void setSendingFacility(VAFacility sendingFacility) {
        this.sendingFacility = sendingFacility;
    }
}
