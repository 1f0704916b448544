package gov.va.med.esr.messaging;

import static gov.va.med.esr.messaging.EsrMessagingProgram.await;
import static gov.va.med.esr.messaging.EsrMessagingProgram.read;
import static gov.va.med.esr.messaging.EsrMessagingProgram.send;
import static gov.va.med.esr.messaging.EsrMessagingProgram.storedPerson;
import static gov.va.med.esr.messaging.EsrMessagingProgram.unique;
import static gov.va.med.esr.messaging.EsrMessagingProgram.z07;
import static gov.va.med.esr.messaging.EsrMessagingProgram.z07Accepted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.lookup.AckType;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PersonLockedReason;
import gov.va.med.esr.messaging.service.inbound.InboundProcessException;
import gov.va.med.esr.messaging.service.inbound.InboundProcessService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.hl7.Message;

import org.junit.jupiter.api.Test;

/**
 * HL7 messages from the sites (and the retry branch) put on the program's inbound queue
 * (ESR.HL7.INBOUND of the embedded broker) as a site would; their acknowledgements taken from ESR.HL7.OUTBOUND.
 */
class InboundMessagingJobsTest
{
    private static final String INBOUND = "ESR.HL7.INBOUND";
    private static final String OUTBOUND = "ESR.HL7.OUTBOUND";

    private final MessagingService messaging = (MessagingService) EsrMessagingProgram.bean("messagingService");

    /** An unsolicited Z07 is processed, logged complete and answered AA; the same message again is skipped. */
    @Test
    void unsolicitedZ07IsLoggedAndAnsweredAaAndItsDuplicateSkipped() throws Exception
    {
        Person person = storedPerson("ZSEVEN");
        // A fresh control identifier per run, so the log lookup and the acknowledgement match only
        // this test's message.
        String ctl = "Z7" + unique();

        send(INBOUND, z07(ctl, person, "D" + unique(), "1 OLD ROAD"));

        // await gives null when no matching text arrives within the limit, so assertNotNull means
        // the AA came back.
        assertNotNull(await(OUTBOUND, text -> text.contains("ACK~Z07") && text.contains("MSA^AA^" + ctl), 20));
        MessageLogEntry entry = messaging.getMessageLogEntry(ctl);
        assertEquals("ORUZ07-E", entry.getType().getCode());
        assertEquals(MessageStatus.COMPLETE.getCode(), entry.getStatus().getCode());
        assertEquals(AckType.CODE_AA.getName(), entry.getAckType().getCode());
        assertEquals(person.getIdentifier().toString(), entry.getPersonId().toString());

        // Same control identifier with a new DFN, so the duplicate can only be recognised by its
        // control identifier, not by its content.
        send(INBOUND, z07(ctl, person, "D" + unique(), "1 OLD ROAD"));

        // This asserts that nothing arrives, so any MSA with this control identifier, AA or AE,
        // fails the test; the short limit only bounds the wait.
        assertNull(await(OUTBOUND, text -> text.contains("MSA^") && text.contains("^" + ctl), 5));
    }

    /** The DFN of a Z07 is stored as the person's identity at the site, and a later message with only that DFN finds the person. */
    @Test
    void z07DfnIsStoredAndFindsThePersonOfADfnOnlyMessage() throws Exception
    {
        Person person = storedPerson("DFNONLY");
        String dfn = "D" + unique();
        String first = "ZD" + unique();
        // The first message must be accepted so the DFN is on file before the second message
        // arrives.
        assertTrue(z07Accepted(first, person, dfn));
        String ctl = "ZD" + unique();

        // The ICN is empty here, so the person can only be found through the DFN the first message
        // stored.
        send(INBOUND, z07(ctl, "", "DFNONLY", person.getOfficialSsn().getSsnText(), dfn, "1 OLD ROAD"));

        assertNotNull(await(OUTBOUND, text -> text.contains("MSA^AA^" + ctl), 20));
        assertEquals(person.getIdentifier().toString(), messaging.getMessageLogEntry(ctl).getPersonId().toString());
    }

