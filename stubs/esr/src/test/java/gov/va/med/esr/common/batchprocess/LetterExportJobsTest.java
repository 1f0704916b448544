package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The AAC response import (AacImportProcess) fired by the program's Quartz scheduler as esr-batch.xml sets
 * it up, on the in-memory database and the temporary folders EsrProgram sets.
 */
class LetterExportJobsTest
{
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

    /** A pending AAC request becomes a letter in the .ltr file and its entry is sent to AAC. */
    @Test
    void aacExportWritesTheLetterAndMarksTheEntrySent() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("AACEXPORT");
        letters.requestAacLetter(person, new LetterTriggerIdentity(form620A()), null, LetterTriggerEvent.MANUAL_MAIL,
            Boolean.FALSE, null);
        assertEquals(ComMailingStatusType.SEND_TO_AAC.getCode(), latestStatus(onlyEntry(person)));

        assertNull(EsrProgram.fireBatchJob("InitiateAACLetterExportProcess"));

        CommsLogEntry entry = onlyEntry(person);
        assertEquals(ComMailingStatusType.SENT_TO_AAC.getCode(), latestStatus(entry));
        assertNotNull(entry.getAacExtractNumber());
        File ltr = new File(System.getProperty("esr.export.folder") + "/aac", entry.getAacExtractNumber() + ".ltr");
        assertTrue(ltr.isFile(), ltr + " written");
        assertTrue(new String(Files.readAllBytes(ltr.toPath()), StandardCharsets.UTF_8).contains("AACEXPORT"));
    }

    /** A queued CC letter (742-900) becomes a record of the file moved to ToVendor; its entry is sent. */
    @Test
    void ccExportWritesTheVendorFileAndMarksTheEntrySent() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("CCEXPORT");
        letters.requestLetter(person, new LetterTriggerIdentity(form(ComLetterTemplateType.FORM_NUMBER_900)), null);

        assertNull(EsrProgram.fireBatchJob("InitiateCCLetterExportProcess"));

        CommsLogEntry entry = onlyEntry(person);
        assertEquals(ComMailingStatusType.SENT_TO_CMS.getCode(), latestStatus(entry));
        assertNotNull(entry.getAacExtractNumber());
        assertTrue(exported("cc/ToVendor").contains("CCEXPORT"));
    }

    /** A queued PLC letter (742-680N) becomes a record of the file moved to ToCMS; its entry is sent. */
    @Test
    void plcExportWritesTheCmsFileAndMarksTheEntrySent() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("PLCEXPORT");
        letters.requestLetter(person, new LetterTriggerIdentity(form(ComLetterTemplateType.FORM_NUMBER_680N)), null);

        assertNull(EsrProgram.fireBatchJob("InitiatePLCLetterExportProcess"));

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
