/*
 * Holds a military sexual trauma determination as a facility string, a status string and the date
 * the status last changed. Setting the status does not update the date, so callers must set both.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;
import java.util.Date;

/**
 * A person's military sexual trauma determination.
 */
public class MilitarySexualTraumaInfo implements Serializable {

    private static final long serialVersionUID = 6781851397777610210L;

    private String determinationFacility = null;
    private String status = null;
    private Date statusChangeDate = null;

    public String getDeterminationFacility() {
        return determinationFacility;
    }

    public void setDeterminationFacility(String determinationFacility) {
        this.determinationFacility = determinationFacility;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getStatusChangeDate() {
        return statusChangeDate;
    }

    /**
     * Keeps the passed Date by reference, without a copy.
     */
    public void setStatusChangeDate(Date statusChangeDate) {
        this.statusChangeDate = statusChangeDate;
    }
}
