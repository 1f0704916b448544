package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.BadAddressReason;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.service.ContactInfoRuleService;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.trigger.BulletinTrigger;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

/**
 * The e-mail bulletin jobs through the program's beans, delivered to the mail stand-in (bean greenMail): a bulletin
 * a batch job sends and a bulletin the communication rules raise (contactInfoRuleService ->
 * CommunicationsInputParameter -> trigger router -> commsEmailBulletinService).
 */
class BulletinServiceJobsTest
{
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private final GreenMail greenMail = (GreenMail) EsrProgram.bean("greenMail");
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

    /** A bulletin is filled from its template and the data, and reaches the HEC recipients. */
    @Test
    void bulletinReachesTheHecRecipients() throws Exception
    {
        CommsEmailBulletinService bulletins = (CommsEmailBulletinService) EsrProgram.bean("commsEmailBulletinService");
        String start = "START-" + SERIAL.incrementAndGet();
        Map data = new HashMap();
        data.put("StartTime", start);
        data.put("EndTime", "END");
        int before = greenMail.getReceivedMessages().length;

        bulletins.sendEmailBulletin(BulletinTrigger.DataType.OPP_EXTRACT_COMPLETED, data, null);

        MimeMessage mail = received(before, "Start time: " + start);
        assertEquals("ESR: OPP extract completed", mail.getSubject());
        assertEquals("hec-bulletins@localhost", mail.getRecipients(Message.RecipientType.TO)[0].toString());
        assertTrue(GreenMailUtil.getBody(mail).contains("End time: END"));
    }

    /**
     * An address of the person newly marked bad makes the rules raise the bad address bulletin, which
     * reaches the HEC recipients about that person.
     */
    @Test
    void badAddressBulletinTheRulesRaiseIsMailed() throws Exception
    {
        ContactInfoRuleService rules = (ContactInfoRuleService) EsrProgram.bean("contactInfoRuleService");
        String familyName = "BADADDRESS" + SERIAL.incrementAndGet();
        Person person = EsrProgram.newPerson(familyName);
        Address bad = new Address();
        bad.setType(lookups.getAddressTypeByCode(AddressType.CODE_PERMANENT_ADDRESS.getCode()));
        bad.setLine1("1 NOWHERE ST");
        bad.setCity("ALBANY");
        bad.setState("NY");
        bad.setZipCode("12208");
        BadAddressReason reason = new BadAddressReason(); // no reasons are seeded
        reason.setCode("UNDELIVERABLE");
        bad.setBadAddressReason(reason);
        int before = greenMail.getReceivedMessages().length;

        EsrProgram.inTransaction(() -> {
            rules.manageHandBookForBadAddressText(new HashSet(Collections.singleton(bad)), person);
            return null;
        });

        MimeMessage mail = received(before, "Veteran: JOHN " + familyName);
        assertEquals("ESR: Bad address notification", mail.getSubject());
        assertEquals("hec-bulletins@localhost", mail.getRecipients(Message.RecipientType.TO)[0].toString());
    }

    // ------------------------------------------------------------------ data

    /**
     * The one message received whose body holds the text, unique to the test (other work mails too, and the mail
     * server lists messages by recipient, not by arrival).
     */
    private MimeMessage received(int before, String text) throws Exception
    {
        MimeMessage found = null;
        for (int wait = 0; found == null && wait < 50; wait++)
        {
            greenMail.waitForIncomingEmail(100, before + 1);
            MimeMessage[] messages = greenMail.getReceivedMessages();
            for (int i = 0; i < messages.length; i++)
            {
                if (GreenMailUtil.getBody(messages[i]).contains(text))
                {
                    assertEquals(null, found, "more than one message holds " + text);
                    found = messages[i];
                }
            }
            if (found == null)
            {
                Thread.sleep(100);
            }
        }
        assertNotNull(found, "no message holds " + text);
        return found;
    }
}
