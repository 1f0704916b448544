package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.model.lookup.DayOfQuarter;
import gov.va.med.esr.common.model.lookup.ReportPeriodType;
import gov.va.med.esr.common.model.lookup.ReportRunFrequency;
import gov.va.med.esr.common.model.lookup.ReportScheduleType;
import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.esr.common.model.lookup.SystemParameterUnit;
import gov.va.med.esr.common.model.report.CompletedReport;
import gov.va.med.esr.common.model.report.ReportParameterSet;
import gov.va.med.esr.common.model.report.ReportSchedule;
import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.esr.common.model.report.SimpleCompletedReport;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.esr.common.persistent.report.ReportDAO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.StandardReportService;
import gov.va.med.esr.service.UserAdminService;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.report.ReportExportedType;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;

/**
 * Standard reports through standardReportService: a report run on demand or fired by the
 * program's Quartz scheduler is exported by the report engine (stand-in) and kept as a completed report with its
 * file; the retention housekeeping inactivates and purges old completed reports with bulk HQL.
 */
class ReportServiceJobsTest
{
    private static final AtomicInteger SERIAL = new AtomicInteger();
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** The bulk statements of the retention batch: parameters in the order the service binds them. */
    private static final String INACTIVATE_HQL = "update CompletedReport set inactivatedDate = ?0, modifiedOn = ?1,"
        + " modifiedBy = ?2 where completedDate < ?3 and inactivatedDate is null";
    private static final String PURGE_HQL = "delete from CompletedReport where completedDate < ?0 and inactivatedDate is not null";

    private final StandardReportService reports = (StandardReportService) EsrProgram.bean("standardReportService");
    private final ReportDAO reportDAO = (ReportDAO) EsrProgram.bean("reportDAO");
    private final LookupService lookups = (LookupService) EsrProgram.bean("lookupService");

    @BeforeEach
    void signOn()
    {
        EsrProgram.signOn();
    }

    @AfterEach
    void signOff()
    {
        EsrProgram.signOff();
    }

    /** A report run on demand leaves one completed report of the user with its PDF file. */
    @Test
    void reportRunOnDemandIsKeptWithItsFile() throws Exception
    {
        ESRUserPrincipalImpl user = user("RPTNOW");

        reports.generateReport(user, setup(user, ReportExportedType.PDF));

        List completed = reportDAO.getCompletedReports(user);
        assertEquals(1, completed.size());
        CompletedReport report = reports.getCompletedReport(((SimpleCompletedReport) completed.get(0)).getEntityKey());
        assertEquals("QM 10", report.getStandardReport().getCode());
        assertEquals("PDF", report.getFileType().getCode());
        assertNotNull(report.getCompletedDate());
        assertTrue(new String(report.getReportFileContent(), StandardCharsets.US_ASCII).startsWith("%PDF"));
    }

    /**
     * A scheduled report is a job of the program's scheduler; fired, it runs the report for the
     * previous quarter (QM 10 takes the quarterly period) and leaves the completed report.
     */
    @Test
    void scheduledReportFiresFromTheSchedulerAndCompletes() throws Exception
    {
        ESRUserPrincipalImpl user = user("RPTJOB");
        ReportSetup setup = quarterly(setup(user, ReportExportedType.CSV));

        reports.scheduleReport(user, setup);
        Scheduler scheduler = (Scheduler) EsrProgram.bean("scheduler");
        JobKey job = jobKey(user, setup);
        assertNotNull(scheduler.getJobDetail(job));
        scheduler.triggerJob(job);

        List completed = poll(user);
        assertEquals(1, completed.size());
        assertEquals("CSV", ((SimpleCompletedReport) completed.get(0)).getFileType().getCode());
        ReportSetup ran = reports.getReportSetup(setup.getEntityKey());
        assertEquals(ReportPeriodType.CODE_QUARTERLY.getCode(), ran.getParameterSet().getReportPeriod().getType().getCode());
    }

    /** Branch: a user known by login alone is scheduled by its login; the job store keeps no password. */
    @Test
    void aUserWithoutAKeyIsScheduledByLoginWithoutItsPassword() throws Exception
    {
        ESRUserPrincipalImpl owner = user("RPTLOGIN");
        ReportSetup setup = quarterly(setup(owner, ReportExportedType.CSV));

        reports.scheduleReport(new UserPrincipalImpl(owner.getName(), "Report#Pass1"), setup);

        Map arguments = (Map) ((Object[]) ((Scheduler) EsrProgram.bean("scheduler")).getJobDetail(jobKey(owner, setup))
            .getJobDataMap().get("methodArguments"))[0];
        assertEquals(owner.getName(), arguments.get("reportUser.login"));
        assertFalse(arguments.containsKey("reportUser.password"));
    }

