package gov.va.med.esr.service;

import gov.va.med.esr.common.model.report.CompletedReport;
import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.esr.common.model.report.SimpleCompletedReport;
import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.esr.common.report.data.CommonExtractFileCriteria;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.NoRecordFoundException;
import gov.va.med.fw.security.UserPrincipal;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Runs, schedules and keeps the standard reports and their completed outputs.
 */
public interface StandardReportService extends Serializable {

    /**
     * The standard reports in use (retired ones left out).
     */
    public List getStandardReports() throws ServiceException;

    /**
     * The standard reports in use that the user may run or view.
     */
    public List getStandardReports(UserPrincipal user) throws ServiceException;

    public ReportSetup getReportSetup(EntityKey identifier) throws ServiceException;

    public void saveReportSetup(ReportSetup reportSetup) throws ServiceException;

    public CompletedReport getCompletedReport(EntityKey identifier) throws ServiceException;

    public void saveCompletedReport(CompletedReport completedReport) throws ServiceException;

    public SimpleCompletedReport getSimpleCompletedReport(EntityKey identifier) throws ServiceException;

    /**
     * Runs a scheduled report: the map names the user and the report setup by their ids.
     */
    public void generateReport(Map reportData) throws ServiceException;

    /**
     * Runs the setup for the user now; scheduleReport keeps it to run later.
     */
    public void generateReport(UserPrincipal user, ReportSetup setup) throws ServiceException;

    public void generateOPPReport(UserPrincipal user, CommonExtractFileCriteria criteria) throws ServiceException;

    public void scheduleReport(UserPrincipal user, ReportSetup setup) throws ServiceException;

    /**
     * NoRecordFoundException when no scheduled report has the identifier.
     */
    public void cancelScheduledReport(EntityKey identifier, UserPrincipal user)
        throws NoRecordFoundException, ServiceException;

    /**
     * NoRecordFoundException when no completed report has the identifier.
     */
    public void deleteCompletedReport(EntityKey identifier, UserPrincipal user)
        throws NoRecordFoundException, ServiceException;

    /**
     * NoRecordFoundException when no completed report has the identifier. Inactivating leaves the
     * report stored, unlike deleteCompletedReport.
     */
    public void inactivateCompletedReport(EntityKey identifier, UserPrincipal user)
        throws NoRecordFoundException, ServiceException;

    /**
     * Inactivates the completed reports older than the retention the parameter gives; returns how
     * many.
     */
    public int inactivateCompletedReports(String updatedQueryString, String auditInfo, SystemParameter systemParameter)
        throws ServiceException;

    /**
     * Deletes the completed reports older than the retention the parameter gives; returns how many.
     */
    public int purgeCompletedReports(String purgeQueryString, String auditInfo, SystemParameter systemParameter)
        throws ServiceException;

    /**
     * The choices and counts described by ReportFilter, for filtering the completed reports.
     */
    public ReportFilter getCompletedReportFilter() throws ServiceException;
}
