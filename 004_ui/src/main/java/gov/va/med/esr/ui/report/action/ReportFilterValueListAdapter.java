package gov.va.med.esr.ui.report.action;

import gov.va.med.esr.common.model.lookup.ReportType;
import gov.va.med.esr.common.persistent.report.ReportDAO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.ReportFilterSearchQueryInfo;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.ui.valuelist.MaxRecordsExceededValueListException;
import gov.va.med.fw.ui.valuelist.SearchValueListAdapter;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Value list adapter of a report list with a filter: it searches the report setups (scheduled
 * reports) of the report DAO with the criteria of the {@link ReportFilterForm} (standard report,
 * report type, file type), read as the lookups of their codes. Subclasses searching other reports
 * override {@link #searchReports(ReportFilterForm)}.
 */
public abstract class ReportFilterValueListAdapter extends SearchValueListAdapter
{
    private static final long serialVersionUID = -2191616294713911796L;

    private LookupService lookupService = null;

    private ReportDAO reportDAO = null;

    protected List search(Object criteria)
    {
        if (!(criteria instanceof ReportFilterForm))
        {
            return super.search(criteria);
        }
        try
        {
            List results = searchReports((ReportFilterForm)criteria);
            return results != null ? new ArrayList(results) : new ArrayList();
        }
        catch (MaxRecordsExceededException ex)
        {
            throw new MaxRecordsExceededValueListException(ex.getTotalRecords(), ex.getRecordLimit(), ex);
        }
        catch (Exception ex)
        {
            throw new IllegalStateException("The search of the reports failed", ex);
        }
    }

    /**
     * @return the report setups (scheduled reports) that pass the filter
     */
    protected List searchReports(ReportFilterForm filter) throws Exception
    {
        return reportDAO.searchScheduledReports(getSearchQueryInfo(filter));
    }

    /**
     * @return the search criteria of the filter: the standard report of the report id (else of
     *         the report title), the report type and the file type; null where the filter has none
     */
    protected ReportFilterSearchQueryInfo getSearchQueryInfo(ReportFilterForm filter)
    {
        ReportFilterSearchQueryInfo query = new ReportFilterSearchQueryInfo();
        String reportCode = StringUtils.isNotBlank(filter.getReportId()) ? filter.getReportId() : filter.getReportTitle();
        try
        {
            if (StringUtils.isNotBlank(reportCode))
            {
                query.setStandardReport(lookupService.getStandardReportByCode(reportCode));
            }
            if (StringUtils.isNotBlank(filter.getReportType()))
            {
                query.setReportType((ReportType)lookupService.getByCode(ReportType.class, filter.getReportType()));
            }
            if (StringUtils.isNotBlank(filter.getFileType()))
            {
                query.setReportExportedType(lookupService.getReportExportedTypeByCode(filter.getFileType()));
            }
        }
        catch (ServiceException ex)
        {
            throw new IllegalArgumentException("Unknown report filter criteria", ex);
        }
        return query;
    }

    public LookupService getLookupService()
    {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    public ReportDAO getReportDAO()
    {
        return reportDAO;
    }

    public void setReportDAO(ReportDAO reportDAO)
    {
        this.reportDAO = reportDAO;
    }
}
