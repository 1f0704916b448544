package gov.va.med.esr.common.model.report;

/**
 * A message error a report is limited to.
 */
public class ReportMessageError extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = 431642037978251246L;
}
