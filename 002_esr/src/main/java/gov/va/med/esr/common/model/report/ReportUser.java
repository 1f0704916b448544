package gov.va.med.esr.common.model.report;

/**
 * A user whose work a report covers (the user is the lookup).
 */
public class ReportUser extends ReportParameter {

    /**
     * Adds no state; only the class tells this kind of parameter apart from the others.
     */
    private static final long serialVersionUID = -1065875772216215L;
}
