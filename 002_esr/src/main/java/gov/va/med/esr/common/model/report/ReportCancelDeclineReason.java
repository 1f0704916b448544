package gov.va.med.esr.common.model.report;

/**
 * A cancel/decline reason a report is limited to.
 */
public class ReportCancelDeclineReason extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = -769666983337076469L;
}
