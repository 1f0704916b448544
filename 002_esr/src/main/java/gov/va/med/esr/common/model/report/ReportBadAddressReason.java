package gov.va.med.esr.common.model.report;

/**
 * A bad address reason a report is limited to.
 */
public class ReportBadAddressReason extends ReportParameter {

    /**
     * No members of its own; only its type differs from ReportParameter.
     */
    private static final long serialVersionUID = -292227263866993823L;
}
