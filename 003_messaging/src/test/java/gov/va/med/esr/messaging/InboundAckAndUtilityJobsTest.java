package gov.va.med.esr.messaging;

import static gov.va.med.esr.messaging.EsrMessagingProgram.await;
import static gov.va.med.esr.messaging.EsrMessagingProgram.read;
import static gov.va.med.esr.messaging.EsrMessagingProgram.send;
import static gov.va.med.esr.messaging.EsrMessagingProgram.storedPerson;
import static gov.va.med.esr.messaging.EsrMessagingProgram.unique;
import static gov.va.med.esr.messaging.EsrMessagingProgram.z07;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.lookup.AckType;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.messaging.builder.message.AbstractPIDBuilder;
import gov.va.med.esr.messaging.builder.message.AddressElementFormatter;
import gov.va.med.esr.messaging.service.MessageProcessServiceUtil;
import gov.va.med.esr.messaging.service.inbound.InboundProcessService;
import gov.va.med.esr.messaging.service.outbound.OutboundProcessService;
import gov.va.med.esr.messaging.xml.ClassPathLSInput;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.segment.PID;
import gov.va.med.fw.util.builder.BuilderException;

import java.io.StringReader;
import java.util.Date;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/**
 * The inbound Z07 site status, Z11 and ACK handlers, the outbound AR ACK, the PID
 * builder parts, the message-log utilities and ClassPathLSInput.
 */
class InboundAckAndUtilityJobsTest
{
    private static final String INBOUND = "ESR.HL7.INBOUND";
    private static final String OUTBOUND = "ESR.HL7.OUTBOUND";

    private final MessagingService messaging = (MessagingService) EsrMessagingProgram.bean("messagingService");

    /** The eligibility status a site sends in ZEL-10 is stored on the Z07's log entry. */
    @Test
    void z07LogEntryKeepsTheSiteEligibilityStatus() throws Exception
    {
        Person person = storedPerson("SITESTATUS");
        String ctl = "Z4" + unique();
        // The whole ZEL segment is replaced, up to its \r. After "ZEL^1^3" the empty fields run to
        // field 10, which carries V.
        String z07 = z07(ctl, person, "D" + unique(), "1 OLD ROAD").replaceFirst("ZEL\\^[^\r]*", "ZEL^1^3^^^^^^^^V^20260101");

        send(INBOUND, z07);

        // The AA is awaited first, so the log entry is read only after the Z07 was handled.
        assertNotNull(await(OUTBOUND, text -> text.contains("MSA^AA^" + ctl), 20));
        assertEquals("V", messaging.getMessageLogEntry(ctl).getSiteReceivedEligibilityStatus());
    }

    /** An unsolicited ORU~Z11 is processed (the site's address applied), logged complete and answered AA. */
    @Test
    void unsolicitedZ11IsAppliedLoggedAndAnsweredAa() throws Exception
    {
        Person person = storedPerson("ZELEVEN");
        String ctl = "Z11" + unique();

        // null: the Z11 carries no MSA segment.
        send(INBOUND, z11(ctl, person, null, "11 VERIFIED WAY"));

        assertNotNull(await(OUTBOUND, text -> text.contains("ACK~Z11") && text.contains("MSA^AA^" + ctl), 20));
        MessageLogEntry entry = messaging.getMessageLogEntry(ctl);
        assertEquals("ORUZ11-E", entry.getType().getCode());
        assertEquals(MessageStatus.COMPLETE.getCode(), entry.getStatus().getCode());
        // Compared as strings so that the two id types need not match.
        assertEquals(person.getIdentifier().toString(), entry.getPersonId().toString());
        // The stored "1 OLD ROAD" was replaced by the site's PID-11 line.
        assertEquals("11 VERIFIED WAY", read(person).getPermanentAddress().getLine1());
    }

    /**
     * A Z11 carrying an AE is stopped by the Z11 exception interceptor before its data is written back;
     * as a non-catastrophic case it is still logged and answered AA.
     */
    @Test
    void z11WithAnAeIsNotWrittenBackButStillAnsweredAa() throws Exception
    {
        Person person = storedPerson("ZELEVENAE");
        String ctl = "Z11E" + unique();

        send(INBOUND, z11(ctl, person, "MSA^AE^Q" + unique() + "^VBA DATA NOT FOUND", "13 VETOED LANE"));

        assertNotNull(await(OUTBOUND, text -> text.contains("MSA^AA^" + ctl), 20));
        assertEquals(AckType.CODE_AA.getName(), messaging.getMessageLogEntry(ctl).getAckType().getCode());
        // The address is still the one storedPerson gave; the Z11's "13 VETOED LANE" was not
        // applied.
        assertEquals("1 OLD ROAD", read(person).getPermanentAddress().getLine1());
    }

