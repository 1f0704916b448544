/*
 * Accepts VOA form submissions and answers status queries for them. saveSubmitForm checks the
 * request and collects every problem into one fault. It then reads the identityTrait and
 * preferredFacilityInfo elements out of the untyped summary, builds the applicant Person, and
 * saves a VOAApplication marked in progress. A second update attaches the applicant as XStream XML
 * under the key the first save assigned. The applicant is then forwarded; if forwarding throws,
 * the application is marked failed instead of faulting. getFormSubmissionStatus finds the stored
 * application by id and answers only when the caller's identifier value equals the one stored with
 * it.
 */
package gov.va.med.esr.voa.webservice;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.Application;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VOAApplicationStatus;
import gov.va.med.esr.common.model.lookup.VOAFormType;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PreferredFacility;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.esr.common.model.person.VOAResubmissionData;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.VOAApplicationService;
import gov.va.med.fw.security.LoginManager;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.security.UserCredentials;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.jws.WebService;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

import com.thoughtworks.xstream.XStream;

/**
 * The VOA form submission service (VoaFormServiceEndpoint), published by esr-ws.xml. A submitted
 * form is stored as a VOA application (form type, identity, the applicant's identity traits and
 * preferred facility, attachments) and the applicant, built from the request's typed parts and the
 * summary's identityTrait and preferredFacilityInfo, is handed to
 * VOAApplicationService.forwardVOAApplication for processing; the applicant is kept as the
 * resubmission data (the XStream XML resubmitVoaApplication reads back, as setVOAFormFailed writes
 * it). The status of a submission is the
 * stored application's status, error text and time. It lives in the package of
 * VoaFormServiceEndpoint_handler.xml, which CXF resolves beside the implementation class.
 */
@WebService(endpointInterface = "gov.va.med.esr.voa.webservice.VoaFormServiceEndpoint",
    serviceName = "voaService", portName = "VoaFormServiceEndpointPort",
    targetNamespace = "http://DNS   /service/esr/voa/v1")
public class VoaFormServiceEndpointImpl extends AbstractComponent implements VoaFormServiceEndpoint
{
    /** Identifier type whose value is a VPID (the person is then known by it). */
    private static final String VPID_TYPE = "VPID";

    /**
     * Set through the setters below. Each of the three is dereferenced without a null check, so
     * all must be injected before a request arrives.
     */
    private VOAApplicationService voaApplicationService;
    private LookupService lookupService;
    private LoginManager loginManager;

