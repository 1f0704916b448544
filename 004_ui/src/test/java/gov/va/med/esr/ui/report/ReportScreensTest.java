/*
 * Tests the completed and scheduled report screens and the reloading of report schedules. Each
 * test stores its data with TestPersons.run, so the data is committed before an admin browser
 * session reads the lists or acts on them. One test deletes the Quartz job of a scheduled setup,
 * fires the loader's refresh handling by hand and checks the trigger is back. The last test posts
 * a filter carrying two faults and expects both messages at once.
 */
package gov.va.med.esr.ui.report;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.lookup.DayOfQuarter;
import gov.va.med.esr.common.model.lookup.ReportRunFrequency;
import gov.va.med.esr.common.model.lookup.ReportScheduleType;
import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.esr.common.model.report.CompletedReport;
import gov.va.med.esr.common.model.report.ReportParameterSet;
import gov.va.med.esr.common.model.report.ReportSchedule;
import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.StandardReportService;
import gov.va.med.esr.service.UserAdminService;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.person.TestPersons;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * The completed and the scheduled reports. A deleted completed report and a
 * cancelled scheduled report leave their lists (the administrator holds the capability of the
 * seeded standard reports' type).
 */
class ReportScreensTest
{
    /**
     * The code of the seeded standard report used by every test here.
     */
    private static final String REPORT = "QM 10";

    @Test
    void deletedReportLeavesTheCompletedReports()
    {
        StandardReportService reports = (StandardReportService)EsrWeb.bean("standardReportService");
        LookupService lookups = (LookupService)EsrWeb.bean("lookupService");
        String id = TestPersons.run(() -> {
            CompletedReport report = new CompletedReport();
            report.setStandardReport(lookups.getStandardReportByCode(REPORT));
            report.setFileType(lookups.getReportExportedTypeByCode("CSV"));
            report.setCompletedDate(new Date());
            reports.saveCompletedReport(report);
            return report.getEntityKey().getKeyValueAsString();
        });
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        String page = browser.get("/completedReports.do?method=displayReportData");
        // A row is identified by the element id "report" plus its key. The filter's report list
        // must also offer this report code.
        assertTrue(page.contains("id=\"report" + id + "\"") && page.contains("<option value=\"" + REPORT + "\">"), page);

        // isInactiveReport=false is sent along with the id of the report to delete.
        page = browser.get("/completedReports.do?method=deleteCompletedReport&deleteReportId=" + id + "&isInactiveReport=false");

        assertTrue(page.contains("The report was deleted."), page);
        // The page returned after deleting is the refreshed list, which must no longer hold the
        // row.
        assertFalse(page.contains("id=\"report" + id + "\""), page);
    }

    @Test
    void cancelledReportLeavesTheScheduledReports()
    {
        StandardReportService reports = (StandardReportService)EsrWeb.bean("standardReportService");
        LookupService lookups = (LookupService)EsrWeb.bean("lookupService");
        UserAdminService users = (UserAdminService)EsrWeb.bean("userAdminService");
        // The setup is saved with a parameter set but no schedule, and only needs to appear in the
        // scheduled list.
        String id = TestPersons.run(() -> {
            ReportSetup setup = new ReportSetup();
            setup.setReport((StandardReport)lookups.getStandardReportByCode(REPORT));
            setup.setSetupUser(users.getUserByName("admin"));
            setup.setParameterSet(new ReportParameterSet());
            reports.saveReportSetup(setup);
            return setup.getEntityKey().getKeyValueAsString();
        });
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        assertTrue(browser.get("/scheduledReports.do?method=displayReportData").contains("id=\"report" + id + "\""));

        String page = browser.get("/scheduledReports.do?method=cancelScheduledReport&cancelReportId=" + id);

        assertTrue(page.contains("The scheduled report was cancelled."), page);
        assertFalse(page.contains("id=\"report" + id + "\""), page);
    }

    /** The scheduler keeps its jobs in memory: a stored setup with a schedule is scheduled again when the context has started. */
    @Test
    void scheduledSetupIsScheduledAgainAfterARestart() throws Exception
    {
        StandardReportService reports = (StandardReportService)EsrWeb.bean("standardReportService");
        LookupService lookups = (LookupService)EsrWeb.bean("lookupService");
        UserAdminService users = (UserAdminService)EsrWeb.bean("userAdminService");
        // Sets up a quarterly schedule of the day-of-month type, on the first day of the quarter
        // at 06:30, and stores it through scheduleReport so that a job exists. The job name is
        // built as scheduledJobs, the setup user, the report code and the setup key, for example
        // scheduledJobs.admin.QM 10.57 for a setup with key 57.
        String job = TestPersons.run(() -> {
            ReportSchedule schedule = new ReportSchedule();
            schedule.setScheduleType((ReportScheduleType)lookups.getByCode(ReportScheduleType.class, ReportScheduleType.DAY_OF_MONTH));
            schedule.setRunFrequency((ReportRunFrequency)lookups.getByCode(ReportRunFrequency.class, ReportRunFrequency.QUARTERLY));
            schedule.setDayOfQuarter((DayOfQuarter)lookups.getByCode(DayOfQuarter.class, DayOfQuarter.CODE_FIRST));
            schedule.setHour(6);
            schedule.setMinute(30);
            ReportSetup setup = new ReportSetup();
            setup.setReport((StandardReport)lookups.getStandardReportByCode(REPORT));
            setup.setSetupUser(users.getUserByName("admin"));
            setup.setParameterSet(new ReportParameterSet());
            setup.setSchedule(schedule);
            reports.scheduleReport(setup.getSetupUser(), setup);
            return "scheduledJobs.admin." + REPORT + "." + setup.getEntityKey().getKeyValueAsString();
        });

        // a restart leaves the scheduler without the job (RAMJobStore), then the started context announces its refresh
        Scheduler scheduler = (Scheduler)EsrWeb.bean("scheduler");
        // In Quartz, deleting a job also removes its triggers, so afterwards the trigger of that
        // name is gone as well.
        scheduler.deleteJob(JobKey.jobKey(job, "esr.common.jobs"));
        ((ApplicationListener)EsrWeb.bean("scheduledReportsLoader")).onApplicationEvent(new ContextRefreshedEvent(EsrWeb.context()));

        // A trigger under the same name in the triggers group can only come from the loader
        // scheduling the stored setup again.
        assertNotNull(scheduler.getTrigger(TriggerKey.triggerKey(job, "esr.common.triggers")));
    }

    /** A filter naming a report of another report type is refused, the filter shown again. */
    @Test
    void filterOfReportAndOtherTypeIsRefused()
    {
        // The request names report QM 10 with the report type OTHER and a start date of February
        // 30, which does not exist. The test expects both errors to be reported on the same page
        // rather than only the first.
        String page = EsrWeb.signIn("admin", "admin").post("/completedReports.do", "method", "applyFilter",
            "reportId", REPORT, "reportType", "OTHER", "dateFrom", "02/30/2020");

        assertTrue(page.contains("The report does not have the report type chosen.")
            && page.contains("02/30/2020 is not a date"), page);
    }
}
