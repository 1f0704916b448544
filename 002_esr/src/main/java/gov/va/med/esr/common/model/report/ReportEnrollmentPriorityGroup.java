package gov.va.med.esr.common.model.report;

/**
 * An enrollment priority group a report is limited to.
 */
public class ReportEnrollmentPriorityGroup extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = 482453399512811277L;
}
