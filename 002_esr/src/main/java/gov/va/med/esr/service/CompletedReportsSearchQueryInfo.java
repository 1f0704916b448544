/*
 * Carries the filters of a completed-reports search, with the paging state inherited from
 * SearchQueryInfo. Each field starts null and is set or cleared only through its setter. Nothing
 * here checks one field against another, so the service that reads the object decides how the
 * filters combine.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.ReportType;
import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.fw.report.ReportExportedType;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.util.Date;

/**
 * What to search the completed reports by; a field left null does not restrict the search.
 */
public class CompletedReportsSearchQueryInfo extends SearchQueryInfo {

    /**
     * A fixed serial version lets an instance serialized by one build be read back by another
     * while the fields stay compatible; changing it makes older serialized forms fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 252056438194841832L;

    private ReportType reportType = null;
    private StandardReport standardReport = null;
    private ReportExportedType reportExportedType = null;
    /**
     * dateFrom and dateTo are set independently; nothing here requires dateFrom to come before
     * dateTo, or requires one to be set with the other.
     */
    private Date dateFrom = null;
    private Date dateTo = null;
    /**
     * Stored exactly as given, with no trimming or case change.
     */
    private String reportParameters = null;
    private ReportStatus reportStatus = null;
    /**
     * Kept apart from the completion range, so a search can filter on both kinds of date at once.
     */
    private Date inactivatedDate = null;

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public StandardReport getStandardReport() {
        return standardReport;
    }

    public void setStandardReport(StandardReport standardReport) {
        this.standardReport = standardReport;
    }

    public ReportExportedType getReportExportedType() {
        return reportExportedType;
    }

    public void setReportExportedType(ReportExportedType reportExportedType) {
        this.reportExportedType = reportExportedType;
    }

    /**
     * The earliest completion date.
     */
    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    /**
     * The latest completion date.
     */
    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    /**
     * Text to find in the report parameters.
     */
    public String getReportParameters() {
        return reportParameters;
    }

    public void setReportParameters(String reportParameters) {
        this.reportParameters = reportParameters;
    }

    public ReportStatus getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(ReportStatus reportStatus) {
        this.reportStatus = reportStatus;
    }

    /**
     * The day the reports were inactivated.
     */
    public Date getInactivatedDate() {
        return inactivatedDate;
    }

    public void setInactivatedDate(Date inactivatedDate) {
        this.inactivatedDate = inactivatedDate;
    }
}
