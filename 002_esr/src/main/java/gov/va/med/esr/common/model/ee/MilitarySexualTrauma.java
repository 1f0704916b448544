/*
 * Stores a person's military sexual trauma status as a general lookup, plus the date it last
 * changed, on top of the inherited ClinicalDetermination data.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.fw.model.lookup.AbstractLookup;

import java.util.Date;

/**
 * Military sexual trauma status of a person and when it last changed.
 */
public class MilitarySexualTrauma extends ClinicalDetermination {

    private static final long serialVersionUID = -938968116187291567L;

    private AbstractLookup status = null;
    private Date statusChangeDate = null;

    public AbstractLookup getStatus() {
        return status;
    }

    public void setStatus(AbstractLookup status) {
        this.status = status;
    }

    public Date getStatusChangeDate() {
        return statusChangeDate;
    }

    /**
     * setStatus does not touch this date, so it changes only when set here.
     */
    public void setStatusChangeDate(Date statusChangeDate) {
        this.statusChangeDate = statusChangeDate;
    }
}
