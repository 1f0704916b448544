package gov.va.med.esr.common.clock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.fdd.FutureDischargeHistory;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.ScheduledTaskService;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.persistent.DAOOperations;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobDataMap;
import org.quartz.JobKey;
import org.quartz.Scheduler;

/**
 * The clock processes (esr-batch.xml): a clock started through scheduledTaskService is made to run out by firing its
 * Quartz job at once (the durations are settings of the shared context), and its process bean does its work.
 */
class ClockJobsTest
{
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final ScheduledTaskService clocks = (ScheduledTaskService) EsrProgram.bean("scheduledTaskService");
    private final PersonService persons = (PersonService) EsrProgram.bean("personService");
    private final LookupService lookups = (LookupService) EsrProgram.bean("lookupService");
    private final Scheduler scheduler = (Scheduler) EsrProgram.bean("scheduler");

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

    /** The 30-day IP clock runs out into ipClockProcess, whose pending application letter rules complete. */
    @Test
    void ip30DayClockRunsTheIpClockProcess() throws Exception
    {
        Person person = person("IPTHIRTY");
        clocks.start30DayIPClock(person);

        JobDataMap ran = fire(key(person, Clock.Type.IP_30_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP));

        assertNotNull(ran.get(ClockJob.COMPLETED_ON), "the IP clock process failed (see the log)");
        assertTrue(clocks.is30DayIPClockCompleted(person));
    }

    /** The 365-day IP clock closes the pending application: the IPN dates of the person's letters are cleared. */
    @Test
    void ip365DayClockClosesTheApplicationProcess() throws Exception
    {
        CommsLogService commsLog = (CommsLogService) EsrProgram.bean("commsLogService");
        Person person = person("IPYEAR");
        CommsLogEntry letter = letterWithIpnDate(person, commsLog);
        String personId = person.getEntityKey().getKeyValueAsString();
        assertTrue(commsLog.isIpnDateExists(personId));
        clocks.start365DayIPClock(person, 365);

        JobDataMap ran = fire(key(person, Clock.Type.IP_365_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP));

        assertNotNull(ran.get(ClockJob.COMPLETED_ON), "the IP clock process failed (see the log)");
        assertFalse(commsLog.isIpnDateExists(personId));
        assertNull(commsLog.getCommsLogEntry(letter.getEntityKey()).getIpnDate());
    }

    /**
     * The FDD clock of a discharge date 100 days past with no separation received has eligibility and
     * enrollment assessed and ends (it is not started again).
     */
    @Test
    void fddClockOfAMaturedDischargeDateAssessesEEAndEnds() throws Exception
    {
        Person person = personWithFutureDischarge("FDDOLD", new Date(System.currentTimeMillis() - 100 * DAY));
        clocks.startFutureDischargeDateClock(person);
        JobKey key = key(person, Clock.Type.FDD_7TH_DAY_FOR_90_DAYS_CLOCK, Clock.Group.FDD_CLOCK_GROUP);
        Object started = scheduler.getJobDetail(key).getJobDataMap().get(ClockJob.STARTED_ON);

        JobDataMap ran = fire(key);

        assertNotNull(ran.get(ClockJob.COMPLETED_ON), "the FDD clock process did not complete");
        assertEquals(started, ran.get(ClockJob.STARTED_ON));
    }

    /**
     * The FDD clock of a discharge date still ahead queries the military service broker and starts itself again
     * for another 7 days.
     */
    @Test
    void fddClockOfAPendingDischargeDateStartsAgain() throws Exception
    {
        Person person = personWithFutureDischarge("FDDNEW", new Date(System.currentTimeMillis() + 30 * DAY));
        clocks.startFutureDischargeDateClock(person);
        JobKey key = key(person, Clock.Type.FDD_7TH_DAY_FOR_90_DAYS_CLOCK, Clock.Group.FDD_CLOCK_GROUP);
        Object started = scheduler.getJobDetail(key).getJobDataMap().get(ClockJob.STARTED_ON);

        JobDataMap ran = fire(key);

        assertNotEquals(started, ran.get(ClockJob.STARTED_ON), "the FDD clock was not started again");
        assertNull(ran.get(ClockJob.COMPLETED_ON));
        assertTrue(((Date) ran.get(ClockJob.DUE_ON)).getTime() - System.currentTimeMillis() > 6 * DAY);
    }

    // ------------------------------------------------------------------ clocks

