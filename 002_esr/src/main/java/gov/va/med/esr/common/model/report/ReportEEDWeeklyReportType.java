package gov.va.med.esr.common.model.report;

/**
 * A type of the weekly enrollment and eligibility report to produce.
 */
public class ReportEEDWeeklyReportType extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = 1016890650400190051L;
}