    /**
     * An ACK about a known, unlocked person passes the person lookup and lock checks and needs nothing
     * else: no log entry; an ACK about nobody the program knows is rejected AE.
     */
    @Test
    void ackAboutAKnownPersonIsAcceptedAndAboutAnUnknownOneRejected() throws Exception
    {
        Person person = storedPerson("ACKUNIT");
        InboundProcessService acks = (InboundProcessService) EsrMessagingProgram.bean("ackProcessService");

        // An accepted ACK returns no log entry.
        assertNull(acks.processMessage(new Message(ack("AK" + unique(), person.getVPIDEntityKey().getShortVPID()))));

        // "99", unique digits and "V123456" make an ICN that no stored person has. The exception
        // carries the log entry with the AE.
        MessageLogEntry rejected = assertThrows(gov.va.med.esr.messaging.service.inbound.InboundProcessException.class,
            () -> acks.processMessage(new Message(ack("AK" + unique(), "99" + unique() + "V123456")))).getLogEntry();
        assertEquals(AckType.CODE_AE.getName(), rejected.getAckType().getCode());
    }

    /** The outbound AR ACK is a stub: it accepts its input and puts nothing on the outbound queue. */
    @Test
    void outboundArAckSendsNothing() throws Exception
    {
        String ctl = "AR" + unique();

        ((OutboundProcessService) EsrMessagingProgram.bean("ackARProcessService")).processMessage(new Message(ack(ctl, "1V1")));

        // Three seconds with no text holding the control id counts as nothing sent. Other texts
        // read meanwhile are consumed.
        assertNull(await(OUTBOUND, text -> text.contains(ctl), 3));
    }

    /**
     * The PID parts fill the patient identifier list (ICN at 200M, SSN, DFN, claim folder of the site),
     * the permanent address with its county, the active SSN, and the HL7 null of a missing ethnicity.
     */
    @Test
    void pidPartsFillIdentifiersAddressAndSsn() throws Exception
    {
        Person person = read(storedPerson("PIDPARTS"));
        PersonHelperService helper = (PersonHelperService) EsrMessagingProgram.bean("personHelperService");
        SiteIdentity site = new SiteIdentity();
        site.setVaFacility(((LookupService) EsrMessagingProgram.bean("lookupService")).getVaFacilityByStationNumber("500"));
        site.setDfn("D77");
        String ssn = person.getOfficialSsn().getSsnText();

        PidParts parts = new PidParts();
        PID pid = EsrMessagingProgram.inTransaction(() -> parts.fill(person));

        // Four repetitions split by |: the ICN with checksum at 200M, the SSN, the site's DFN, and
        // an empty claim folder number. All but the ICN are at station 500.
        assertEquals(helper.getICNChecksum(person.getVPIDEntityKey().getVPID()) + "~~~USVHA&&0363~NI~VA FACILITY ID&200M&L|"
            + ssn + "~~~USSSA&&0363~SS~VA FACILITY ID&500&L|D77~~~USVHA&&0363~PI~VA FACILITY ID&500&L|~~~USVBA&&0363~PN~VA FACILITY ID&500&L",
            parts.identifiers(person, site));
        assertTrue(pid.getPatientAddress().startsWith("1 OLD ROAD~~AUSTIN~TX~78701~USA~P"), pid.getPatientAddress());
        assertEquals(ssn, pid.getSSN());
        // "" is the HL7 null; storedPerson sets no ethnicity.
        assertTrue(pid.toString().contains("^\"\"^"), pid.toString());
    }

