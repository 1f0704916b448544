/*
 * Records one mailing status of a queued handbook: its type, the date it was reached, and the
 * queue entry it belongs to.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.HandBookMailStatusType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A mailing status of a queued handbook.
 */
public class HandBookMailStatus extends AbstractKeyedEntity {

    private static final long serialVersionUID = -234870212727002714L;

    /**
     * A one-way link: setting it does not update the queue entry's own status field, which callers
     * must keep in step.
     */
    private HandBookMailQueue handBookMailQueue = null;
    private HandBookMailStatusType statusType = null;
    /**
     * The date this status took effect.
     */
    private Date statusDate = null;

    public HandBookMailQueue getHandBookMailQueue() {
        return handBookMailQueue;
    }

    public void setHandBookMailQueue(HandBookMailQueue handBookMailQueue) {
        this.handBookMailQueue = handBookMailQueue;
    }

    public HandBookMailStatusType getStatusType() {
        return statusType;
    }

    public void setStatusType(HandBookMailStatusType statusType) {
        this.statusType = statusType;
    }

    public Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }
}