    /**
     * Reports completed before the retention cutoff are inactivated (newer ones are left), and
     * inactivated reports older than the cutoff are purged.
     */
    @Test
    void retentionInactivatesThenPurgesOldReports() throws Exception
    {
        ESRUserPrincipalImpl user = user("RPTOLD");
        CompletedReport old = completed(user, new Date(System.currentTimeMillis() - 40 * DAY));
        CompletedReport recent = completed(user, new Date());

        assertTrue(reports.inactivateCompletedReports(INACTIVATE_HQL, "Job-PurgeCompletedReports", days(30)) >= 1);

        assertNotNull(reports.getSimpleCompletedReport(old.getEntityKey()).getInactivatedDate());
        assertNull(reports.getSimpleCompletedReport(recent.getEntityKey()).getInactivatedDate());

        assertTrue(reports.purgeCompletedReports(PURGE_HQL, "Job-PurgeCompletedReports", days(30)) >= 1);

        assertNull(reports.getSimpleCompletedReport(old.getEntityKey()));
        assertNotNull(reports.getSimpleCompletedReport(recent.getEntityKey()));
    }

    // ------------------------------------------------------------------ data

    private ESRUserPrincipalImpl user(String prefix) throws Exception
    {
        UserAdminService users = (UserAdminService) EsrProgram.bean("userAdminService");
        String name = prefix + SERIAL.incrementAndGet() + System.nanoTime() % 100000;
        ESRUserPrincipalImpl user = new ESRUserPrincipalImpl(name);
        user.setPassword(users.encryptPassword("Report#Pass1"));
        users.addUserAccount(user);
        return users.getUserByName(name);
    }

    /** The setup scheduled on the first day of each quarter at 06:30. */
    private ReportSetup quarterly(ReportSetup setup) throws Exception
    {
        ReportSchedule schedule = new ReportSchedule();
        schedule.setScheduleType((ReportScheduleType) lookups.getByCode(ReportScheduleType.class, ReportScheduleType.DAY_OF_MONTH));
        schedule.setRunFrequency((ReportRunFrequency) lookups.getByCode(ReportRunFrequency.class, ReportRunFrequency.QUARTERLY));
        schedule.setDayOfQuarter((DayOfQuarter) lookups.getByCode(DayOfQuarter.class, DayOfQuarter.CODE_FIRST));
        schedule.setHour(6);
        schedule.setMinute(30);
        setup.setSchedule(schedule);
        return setup;
    }

    private static JobKey jobKey(ESRUserPrincipalImpl user, ReportSetup setup)
    {
        return JobKey.jobKey("scheduledJobs." + user.getName() + ".QM 10." + setup.getEntityKey().getKeyValueAsString(),
            "esr.common.jobs");
    }

    private ReportSetup setup(ESRUserPrincipalImpl user, ReportExportedType.Code format) throws Exception
    {
        ReportParameterSet parameters = new ReportParameterSet();
        parameters.setFileType(lookups.getReportExportedTypeByCode(format.getCode()));
        parameters.setFromDate(new Date(System.currentTimeMillis() - 90 * DAY));
        parameters.setToDate(new Date());
        ReportSetup setup = new ReportSetup();
        setup.setReport(lookups.getStandardReportByCode(StandardReport.CODE_QM_10.getCode()));
        setup.setSetupUser(user);
        setup.setParameterSet(parameters);
        return setup;
    }

    private CompletedReport completed(ESRUserPrincipalImpl user, Date completedDate) throws Exception
    {
        CompletedReport report = new CompletedReport();
        report.setStandardReport(lookups.getStandardReportByCode(StandardReport.CODE_QM_10.getCode()));
        report.setFileType(lookups.getReportExportedTypeByCode(ReportExportedType.CSV.getCode()));
        report.setUser(user);
        report.setCompletedDate(completedDate);
        report.setReportFileContent("a,b\r\n".getBytes(StandardCharsets.US_ASCII));
        reports.saveCompletedReport(report);
        return report;
    }

    private SystemParameter days(int value) throws Exception
    {
        SystemParameter parameter = new SystemParameter();
        parameter.setUnit((SystemParameterUnit) lookups.getByCode(SystemParameterUnit.class, SystemParameterUnit.CODE_DAYS));
        parameter.setValue(String.valueOf(value));
        return parameter;
    }

    private List poll(ESRUserPrincipalImpl user) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        List completed = reportDAO.getCompletedReports(user);
        while (completed.isEmpty() && System.currentTimeMillis() < end)
        {
            Thread.sleep(200);
            completed = reportDAO.getCompletedReports(user);
        }
        return completed;
    }
}