    /** The site's address of a Z07 (PID-11, read by the Z05 parser) replaces the permanent address. */
    @Test
    void siteAddressReplacesThePermanentAddress() throws Exception
    {
        Person person = storedPerson("ZFIVE");
        String ctl = "Z5" + unique();

        // The address differs from the "1 OLD ROAD" the other tests send, so the assertion below
        // can only pass if the address was replaced.
        send(INBOUND, z07(ctl, person, "D" + unique(), "77 SITE AVENUE"));

        assertNotNull(await(OUTBOUND, text -> text.contains("MSA^AA^" + ctl), 20));
        assertEquals("77 SITE AVENUE", read(person).getPermanentAddress().getLine1());
    }

    /**
     * Retry branch: a message whose processing fails (no person has its ICN or DFN) is tried again up to the retry
     * count, then logged as an error and answered AE.
     */
    @Test
    void messageStillFailingAfterItsRetriesIsLoggedAsErrorAndAnsweredAe() throws Exception
    {
        String ctl = "ZR" + unique();
        // Built from unique(), so no stored person has this ICN.
        String unknownIcn = "99" + unique() + "V123456";

        send(INBOUND, z07(ctl, unknownIcn, "NOBODY", "669999999", "D" + unique(), "1 OLD ROAD"));

        // The longer limit of 30 leaves room for every retry before the AE is sent.
        assertNotNull(await(OUTBOUND, text -> text.contains("MSA^AE^" + ctl), 30));
        MessageLogEntry entry = messaging.getMessageLogEntry(ctl);
        assertEquals(MessageStatus.ERROR.getCode(), entry.getStatus().getCode());
        assertEquals(AckType.CODE_AE.getName(), entry.getAckType().getCode());
    }

    /**
     * Pending identity-trait lock: a message for a person locked for pending trait updates is rejected
     * with an AE. (Nothing in the program sets the lock and it is not stored: the person is locked in the
     * transaction the message is processed in. The AE's error text is not the lock reason: opening the workload case
     * reads MSA-1, which an unsolicited Z07 has not; see the report.)
     */
    @Test
    void messageForPersonLockedForPendingTraitsIsRejectedAe() throws Exception
    {
        Person person = storedPerson("PENDING");
        String text = z07("ZL" + unique(), person, "D" + unique(), "1 OLD ROAD");

        // The lock is set and read inside one transaction that is rolled back, so it is never
        // stored and the other tests never see it.
        InboundProcessException rejected = EsrMessagingProgram.inRolledBackTransaction(() -> {
            lock(person, PersonLockedReason.PENDING_IDENTITY_TRAIT_UPDATES);
            // assertThrows returns the exception, so its log entry can be checked outside the
            // transaction.
            return assertThrows(InboundProcessException.class, () -> z07Process().processMessage(new Message(text)));
        });

        assertEquals(AckType.CODE_AE.getName(), rejected.getLogEntry().getAckType().getCode());
        assertEquals(MessageStatus.ERROR.getCode(), rejected.getLogEntry().getStatus().getCode());
    }

    /** Deprecated person: the message is not applied and is logged AE. */
    @Test
    void messageForDeprecatedPersonIsLoggedAe() throws Exception
    {
        Person person = storedPerson("DEPRECATED");
        String text = z07("ZD" + unique(), person, "D" + unique(), "9 NEVER ST");

        // For a deprecated person, processMessage returns the AE entry instead of throwing.
        MessageLogEntry entry = EsrMessagingProgram.inRolledBackTransaction(() -> {
            lock(person, PersonLockedReason.PERSON_DEPRECATED);
            return z07Process().processMessage(new Message(text));
        });

        assertEquals(AckType.CODE_AE.getName(), entry.getAckType().getCode());
        assertTrue(entry.getErrorText().contains("deprecated"), entry.getErrorText());
        // Read after the rollback: the "9 NEVER ST" in the message must not have reached the
        // permanent address.
        assertEquals("1 OLD ROAD", read(person).getPermanentAddress().getLine1());
    }

    // ------------------------------------------------------------------ data

    private static InboundProcessService z07Process()
    {
        return (InboundProcessService) EsrMessagingProgram.bean("z07ProcessService");
    }

    /** Locks the person as the transaction's persistence context holds it (the instance the finder then reads). */
    private static void lock(Person person, PersonLockedReason reason) throws Exception
    {
        PersonService persons = (PersonService) EsrMessagingProgram.bean("personService");
        // The lock must be set on the instance the service returns; setting it on the test's own
        // person would leave the finder reading an unlocked one.
        persons.getPerson(person.getPersonEntityKey()).setPersonLockedReason(reason);
    }
}
