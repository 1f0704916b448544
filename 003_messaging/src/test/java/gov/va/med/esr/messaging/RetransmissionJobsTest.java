package gov.va.med.esr.messaging;

import static gov.va.med.esr.messaging.EsrMessagingProgram.await;
import static gov.va.med.esr.messaging.EsrMessagingProgram.eventually;
import static gov.va.med.esr.messaging.EsrMessagingProgram.storedPerson;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.messaging.service.retransmission.MessageLogFinder;
import gov.va.med.esr.messaging.service.retransmission.Retransmission;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.fw.hl7.BatchMessage;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Retransmission of the program's messages: asked for one logged message (the message log
 * screen's request), and for every message left unacknowledged past the wait days (the scheduled job).
 */
class RetransmissionJobsTest
{
    private final MessagingService messaging = (MessagingService) EsrMessagingProgram.bean("messagingService");

    @BeforeEach
    void signOn()
    {
        SecurityContextHelper.setSecurityContext(new SecurityContext(new UserPrincipalImpl("test")));
    }

    @AfterEach
    void signOff()
    {
        SecurityContextHelper.setSecurityContext(null);
    }

    /** A retransmission request sends the message again and marks the original RETRANSMIT. */
    @Test
    void retransmissionRequestResendsAndMarksTheOriginal() throws Exception
    {
        Person person = storedPerson("RESEND");
        MessageLogEntry original = sent(person);

        messaging.triggerRetransmission((BigDecimal) original.getIdentifier());

        String again = resent(person, original);
        assertNotNull(again, "no ORU~Z05 sent again");
        // The status is updated asynchronously, so it is polled.
        assertTrue(eventually(() -> MessageStatus.RETRANSMIT.getCode()
            .equals(messaging.getMessageLogEntry(original.getControlIdentifier()).getStatus().getCode()), 10));
    }

    /**
     * A message still awaiting its acknowledgement past the retransmission wait days is found by the
     * finder, and the scheduled retransmission sends it again.
     */
    @Test
    void unacknowledgedMessagePastTheWaitDaysIsFoundAndRetransmitted() throws Exception
    {
        Person person = storedPerson("OVERDUE");
        MessageLogEntry overdue = sent(person);
        // Four days back: 4 × 24 × 3600 × 1000 = 345,600,000 ms. It must be older than the
        // retransmission wait days for the finder to select it.
        overdue.setTransmissionDate(new Date(System.currentTimeMillis() - 4L * 24 * 3600 * 1000));
        // Stores the back-dated transmission date where the finder reads it.
        messaging.logMessage(overdue);

        List due = ((MessageLogFinder) EsrMessagingProgram.bean("retransmissionMessageLogFinder")).find();

        // Other overdue entries may be found too, so only this entry's presence is checked.
        assertTrue(due.stream().anyMatch(e -> overdue.getControlIdentifier().equals(((MessageLogEntry) e).getControlIdentifier())));
        ((Retransmission) EsrMessagingProgram.bean("retransmission")).retransmit();
        assertNotNull(resent(person, overdue), "no ORU~Z05 sent again");
    }

    // ------------------------------------------------------------------ data

    /** An ORU~Z05 about the person sent to station 500, as logged. */
    private MessageLogEntry sent(Person person) throws Exception
    {
        String batch = OutboundMessagingJobsTest.z05(person);
        return messaging.getMessageLogEntry(((Message) new BatchMessage(batch).getMessages().get(0)).getMessageID());
    }

    /** The ORU~Z05 about the person sent after the original, other than the original. */
    private static String resent(Person person, MessageLogEntry original) throws Exception
    {
        String icn = person.getVPIDEntityKey().getShortVPID();
        String batch = await(OutboundMessagingJobsTest.OUTBOUND,
            text -> text.startsWith("BHS") && text.contains("ORU~Z05") && text.contains(icn), 20);
        if (batch != null)
        {
            // Ensures the batch found is a new sending and not the original one picked up again. A
            // null result is left for the caller to assert.
            assertNotEquals(original.getBatchControlIdentifier(), new BatchMessage(batch).getMessageID());
        }
        return batch;
    }
}
