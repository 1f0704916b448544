package gov.va.med.esr.common.model.report;

/**
 * A person merge status a report is limited to.
 */
public class ReportPersonMergeStatus extends ReportParameter {

    /**
     * Adds no state; only the class tells this kind of parameter apart from the others.
     */
    private static final long serialVersionUID = 1001520625757706656L;
}
