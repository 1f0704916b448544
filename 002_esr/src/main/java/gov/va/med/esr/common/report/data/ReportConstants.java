package gov.va.med.esr.common.report.data;

/**
 * Constants shared by the reports; the user interface adds its own to these.
 */
public interface ReportConstants {
}
