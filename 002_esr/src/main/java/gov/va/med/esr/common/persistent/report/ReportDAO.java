/*
 * Declares data access for report setups and completed reports: lists scoped by a user, reads,
 * saves and deletes by entity key, two paged searches, and three summary queries over completed
 * reports. Every method can throw DAOException, and the two searches also declare
 * MaxRecordsExceededException.
 */
package gov.va.med.esr.common.persistent.report;

import gov.va.med.esr.common.model.report.CompletedReport;
import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.esr.common.model.report.SimpleCompletedReport;
import gov.va.med.esr.service.CompletedReportsSearchQueryInfo;
import gov.va.med.esr.service.ReportFilterSearchQueryInfo;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.security.UserPrincipal;

import java.util.List;
import java.util.Map;

/**
 * Data access for report setups and completed reports.
 */
public interface ReportDAO extends DAOOperations
{
    /**
     * Setups and completed reports are both listed per UserPrincipal and come back as a raw List.
     */
    public List getReportSetups(UserPrincipal user) throws DAOException;

    public ReportSetup getReportSetup(EntityKey identifier) throws DAOException;

    public void saveReportSetup(ReportSetup reportSetup) throws DAOException;

    /**
     * Deletion takes only the entity key, as deleteCompletedReport does, so a caller does not load
     * the object first.
     */
    public void deleteReportSetup(EntityKey identifier) throws DAOException;

    public List getCompletedReports(UserPrincipal user) throws DAOException;

    /**
     * Returns the full CompletedReport; getSimpleCompletedReport reads the same kind of key into
     * the separate SimpleCompletedReport type.
     */
    public CompletedReport getCompletedReport(EntityKey identifier) throws DAOException;

    public SimpleCompletedReport getSimpleCompletedReport(EntityKey identifier) throws DAOException;

    public void saveCompletedReport(CompletedReport completedReport) throws DAOException;

    /**
     * Criteria come in a CompletedReportsSearchQueryInfo, whereas the scheduled-report search
     * takes a ReportFilterSearchQueryInfo.
     */
    public List searchCompletedReports(CompletedReportsSearchQueryInfo searchCriteriaInfo)
        throws DAOException, MaxRecordsExceededException;

    public List searchScheduledReports(ReportFilterSearchQueryInfo searchCriteriaInfo)
        throws DAOException, MaxRecordsExceededException;

    public void deleteCompletedReport(EntityKey identifier) throws DAOException;

    /**
     * @return the standard reports that have completed reports
     */
    public List getDistinctStandardReports() throws DAOException;

    /**
     * @return the export types that completed reports have
     */
    public List getDistinctReportExportTypes() throws DAOException;

    /**
     * @return the counts of active and inactive completed reports, by ReportStatus
     */
    public Map getActiveInactiveReportsCount() throws DAOException;
}
