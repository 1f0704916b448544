package gov.va.med.esr.common.model.report;

/**
 * A Purple Heart rejection remark a report is limited to.
 */
public class ReportPHRejectionRemark extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = 1044534891649227403L;
}
