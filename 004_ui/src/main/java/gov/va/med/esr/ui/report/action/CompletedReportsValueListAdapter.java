package gov.va.med.esr.ui.report.action;

import gov.va.med.esr.service.CompletedReportsSearchQueryInfo;
import gov.va.med.esr.service.ReportFilterSearchQueryInfo;
import gov.va.med.esr.service.ReportStatus;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.fw.util.StringUtils;

import java.util.List;

/**
 * Value list adapter of the completed reports list (cmpReportsValueListAdapter): it searches the
 * completed reports with the criteria of the {@link CompletedReportsForm}, those of the report
 * filter and the completion dates, the report status and the day of inactivation.
 */
public class CompletedReportsValueListAdapter extends ReportFilterValueListAdapter
{
    private static final long serialVersionUID = -6094446398017355637L;

    protected List searchReports(ReportFilterForm filter) throws Exception
    {
        ReportFilterSearchQueryInfo reportQuery = getSearchQueryInfo(filter);
        CompletedReportsSearchQueryInfo query = new CompletedReportsSearchQueryInfo();
        query.setStandardReport(reportQuery.getStandardReport());
        query.setReportType(reportQuery.getReportType());
        query.setReportExportedType(reportQuery.getReportExportedType());
        query.setDateFrom(DateUtils.getDate(filter.getDateFrom()));
        query.setDateTo(DateUtils.getDate(filter.getDateTo()));
        if (filter instanceof CompletedReportsForm)
        {
            CompletedReportsForm form = (CompletedReportsForm)filter;
            if (StringUtils.isNotBlank(form.getReportStatus()))
            {
                query.setReportStatus((ReportStatus)getLookupService().getByCode(ReportStatus.class, form.getReportStatus()));
            }
            query.setInactivatedDate(DateUtils.getDate(form.getInactivatedDate()));
        }
        return getReportDAO().searchCompletedReports(query);
    }
}
