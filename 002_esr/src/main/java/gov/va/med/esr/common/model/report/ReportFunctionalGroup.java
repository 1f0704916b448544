package gov.va.med.esr.common.model.report;

/**
 * A functional group a report is limited to.
 */
public class ReportFunctionalGroup extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = 286561550965340821L;
}
