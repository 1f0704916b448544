/*
 * Carries only the report and the export file type of a report setup, with plain getters and
 * setters and no checks; both stay null until set. Unlike ReportSetup it holds no user, parameters
 * or schedule.
 */
package gov.va.med.esr.common.model.report;

import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.report.ReportExportedType;

/**
 * The report and file type of a report setup, for lists.
 */
public class ReportSetupLite extends AbstractKeyedEntity {

    private static final long serialVersionUID = -292535331606597772L;

    private StandardReport report = null;
    private ReportExportedType fileType = null;

    public StandardReport getReport() {
        return report;
    }

    public void setReport(StandardReport report) {
        this.report = report;
    }

    public ReportExportedType getFileType() {
        return fileType;
    }

    public void setFileType(ReportExportedType fileType) {
        this.fileType = fileType;
    }
}
