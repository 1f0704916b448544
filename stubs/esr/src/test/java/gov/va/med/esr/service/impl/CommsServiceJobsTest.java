package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.messaging.MsdsMessageLogEntry;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.comms.AacLetterRequestDAO;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.DuplicatePrintRequestServiceException;
import gov.va.med.esr.service.LogTransmissionService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The communications jobs through the program's beans: letters the communication rules raise and the comms log
 * (commsLetterRequestService -> communicationRuleService -> CommunicationsInputParameter
 * -> trigger router -> comms log entry + letter request), the ACA correspondence queue and the MSDS
 * transmission log, on the in-memory database.
 */
class CommsServiceJobsTest
{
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

    // ------------------------------------------------------------------ letters and the comms log

    /**
     * A manual letter request runs the letter send rules; the letter they raise is
     * queued as the person's comms log entry "send to AAC" (manual trigger, the request's comment) with one
     * letter request for the AAC export.
     */
    @Test
    void requestedLetterBecomesCommsLogEntryWithLetterRequest() throws Exception
    {
        Person person = EsrProgram.newPerson("LETTER");

        List failed = letters.requestAacLetter(person, new LetterTriggerIdentity(form620A()), null,
            LetterTriggerEvent.MANUAL_MAIL, Boolean.FALSE, "c");

        assertTrue(((List) failed.get(0)).isEmpty() && ((List) failed.get(1)).isEmpty(), "failed rules: " + failed);
        CommsLogEntry entry = onlyEntry(person);
        assertEquals("742-620A", entry.getFormNumber());
        assertEquals(ComMailingStatusType.SEND_TO_AAC.getCode(), latestStatus(entry));
        assertEquals("1", entry.getComMailingTriggerType().getCode());
        assertEquals("c", entry.getActionComment());
        AacLetterRequestDAO requests = (AacLetterRequestDAO) EsrProgram.bean("printRequestDAO");
        assertEquals(1, EsrProgram.inTransaction(() -> requests.findAacLetterRequestsByLogId((BigDecimal) entry.getIdentifier())).size());
    }

    /** Branch: the same letter again while the first still waits to be printed is refused. */
    @Test
    void secondRequestOfAWaitingLetterIsRefused() throws Exception
    {
        Person person = EsrProgram.newPerson("DUPLICATE");
        LetterTriggerIdentity letter = new LetterTriggerIdentity(form620A());
        letters.requestAacLetter(person, letter, null, LetterTriggerEvent.MANUAL_MAIL, Boolean.FALSE, "first");

        assertThrows(DuplicatePrintRequestServiceException.class,
            () -> letters.requestAacLetter(person, letter, null, LetterTriggerEvent.MANUAL_MAIL, Boolean.FALSE, "again"));
        assertEquals(1, entries(person).size());
    }

    /** Mail the post office returned (by barcode) is marked so and found as undeliverable mail. */
    @Test
    void returnedMailIsMarkedReturnedByPostOffice() throws Exception
    {
        Person person = EsrProgram.newPerson("RETURNED");
        letters.requestAacLetter(person, new LetterTriggerIdentity(form620A()), null, LetterTriggerEvent.MANUAL_MAIL,
            Boolean.FALSE, null);
        String barcode = onlyEntry(person).getBarcode();

        commsLog.processUndeliverableMail(new ArrayList(Collections.singletonList(barcode)));

        assertEquals(ComMailingStatusType.RETURN_BY_POST_OFFICE.getCode(), latestStatus(onlyEntry(person)));
        assertEquals(barcode, EsrProgram.inTransaction(() -> commsLog.findUndeliverableMailByBarcode(barcode))
            .getCommsLogEntry().getBarcode());
    }

    /** An edited comment of a log entry is applied by the comms log rules and stored. */
    @Test
    void editedCommentIsStoredThroughTheCommsLogRules() throws Exception
    {
        Person person = EsrProgram.newPerson("COMMENT");
        letters.requestAacLetter(person, new LetterTriggerIdentity(form620A()), null, LetterTriggerEvent.MANUAL_MAIL,
            Boolean.FALSE, "before");
        CommsLogEntry edited = onlyEntry(person);
        edited.setActionComment("after");

        commsLog.updateCommunicationLog(edited);

        assertEquals("after", onlyEntry(person).getActionComment());
    }

    // ------------------------------------------------------------------ ACA correspondence

    /** A new CMS correspondence of the person waits in the queue (pending). */
    @Test
    void newCorrespondenceIsPending() throws Exception
    {
        Person person = EsrProgram.newPerson("ACA");

        correspondence.triggerNewCMSCorrespondence(new Correspondence(person), ComLetterTemplateType.FORM_NUMBER_800);

        List pending = pending(person);
        assertEquals(1, pending.size());
        assertEquals("742-800", ((Correspondence) pending.get(0)).getLetterTemplate().getCommsTemplateFormNumber());
    }

