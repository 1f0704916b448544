/*
 * Drives the VOA form service end to end through the client that EsrWebServices.voaClient()
 * returns. The form helper builds a SubmitFormRequest whose summary carries JAXB-marshalled
 * IdentityTrait XML and one PDF attachment. The identity helper wraps an authentication level
 * element, and the status helper builds a status request for a submission id. The main test reads
 * the stored VOAApplication and the resulting Person back through beans fetched by name. The other
 * tests check the status of a failed form and the fault messages raised for bad input.
 */
package gov.va.med.esr.ws;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.esr.service.PersonSearchQueryInfo;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.VOAApplicationService;
import gov.va.med.esr.voa.webservice.AuthenticationLevel;
import gov.va.med.esr.voa.webservice.Document;
import gov.va.med.esr.voa.webservice.EeSummary;
import gov.va.med.esr.voa.webservice.Form;
import gov.va.med.esr.voa.webservice.FormIdentifier;
import gov.va.med.esr.voa.webservice.FormatType;
import gov.va.med.esr.voa.webservice.Identity;
import gov.va.med.esr.voa.webservice.IdentityTrait;
import gov.va.med.esr.voa.webservice.PreferredFacilityInfo;
import gov.va.med.esr.voa.webservice.RetrieveFormSubmissionStatusRequest;
import gov.va.med.esr.voa.webservice.RetrieveFormSubmissionStatusResponse;
import gov.va.med.esr.voa.webservice.SubmitFormRequest;
import gov.va.med.esr.voa.webservice.SubmitFormResponse;
import gov.va.med.esr.voa.webservice.VoaFault;
import gov.va.med.esr.voa.webservice.VoaFormServiceEndpoint;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The VOA form submission through its published endpoint and the generated client: a submitted form
 * is stored as a VOA application and its status read back; the faults its checks raise.
 */
class VoaWebServiceJobsTest
{
    private static final String NS = "http://DNS   /schema/esr/voa/v1";

    /**
     * A 1010EZ form with one attachment, the applicant's identity traits and a known
     * preferred facility, submitted through the generated client, is stored (form type, authentication level,
     * attachment, traits, facility) and processed successfully: the applicant becomes a person the program holds,
     * and the status answers the stored status.
     */
    @Test
    void submittedFormIsStoredAndItsStatusReadBack() throws Exception
    {
        VoaFormServiceEndpoint voa = EsrWebServices.voaClient();

        // Gender F, authentication level 0 and this SSN are the values the stored application and
        // the found person are compared against below.
        SubmitFormRequest request = form("1010EZ", identity("0"), "666554433", "F");
        PreferredFacilityInfo preferred = new PreferredFacilityInfo();
        preferred.setFacility("500");
        // The preferred facility travels like the identity traits: JAXB marshals it into a fresh
        // DOM document, and that document's root element joins the summary's any-content list.
        org.w3c.dom.Document facility = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        JAXBContext.newInstance(PreferredFacilityInfo.class).createMarshaller().marshal(preferred, facility);
        request.getForm().getSummary().getAny().add(facility.getDocumentElement());
        SubmitFormResponse submitted = voa.saveSubmitForm(request);
        // This successful submission answers status "1", while the failed form further down
        // answers "4".
        assertEquals("1", submitted.getStatus());

        // The formSubmissionId returned as a BigInteger is the key of the stored application, so
        // it is converted to the BigDecimal the lookup takes.
        VOAApplication app = ((VOAApplicationService) EsrWebServices.bean("voaApplicationService"))
            .findVoaApplicationByApplicationId(new BigDecimal(submitted.getFormSubmissionId()));
        assertEquals("1010EZ", app.getFormType().getCode());
        assertEquals("0", app.getAuthenticationLevel().getCode());
        assertEquals("dd214.pdf", ((VoaFileAttachment) app.getFileAttachments().iterator().next()).getFileName());
        // Four stored values are joined into one string so that a single assertion checks them all
        // and a mismatch shows every value at once.
        assertEquals("ROE 666554433 F 500", app.getLastName() + " " + app.getSsn() + " " + app.getGender().getCode()
            + " " + app.getPreferredFacility().getCode());
        PersonSearchQueryInfo search = new PersonSearchQueryInfo();
        search.setUnformattedSsn("666554433");
        // The search by unformatted SSN must find exactly one person, which shows that processing
        // the form created a person for the applicant. The flags and the limit of 10 are passed as
        // they stand.
        List found = ((PersonService) EsrWebServices.bean("personService")).search(search, true, true, false, 10);
        assertEquals(1, found.size());
        assertEquals("ROE", ((Person) found.get(0)).getLegalName().getFamilyName());
        PersonService persons = (PersonService) EsrWebServices.bean("personService");
        // The found person is read again by the id its VPID entity key maps to, and that person's
        // most recent preferred facility must be the submitted 500.
        Person person = persons.getPerson(persons.getPersonIdByVPID(((Person) found.get(0)).getVPIDEntityKey()));
        assertEquals("500", person.getMostRecentPreferredFacility().getCode());
        // The status answer must mirror the stored application: its status code, its status name
        // as the message type, and the same submission id.
        RetrieveFormSubmissionStatusResponse status = voa.getFormSubmissionStatus(status(submitted.getFormSubmissionId()));
        assertEquals(app.getApplicationStatus().getCode(), status.getStatus());
        assertEquals(app.getApplicationStatus().getName(), status.getMessage().getType());
        assertEquals(submitted.getFormSubmissionId(), status.getFormSubmissionId());
    }

