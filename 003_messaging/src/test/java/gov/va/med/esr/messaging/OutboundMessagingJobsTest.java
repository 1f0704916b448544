/*
 * Tests the program's outgoing messages and the sites' answers to them. Each test runs under a
 * principal named "test", which is set before the test and cleared after it. The z05 helper routes
 * a TRIGGER_Z05 event inside a transaction, then waits on the outbound queue for the batch that
 * names the person's ICN. Tests that need a message already sent build on z05, and so does the
 * retransmission test class through the package-visible queue names. Answers from the sites are
 * written as raw HL7 batch text and put on the inbound queue, and their effects are polled with
 * eventually.
 */
package gov.va.med.esr.messaging;

import static gov.va.med.esr.messaging.EsrMessagingProgram.await;
import static gov.va.med.esr.messaging.EsrMessagingProgram.eventually;
import static gov.va.med.esr.messaging.EsrMessagingProgram.read;
import static gov.va.med.esr.messaging.EsrMessagingProgram.send;
import static gov.va.med.esr.messaging.EsrMessagingProgram.storedPerson;
import static gov.va.med.esr.messaging.EsrMessagingProgram.unique;
import static gov.va.med.esr.messaging.EsrMessagingProgram.z07Accepted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.DemographicService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.CommonTrigger;
import gov.va.med.esr.service.trigger.PersonTrigger;
import gov.va.med.esr.service.trigger.PersonTriggerEvent;
import gov.va.med.esr.service.trigger.PersonTriggerIdentity;
import gov.va.med.fw.hl7.BatchMessage;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.service.trigger.TriggerRouter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The program's messages to the sites and to ECIS: raised through
 * the trigger router and the demographic service, taken off ESR.HL7.OUTBOUND as a site would; the sites' answers put
 * on ESR.HL7.INBOUND.
 */
class OutboundMessagingJobsTest
{
    /**
     * Package-visible so other test classes in this package can wait on the same outbound queue.
     */
    static final String INBOUND = "ESR.HL7.INBOUND";
    static final String OUTBOUND = "ESR.HL7.OUTBOUND";

    /**
     * Looked up from the running program once per test instance; each test method gets a fresh
     * instance.
     */
    private final MessagingService messaging = (MessagingService) EsrMessagingProgram.bean("messagingService");
    private final LookupService lookups = (LookupService) EsrMessagingProgram.bean("lookupService");

    @BeforeEach
    void signOn()
    {
        // The principal is replaced before every test and nulled in signOff, so no test inherits
        // another's sign-on.
        SecurityContextHelper.setSecurityContext(new SecurityContext(new UserPrincipalImpl("test")));
    }

    @AfterEach
    void signOff()
    {
        SecurityContextHelper.setSecurityContext(null);
    }

    /** TRIGGER_Z05 for a person and a site puts an ORU~Z05 batch about the person on the outbound queue, logged awaiting its acknowledgement. */
    @Test
    void z05TriggerPutsAnOruZ05BatchOnTheOutboundQueue() throws Exception
    {
        Person person = storedPerson("OUTZFIVE");

        // Blocks until the batch is on the queue; z05 fails the test itself if none arrives.
        String batch = z05(person);

        assertTrue(batch.startsWith("BHS"), batch);
        // Only the first message of the batch is checked; its receiving facility is 500 because
        // z05 puts station 500 in the trigger payload.
        Message message = (Message) new BatchMessage(batch).getMessages().get(0);
        assertEquals("ORUZ05", message.getMessageType());
        assertEquals("500", message.getReceivingFacility());
        MessageLogEntry entry = messaging.getMessageLogEntry(message.getMessageID());
        assertEquals("ORUZ05-S", entry.getType().getCode());
        assertEquals(MessageStatus.AWAITING_ACKNOWLEDGEMENT.getCode(), entry.getStatus().getCode());
        // The log entry keeps the control id of the batch header (BHS) as well as the message's
        // own id, so the two must match.
        assertEquals(new BatchMessage(batch).getMessageID(), entry.getBatchControlIdentifier());
    }

