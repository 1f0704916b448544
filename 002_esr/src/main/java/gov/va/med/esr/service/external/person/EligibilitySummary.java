/*
 * Pairs an eligibility status with an enrollment determination, the same two parts an EESummary
 * holds. It has no vpid, history, delivery preference or notifications, so the person must be
 * known from context.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * A person's eligibility as the eligibility and enrollment service tells external systems.
 */
public class EligibilitySummary implements Serializable {

    private static final long serialVersionUID = 5290162504363276149L;

    private EligibilityStatusInfo eligibilityStatusInfo = null;
    /**
     * This stays null until set, so a summary can carry a status with no determination, or the
     * reverse.
     */
    private EnrollmentDeterminationInfo enrollmentDeterminationInfo = null;

    public EligibilityStatusInfo getEligibilityStatusInfo() {
        return eligibilityStatusInfo;
    }

    public void setEligibilityStatusInfo(EligibilityStatusInfo eligibilityStatusInfo) {
        this.eligibilityStatusInfo = eligibilityStatusInfo;
    }

    public EnrollmentDeterminationInfo getEnrollmentDeterminationInfo() {
        return enrollmentDeterminationInfo;
    }

    public void setEnrollmentDeterminationInfo(EnrollmentDeterminationInfo enrollmentDeterminationInfo) {
        this.enrollmentDeterminationInfo = enrollmentDeterminationInfo;
    }
}
