/*
 * Records the details of an ineligibility finding as plain nullable fields: where it was received,
 * when the person became ineligible, the reason, the varoDecision value and when the record was
 * created.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;
import java.util.Date;

/**
 * Why a person was found not eligible.
 */
public class IneligibilityFactorInfo implements Serializable {

    private static final long serialVersionUID = 3434454543431861653L;

    private String facilityReceived = null;
    /**
     * The ineligible date and the record created date have unrelated setters, and neither is
     * derived from the other.
     */
    private Date ineligibleDate = null;
    private String reason = null;
    private String varoDecision = null;
    private Date recordCreatedDate = null;

    public String getFacilityReceived() {
        return facilityReceived;
    }

    public void setFacilityReceived(String facilityReceived) {
        this.facilityReceived = facilityReceived;
    }

    public Date getIneligibleDate() {
        return ineligibleDate;
    }

    public void setIneligibleDate(Date ineligibleDate) {
        // Stores the Date reference unchanged, so a caller that needs the value to stay fixed must
        // not modify that Date afterwards.
        this.ineligibleDate = ineligibleDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getVaroDecision() {
        return varoDecision;
    }

    public void setVaroDecision(String varoDecision) {
        this.varoDecision = varoDecision;
    }

    public Date getRecordCreatedDate() {
        return recordCreatedDate;
    }

    public void setRecordCreatedDate(Date recordCreatedDate) {
        this.recordCreatedDate = recordCreatedDate;
    }
}