    public void setVoaApplicationService(VOAApplicationService voaApplicationService)
    {
        this.voaApplicationService = voaApplicationService;
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    public void setLoginManager(LoginManager loginManager)
    {
        this.loginManager = loginManager;
    }

    public SubmitFormResponse saveSubmitForm(SubmitFormRequest submitFormRequest) throws VoaFault
    {
        // Opens an anonymous security context named "VOA" on the request thread. If that fails,
        // signOn only logs at debug level and the request carries on without one.
        signOn("VOA");
        // Validation problems are gathered here and thrown together at the check below. For
        // example, a request with no form and no identity gets one fault with two entries,
        // "Missing form type" and "Missing identity".
        List<String> errors = new ArrayList<String>();
        Form form = submitFormRequest == null ? null : submitFormRequest.getForm();
        Identity identity = submitFormRequest == null ? null : submitFormRequest.getIdentity();
        VOAFormType formType = null;
        gov.va.med.esr.common.model.lookup.AuthenticationLevel level = null;
        if (form == null || form.getFormIdentifier() == null || isBlank(form.getFormIdentifier().getType()))
        {
            errors.add("Missing form type");
        }
        else
        {
            // lookup turns any lookup-service exception into null. A lookup error is therefore
            // reported the same way as an unknown code. The type is trimmed first, so " X " looks
            // up "X".
            formType = (VOAFormType) lookup(VOAFormType.class, form.getFormIdentifier().getType().trim());
            if (formType == null)
            {
                errors.add("Unknown form type: " + form.getFormIdentifier().getType());
            }
        }
        // Only checked when a form exists, because a missing form is already reported as a missing
        // form type. After this block, a form with a summary is guaranteed for the code below.
        if (form != null && form.getSummary() == null)
        {
            errors.add("Missing form summary");
        }
        if (identity == null)
        {
            errors.add("Missing identity");
        }
        else
        {
            // The level comes from the text of the authenticationLevel element's untyped children,
            // not from a typed field (see authenticationLevelCode).
            String levelCode = authenticationLevelCode(identity.getAuthenticationLevel());
            if (levelCode == null)
            {
                errors.add("Missing authentication level");
            }
            else
            {
                level = (gov.va.med.esr.common.model.lookup.AuthenticationLevel) lookup(
                    gov.va.med.esr.common.model.lookup.AuthenticationLevel.class, levelCode);
                if (level == null)
                {
                    errors.add("Unknown authentication level: " + levelCode);
                }
            }
            VeteranIdentifier id = identity.getVeteranIdentifier();
            // A veteran identifier may be absent, but if it is present both its type and value
            // must be non-blank. Later code trims both without null checks and relies on this.
            if (id != null && (isBlank(id.getType()) || isBlank(id.getValue())))
            {
                errors.add("Veteran identifier without type or value");
            }
        }
        if (!errors.isEmpty())
        {
            throw fault("VOA submit form: validation error", errors, null);
        }

        IdentityTrait trait;
        PreferredFacilityInfo preferred;
        Person incoming;
        try
        {
            // A missing identityTrait or preferredFacilityInfo element gives null, not an error.
            // The rest of the method treats a null trait or facility as "not supplied".
            trait = summaryPart(form.getSummary(), "identityTrait", IdentityTrait.class);
            preferred = summaryPart(form.getSummary(), "preferredFacilityInfo", PreferredFacilityInfo.class);
            incoming = incomingPerson(form, identity, trait);
        }
        catch (Exception e)
        {
            // JAXB failures and lookup-service failures inside incomingPerson both end here. They
            // are reported as an unreadable summary, with rootMessage joining the outer and
            // innermost messages.
            throw fault("VOA submit form: validation error", single("Unreadable form summary: " + rootMessage(e)), e);
        }
        VAFacility facility = null;
        // A blank facility code counts as no preferred facility. A non-blank code that does not
        // resolve rejects the whole request before anything is stored.
        if (preferred != null && !isBlank(preferred.getFacility()))
        {
            facility = (VAFacility) lookup(VAFacility.class, preferred.getFacility().trim());
            if (facility == null)
            {
                throw fault("VOA submit form: validation error",
                    single("Unknown preferred facility: " + preferred.getFacility()), null);
            }
            PreferredFacility preferredFacility = new PreferredFacility();
            preferredFacility.setFacility(facility);
            // Added before the applicant is serialized at the resubmission step, so the stored XML
            // and the forwarded Person both carry the facility.
            incoming.addPreferredFacility(preferredFacility);
        }
        VOAApplication app = new VOAApplication();
        app.setFormType(formType);
        if (trait != null)
        {
            app.setFirstName(trait.getFirstName());
            app.setLastName(trait.getLastName());
            app.setSsn(trait.getSSN());
            // toGregorianCalendar keeps the XML value's time zone when it has one. The stored Date
            // is the instant of that moment, not a zone-free day.
            app.setDateOfBirth(trait.getDOB() == null ? null : trait.getDOB().toGregorianCalendar().getTime());
            // Uses the Gender already resolved in incomingPerson, so a blank or unknown gender
            // code is stored as null rather than rejected.
            app.setGender(incoming.getGender());
        }
        app.setAuthenticationLevel(level);
        app.setPreferredFacility(facility);
        VeteranIdentifier id = identity.getVeteranIdentifier();
        if (id != null)
        {
            // Stores the trimmed identifier value whatever its type. getFormSubmissionStatus
            // compares against exactly this value.
            app.setFullQualifiedId(id.getValue().trim());
        }
        if (form.getAttachments() != null)
        {
            // Only each document's name is copied onto the attachment. The document content is not
            // read here.
            for (Document document : form.getAttachments().getDocument())
            {
                VoaFileAttachment attachment = new VoaFileAttachment();
                attachment.setFileName(document.getName());
                attachment.setVoaApplication(app);
                app.addFileAttachment(attachment);
            }
        }
        Date received = new Date();
        try
        {
            // The in-progress status is set before the first save. The save must come first
            // because the resubmission data needs the application id that the save assigns.
            app.setApplicationStatus((VOAApplicationStatus) lookupService.getByCode(VOAApplicationStatus.class,
                VOAApplicationStatus.FORM_PROCESSING_IN_PROGRESS));
            app.setResponseTimeStamp(received);
            voaApplicationService.save(app);
            BigDecimal applicationId = (BigDecimal) app.getEntityKey().getKeyValue();
            VOAResubmissionData data = new VOAResubmissionData();
            data.setVoaApplicationId(applicationId);
            data.setApplicationData(new XStream().toXML(incoming));
            app.setVOAResubmissionData(data);
            // The returned instance is kept, and the id below is read from it rather than from the
            // one saved first.
            app = voaApplicationService.updateVOAApplication(app);
        }
        catch (Exception e)
        {
            logger.error("VOA form could not be stored", e);
            throw fault("VOA submit form: the form could not be stored", single(String.valueOf(e.getMessage())), e);
        }
        BigDecimal applicationId = (BigDecimal) app.getEntityKey().getKeyValue();

        try
        {
            // Any exception from forwarding is absorbed. The caller still gets a normal response,
            // whose status comes from the re-read application and is the failed status when
            // markFailed succeeded.
            voaApplicationService.forwardVOAApplication(applicationId, incoming);
        }
        catch (Exception e)
        {
            // processing failed: the submission stays stored, marked failed with the reason
            logger.error("VOA submission " + applicationId + " could not be processed", e);
            markFailed(applicationId, e);
        }

        // Read back after forwarding so the response reports whatever status and error text are
        // stored now, rather than the in-progress status set above.
        VOAApplication stored = find(applicationId);
        SubmitFormResponse response = new ObjectFactory().createSubmitFormResponse();
        // Converting to BigInteger drops any fractional part of the key value.
        response.setFormSubmissionId(applicationId.toBigInteger());
        response.setStatus(statusText(stored));
        response.setMessage(message(stored));
        // The time of this response, not a stored time. The status operation instead reports the
        // stored modified time.
        response.setTimeStamp(xmlDate(new Date()));
        return response;
    }

    public RetrieveFormSubmissionStatusResponse getFormSubmissionStatus(
        RetrieveFormSubmissionStatusRequest retrieveFormSubmissionStatusRequest) throws VoaFault
    {
        BigInteger submissionId = retrieveFormSubmissionStatusRequest == null ? null
            : retrieveFormSubmissionStatusRequest.getFormSubmissionId();
        if (submissionId == null)
        {
            throw fault("VOA form status: validation error", single("Missing form submission id"), null);
        }
        if (retrieveFormSubmissionStatusRequest.getIdentity() == null)
        {
            throw fault("VOA form status: validation error", single("Missing identity"), null);
        }
        // find returns null for an id with no stored application, and the check below turns that
        // into the unknown-submission fault.
        VOAApplication app = find(new BigDecimal(submissionId));
        VeteranIdentifier requested = retrieveFormSubmissionStatusRequest.getIdentity().getVeteranIdentifier();
        String requestedId = requested == null || isBlank(requested.getValue()) ? null : requested.getValue().trim();
        // Ownership check. With identifier value " ABC " stored as "ABC", a request carrying "ABC"
        // is answered and one carrying "ABD" is not. A request without a value matches only
        // applications stored without one. Both kinds of mismatch give the same fault text as a
        // missing id.
        if (app == null || (requestedId == null ? app.getFullQualifiedId() != null
            : !requestedId.equals(app.getFullQualifiedId())))
        {
            throw fault("VOA form status: unknown submission", single("Unknown form submission id: " + submissionId), null);
        }
        RetrieveFormSubmissionStatusResponse response = new ObjectFactory().createRetrieveFormSubmissionStatusResponse();
        response.setFormSubmissionId(submissionId);
        response.setStatus(statusText(app));
        response.setMessage(message(app));
        // Falls back from the modified time to the response time stamp, and then to now, so the
        // response always has a time.
        Date time = app.getModifiedOn() != null ? app.getModifiedOn() : app.getResponseTimeStamp();
        response.setTimeStamp(xmlDate(time != null ? time : new Date()));
        return response;
    }

    /**
     * The applicant as the typed parts carry it: the VPID of the identity, the application dates, and
     * the identity traits (legal name, date of birth, gender, active SSN).
     */
    private Person incomingPerson(Form form, Identity identity, IdentityTrait trait) throws ServiceException
    {
        VeteranIdentifier id = identity.getVeteranIdentifier();
        // The type test ignores case, so "vpid" also counts. Any other identifier type gives a
        // Person without a key.
        Person person = id != null && VPID_TYPE.equalsIgnoreCase(id.getType().trim())
            ? new Person(CommonEntityKeyFactory.createVPIDEntityKey(id.getValue().trim())) : new Person();
        if (form.getApplications() != null)
        {
            for (ApplicationInfo info : form.getApplications().getApplicationInfo())
            {
                // Entries without an application date are skipped. setApplication is called once
                // for each dated entry, in list order.
                if (info.getAppDate() != null)
                {
                    Application application = new Application();
                    application.setApplicationDate(info.getAppDate().toGregorianCalendar().getTime());
                    person.setApplication(application);
                }
            }
        }
        if (trait != null)
        {
            Name name = new Name();
            name.setGivenName(trait.getFirstName());
            name.setFamilyName(trait.getLastName());
            name.setType(lookupService.getNameTypeByCode(NameType.LEGAL_NAME.getName()));
            person.addName(name);
            BirthRecord birth = new BirthRecord();
            // A BirthRecord is always attached when traits exist, with a null date when no DOB was
            // given.
            birth.setBirthDate(trait.getDOB() == null ? null : new ImpreciseDate(trait.getDOB().toGregorianCalendar().getTime()));
            person.setBirthRecord(birth);
            person.setGender(isBlank(trait.getGender()) ? null : (Gender) lookup(Gender.class, trait.getGender().trim()));
            SSN ssn = new SSN();
            ssn.setSsnText(trait.getSSN());
            ssn.setType(lookupService.getSSNTypeByCode(SSNType.CODE_ACTIVE.getName()));
            person.addSsn(ssn);
        }
        return person;
    }

    private void markFailed(BigDecimal applicationId, Exception cause)
    {
        try
        {
            VOAApplication app = voaApplicationService.findVoaApplicationByApplicationId(applicationId);
            app.setApplicationStatus((VOAApplicationStatus) lookupService.getByCode(VOAApplicationStatus.class,
                VOAApplicationStatus.FORM_SUBMISSION_FAILED));
            String reason = rootMessage(cause);
            // Keeps at most the first 4000 characters of the reason. A 4500-character reason is
            // cut to 4000, and a shorter one is stored whole.
            app.setErrorText(reason.length() > 4000 ? reason.substring(0, 4000) : reason);
            app.setResponseTimeStamp(new Date());
            voaApplicationService.updateVOAApplication(app);
        }
        catch (Exception e)
        {
            // Every failure while marking is logged and swallowed, so saveSubmitForm still
            // returns, with whatever status is stored.
            logger.error("VOA submission " + applicationId + " could not be marked failed", e);
        }
    }

    private VOAApplication find(BigDecimal applicationId) throws VoaFault
    {
        try
        {
            return voaApplicationService.findVoaApplicationByApplicationId(applicationId);
        }
        catch (ServiceException e)
        {
            throw fault("VOA form status: the submission could not be read", single(String.valueOf(e.getMessage())), e);
        }
    }

    private static String statusText(VOAApplication app)
    {
        // The status code, or null when the application has no status.
        return app.getApplicationStatus() == null ? null : app.getApplicationStatus().getCode();
    }

    private static Message message(VOAApplication app)
    {
        Message message = new Message();
        // The message type is the status name, and the detail is the stored error text, which is
        // null when nothing failed.
        message.setType(app.getApplicationStatus() == null ? null : app.getApplicationStatus().getName());
        message.setDetail(app.getErrorText());
        return message;
    }

    /** The level code the identity's authenticationLevel element carries as its text. */
    private static String authenticationLevelCode(AuthenticationLevel level)
    {
        if (level == null)
        {
            return null;
        }
        // Returns the first child element whose text is not blank, trimmed. Children "" and " ABC
        // " give "ABC". With no children, or only blank ones, the result is null, which is
        // reported as a missing level.
        for (Element element : level.getAny())
        {
            String text = element.getTextContent();
            if (!isBlank(text))
            {
                return text.trim();
            }
        }
        return null;
    }

    /** The element of that name the summary carries (whatever its namespace prefix) as that type, or null. */
    private static <T> T summaryPart(EeSummary summary, String name, Class<T> type) throws JAXBException
    {
        // Matching uses the local name only, so any namespace prefix is accepted. Only the first
        // matching element is read, and a new JAXBContext is built on each call.
        for (Element element : summary.getAny())
        {
            if (name.equals(element.getLocalName()))
            {
                return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(element, type).getValue();
            }
        }
        return null;
    }

    private Object lookup(Class type, String code)
    {
        try
        {
            return lookupService.getByCode(type, code);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private void signOn(String logicalId)
    {
        try
        {
            UserCredentials credentials = new UserCredentials();
            credentials.setAnonymous(true);
            credentials.setLogicalID(logicalId);
            SecurityContextHelper.initSecurityContextOnThread(loginManager, credentials);
        }
        catch (Exception e)
        {
            logger.debug("VOA sign-on failed: " + e.getMessage());
        }
    }

    /**
     * Each message becomes one fault entry with code "Failed". The cause is chained only when one
     * is given.
     */
    private static VoaFault fault(String text, List<String> errors, Throwable cause)
    {
        ObjectFactory factory = new ObjectFactory();
        VoaFaultException detail = factory.createVoaFaultException();
        VoaFaultException.FaultExceptions list = new VoaFaultException.FaultExceptions();
        for (String error : errors)
        {
            VoaFaultException.FaultExceptions.FaultException entry = new VoaFaultException.FaultExceptions.FaultException();
            entry.setCode("Failed");
            entry.setMessage(error);
            list.getFaultException().add(entry);
        }
        detail.setFaultExceptions(list);
        return cause == null ? new VoaFault(text, detail) : new VoaFault(text, detail, cause);
    }

    private static List<String> single(String error)
    {
        List<String> errors = new ArrayList<String>();
        errors.add(error);
        return errors;
    }

    /**
     * Walks to the innermost cause, stopping where an exception is its own cause. With e "save
     * failed" caused by "constraint X", the result is "save failed: constraint X". When e has no
     * cause or no message, only the innermost text is returned, or the class name when that text
     * is null.
     */
    private static String rootMessage(Throwable e)
    {
        Throwable root = e;
        while (root.getCause() != null && root.getCause() != root)
        {
            root = root.getCause();
        }
        String text = root.getMessage() != null ? root.getMessage() : root.getClass().getName();
        return e == root || e.getMessage() == null ? text : e.getMessage() + ": " + text;
    }

    private static boolean isBlank(String text)
    {
        return text == null || text.trim().length() == 0;
    }

    private static XMLGregorianCalendar xmlDate(Date date)
    {
        // Filled in the JVM's default time zone, which the XML value then carries as its offset.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        try
        {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
        }
        catch (DatatypeConfigurationException e)
        {
            // A missing DatatypeFactory implementation is a setup problem, so it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
