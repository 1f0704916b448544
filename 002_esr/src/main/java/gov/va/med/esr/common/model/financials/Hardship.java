/*
 * Stores a hardship: whether it was granted, from which date and for what reason.
 */
package gov.va.med.esr.common.model.financials;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A hardship claimed on an income test, and whether it was granted.
 */
public class Hardship extends AbstractKeyedEntity {

    private static final long serialVersionUID = -728139747288196744L;

    /**
     * A Boolean object, so it can be null, true or false; null means no decision is recorded.
     */
    private Boolean hardshipGranted = null;
    /**
     * The Date object is kept exactly as passed, so a later change the caller makes to it shows up
     * here.
     */
    private Date effectiveDate = null;
    private String reason = null;

    public Boolean getHardshipGranted() {
        return hardshipGranted;
    }

    public void setHardshipGranted(Boolean hardshipGranted) {
        this.hardshipGranted = hardshipGranted;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
