package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.listeners.JobListenerSupport;
import org.quartz.impl.matchers.KeyMatcher;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The AAC response import (J-batch-4, AacImportProcess) fired by the program's Quartz scheduler as esr-batch.xml sets
 * it up, on the in-memory database and the temporary folders EsrProgram sets.
 */
class LetterExportJobsTest
{
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private final PersonService persons = (PersonService) EsrProgram.bean("personService");
    private final LookupService lookups = (LookupService) EsrProgram.bean("lookupService");
    private final CommsLogService commsLog = (CommsLogService) EsrProgram.bean("commsLogService");
    private final CommsLetterRequestService letters = (CommsLetterRequestService) EsrProgram.bean("commsLetterRequestService");

    @BeforeEach
    void signOn()
    {
        SecurityContextHelper.setSecurityContext(new SecurityContext(new UserPrincipalImpl("test")));
    }

    /** Adds the lookup row unless its code is there. */
    private static void lookupRow(String table, int id, String code, String name)
    {
        new JdbcTemplate((DataSource) EsrProgram.bean("dataSource")).update("INSERT INTO " + table
            + " (ID, CODE, NAME, DESCRIPTION, ACTIVE) SELECT ?, ?, ?, ?, TRUE FROM DUAL"
            + " WHERE NOT EXISTS (SELECT 1 FROM " + table + " WHERE CODE = ?)", id, code, name, name, code);
    }

    @AfterEach
    void signOff()
    {
        SecurityContextHelper.setSecurityContext(null);
    }

    /** J-batch-1: a pending AAC request becomes a letter in the .ltr file and its entry is sent to AAC. */
    @Test
    void aacExportWritesTheLetterAndMarksTheEntrySent() throws Exception
    {
        Person person = newPerson("AACEXPORT");
        letters.requestAacLetter(person, new LetterTriggerIdentity(form620A()), null, LetterTriggerEvent.MANUAL_MAIL,
            Boolean.FALSE, null);
        assertEquals(ComMailingStatusType.SEND_TO_AAC.getCode(), latestStatus(onlyEntry(person)));

        assertNull(fire("InitiateAACLetterExportProcess"));

        CommsLogEntry entry = onlyEntry(person);
        assertEquals(ComMailingStatusType.SENT_TO_AAC.getCode(), latestStatus(entry));
        assertNotNull(entry.getAacExtractNumber());
        File ltr = new File(System.getProperty("esr.export.folder") + "/aac", entry.getAacExtractNumber() + ".ltr");
        assertTrue(ltr.isFile(), ltr + " written");
        assertTrue(new String(Files.readAllBytes(ltr.toPath()), StandardCharsets.UTF_8).contains("AACEXPORT"));
    }

    /** J-batch-2: a queued CC letter (742-900) becomes a record of the file moved to ToVendor; its entry is sent. */
    @Test
    void ccExportWritesTheVendorFileAndMarksTheEntrySent() throws Exception
    {
        Person person = newPerson("CCEXPORT");
        letters.requestLetter(person, new LetterTriggerIdentity(form(ComLetterTemplateType.FORM_NUMBER_900)), null);

        assertNull(fire("InitiateCCLetterExportProcess"));

        CommsLogEntry entry = onlyEntry(person);
        assertEquals(ComMailingStatusType.SENT_TO_CMS.getCode(), latestStatus(entry));
        assertNotNull(entry.getAacExtractNumber());
        assertTrue(exported("cc/ToVendor").contains("CCEXPORT"));
    }

    /** J-batch-3: a queued PLC letter (742-680N) becomes a record of the file moved to ToCMS; its entry is sent. */
    @Test
    void plcExportWritesTheCmsFileAndMarksTheEntrySent() throws Exception
    {
        Person person = newPerson("PLCEXPORT");
        letters.requestLetter(person, new LetterTriggerIdentity(form(ComLetterTemplateType.FORM_NUMBER_680N)), null);

        assertNull(fire("InitiatePLCLetterExportProcess"));

        CommsLogEntry entry = onlyEntry(person);
        assertEquals(ComMailingStatusType.SENT_TO_PRINT_VENDOR.getCode(), latestStatus(entry));
        assertNotNull(entry.getAacExtractNumber());
        assertTrue(exported("plc/ToCMS").contains("PLCEXPORT"));
    }

