package gov.va.med.esr.common.model.report;

/**
 * An enrollment override reason a report is limited to.
 */
public class ReportEnrollmentOverrideReason extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = -1073589264773525477L;
}
