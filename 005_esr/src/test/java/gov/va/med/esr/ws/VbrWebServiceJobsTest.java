/*
 * Tests the VBR repository end to end through the generated client against the running web
 * application from EsrWebServices. Each test that needs a veteran first creates one through the
 * person service and rewrites the stored VPID to the shape the repository validates. It then saves
 * or fetches document sets for that VPID. The save helper turns a refused save into an
 * AssertionError listing the fault messages. Fault tests read the messages carried in the fault
 * detail.
 */
package gov.va.med.esr.ws;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.vbr.webservice.Audit;
import gov.va.med.esr.vbr.webservice.Document;
import gov.va.med.esr.vbr.webservice.DocumentType;
import gov.va.med.esr.vbr.webservice.FormatType;
import gov.va.med.esr.vbr.webservice.RetrieveDocumentRequest;
import gov.va.med.esr.vbr.webservice.RetrieveDocumentResponse;
import gov.va.med.esr.vbr.webservice.SaveDocumentRequest;
import gov.va.med.esr.vbr.webservice.SaveDocumentResponse;
import gov.va.med.esr.vbr.webservice.SysOwnerType;
import gov.va.med.esr.vbr.webservice.VbrDocumentServiceEndpoint;
import gov.va.med.esr.vbr.webservice.VbrFault;
import gov.va.med.esr.vbr.webservice.VeteranIdentifier;

import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.datatype.DatatypeFactory;

import org.junit.jupiter.api.Test;

/**
 * The VBR document repository through its published endpoint and the generated client: handbook
 * sets saved for a veteran and the latest fetched; the faults its checks raise.
 */
class VbrWebServiceJobsTest
{
    /**
     * Shared across tests in the JVM, so every family name, SSN and VPID suffix drawn from it
     * differs between calls.
     */
    private static final AtomicInteger SERIAL = new AtomicInteger();

    /**
     * Two handbook sets saved for a veteran through the generated client; the fetch returns
     * the newest set's handbook (version 2, its content) and writes both versions' files.
     */
    @Test
    void savedSetsAreReturnedNewestFirst() throws Exception
    {
        VbrDocumentServiceEndpoint vbr = EsrWebServices.vbrClient();
        String vpid = newVeteranVpid("VBRSAVE");

        // Both sets go to the same VPID, so the second must become version 2 of the handbook.
        SaveDocumentResponse first = save(vbr, handbookSet(vpid, "first handbook"));
        SaveDocumentResponse second = save(vbr, handbookSet(vpid, "second handbook"));
        assertEquals("Success", first.getStatus());
        assertEquals("Success", second.getStatus());

        RetrieveDocumentResponse latest = vbr.getDocumentFromRepository(retrieve(vpid, DocumentType.HANDBOOK_SELF_GENERATED_BY_VETERAN));
        assertEquals("Success", latest.getStatus());
        assertEquals(1, latest.getDocuments().getDocument().size());
        Document handbook = latest.getDocuments().getDocument().get(0);
        assertEquals(2, handbook.getVersionNumber());
        // The repository names each file from the VPID, the document kind and the version.
        assertEquals(vpid + "_HANDBOOK_V2.xml", handbook.getName());
        assertArrayEquals("<handbook>second handbook</handbook>".getBytes(StandardCharsets.UTF_8), handbook.getContent());
        // The first version's file stays in the folder after the second save; only the newest is
        // returned by the fetch.
        assertTrue(new java.io.File(EsrWebServices.vbrFolder(), vpid + "_HANDBOOK_V1.xml").isFile());
    }

    /** A VPID of the wrong shape is rejected with a VbrFault naming it. */
    @Test
    void badVpidIsAFault() throws Exception
    {
        // This value lacks the shape the repository checks, so the save is refused before anything
        // is stored.
        VbrFault fault = assertThrows(VbrFault.class,
            () -> EsrWebServices.vbrClient().saveDocumentInRepository(handbookSet("1234V5678", "bad vpid")));
        assertTrue(faultMessages(fault).contains("Invalid Veteran Id: 1234V5678"), faultMessages(fault));
    }

    /** A fetch asking for a type the repository does not keep (the plan data string) is a VbrFault. */
    @Test
    void unknownDocumentTypeIsAFault() throws Exception
    {
        String vpid = newVeteranVpid("VBRTYPE");
        // The plan data string is part of every saved set, yet asking for it by type is refused.
        VbrFault fault = assertThrows(VbrFault.class,
            () -> EsrWebServices.vbrClient().getDocumentFromRepository(retrieve(vpid, DocumentType.HEALTH_BENEFITS_PLAN_DATA_STRING)));
        assertTrue(faultMessages(fault).contains("Invalid Document type:"), faultMessages(fault));
    }

    // ------------------------------------------------------------------ data

    private static SaveDocumentResponse save(VbrDocumentServiceEndpoint vbr, SaveDocumentRequest request) throws Exception
    {
        try
        {
            // A refused save is turned into a failed assertion that shows the fault's messages,
            // instead of letting the test end with an unexplained VbrFault.
            return vbr.saveDocumentInRepository(request);
        }
        catch (VbrFault fault)
        {
            throw new AssertionError("VBR save refused: " + faultMessages(fault), fault);
        }
    }

