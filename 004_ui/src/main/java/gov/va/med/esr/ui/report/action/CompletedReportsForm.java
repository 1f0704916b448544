package gov.va.med.esr.ui.report.action;

import gov.va.med.fw.util.StringUtils;

/**
 * Form of the completed reports list: the report filter, with the report status (active or
 * inactive) and the day of inactivation as further criteria, and whether the choices of the
 * filter are loaded in the session.
 */
public class CompletedReportsForm extends ReportFilterForm
{
    private static final long serialVersionUID = -4504690815232434437L;

    private String reportStatus = null;
    private String inactivatedDate = null;
    private boolean filterCached = false;

    public boolean getContainsFilterCriteria()
    {
        return super.getContainsFilterCriteria() || StringUtils.isNotBlank(reportStatus) || StringUtils.isNotBlank(inactivatedDate);
    }

    public void resetFilter()
    {
        super.resetFilter();
        reportStatus = null;
        inactivatedDate = null;
    }

    public String getReportStatus() { return reportStatus; }
    public void setReportStatus(String reportStatus) { this.reportStatus = reportStatus; }

    public String getInactivatedDate() { return inactivatedDate; }
    public void setInactivatedDate(String inactivatedDate) { this.inactivatedDate = inactivatedDate; }

    public boolean isFilterCached() { return filterCached; }
    public void setFilterCached(boolean filterCached) { this.filterCached = filterCached; }
}
