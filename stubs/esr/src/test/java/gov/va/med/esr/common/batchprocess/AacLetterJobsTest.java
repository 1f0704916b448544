package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The AAC response import (AacImportProcess) fired by the program's Quartz scheduler as esr-batch.xml sets
 * it up, on the in-memory database and the temporary folders EsrProgram sets.
 */
class AacLetterJobsTest
{
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private final LookupService lookups = (LookupService) EsrProgram.bean("lookupService");
    private final CommsLogService commsLog = (CommsLogService) EsrProgram.bean("commsLogService");
    private final CommsLetterRequestService letters = (CommsLetterRequestService) EsrProgram.bean("commsLetterRequestService");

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

    /** A line of an AAC reject file marks the entry of its barcode rejected by AAC, with its reason. */
    @Test
    void aacRejectFileMarksTheEntryRejected() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("AACREJECT");
        letters.requestAacLetter(person, new LetterTriggerIdentity(form620A()), null, LetterTriggerEvent.MANUAL_MAIL,
            Boolean.FALSE, null);
        CommsLogEntry sent = onlyEntry(person);
        // the reject reasons are the AAC's; none is seeded
        EsrProgram.lookupRow("STD_COM_AAC_REJECT_REASON_TYPE", 9901, "T1", "Bad address");
        File folder = new File(System.getProperty("esr.aac.folder"));
        String rejectFile = "reject" + SERIAL.incrementAndGet() + ".rej";
        Files.write(new File(folder, rejectFile).toPath(),
            ("742-620A^" + sent.getBarcode() + "^000000000^JOHN AACREJECT^T1\n").getBytes(StandardCharsets.UTF_8));

        assertNull(EsrProgram.fireBatchJob("AacImportProcess"));

        CommsLogEntry entry = onlyEntry(person);
        assertEquals(ComMailingStatusType.REJECT_BY_AAC.getCode(), latestStatus(entry));
        assertEquals("T1", entry.getCode1RejectReason().getCode());
        // the import's transmission log names the reject file it read
        assertEquals(1, EsrProgram.commsTransLogs("%" + rejectFile).size());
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
}