    private static String faultMessages(VbrFault fault)
    {
        StringBuilder text = new StringBuilder();
        // Joins every entry's message, each followed by '|'. Two entries "A" and "B" give "A|B|",
        // so contains() can find any single message.
        fault.getFaultInfo().getFaultExceptions().getFaultException().forEach(e -> text.append(e.getMessage()).append('|'));
        return text.toString();
    }

    /** A veteran-made set: handbook XML, Benefits at a Glance PDF and the plan data string naming the veteran. */
    private static SaveDocumentRequest handbookSet(String vpid, String text) throws Exception
    {
        SaveDocumentRequest request = new SaveDocumentRequest();
        request.setVeteranIdentifier(identifier(vpid));
        SaveDocumentRequest.Documents documents = new SaveDocumentRequest.Documents();
        documents.getDocument().add(document(DocumentType.HANDBOOK_SELF_GENERATED_BY_VETERAN, FormatType.XML,
            "<handbook>" + text + "</handbook>"));
        documents.getDocument().add(document(DocumentType.BENEFITS_AT_A_GLANCE_SELF_GENERATED_BY_VETERAN, FormatType.PDF,
            "%PDF-1.4 " + text));
        // Caret-separated, carrying the release control code and the veteran's VPID, so the set
        // refers to the same veteran as its identifier.
        documents.getDocument().add(document(DocumentType.HEALTH_BENEFITS_PLAN_DATA_STRING, FormatType.TXT,
            "H400H^" + EsrWebServices.RELEASE_CONTROL + "^" + vpid + "^CAT1^HBC1^CP1"));
        request.setDocuments(documents);
        return request;
    }

    private static Document document(DocumentType type, FormatType format, String content) throws Exception
    {
        Document document = new Document();
        // The document name is the type's XML value. The names asserted above are the ones the
        // repository gives its files.
        document.setName(type.value());
        document.setType(type);
        document.setFormat(format);
        document.setContent(content.getBytes(StandardCharsets.UTF_8));
        document.setReleaseControlNumber(EsrWebServices.RELEASE_CONTROL);
        Audit audit = new Audit();
        audit.setCreatedBy(SysOwnerType.VCG);
        audit.setModifiedBy(SysOwnerType.VCG);
        // Stamped with the current time in the default zone. The creator and modifier are both
        // VCG.
        audit.setCreatedDate(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
        document.setAudit(audit);
        return document;
    }

    private static RetrieveDocumentRequest retrieve(String vpid, DocumentType type)
    {
        RetrieveDocumentRequest request = new RetrieveDocumentRequest();
        RetrieveDocumentRequest.SearchCriteria criteria = new RetrieveDocumentRequest.SearchCriteria();
        criteria.setVeteranIdentifier(identifier(vpid));
        RetrieveDocumentRequest.SearchCriteria.Types types = new RetrieveDocumentRequest.SearchCriteria.Types();
        types.getType().add(type);
        criteria.setTypes(types);
        request.setSearchCriteria(criteria);
        return request;
    }

    private static VeteranIdentifier identifier(String vpid)
    {
        VeteranIdentifier identifier = new VeteranIdentifier();
        identifier.setType("VPID");
        identifier.setValue(vpid);
        return identifier;
    }

    /** A veteran added to MVI and ESR; his long VPID. */
    private static String newVeteranVpid(String familyName) throws Exception
    {
        LookupService lookups = (LookupService) EsrWebServices.bean("lookupService");
        PersonService persons = (PersonService) EsrWebServices.bean("personService");
        IdmServiceVO vo = new IdmServiceVO();
        Name name = new Name();
        // Uses the lookup codes, not the names used in VoaFormServiceEndpointImpl.
        name.setType(lookups.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName("JOHN");
        name.setFamilyName(familyName + SERIAL.incrementAndGet());
        Set names = new HashSet();
        names.add(name);
        vo.setNames(names);
        SSN ssn = new SSN();
        ssn.setType(lookups.getSSNTypeByCode(SSNType.CODE_ACTIVE.getCode()));
        // "68" followed by seven digits: microseconds plus a serial value, reduced modulo
        // 10,000,000 and zero-padded. A value of 42 gives "680000042".
        ssn.setSsnText(String.format("68%07d", (System.nanoTime() / 1000 + SERIAL.incrementAndGet()) % 10000000));
        vo.setSsn(ssn);
        BirthRecord birth = new BirthRecord();
        birth.setBirthDate(new ImpreciseDate("19500101"));
        vo.setBirthRecord(birth);
        vo.setGender(lookups.getGenderByCode("M"));
        String assigned = persons.addPerson(vo).getVPID();
        // The person-service stand-in assigns ICNs without the 6-digit checksum the VBR checks for
        // ([0]{6}[0-9]{10}V[0-9]{6}[0]{6}): the veteran's VPID on file is given that shape here.
        String vpid = assigned.substring(0, assigned.indexOf('V') + 1) + String.format("%06d", SERIAL.incrementAndGet()) + "000000";
        // Rewrites the stored VPID directly in the table, so the repository finds the veteran
        // under the reshaped value. With an assigned value "P V Q" and serial 7, the prefix up to
        // and including the first 'V' is kept and "000007000000" is appended.
        new org.springframework.jdbc.core.JdbcTemplate((javax.sql.DataSource) EsrWebServices.bean("dataSource"))
            .update("UPDATE PERSON SET VPID_VALUE = ? WHERE VPID_VALUE = ?", vpid, assigned);
        return vpid;
    }
}
