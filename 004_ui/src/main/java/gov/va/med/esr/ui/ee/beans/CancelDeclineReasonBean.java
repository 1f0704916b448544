/*
 * Holds one cancel/decline reason as its lookup entry plus that entry's code and description
 * strings. The three-argument constructor sets all of them together, and the setters change them
 * one at a time. No step keeps the three values consistent with each other.
 */
package gov.va.med.esr.ui.ee.beans;

import gov.va.med.esr.common.model.lookup.CancelDeclineReason;

import java.io.Serializable;

public class CancelDeclineReasonBean implements Serializable {

	/**
     * The serial id.
     */
    private static final long serialVersionUID = 1526988322408238081L;

    /**
     * The explicit null initializers are the Java default anyway, so a bean from the no-argument
     * constructor returns null from all three getters.
     */
    private CancelDeclineReason cancelDeclineReason = null;
    private String cancelDeclineReasonCode = null;
    private String cancelDeclineReasonDesc = null;

    /**
     * Constructor
     */
    public CancelDeclineReasonBean() {

    }

    /**
     * Constructor
     *
     * @param cancelDeclineReason
     * @param cancelDeclineReasonCode
     * @param cancelDeclineReasonDesc
     */
    public CancelDeclineReasonBean(CancelDeclineReason cancelDeclineReason, String cancelDeclineReasonCode, String cancelDeclineReasonDesc) {
        this.cancelDeclineReason = cancelDeclineReason;
        this.cancelDeclineReasonCode = cancelDeclineReasonCode;
        this.cancelDeclineReasonDesc = cancelDeclineReasonDesc;
    }

    /**
     * @return the cancelDeclineReasonCode
     */
    public String getcancelDeclineReasonCode() {
        // The lowercase c after get is the exact method name callers must use for the code and
        // description. The lookup entry's accessors use a capital C.
        return cancelDeclineReasonCode;
    }

    /**
     * @param cancelDeclineReasonCode the cancelDeclineReasonCode to set
     */
    public void setcancelDeclineReasonCode(String cancelDeclineReasonCode) {
        this.cancelDeclineReasonCode = cancelDeclineReasonCode;
    }

    /**
     * @return the cancelDeclineReasonDesc
     */
    public String getcancelDeclineReasonDesc() {
        return cancelDeclineReasonDesc;
    }

    /**
     * @param cancelDeclineReasonDesc the cancelDeclineReasonDesc to set
     */
    public void setcancelDeclineReasonDesc(String cancelDeclineReasonDesc) {
        // Replaces only the description. The code and the lookup entry are left as they were.
        this.cancelDeclineReasonDesc = cancelDeclineReasonDesc;
    }

    /**
     * @return the cancelDeclineReason
     */
    public CancelDeclineReason getCancelDeclineReason() {
        return cancelDeclineReason;
    }

    /**
     * @param cancelDeclineReason the cancelDeclineReason to set
     */
    public void setCancelDeclineReason(CancelDeclineReason cancelDeclineReason) {
        this.cancelDeclineReason = cancelDeclineReason;
    }
}
