package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.ScheduledTaskService;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.batchprocess.AbstractDataFileSingleRowIncrementProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.model.EntityKeyFactory;
import gov.va.med.fw.persistent.DAOOperations;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The response file imports (CMS, community care, ACA mailing and print vendor responses) fired by the
 * program's Quartz scheduler as esr-batch.xml sets them up, on the in-memory database and the temporary folders
 * EsrProgram sets.
 */
class ResponseImportJobsTest
{
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private final LookupService lookups = (LookupService) EsrProgram.bean("lookupService");
    private final CommsLogService commsLog = (CommsLogService) EsrProgram.bean("commsLogService");
    private final CommsLetterRequestService letters = (CommsLetterRequestService) EsrProgram.bean("commsLetterRequestService");
    private final CorrespondenceService correspondence = (CorrespondenceService) EsrProgram.bean("correspondenceService");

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

    /** A line of a CMS error file marks the entry of its communication id in error by CMS, with its code. */
    @Test
    void cmsErrorFileMarksTheEntryInError() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("CMSERROR");
        CommsLogEntry sent = letterSent(person);
        EsrProgram.lookupRow("STD_COM_AAC_ERROR_TYPE", 9801, "CE1", "Bad field");
        write("esr.cms.folder", "cms" + SERIAL.incrementAndGet() + ".err",
            "742-620A^" + sent.getCommsLogIdString() + "^1V1^000000000^JOHN CMSERROR^CE1");

        assertNull(EsrProgram.fireBatchJob("CmsImportProcess"));

