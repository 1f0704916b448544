package gov.va.med.esr.common.model.report;

/**
 * An enrollment category a report is limited to.
 */
public class ReportEnrollmentCategory extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = 86468356692457326L;
}