    /**
     * The log entry is built from its parts, an error's whole cause chain becomes the internal error
     * text cut to its column (32,765), the MSDS error text keeps its last 4,000 characters, and an XML body is
     * pretty-printed.
     */
    @Test
    void messageLogUtilitiesBuildTheEntryAndItsTexts()
    {
        Date sent = new Date();
        // The null parts stay null. Only the parts that were set are asserted.
        MessageLogEntry entry = MessageProcessServiceUtil.createMessageLog("C1", "B1", null, null, null, "MSH^x", "<x/>",
            null, sent, null, null, "E", "I");
        String internal = MessageProcessServiceUtil.formatInternalErrorText(
            new IllegalStateException("outer", new IllegalArgumentException("inner " + "x".repeat(40000))));
        String msds = MessageProcessServiceUtil.formatMSDSErrorText("head" + "y".repeat(5000) + "tail");

        assertEquals("C1", entry.getControlIdentifier());
        assertEquals("B1", entry.getBatchControlIdentifier());
        assertEquals("<x/>", entry.getFormattedBody());
        assertEquals(sent, entry.getTransmissionDate());
        assertEquals(0, entry.getRetransmissionCount());
        // The cause alone is over 40,000 characters, so the length shows the cut to 32,765.
        assertEquals(32765, internal.length());
        assertTrue(internal.contains("outer") && internal.contains("inner"), internal.substring(0, 500));
        assertEquals(4000, msds.length());
        // The head is dropped: the last 4,000 of the 5,008 characters are kept, ending in "tail".
        assertTrue(msds.endsWith("tail"));
        org.dom4j.Document xml = DocumentHelper.createDocument(DocumentHelper.createElement("a"));
        xml.getRootElement().addElement("b");
        // Pretty printing puts each element on its own line with a two-space indent.
        assertTrue(MessageProcessServiceUtil.getFormattedMessageBody(xml).contains("<a>\n  <b/>\n</a>"));
    }

    /**
     * An XSD whose import points at a web address validates offline when the import is resolved from
     * the classpath through ClassPathLSInput.
     */
    @Test
    void schemaImportIsResolvedFromTheClasspath() throws Exception
    {
        String beans = "http://www.springframework.org/schema/beans";
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        // The beans namespace is answered from the classpath. Returning null leaves any other
        // import to the default resolution.
        factory.setResourceResolver((type, namespace, publicId, systemId, baseURI) -> {
            try
            {
                return beans.equals(namespace) ? new ClassPathLSInput(publicId, "org/springframework/beans/factory/xml/spring-beans.xsd", baseURI) : null;
            }
            catch (java.io.IOException e)
            {
                throw new IllegalStateException(e);
            }
        });
        // The import's schemaLocation is a web address, but the resolver supplies the schema from
        // the classpath.
        Validator validator = factory.newSchema(new StreamSource(new StringReader(
            "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:import namespace='" + beans + "' schemaLocation='"
                + beans + "/spring-beans.xsd'/></xs:schema>"))).newValidator();

        // A valid bean document passes; not throwing is the assertion.
        validator.validate(new StreamSource(new StringReader("<beans xmlns='" + beans + "'><bean id='a' class='A'/></beans>")));
        // An element that spring-beans.xsd does not declare is refused, which shows the imported
        // schema is in force.
        assertThrows(SAXException.class,
            () -> validator.validate(new StreamSource(new StringReader("<beans xmlns='" + beans + "'><nothing/></beans>"))));
    }

    // ------------------------------------------------------------------ data

    /** An unsolicited ORU~Z11 from station 500 about the person with the address in PID-11; msa is an MSA segment or null. */
    private static String z11(String controlId, Person person, String msa, String addressLine1)
    {
        // A Z11 is the Z07 text with MSH-9 changed to ORU~Z11.
        String z07 = z07(controlId, person, "D" + unique(), addressLine1);
        String z11 = z07.replace("^ORU~Z07^", "^ORU~Z11^");
        // The MSA goes in after the first \r, so it is the second segment, right after MSH.
        return msa == null ? z11 : z11.replaceFirst("\r", "\r" + msa + "\r");
    }

    /** An ACK from station 500 about the person of the ICN (PID-3). */
    private static String ack(String controlId, String icn)
    {
        // MSA-2 names the acknowledged message: "X" and the control id, which differs from the
        // ACK's own MSH-10.
        return "MSH^~|\\&^VISTA^500^ESR^200ESR^20261212101500-0500^^ACK~Z05^" + controlId + "^P^2.4\r" + "MSA^AA^X"
            + controlId + "\r" + "PID^1^" + icn + "^" + icn + "~~~USVHA&&0363~NI^^NAME~JOHN\r";
    }

    /** The PID builder's parts as a PID builder of the program would join them. */
    private static final class PidParts extends AbstractPIDBuilder
    {
        private static final long serialVersionUID = 1L;

        PidParts()
        {
            setLookupService((LookupService) EsrMessagingProgram.bean("lookupService"));
            setPersonHelperService((PersonHelperService) EsrMessagingProgram.bean("personHelperService"));
            setAddressFormatter(new AddressElementFormatter());
        }

        PID fill(Person person) throws BuilderException
        {
            PID pid = new PID();
            // Only these parts are called; a whole PID is not built.
            setDefaultValues(pid);
            setAddress(person, pid);
            setSSN(person, pid);
            setEthnicity(person, pid);
            return pid;
        }

        String identifiers(Person person, SiteIdentity site)
        {
            return getPatientIdentifierList(person, site);
        }
    }
}
