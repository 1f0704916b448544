/*
 * Holds one cancel/decline not-processed reason in three fields: the lookup entry, its code as a
 * string and its description as a string. Either constructor fills the fields, and each setter
 * replaces one field on its own. Nothing in the class keeps the two strings matching the lookup
 * entry, so whoever builds the bean must supply values that agree.
 */
package gov.va.med.esr.ui.ee.beans;

import gov.va.med.esr.common.model.lookup.CancelDeclineNotProcessedReason;

import java.io.Serializable;

public class CancelDeclineNotProcessedReasonBean implements Serializable {

	/**
     * The serial id.
     */
    private static final long serialVersionUID = -8591013329275219010L;

    /**
     * These fields have no initializers, so the no-argument constructor leaves all three null
     * until a setter runs.
     */
    private CancelDeclineNotProcessedReason cancelDeclineNotProcessedReason;

    private String cancelDeclineNotProcessedReasonCode;
    private String cancelDeclineNotProcessedReasonDesc;

    /**
     * Constructor
     */
    public CancelDeclineNotProcessedReasonBean() {

    }

    /**
     * Constructor
     *
     * @param cancelDeclineNotProcessedReason
     * @param cancelDeclineNotProcessedReasonCode
     * @param cancelDeclineNotProcessedReasonDesc
     */
    public CancelDeclineNotProcessedReasonBean(CancelDeclineNotProcessedReason cancelDeclineNotProcessedReason, String cancelDeclineNotProcessedReasonCode, String cancelDeclineNotProcessedReasonDesc) {
    	// Stores the three arguments as given, with no null check and no lookup of the entry by
    	// code, so a code that does not match the entry passes through unchanged.
    	this.cancelDeclineNotProcessedReason = cancelDeclineNotProcessedReason;
    	this.cancelDeclineNotProcessedReasonCode = cancelDeclineNotProcessedReasonCode;
    	this.cancelDeclineNotProcessedReasonDesc = cancelDeclineNotProcessedReasonDesc;
    }

    /**
     * @return the cancelDeclineNotProcessedReasonCode
     */
    public String getcancelDeclineNotProcessedReasonCode() {
        // The lowercase c after get is part of the method name, so callers must spell these code
        // and description accessors exactly this way. The accessors for the lookup entry below use
        // a capital C.
        return cancelDeclineNotProcessedReasonCode;
    }

    /**
     * @param cancelDeclineNotProcessedReasonCode the cancelDeclineNotProcessedReasonCode to set
     */
    public void setcancelDeclineNotProcessedReasonCode(String cancelDeclineNotProcessedReasonCode) {
        // Replaces only the code string. The lookup entry and the description keep their earlier
        // values.
        this.cancelDeclineNotProcessedReasonCode = cancelDeclineNotProcessedReasonCode;
    }

    /**
     * @return the cancelDeclineNotProcessedReasonDesc
     */
    public String getcancelDeclineNotProcessedReasonDesc() {
        return cancelDeclineNotProcessedReasonDesc;
    }

    /**
     * @param cancelDeclineNotProcessedReasonDesc the cancelDeclineNotProcessedReasonDesc to set
     */
    public void setcancelDeclineNotProcessedReasonDesc(String cancelDeclineNotProcessedReasonDesc) {
        this.cancelDeclineNotProcessedReasonDesc = cancelDeclineNotProcessedReasonDesc;
    }

    /**
     * @return the cancelDeclineNotProcessedReason
     */
    public CancelDeclineNotProcessedReason getCancelDeclineNotProcessedReason() {
        // Returns the stored entry, which is null when the bean came from the no-argument
        // constructor and was never set.
        return cancelDeclineNotProcessedReason;
    }

    /**
     * @param cancelDeclineNotProcessedReason the cancelDeclineNotProcessedReason to set
     */
    public void setCancelDeclineNotProcessedReason(CancelDeclineNotProcessedReason cancelDeclineNotProcessedReason) {
        this.cancelDeclineNotProcessedReason = cancelDeclineNotProcessedReason;
    }
}
