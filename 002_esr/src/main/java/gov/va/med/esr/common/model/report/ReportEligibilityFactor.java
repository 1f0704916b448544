package gov.va.med.esr.common.model.report;

/**
 * An eligibility factor a report is limited to.
 */
public class ReportEligibilityFactor extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = -217155763386877510L;
}
