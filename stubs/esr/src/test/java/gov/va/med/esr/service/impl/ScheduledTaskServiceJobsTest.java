package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.clock.ClockJob;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.ScheduledTaskService;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;

/**
 * The clocks on persons' records (ScheduledTaskService): a clock is a job of the program's Quartz scheduler that
 * runs out after the clock's duration and is then handed to the clock's process bean.
 */
class ScheduledTaskServiceJobsTest
{
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final ScheduledTaskService clocks = (ScheduledTaskService) EsrProgram.bean("scheduledTaskService");
    private final PersonService persons = (PersonService) EsrProgram.bean("personService");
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

    /**
     * A started 30-day IP clock is a scheduled job of the person, due to run out in 30 days into its process bean;
     * it is running, neither expired nor completed, until it is cancelled.
     */
    @Test
    void startedClockRunsUntilCancelled() throws Exception
    {
        Person person = person("CLOCK");

        clocks.start30DayIPClock(person);

        assertTrue(clocks.is30DayIPClockTriggered(person));
        assertFalse(clocks.is30DayIPClockExpiredDays(person));
        assertFalse(clocks.is30DayIPClockCompleted(person));
        Scheduler scheduler = (Scheduler) EsrProgram.bean("scheduler");
        JobDetail job = scheduler.getJobDetail(JobKey.jobKey(person.getEntityKey().getKeyValueAsString() + ".IP_30_DAY_CLOCK",
            Clock.Group.IP_CLOCK_GROUP.getName()));
        assertNotNull(job);
        assertTrue(((java.util.Date) job.getJobDataMap().get(ClockJob.DUE_ON)).getTime() - System.currentTimeMillis()
            > 29L * 24 * 60 * 60 * 1000);
        assertEquals("ipClockProcess", job.getJobDataMap().getString(ClockJob.CLOCK_PROCESS));

        clocks.cancelClock(person, Clock.Type.IP_30_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP);

        assertFalse(clocks.is30DayIPClockTriggered(person));
        assertFalse(clocks.is30DayIPClockExpiredDays(person));
    }

    private Person person(String family) throws Exception
    {
        Name name = new Name();
        name.setType(lookups.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName("CLK");
        name.setFamilyName(family + SEQ.incrementAndGet());
        SSN ssn = new SSN();
        ssn.setSsnText("6" + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000L));
        ssn.setType(lookups.getSSNTypeByCode(SSNType.CODE_ACTIVE.getCode()));
        IdmServiceVO identity = new IdmServiceVO();
        identity.setNames(new HashSet(Collections.singleton(name)));
        identity.setSsn(ssn);
        return persons.getPerson(persons.getPersonIdByVPID(persons.addPerson(identity)));
    }
}