    /** A site's AE acknowledgement of the program's message marks the initiating log entry ERROR. */
    @Test
    void aeAcknowledgementMarksTheInitiatingEntryError() throws Exception
    {
        Person person = storedPerson("ACKAE");
        BatchMessage batch = new BatchMessage(z05(person));
        String ctl = ((Message) batch.getMessages().get(0)).getMessageID();

        // The answer carries a fresh control id for its own batch and message, and in MSA-2 the
        // control id of the message being answered. The BHS ends with the id of the batch that was
        // sent. Segments are separated by carriage returns.
        send(INBOUND, "BHS^~|\\&^VISTA^500^ESR^200ESR^20261212120000-0500^^~ACK~Z05~P~2.4^^A" + unique() + "^"
            + batch.getMessageID() + "\r" + "MSH^~|\\&^VISTA^500^ESR^200ESR^20261212120000-0500^^ACK~Z05^A" + unique()
            + "^P^2.4\rMSA^AE^" + ctl + "^UNKNOWN PATIENT\rBTS^1\r");

        // The answer is processed off the queue, so the status is polled until it reads ERROR or
        // the limit of 20 runs out.
        assertTrue(eventually(() -> MessageStatus.ERROR.getCode().equals(messaging.getMessageLogEntry(ctl).getStatus().getCode()), 20));
    }

    /**
     * A new permanent address saved through demographicService.updateContactInformation
     * is sent to ECIS (the stand-in answers it certified); the answer is parsed and its CASS type and date stored on
     * the address.
     */
    @Test
    void addressChangeIsValidatedByEcisAndItsCassCertificationStored() throws Exception
    {
        Person person = storedPerson("ECIS");
        // A copy of the stored person is read and edited, then saved as a whole through the
        // demographic service.
        Person edited = read(person);
        edited.getPermanentAddress().setLine1("742 EVERGREEN TERRACE");

        ((DemographicService) EsrMessagingProgram.bean("demographicService")).updateContactInformation(edited);

        // The type is null until the ECIS answer is stored, so the null check must come before
        // reading its code.
        assertTrue(eventually(() -> read(person).getPermanentAddress().getCassCertifiedType() != null
            && "CC".equals(read(person).getPermanentAddress().getCassCertifiedType().getCode()), 20));
        Address stored = read(person).getPermanentAddress();
        assertEquals("742 EVERGREEN TERRACE", stored.getLine1());
        assertEquals("CC", stored.getCassCertifiedType().getCode());
        assertNotNull(stored.getCassCertifiedDate());
    }

    /**
     * A permanent address changed through demographicService.updateContactInformation goes, once ECIS validated it, to
     * the site of record as an ORU~Z05 (raised by the message-events flow) with the ICN, SSN and the site's DFN.
     */
    @Test
    void addressChangeGoesToTheSiteOfRecordAsOruZ05() throws Exception
    {
        Person person = storedPerson("ADDRZFIVE");
        String ctl = "ZA" + unique();
        String dfn = "D" + unique();
        // Accepting a Z07 from station 500 with this DFN gives the person an identity at that
        // site, which the ORU~Z05 below must carry in PID-3.
        assertTrue(z07Accepted(ctl, person, dfn));
        Person edited = read(person);
        edited.getPermanentAddress().setLine1("12 NEW STREET");

        ((DemographicService) EsrMessagingProgram.bean("demographicService")).updateContactInformation(edited);

        String batch = await(OUTBOUND, text -> text.contains("ORU~Z05") && text.contains("12 NEW STREET"), 30);
        assertNotNull(batch, "no ORU~Z05 about the new address");
        Message message = (Message) new BatchMessage(batch).getMessages().get(0);
        assertEquals("500", message.getReceivingFacility());
        // Splitting on the field separator puts the segment name at index 0, so index 3 is PID-3.
        // With encoding characters ~|\& the tilde separates components and the ampersand separates
        // subcomponents. The SSN id therefore has USSSA as its fourth component, and the DFN id
        // has PI as its fifth.
        String pid3 = message.getSegment("PID").toString().split("\\^")[3];
        assertTrue(pid3.contains(person.getOfficialSsn().getSsnText() + "~~~USSSA") && pid3.contains(dfn + "~~~USVHA&&0363~PI"), pid3);
        // The log entry may not exist yet when the batch is seen, so it is checked for null before
        // its status is read.
        assertTrue(eventually(() -> messaging.getMessageLogEntry(message.getMessageID()) != null && MessageStatus.AWAITING_ACKNOWLEDGEMENT
            .getCode().equals(messaging.getMessageLogEntry(message.getMessageID()).getStatus().getCode()), 20));
    }

