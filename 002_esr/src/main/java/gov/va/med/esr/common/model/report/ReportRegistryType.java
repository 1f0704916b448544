package gov.va.med.esr.common.model.report;

/**
 * A registry type a report is limited to.
 */
public class ReportRegistryType extends ReportParameter {

    /**
     * Adds no state; only the class tells this kind of parameter apart from the others.
     */
    private static final long serialVersionUID = -116334390740446892L;
}
