package gov.va.med.esr.common.model.report;

/**
 * A report that has run, with the content of its file.
 */
public class CompletedReport extends SimpleCompletedReport {

    private static final long serialVersionUID = 167471959111604430L;

    private byte[] reportFileContent = null;

    /**
     * Returns the array itself, not a copy, so changes made by a caller change this report. It is
     * null until set.
     */
    public byte[] getReportFileContent() {
        return reportFileContent;
    }

    public void setReportFileContent(byte[] reportFileContent) {
        this.reportFileContent = reportFileContent;
    }
}