        CommsLogEntry entry = onlyEntry(person);
        assertEquals(ComMailingStatusType.ERROR_BY_CMS.getCode(), latestStatus(entry));
        assertEquals(Boolean.TRUE, entry.getSentToIVM());
        assertEquals(1, entry.getAacErrorReasons().size());
    }

    /** A community care error file read whole marks its entries in error and goes to Processed. */
    @Test
    void ccErrorFileMarksTheEntryInError() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("CCERROR");
        CommsLogEntry sent = letterSent(person);
        EsrProgram.lookupRow("STD_COM_AAC_ERROR_TYPE", 9802, "CE2", "Bad field");
        String name = "error_file_" + SERIAL.incrementAndGet();
        write("esr.cc.folder", "FromVendor/" + name + ".txt", "742-900^" + sent.getCommsLogIdString() + "^1V1^CE2");

        assertNull(EsrProgram.fireBatchJob("CcImportProcess"));

        assertEquals(ComMailingStatusType.ERROR_BY_CMS.getCode(), latestStatus(onlyEntry(person)));
        assertTrue(new File(System.getProperty("esr.cc.folder"), "Processed/" + name + ".DONE").isFile());
        // the import's transmission log names the error file it read
        assertEquals(1, EsrProgram.commsTransLogs("%" + name + "%").size());
    }

    /** Branch: one line of the wrong field count sidelines the whole CC file, none of its lines applied. */
    @Test
    void aBadLineSidelinesTheCcFile() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("CCBADLINE");
        CommsLogEntry sent = letterSent(person);
        String before = latestStatus(sent);
        String name = "error_file_" + SERIAL.incrementAndGet();
        write("esr.cc.folder", "FromVendor/" + name + ".txt",
            "742-900^" + sent.getCommsLogIdString() + "^1V1^CE2\n742-900^" + sent.getCommsLogIdString() + "^1V1");

        assertNull(EsrProgram.fireBatchJob("CcImportProcess"));

        assertEquals(before, latestStatus(onlyEntry(person)));
        assertTrue(new File(System.getProperty("esr.cc.folder"), "Exception/" + name + ".exception").isFile());
        assertFalse(new File(System.getProperty("esr.cc.folder"), "FromVendor/" + name + ".txt").exists());
    }

    /** An ACA address (mailed) response marks both correspondences of its unique id mailed by CMS. */
    @Test
    void acaAddressResponseMarksBothCorrespondencesMailed() throws Exception
    {
        String[] ids = acaPair("ACAMAILED");
        write("esr.aca.response.folder", "address/aca" + SERIAL.incrementAndGet() + ".txt",
            "742-800," + ids[0] + "-" + ids[1] + ",1V1,01152026");

        assertNull(EsrProgram.fireBatchJob("ACAMailingResponseAddressFileProcess"));

        assertEquals(CorrespondenceStatus.MAILED_BY_CMS.getCode(), status(ids[0]));
        assertEquals(CorrespondenceStatus.MAILED_BY_CMS.getCode(), status(ids[1]));
    }

    /** An ACA code 1 reject marks both correspondences rejected by CMS (address). */
    @Test
    void acaCode1RejectMarksBothCorrespondencesRejected() throws Exception
    {
        String[] ids = acaPair("ACAREJECT");
        EsrProgram.lookupRow("STD_COM_AAC_REJECT_REASON_TYPE", 9902, "T7", "Bad address");
        write("esr.aca.response.folder", "reject/aca" + SERIAL.incrementAndGet() + ".txt",
            "742-800," + ids[0] + "-" + ids[1] + ",1V1,T7");

        assertNull(EsrProgram.fireBatchJob("ACAMailingResponseCode1RejectFileProcess"));

        assertEquals(CorrespondenceStatus.REJECTED_ADDRESS_BY_CMS.getCode(), status(ids[0]));
        assertEquals(CorrespondenceStatus.REJECTED_ADDRESS_BY_CMS.getCode(), status(ids[1]));
    }

    /** An ACA error response marks both correspondences in error by CMS. */
    @Test
    void acaErrorResponseMarksBothCorrespondencesInError() throws Exception
    {
        String[] ids = acaPair("ACAERROR");
        write("esr.aca.response.folder", "error/aca" + SERIAL.incrementAndGet() + ".txt",
            "742-800," + ids[0] + "-" + ids[1] + ",1V1,ZIPCODE");

        assertNull(EsrProgram.fireBatchJob("ACAMailingResponseErrorFileProcess"));

        assertEquals(CorrespondenceStatus.ERROR_BY_CMS.getCode(), status(ids[0]));
        assertEquals(CorrespondenceStatus.ERROR_BY_CMS.getCode(), status(ids[1]));
    }

    /** An ACA USPS response marks both correspondences returned by USPS. */
    @Test
    void acaUspsResponseMarksBothCorrespondencesReturned() throws Exception
    {
        String[] ids = acaPair("ACAUSPS");
        write("esr.aca.response.folder", "usps/aca" + SERIAL.incrementAndGet() + ".txt",
            "742-800," + ids[0] + "-" + ids[1] + ",1V1,,,,,,,01152026,02012026");

        assertNull(EsrProgram.fireBatchJob("ACAMailingResponseUSPSFileProcess"));

        assertEquals(CorrespondenceStatus.RETURN_BY_USPS.getCode(), status(ids[0]));
        assertEquals(CorrespondenceStatus.RETURN_BY_USPS.getCode(), status(ids[1]));
    }

    /** Branch: a row missing required fields is an error of the run that read it, run after run. */
    @Test
    void eachRunCountsItsOwnRowsMissingFields()
    {
        Object[][] jobs = {
            {"acaMailingResponseAddressFileProcess", new ACAMailingResponseAddressFileData()},
            {"acaMailingResponseCode1RejectFileProcess", new ACAMailingResponseCode1RejectFileData()},
            {"acaMailingResponseErrorFileProcess", new ACAMailingResponseErrorFileData()},
            {"acaMailingResponseUSPSFileProcess", new ACAMailingResponseUSPSFileData()},
            {"pvMailingResponseErrorFileProcess", new PVMailingResponseErrorFileData()}};
        for (Object[] job : jobs)
        {
            AbstractDataFileSingleRowIncrementProcess process = (AbstractDataFileSingleRowIncrementProcess) EsrProgram.bean((String) job[0]);
            for (int run = 1; run <= 2; run++)
            {
                DataFileProcessExecutionContext context = new DataFileProcessExecutionContext();
                context.setProcessStatistics(new ProcessStatistics());
                process.processDataRecords(context, List.of(job[1]));
                assertEquals(1, context.getProcessStatistics().getNumberOfTotalRecords(), job[0] + " run " + run);
            }
        }
    }

    /** A print vendor confirmation marks the entry of its unique id mailed by the print vendor. */
    @Test
    void pvConfirmationMarksTheEntryMailed() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("PVMAILED");
        CommsLogEntry sent = letterSent(person);
        write("esr.pv.response.folder", "confirmation/pv" + SERIAL.incrementAndGet() + ".txt",
            "742-650," + sent.getCommsLogIdString() + "," + person.getVPIDEntityKey().getKeyValueAsString() + ",01152026");

        assertNull(EsrProgram.fireBatchJob("PVMailingResponseConfirmationFileProcess"));

        CommsLogEntry entry = onlyEntry(person);
        assertEquals(ComMailingStatusType.MAILED_BY_PRINT_VENDOR.getCode(), latestStatus(entry));
        assertTrue(entry.getMailingDate() != null);
    }

    /** A print vendor code 1 reject marks the entry of its unique id with the reject reason. */
    @Test
    void pvCode1RejectMarksTheEntryRejected() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("PVREJECT");
        CommsLogEntry sent = letterSent(person);
        EsrProgram.lookupRow("STD_COM_AAC_REJECT_REASON_TYPE", 9903, "T8", "Bad address");
        write("esr.pv.response.folder", "reject/pv" + SERIAL.incrementAndGet() + ".txt",
            "742-650," + sent.getCommsLogIdString() + "," + person.getVPIDEntityKey().getKeyValueAsString() + ",T8");

        assertNull(EsrProgram.fireBatchJob("PVMailingResponseCode1RejectFileProcess"));

        CommsLogEntry entry = onlyEntry(person);
        assertEquals(ComMailingStatusType.ERROR_BY_PRINT_VENDOR.getCode(), latestStatus(entry));
        assertEquals("T8", entry.getCode1RejectReason().getCode());
    }

    /**
     * A print vendor error marks the entry of its unique id in error by the print vendor; the file is moved
     * to processed/, so a second run finds nothing to read.
     */
    @Test
    void pvErrorMarksTheEntryInError() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("PVERROR");
        EsrProgram.lookupRow("STD_COM_AAC_ERROR_TYPE", 9812, "A02", "Invalid field"); // the print vendor's reason; not seeded
        CommsLogEntry sent = letterSent(person);
        String name = "pv" + SERIAL.incrementAndGet() + ".txt";
        write("esr.pv.response.folder", "error/" + name,
            "742-650," + sent.getCommsLogIdString() + "," + person.getVPIDEntityKey().getKeyValueAsString() + ",ZIPCODE");

        assertNull(EsrProgram.fireBatchJob("PVMailingResponseErrorFileProcess"));
        int statuses = onlyEntry(person).getMailingStatusLinks().size();
        assertNull(EsrProgram.fireBatchJob("PVMailingResponseErrorFileProcess"));

        CommsLogEntry entry = onlyEntry(person);
        assertEquals(ComMailingStatusType.ERROR_BY_PRINT_VENDOR.getCode(), latestStatus(entry));
        assertEquals(statuses, entry.getMailingStatusLinks().size());
        assertTrue(new File(System.getProperty("esr.pv.response.folder"), "error/processed/" + name).isFile());
    }

    /**
     * A letter the post office returned (print vendor USPS file) takes the form and mailing date of the
     * line and the returned-by-post-office status; its IPN date is cleared and the person's IP 365 day clock cancelled.
     */
    @Test
    void pvUspsReturnMarksTheEntryReturned() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("PVUSPS");
        CommsLogEntry sent = letterSent(person);
        EsrProgram.inTransaction(() -> {
            commsLog.getCommsLogEntry(sent.getEntityKey()).setIpnDate(new Date());
            return null;
        });
        ScheduledTaskService clocks = (ScheduledTaskService) EsrProgram.bean("scheduledTaskService");
        clocks.start365DayIPClock(person, 365);
        write("esr.pv.response.folder", "usps/pv" + SERIAL.incrementAndGet() + ".txt", "742-650," + sent.getCommsLogIdString()
            + "," + person.getVPIDEntityKey().getKeyValueAsString() + ",JOHN PVUSPS,1 HOME ST,,ALBANY,NY,12208,01152026,02012026");

        assertNull(EsrProgram.fireBatchJob("PVMailingResponseReturnedByUSPSFileProcess"));

        CommsLogEntry entry = onlyEntry(person);
        assertEquals(ComMailingStatusType.RETURN_BY_POST_OFFICE.getCode(), latestStatus(entry));
        assertEquals(ComLetterTemplateType.FORM_NUMBER_650.getCode(), entry.getFormNumber());
        assertEquals("01152026", new SimpleDateFormat("MMddyyyy").format(entry.getMailingDate()));
        assertNull(entry.getIpnDate());
        assertFalse(clocks.is365DayIPClockTriggered(person));
    }

    /** A print vendor error on a community care letter marks its entry in error by the print vendor. */
    @Test
    void pvccErrorMarksTheEntryInError() throws Exception
    {
        Person person = EsrProgram.newPersonWithHome("PVCCERROR");
        EsrProgram.lookupRow("STD_COM_AAC_ERROR_TYPE", 9812, "A02", "Invalid field"); // the print vendor's reason; not seeded
        CommsLogEntry sent = letterSent(person);
        write("esr.pvcc.response.folder", "error/pvcc" + SERIAL.incrementAndGet() + ".txt",
            "742-900," + sent.getCommsLogIdString() + "," + person.getVPIDEntityKey().getKeyValueAsString() + ",ZIPCODE");

        assertNull(EsrProgram.fireBatchJob("PVCCMailingResponseErrorFileProcess"));

        assertEquals(ComMailingStatusType.ERROR_BY_PRINT_VENDOR.getCode(), latestStatus(onlyEntry(person)));
    }

    /** Two ACA correspondences (letter and form) of a new person, as queued for CMS; their ids. */
    private String[] acaPair(String familyName) throws Exception
    {
        Person person = EsrProgram.newPersonWithHome(familyName);
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++)
        {
            Correspondence c = new Correspondence(person);
            correspondence.triggerNewCMSCorrespondence(c, ComLetterTemplateType.FORM_NUMBER_800);
            ids[i] = EsrProgram.inTransaction(() -> {
                List list = correspondence.getPendingPersonCorrespondence(
                    new BigDecimal(person.getEntityKey().getKeyValueAsString()), ComLetterTemplateType.FORM_NUMBER_800);
                return ((Correspondence) list.get(list.size() - 1)).getEntityKey().getKeyValueAsString();
            });
        }
        return ids;
    }

    private String status(String correspondenceId)
    {
        DAOOperations dao = (DAOOperations) EsrProgram.bean("dao");
        return EsrProgram.inTransaction(() -> {
            Correspondence c = (Correspondence) dao.getByKey(
                EntityKeyFactory.createEntityKey(new BigDecimal(correspondenceId), Correspondence.class));
            return c.getStatus() == null ? null : c.getStatus().getCode();
        });
    }

    /** Writes a response file of one or more lines into the folder the setting names. */
    private static void write(String folderSetting, String name, String lines) throws Exception
    {
        File file = new File(System.getProperty(folderSetting), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), (lines + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The person's one letter, requested and logged as sent. */
    private CommsLogEntry letterSent(Person person) throws Exception
    {
        letters.requestAacLetter(person, new LetterTriggerIdentity(
            lookups.getComLetterTemplateTypeByCode(ComLetterTemplateType.FORM_NUMBER_620A.getCode())), null,
            LetterTriggerEvent.MANUAL_MAIL, Boolean.FALSE, null);
        return onlyEntry(person);
    }

    private CommsLogEntry onlyEntry(Person person)
    {
        return EsrProgram.inTransaction(() -> {
            List list = commsLog.findLogEntriesByPersonId(person.getEntityKey().getKeyValueAsString());
            assertEquals(1, list.size());
            CommsLogEntry entry = (CommsLogEntry) list.get(0);
            entry.getMailingStatusLinks().size(); // read while the session is open
            entry.getAacErrorReasons().size();
            return entry;
        });
    }

    private static String latestStatus(CommsLogEntry entry)
    {
        return entry.getLatestMailingStatus() == null ? null : entry.getLatestMailingStatus().getMailingStatus().getCode();
    }
}
