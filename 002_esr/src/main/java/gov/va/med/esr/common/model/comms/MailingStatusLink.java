/*
 * Records one mailing status that a comms log entry reached, with the date it was reached. Several
 * links can therefore trace a log entry's status over time.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A mailing status a comms log entry reached, and when.
 */
public class MailingStatusLink extends AbstractKeyedEntity {

    private static final long serialVersionUID = -558551090808624942L;

    /**
     * One-way back-reference to the log entry; the entry's own collection, if any, is not updated
     * here.
     */
    private CommsLogEntry commsLogEntry = null;
    private ComMailingStatusType mailingStatus = null;
    /**
     * The date this status applied.
     */
    private Date mailingStatusDate = null;

    public CommsLogEntry getCommsLogEntry() {
        return commsLogEntry;
    }

    public void setCommsLogEntry(CommsLogEntry commsLogEntry) {
        this.commsLogEntry = commsLogEntry;
    }

    public ComMailingStatusType getMailingStatus() {
        return mailingStatus;
    }

    public void setMailingStatus(ComMailingStatusType mailingStatus) {
        this.mailingStatus = mailingStatus;
    }

    public Date getMailingStatusDate() {
        return mailingStatusDate;
    }

    public void setMailingStatusDate(Date mailingStatusDate) {
        this.mailingStatusDate = mailingStatusDate;
    }
}
