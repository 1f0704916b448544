/*
 * Carries the cancel or decline flag with a free-text reason and remarks. The three fields are set
 * separately and none is checked against another, so a reason can be present while the flag is
 * null or false.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * A person's cancellation or declining of enrollment.
 */
public class CancelDeclineInfo implements Serializable {

    private static final long serialVersionUID = -8487201113810153703L;

    /**
     * The Boolean wrapper gives three states: true, false, and null for not given.
     */
    private Boolean cancelDeclineIndicator = null;
    private String reason = null;
    private String remarks = null;

    public Boolean getCancelDeclineIndicator() {
        return cancelDeclineIndicator;
    }

    public void setCancelDeclineIndicator(Boolean cancelDeclineIndicator) {
        this.cancelDeclineIndicator = cancelDeclineIndicator;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
