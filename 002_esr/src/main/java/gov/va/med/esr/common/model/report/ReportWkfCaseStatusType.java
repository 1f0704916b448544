package gov.va.med.esr.common.model.report;

/**
 * A workload case status a report is limited to.
 */
public class ReportWkfCaseStatusType extends ReportParameter {

    /**
     * Adds no state; only the class tells this kind of parameter apart from the others.
     */
    private static final long serialVersionUID = -318558071770217082L;
}
