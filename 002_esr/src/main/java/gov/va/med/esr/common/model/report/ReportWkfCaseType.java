package gov.va.med.esr.common.model.report;

/**
 * A workload case type a report is limited to.
 */
public class ReportWkfCaseType extends ReportParameter {

    /**
     * Adds no state; only the class tells this kind of parameter apart from the others.
     */
    private static final long serialVersionUID = -924269734732144966L;
}
