/*
 * Drives the comms log's mail and remail actions for new persons. It checks the resulting log
 * entries, AAC letter requests, IPN date and the Quartz 365-day IP clock job. entries and
 * onlyEntry read a person's log entries through the service, and CommsLogStopCommunicationsTest in
 * the same package uses them too. The remail test first runs the letter through the export rules,
 * sets an IPN date and starts the clock, and only then calls remail.
 */
package gov.va.med.esr.ui.comms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.comms.AacLetterRequestDAO;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.ScheduledTaskService;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.person.TestPersons;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;

/**
 * Mailing and re-mailing letters and requesting handbooks for the selected person.
 */
class CommsLogMailTest
{
    /**
     * Shared static service, used by the tests and by the package-visible helpers below.
     */
    private static final CommsLogService commsLog = (CommsLogService)EsrWeb.bean("commsLogService");

    @Test
    void mailingALetterAddsALetterRequestAndACommsLogEntry()
    {
        Person person = TestPersons.newPerson("MAILED");

        String page = TestPersons.selecting(person).get("/commsLog.do?method=mail&selectedFormNumber="
            + ComLetterTemplateType.FORM_NUMBER_620A.getCode());

        // The response is the Communications Log screen, and it shows the form number that was
        // mailed.
        assertTrue(page.contains("Communications Log") && page.contains("742-620A"), page);
        CommsLogEntry entry = onlyEntry(person);
        assertEquals("742-620A", entry.getFormNumber());
        AacLetterRequestDAO requests = (AacLetterRequestDAO)EsrWeb.bean("printRequestDAO");
        // Exactly one AAC letter request is linked to the new log entry's id. The printRequestDAO
        // bean is cast to AacLetterRequestDAO.
        assertEquals(1, TestPersons.run(() -> requests.findAacLetterRequestsByLogId((BigDecimal)entry.getIdentifier())).size());
    }

    /** Re-mailing a pending application letter (650/651) clears its IPN date and stops the 365-day IP clock. */
    @Test
    void remailOfAPendingLetterClearsTheIpnDateAndTheClock() throws Exception
    {
        Person person = TestPersons.newPerson("REMAILED");
        EsrWeb.Browser browser = TestPersons.selecting(person);
        // Mailing the 650 letter in the same session leaves exactly one log entry for onlyEntry to
        // return.
        browser.get("/commsLog.do?method=mail&selectedFormNumber=" + ComLetterTemplateType.FORM_NUMBER_650.getCode());
        CommsLogEntry entry = onlyEntry(person);
        String personId = person.getPersonEntityKey().getKeyValueAsString();
        CommsLetterRequestService letters = (CommsLetterRequestService)EsrWeb.bean("commsLetterRequestService");
        LookupService lookups = (LookupService)EsrWeb.bean("lookupService");
        ScheduledTaskService clocks = (ScheduledTaskService)EsrWeb.bean("scheduledTaskService");
        TestPersons.run(() -> {
            // printed (here: rejected by the export, so it no longer waits), with the IPN date, and the clock running
            letters.processLetterRulesForAACExport(person, lookups.getComLetterTemplateTypeByCode(entry.getFormNumber()),
                null, LetterTriggerEvent.MANUAL_MAIL, Boolean.FALSE, entry, null);
            // The IPN date is set on the entry read back from the service, not on the local copy.
            CommsLogEntry stored = commsLog.getCommsLogEntry(entry.getEntityKey());
            stored.setIpnDate(new Date());
            clocks.start365DayIPClock(person, 365);
            return null;
        });
        Scheduler scheduler = (Scheduler)EsrWeb.bean("scheduler");
        // The job key is the person id and the clock type's name joined by a dot, in the IP clock
        // group. For example, person 42 gives "42." followed by the type name.
        JobKey clock = JobKey.jobKey(personId + "." + Clock.Type.IP_365_DAY_CLOCK.getName(), Clock.Group.IP_CLOCK_GROUP.getName());
        // Both preconditions hold before remail, so the later assertions show that remail changed
        // them.
        assertTrue(TestPersons.run(() -> commsLog.isIpnDateExists(personId)) && scheduler.checkExists(clock));

        String page = browser.get("/commsLog.do?method=remail&selectedCommsLogId=" + entry.getCommsLogIdString());

        assertTrue(page.contains("Communications Log"), page);
        // Remail adds a second log entry rather than replacing the first.
        assertEquals(2, entries(person).size());
        // The original entry's IPN date is now null, and the next line checks that the clock job
        // is gone.
        assertNull(TestPersons.run(() -> commsLog.getCommsLogEntry(entry.getEntityKey()).getIpnDate()));
        assertFalse(scheduler.checkExists(clock));
    }

    /** A handbook request the mail checks refuse shows the reasons on the rejection page. */
    @Test
    void rejectedHandbookRequestShowsItsReasons()
    {
        Person person = TestPersons.newPerson("NOADDRESS");

        String page = TestPersons.selecting(person).get("/commsLog.do?method=mail&handbook=Y&selectedFormNumber="
            + ComLetterTemplateType.FORM_NUMBER_400.getCode());

        // The request comes back on the Letter Rejected page with the no-mailing-address reason.
        assertTrue(page.contains("Letter Rejected") && page.contains("The person has no mailing address"), page);
    }

    /**
     * Reads the entries by the person id as a string, inside TestPersons.run.
     */
    static List entries(Person person)
    {
        return TestPersons.run(() -> commsLog.findLogEntriesByPersonId(person.getPersonEntityKey().getKeyValueAsString()));
    }

    static CommsLogEntry onlyEntry(Person person)
    {
        List entries = entries(person);
        // When there is not exactly one entry, the test fails with the entries listed. The cast
        // below assumes a CommsLogEntry.
        assertEquals(1, entries.size(), "comms log entries: " + entries);
        return (CommsLogEntry)entries.get(0);
    }
}