    /** The text of the export files in the folder (under esr.export.folder). */
    private static String exported(String folder) throws Exception
    {
        StringBuilder text = new StringBuilder();
        File[] files = new File(System.getProperty("esr.export.folder"), folder).listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            text.append(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    private ComLetterTemplateType form(ComLetterTemplateType.Code code) throws Exception
    {
        return lookups.getComLetterTemplateTypeByCode(code.getCode());
    }

    /** Fires the batch job now on the program's scheduler and waits for its end; returns its failure, if any. */
    private static JobExecutionException fire(String jobName) throws Exception
    {
        Scheduler scheduler = (Scheduler) EsrProgram.bean("scheduler");
        JobKey key = JobKey.jobKey(jobName, "batch");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<JobExecutionException> failure = new AtomicReference<>();
        String listener = "test-" + jobName + SERIAL.incrementAndGet();
        scheduler.getListenerManager().addJobListener(new JobListenerSupport()
        {
            public String getName()
            {
                return listener;
            }

            public void jobWasExecuted(JobExecutionContext context, JobExecutionException exception)
            {
                failure.set(exception);
                done.countDown();
            }
        }, KeyMatcher.keyEquals(key));
        try
        {
            scheduler.triggerJob(key);
            assertTrue(done.await(60, TimeUnit.SECONDS), jobName + " did not end");
            return failure.get();
        }
        finally
        {
            scheduler.getListenerManager().removeJobListener(listener);
        }
    }

    private ComLetterTemplateType form620A() throws Exception
    {
        return lookups.getComLetterTemplateTypeByCode(ComLetterTemplateType.FORM_NUMBER_620A.getCode());
    }

    private CommsLogEntry onlyEntry(Person person)
    {
        return EsrProgram.inTransaction(() -> {
            List list = commsLog.findLogEntriesByPersonId(person.getEntityKey().getKeyValueAsString());
            assertEquals(1, list.size());
            CommsLogEntry entry = (CommsLogEntry) list.get(0);
            entry.getMailingStatusLinks().size(); // read while the session is open
            entry.getHecRejectionReasons().toString();
            return entry;
        });
    }

    private static String latestStatus(CommsLogEntry entry)
    {
        return entry.getLatestMailingStatus().getMailingStatus().getCode();
    }

    /** A person added to MVI and ESR, as stored. */
    private Person newPerson(String familyName) throws Exception
    {
        IdmServiceVO vo = new IdmServiceVO();
        Name name = new Name();
        name.setType(lookups.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName("JOHN");
        name.setFamilyName(familyName);
        Set names = new HashSet();
        names.add(name);
        vo.setNames(names);
        SSN ssn = new SSN();
        ssn.setType(lookups.getSSNTypeByCode(SSNType.CODE_ACTIVE.getCode()));
        ssn.setSsnText(String.format("68%07d", SERIAL.incrementAndGet() % 10000000));
        vo.setSsn(ssn);
        BirthRecord birth = new BirthRecord();
        birth.setBirthDate(new ImpreciseDate("19500101"));
        vo.setBirthRecord(birth);
        vo.setGender(lookups.getGenderByCode("M"));
        Address home = new Address(); // where the letters go
        home.setType(lookups.getAddressTypeByCode(AddressType.CODE_PERMANENT_ADDRESS.getCode()));
        home.setLine1("1 HOME ST");
        home.setCity("ALBANY");
        home.setState("NY");
        home.setZipCode("12208");
        VPIDEntityKey vpid = persons.addPerson(vo); // MVI holds the traits, ESR a stub: the address is ESR's
        return EsrProgram.inTransaction(() -> {
            Person stored = persons.getPerson(vpid);
            stored.addAddress(home);
            return persons.save(stored);
        });
    }
}