    /** The messagingService members the messaging code calls answer from the log and the site identities. */
    @Test
    void messagingServiceAnswersFromTheLogAndSiteIdentities() throws Exception
    {
        Person person = storedPerson("MEMBERS");
        String ctl = "ZM" + unique();
        String dfn = "D" + unique();
        assertTrue(z07Accepted(ctl, person, dfn));
        // Sends an ORU~Z05 to station 500, so findSiteLastTransmittedMsg below has a message to
        // report.
        z05(person);
        VAFacility site = lookups.getVaFacilityByStationNumber("500");

        // Two calls in a row must never hand out the same control id.
        assertNotEquals(messaging.generateControlIdentifier(), messaging.generateControlIdentifier());
        assertTrue(messaging.hasProcessedInboundMessage(ctl, "500"));
        MessageLogEntry entry = messaging.getMessageLogEntry(ctl);
        // The entry's identifier is cast to BigDecimal, the type getMessageLogEntryById takes; the
        // round trip must give back the same control id.
        assertEquals(ctl, messaging.getMessageLogEntryById((java.math.BigDecimal) entry.getIdentifier()).getControlIdentifier());
        Person onFile = read(person);
        // The site of record and the DFN come from the identity that the accepted Z07 stored for
        // station 500.
        assertTrue(EsrMessagingProgram.inTransaction(() -> messaging.findSitesOfRecord(onFile)).contains(site));
        assertEquals(dfn, EsrMessagingProgram.inTransaction(() -> messaging.getIdentity(onFile, site)).getDfn());
        assertEquals("500", messaging.findSiteLastTransmittedMsg(person.getPersonEntityKey()).getStationNumber());
    }

    // ------------------------------------------------------------------ data

    /** Routes TRIGGER_Z05 for the person and station 500; the ORU~Z05 batch that comes of it. */
    static String z05(Person person) throws Exception
    {
        PersonService persons = (PersonService) EsrMessagingProgram.bean("personService");
        LookupService lookups = (LookupService) EsrMessagingProgram.bean("lookupService");
        TriggerRouter router = (TriggerRouter) EsrMessagingProgram.bean("triggerRouter");
        // The person is loaded again inside the transaction the event is routed in, rather than
        // taken from the caller.
        EsrMessagingProgram.inTransaction(() -> {
            Person onFile = persons.getPerson(person.getPersonEntityKey());
            // The identity marks the event for messaging, a VistA target, a notify dispatch and
            // address data.
            PersonTriggerEvent event = new PersonTriggerEvent(new PersonTriggerIdentity(CommonTrigger.DestinationType.MESSAGING,
                CommonTrigger.TargetType.VISTA, CommonTrigger.DispatchType.NOTIFY, PersonTrigger.DataType.ADDRESS));
            event.setName("TRIGGER_Z05");
            event.setPersonId(onFile.getPersonEntityKey());
            // The payload order is the person first, then the facility the Z05 goes to.
            event.setPayload(new Object[] {onFile, lookups.getVaFacilityByStationNumber("500")});
            router.processTriggerEvent(event);
            return null;
        });
        // The short ICN picks this person's batch out of other traffic on the shared outbound
        // queue.
        String icn = person.getVPIDEntityKey().getShortVPID();
        String batch = await(OUTBOUND, text -> text.startsWith("BHS") && text.contains("ORU~Z05") && text.contains(icn), 20);
        assertNotNull(batch, "no ORU~Z05 batch for " + icn);
        return batch;
    }
}
