package gov.va.med.esr.common.model.report;

/**
 * A VBA query status a report is limited to.
 */
public class ReportVBAQueryStatus extends ReportParameter {

    /**
     * Adds no state; only the class tells this kind of parameter apart from the others.
     */
    private static final long serialVersionUID = -798392021381214316L;
}
