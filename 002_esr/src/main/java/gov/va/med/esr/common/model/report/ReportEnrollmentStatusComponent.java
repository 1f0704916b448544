package gov.va.med.esr.common.model.report;

/**
 * A component of the enrollment status a report shows.
 */
public class ReportEnrollmentStatusComponent extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = 38781480760748752L;
}
