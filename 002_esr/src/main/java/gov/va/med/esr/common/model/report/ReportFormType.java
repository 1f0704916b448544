package gov.va.med.esr.common.model.report;

/**
 * A form type a report is limited to.
 */
public class ReportFormType extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = 610239690081679985L;
}
