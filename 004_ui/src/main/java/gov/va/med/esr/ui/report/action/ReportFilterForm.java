package gov.va.med.esr.ui.report.action;

import gov.va.med.fw.ui.struts.AbstractForm;
import gov.va.med.fw.util.StringUtils;

/**
 * Form of a report list with a filter panel: the filter criteria (report id or title, which are
 * both standard report codes, report type, file type, and a date range), whether the panel is
 * shown, and whether the list shown is filtered.
 */
public class ReportFilterForm extends AbstractForm
{
    private static final long serialVersionUID = 2127542001384812035L;

    private String reportId = null;
    private String reportTitle = null;
    private String reportType = null;
    private String fileType = null;
    private String dateFrom = null;
    private String dateTo = null;
    private boolean displayFilter = false;
    private boolean filterApplied = false;

    /**
     * @return whether any filter criterion is entered
     */
    public boolean getContainsFilterCriteria()
    {
        return StringUtils.isNotBlank(reportId) || StringUtils.isNotBlank(reportTitle) || StringUtils.isNotBlank(reportType)
            || StringUtils.isNotBlank(fileType) || StringUtils.isNotBlank(dateFrom) || StringUtils.isNotBlank(dateTo);
    }

    /**
     * Clears the filter criteria.
     */
    public void resetFilter()
    {
        reportId = null;
        reportTitle = null;
        reportType = null;
        fileType = null;
        dateFrom = null;
        dateTo = null;
    }

    public String getReportId() { return reportId; }
    public void setReportId(String reportId) { this.reportId = reportId; }

    public String getReportTitle() { return reportTitle; }
    public void setReportTitle(String reportTitle) { this.reportTitle = reportTitle; }

    public String getReportType() { return reportType; }
    public void setReportType(String reportType) { this.reportType = reportType; }

    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }

    public String getDateFrom() { return dateFrom; }
    public void setDateFrom(String dateFrom) { this.dateFrom = dateFrom; }

    public String getDateTo() { return dateTo; }
    public void setDateTo(String dateTo) { this.dateTo = dateTo; }

    public boolean isDisplayFilter() { return displayFilter; }
    public void setDisplayFilter(boolean displayFilter) { this.displayFilter = displayFilter; }

    public boolean isFilterApplied() { return filterApplied; }
    public void setFilterApplied(boolean filterApplied) { this.filterApplied = filterApplied; }
}