    /** A failed form (an unknown gender: no trait search) is kept as the applicant, which Resubmit reads back. */
    @Test
    void failedFormResubmits() throws Exception
    {
        // Gender X makes the submission fail with status "4", yet a submission id still comes
        // back, and the resubmit call below uses it.
        SubmitFormResponse submitted = EsrWebServices.voaClient().saveSubmitForm(form("1010EZ", identity("0"), "666554434", "X"));
        assertEquals("4", submitted.getStatus());

        VOAApplicationService service = (VOAApplicationService) EsrWebServices.bean("voaApplicationService");
        // Resubmit takes a list of application ids, and the test only requires that it completes
        // without an exception.
        assertDoesNotThrow(() -> service.resubmit(Collections.singletonList(new BigDecimal(submitted.getFormSubmissionId()))));
    }

    /** A form of a type the program does not know is a VoaFault naming it. */
    @Test
    void unknownFormTypeIsAFault() throws Exception
    {
        // The fault detail holds a list of fault exceptions, and the first one carries the message
        // naming the unknown type.
        VoaFault fault = assertThrows(VoaFault.class, () -> EsrWebServices.voaClient().saveSubmitForm(form("9999XX", identity("0"), "666554435", "M")));
        assertEquals("Unknown form type: 9999XX", fault.getFaultInfo().getFaultExceptions().getFaultException().get(0).getMessage());
    }

    /** A form without an identity is a VoaFault. */
    @Test
    void missingIdentityIsAFault() throws Exception
    {
        // Null is passed as the identity while the rest of the form stays valid, so only the
        // missing identity can cause the fault.
        VoaFault fault = assertThrows(VoaFault.class, () -> EsrWebServices.voaClient().saveSubmitForm(form("1010EZ", null, "666554435", "M")));
        assertEquals("Missing identity", fault.getFaultInfo().getFaultExceptions().getFaultException().get(0).getMessage());
    }

    /** The status of a submission id nothing was stored under is a VoaFault. */
    @Test
    void unknownSubmissionIsAFault() throws Exception
    {
        // No submission was stored under this id, and the fault message echoes the id in decimal.
        VoaFault fault = assertThrows(VoaFault.class,
            () -> EsrWebServices.voaClient().getFormSubmissionStatus(status(BigInteger.valueOf(987654321987L))));
        assertEquals("Unknown form submission id: 987654321987",
            fault.getFaultInfo().getFaultExceptions().getFaultException().get(0).getMessage());
    }

    // ------------------------------------------------------------------ data

    private static SubmitFormRequest form(String type, Identity identity, String ssn, String gender) throws Exception
    {
        // The caller varies only the form type, identity, SSN and gender, while the name, date of
        // birth and a single PDF attachment stay fixed. The identity may be null.
        Form form = new Form();
        FormIdentifier formIdentifier = new FormIdentifier();
        formIdentifier.setType(type);
        form.setFormIdentifier(formIdentifier);
        EeSummary summary = new EeSummary();
        IdentityTrait trait = new IdentityTrait();
        trait.setFirstName("JANE");
        trait.setLastName("ROE");
        trait.setGender(gender);
        trait.setDOB(DatatypeFactory.newInstance().newXMLGregorianCalendar("1961-02-03"));
        trait.setSSN(ssn);
        // The summary takes untyped XML, so the trait is marshalled into a new DOM document and
        // that document's root element is added.
        org.w3c.dom.Document traits = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        JAXBContext.newInstance(IdentityTrait.class).createMarshaller().marshal(trait, traits);
        summary.getAny().add(traits.getDocumentElement());
        form.setSummary(summary);
        Form.Attachments attachments = new Form.Attachments();
        Document document = new Document();
        document.setName("dd214.pdf");
        document.setFormat(FormatType.PDF);
        // The content is only a PDF header, and the stored attachment is checked by its file name
        // alone.
        document.setContent("%PDF-1.4".getBytes("UTF-8"));
        attachments.getDocument().add(document);
        form.setAttachments(attachments);
        SubmitFormRequest request = new SubmitFormRequest();
        request.setForm(form);
        request.setIdentity(identity);
        return request;
    }

    private static Identity identity(String level) throws Exception
    {
        Identity identity = new Identity();
        AuthenticationLevel authenticationLevel = new AuthenticationLevel();
        // The authentication level is also open XML content: one value element in NS holding the
        // level, which the stored application reports as its authentication level code.
        authenticationLevel.getAny().add(element("value", level));
        identity.setAuthenticationLevel(authenticationLevel);
        return identity;
    }

    private static RetrieveFormSubmissionStatusRequest status(BigInteger id) throws Exception
    {
        RetrieveFormSubmissionStatusRequest request = new RetrieveFormSubmissionStatusRequest();
        request.setFormSubmissionId(id);
        // Each status request carries an identity at level 0 alongside the id.
        request.setIdentity(identity("0"));
        return request;
    }

    private static Element element(String name, String text) throws Exception
    {
        // Each element gets its own new owner document before it joins an any-content list.
        org.w3c.dom.Document owner = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element element = owner.createElementNS(NS, name);
        element.setTextContent(text);
        return element;
    }
}
