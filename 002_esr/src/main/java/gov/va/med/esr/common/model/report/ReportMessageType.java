package gov.va.med.esr.common.model.report;

/**
 * A message type a report is limited to.
 */
public class ReportMessageType extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = -494109830141869670L;
}
