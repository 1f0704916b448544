package gov.va.med.esr.common.model.report;

/**
 * A site query status a report is limited to.
 */
public class ReportQueryToSite extends ReportParameter {

    /**
     * Adds no state; only the class tells this kind of parameter apart from the others.
     */
    private static final long serialVersionUID = 471730096543860332L;
}