    private static JobKey key(Person person, Clock.Type type, Clock.Group group)
    {
        return JobKey.jobKey(person.getEntityKey().getKeyValueAsString() + "." + type.getName(), group.getName());
    }

    /**
     * Fires the clock's job now and waits until its process has completed or started the clock again.
     * @return the clock's job data afterwards
     */
    private JobDataMap fire(JobKey key) throws Exception
    {
        Object started = scheduler.getJobDetail(key).getJobDataMap().get(ClockJob.STARTED_ON);
        scheduler.triggerJob(key);
        long until = System.currentTimeMillis() + 30000;
        boolean seenRunning = false;
        while (System.currentTimeMillis() < until)
        {
            JobDataMap data = scheduler.getJobDetail(key).getJobDataMap();
            if (data.get(ClockJob.COMPLETED_ON) != null || !started.equals(data.get(ClockJob.STARTED_ON)))
            {
                return data;
            }
            boolean running = scheduler.getCurrentlyExecutingJobs().stream().anyMatch(j -> j.getJobDetail().getKey().equals(key));
            seenRunning |= running;
            if (seenRunning && !running)
            {
                Thread.sleep(200); // the fired run is over (or failed): one last look
                return scheduler.getJobDetail(key).getJobDataMap();
            }
            Thread.sleep(100);
        }
        return scheduler.getJobDetail(key).getJobDataMap();
    }

    // ------------------------------------------------------------------ data

    private Person person(String family) throws Exception
    {
        Name name = new Name();
        name.setType(lookups.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName("CLK");
        name.setFamilyName(family + SEQ.incrementAndGet());
        SSN ssn = new SSN();
        ssn.setSsnText(String.format("68%07d", SEQ.incrementAndGet() % 10000000));
        ssn.setType(lookups.getSSNTypeByCode(SSNType.CODE_ACTIVE.getCode()));
        IdmServiceVO identity = new IdmServiceVO();
        identity.setNames(new HashSet(Collections.singleton(name)));
        identity.setSsn(ssn);
        BirthRecord birth = new BirthRecord();
        birth.setBirthDate(new ImpreciseDate("19500101"));
        identity.setBirthRecord(birth);
        identity.setGender(lookups.getGenderByCode("M"));
        return persons.getPerson(persons.getPersonIdByVPID(persons.addPerson(identity)));
    }

    /** A letter of the person (through the letter send rules) that carries an IPN date. */
    private CommsLogEntry letterWithIpnDate(Person person, CommsLogService commsLog) throws Exception
    {
        CommsLetterRequestService letters = (CommsLetterRequestService) EsrProgram.bean("commsLetterRequestService");
        List failed = letters.requestAacLetter(person, new LetterTriggerIdentity(lookups.getComLetterTemplateTypeByCode(
            ComLetterTemplateType.FORM_NUMBER_620A.getCode())), null, LetterTriggerEvent.MANUAL_MAIL, Boolean.FALSE, null);
        assertTrue(((List) failed.get(0)).isEmpty() && ((List) failed.get(1)).isEmpty(), "failed rules: " + failed);
        return EsrProgram.inTransaction(() -> {
            List entries = commsLog.findLogEntriesByPersonId(person.getEntityKey().getKeyValueAsString());
            assertEquals(1, entries.size());
            CommsLogEntry entry = (CommsLogEntry) entries.get(0);
            entry.setIpnDate(new Date());
            return entry;
        });
    }

    /** A person whose HEC military service record has the future discharge date on record (FDD history). */
    private Person personWithFutureDischarge(String family, Date dischargeDate) throws Exception
    {
        Person person = person(family);
        MilitaryServiceSiteRecord hec = new MilitaryServiceSiteRecord();
        hec.setSite(lookups.getVaFacilityByCode(VAFacility.CODE_HEC.getCode()));
        MilitaryService service = new MilitaryService();
        service.addMilitaryServiceSiteRecord(hec);
        person.setMilitaryService(service);
        Person saved = persons.save(person);
        FutureDischargeHistory history = new FutureDischargeHistory();
        history.setMilitaryServiceSiteRecord(saved.getMilitaryService().getHECMilitaryServiceSiteRecord());
        history.setFutureDischargeDate(new ImpreciseDate(dischargeDate));
        DAOOperations dao = (DAOOperations) EsrProgram.bean("dao");
        EsrProgram.inTransaction(() -> {
            dao.saveObject(history);
            return null;
        });
        return saved;
    }
}
