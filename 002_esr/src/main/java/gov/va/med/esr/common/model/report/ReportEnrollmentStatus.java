package gov.va.med.esr.common.model.report;

/**
 * An enrollment status a report is limited to.
 */
public class ReportEnrollmentStatus extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = -1144353168325254701L;
}