    /** Remail: a correspondence CMS mailed is queued again as a new pending one. */
    @Test
    void remailedCorrespondenceIsPendingAgain() throws Exception
    {
        Person person = EsrProgram.newPerson("REMAIL");
        BigDecimal mailed = queueCorrespondence(person);
        correspondence.updateACACorrespondence(mailed, CorrespondenceStatus.MAILED_BY_CMS, null);
        assertTrue(pending(person).isEmpty());

        correspondence.remailCorrespondence(mailed);

        List pending = pending(person);
        assertEquals(1, pending.size());
        assertNotEquals(mailed, ((Correspondence) pending.get(0)).getIdentifier());
    }

    /** Cancel: a pending correspondence gets the cancelled status and leaves the queue. */
    @Test
    void cancelledCorrespondenceLeavesTheQueue() throws Exception
    {
        Person person = EsrProgram.newPerson("CANCEL");
        BigDecimal id = queueCorrespondence(person);

        correspondence.cancelCorrespondence(id);

        assertEquals("CAN", status(id));
        assertTrue(pending(person).isEmpty());
    }

    /** Cancel: a correspondence CMS already mailed can not be cancelled. */
    @Test
    void mailedCorrespondenceCanNotBeCancelled() throws Exception
    {
        Person person = EsrProgram.newPerson("CANCELMAILED");
        BigDecimal id = queueCorrespondence(person);
        correspondence.updateACACorrespondence(id, CorrespondenceStatus.MAILED_BY_CMS, null);

        assertThrows(ServiceException.class, () -> correspondence.cancelCorrespondence(id));
        assertEquals(CorrespondenceStatus.MAILED_BY_CMS.getCode(), status(id));
    }

    // ------------------------------------------------------------------ MSDS transmission log

    /**
     * A message logged under a new control identifier is found by it, and counts as completed once
     * its status is complete.
     */
    @Test
    void loggedMessageIsFoundByControlIdentifierAndCompletes() throws Exception
    {
        LogTransmissionService log = (LogTransmissionService) EsrProgram.bean("logTransmissionService");
        String controlId = log.generateControlIdentifier();
        assertNotEquals(controlId, log.generateControlIdentifier());
        MsdsMessageLogEntry entry = new MsdsMessageLogEntry();
        entry.setControlIdentifier(new BigDecimal(controlId));
        entry.setStatus(lookups.getMessageStatusByCode(MessageStatus.AWAITING_ACKNOWLEDGEMENT));
        log.logMessage(entry);

        MsdsMessageLogEntry found = log.getMessageLogEntry(new BigDecimal(controlId));
        assertEquals(entry.getIdentifier(), found.getIdentifier());
        assertFalse(log.findCountCompletion(found.getEntityKey()));

        found.setStatus(lookups.getMessageStatusByCode(MessageStatus.COMPLETE));
        log.logMessage(found);
        assertTrue(log.findCountCompletion(found.getEntityKey()));
    }

    // ------------------------------------------------------------------ data

    private ComLetterTemplateType form620A() throws Exception
    {
        return lookups.getComLetterTemplateTypeByCode(ComLetterTemplateType.FORM_NUMBER_620A.getCode());
    }

    private List entries(Person person)
    {
        return EsrProgram.inTransaction(() -> {
            List list = commsLog.findLogEntriesByPersonId(person.getEntityKey().getKeyValueAsString());
            for (Object e : list)
            {
                ((CommsLogEntry) e).getMailingStatusLinks().size(); // read while the session is open
            }
            return list;
        });
    }

    private CommsLogEntry onlyEntry(Person person)
    {
        List list = entries(person);
        assertEquals(1, list.size());
        return (CommsLogEntry) list.get(0);
    }

    private static String latestStatus(CommsLogEntry entry)
    {
        return entry.getLatestMailingStatus().getMailingStatus().getCode();
    }

    private BigDecimal queueCorrespondence(Person person) throws Exception
    {
        Correspondence letter = new Correspondence(person);
        correspondence.triggerNewCMSCorrespondence(letter, ComLetterTemplateType.FORM_NUMBER_800);
        return (BigDecimal) letter.getIdentifier();
    }

    private List pending(Person person) throws Exception
    {
        return correspondence.getPendingPersonCorrespondence(new BigDecimal(person.getEntityKey().getKeyValueAsString()),
            ComLetterTemplateType.FORM_NUMBER_800);
    }

    private String status(BigDecimal id) throws Exception
    {
        return correspondence.getCorrespondenceWithHistory(id).getStatus().getCode();
    }
}
