/*
 * Holds one per-form row of a CommsTransLog. CommsTransLog.addTransByFormNumber both stores the
 * row in its set and points it back at the log, so going through that method keeps the two sides
 * linked.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * Counts of one form number within a communications transmission, with the error and reject reasons
 * reported for it.
 */
public class CommsTransByFormNumber extends AbstractKeyedEntity {

    private static final long serialVersionUID = 518914863695587337L;

    /**
     * Back-reference to the owning log; calling this setter alone does not add the row to the
     * log's set.
     */
    private CommsTransLog commsTransLog = null;
    private String formNumber = null;
    /**
     * An Integer, so null means no count was set, which differs from zero.
     */
    private Integer formNumberRecordCount = null;
    /**
     * Error and reject reasons are each kept as one string, not as a set of lookup values.
     */
    private String formNumberErrorReasons = null;
    private String formNumberRejectReasons = null;

    public CommsTransLog getCommsTransLog() {
        return commsTransLog;
    }

    public void setCommsTransLog(CommsTransLog commsTransLog) {
        this.commsTransLog = commsTransLog;
    }

    public String getFormNumber() {
        return formNumber;
    }

    public void setFormNumber(String formNumber) {
        this.formNumber = formNumber;
    }

    public Integer getFormNumberRecordCount() {
        return formNumberRecordCount;
    }

    public void setFormNumberRecordCount(Integer formNumberRecordCount) {
        this.formNumberRecordCount = formNumberRecordCount;
    }

    public String getFormNumberErrorReasons() {
        return formNumberErrorReasons;
    }

    public void setFormNumberErrorReasons(String formNumberErrorReasons) {
        this.formNumberErrorReasons = formNumberErrorReasons;
    }

    public String getFormNumberRejectReasons() {
        return formNumberRejectReasons;
    }

    public void setFormNumberRejectReasons(String formNumberRejectReasons) {
        this.formNumberRejectReasons = formNumberRejectReasons;
    }
}
