/*
 * Holds the scheduled-report search criteria as three mutable lookup-typed properties on top of
 * the paging state from SearchQueryInfo. Setters store the given lookup object unchanged and
 * getters return it, with no validation or default values.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.ReportType;
import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.fw.report.ReportExportedType;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

/**
 * What to search the scheduled reports by; a field left null does not restrict the search.
 */
public class ReportFilterSearchQueryInfo extends SearchQueryInfo {

    private static final long serialVersionUID = 4368992160828135046L;

    private ReportType reportType = null;
    private StandardReport standardReport = null;
    private ReportExportedType reportExportedType = null;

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

    /**
     * Passing null clears an export type set earlier, so this criterion no longer restricts the
     * search.
     */
    public void setReportExportedType(ReportExportedType reportExportedType) {
        this.reportExportedType = reportExportedType;
    }
}
