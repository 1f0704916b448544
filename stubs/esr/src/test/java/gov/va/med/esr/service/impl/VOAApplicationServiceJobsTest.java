package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.esr.common.model.lookup.AuthenticationLevel;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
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
import gov.va.med.esr.service.PersonSearchQueryInfo;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.VOAApplicationService;
import gov.va.med.fw.service.trigger.Log4jTriggerEvent;
import gov.va.med.fw.service.trigger.TriggerIdentity;
import gov.va.med.fw.service.trigger.TriggerRouter;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.thoughtworks.xstream.XStream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Online applications through voaApplicationService: a submission is matched or added in MVI
 * (stand-in) and linked to the person; a failed one keeps the submitted person for resubmission. Also the run-time
 * log levels, reached like the VOA events through the program's trigger router.
 */
class VOAApplicationServiceJobsTest
{
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final VOAApplicationService voa = (VOAApplicationService) EsrProgram.bean("voaApplicationService");
    private final PersonService persons = (PersonService) EsrProgram.bean("personService");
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

    /**
     * An anonymous submission of a person MVI does not know adds the person to MVI and ESR (through
     * messagingService.processVOA), correlates the person with the preferred facility and marks the application
     * processed ("1").
     */
    @Test
    void submissionAddsThePersonAndProcessesTheApplication() throws Exception
    {
        VOAApplication app = application("NEWVET");
        app.setPreferredFacility(lookups.getVaFacilityByStationNumber("500"));
        voa.save(app);
        BigDecimal appId = (BigDecimal) app.getEntityKey().getKeyValue();
        Person incoming = incoming(app);
        PreferredFacility preferred = new PreferredFacility();
        preferred.setFacility(app.getPreferredFacility());
        incoming.addPreferredFacility(preferred);

        Person onFile = voa.processVoaApplication(appId, incoming);

        assertEquals(app.getLastName(), onFile.getLegalName().getFamilyName());
        PersonSearchQueryInfo traits = new PersonSearchQueryInfo();
        traits.setUnformattedSsn(app.getSsn());
        traits.setFamilyName(app.getLastName());
        traits.setGivenName(app.getFirstName());
        traits.setDateOfBirth(new ImpreciseDate(app.getDateOfBirth()).toStandardFormat());
        traits.setGender("M");
        traits.setMaxAllowedRecords(10);
        assertEquals(1, persons.search(traits, true, true, false, 10).size());
        assertEquals("1", voa.findVoaApplicationByApplicationId(appId).getApplicationStatus().getCode());
    }

    /**
     * A failed form (its submitted person kept as XML) is listed for resubmission; resubmitted, it is
     * marked resubmitted, its data cleared, and it leaves the resubmission list. (Its reprocessing runs on a raw
     * thread outside any transaction and cannot write: see the report.)
     */
    @Test
    void failedFormIsResubmitted() throws Exception
    {
        VOAApplication app = voa.save(application("RESUB"));
        BigDecimal appId = (BigDecimal) app.getEntityKey().getKeyValue();
        app.setApplicationStatus(status(VOAApplicationStatus.FORM_SUBMISSION_FAILED));
        VOAResubmissionData data = new VOAResubmissionData();
        data.setVoaApplicationId(appId);
        data.setApplicationData(new XStream().toXML(incoming(app)));
        app.setVOAResubmissionData(data);
        voa.updateVOAApplication(app);
        assertTrue(ids(voa.getResubmissionVOAApplications()).contains(appId));

        voa.resubmit(Collections.singletonList(appId));

        VOAApplication resubmitted = voa.findVoaApplicationByApplicationId(appId);
        assertEquals(VOAApplicationStatus.FORM_RESUBMITTED.getCode(), resubmitted.getApplicationStatus().getCode());
        assertNull(resubmitted.getVOAResubmissionData().getApplicationData());
        assertFalse(ids(voa.getResubmissionVOAApplications()).contains(appId));
    }

    /** An application is found by its id and the applicant's SSN, with its attachments. */
    @Test
    void applicationIsFoundWithItsAttachments() throws Exception
    {
        VOAApplication app = application("RECORD");
        VoaFileAttachment attachment = new VoaFileAttachment();
        attachment.setFileName("dd214.pdf");
        app.addFileAttachment(attachment);
        voa.save(app);
        BigDecimal appId = (BigDecimal) app.getEntityKey().getKeyValue();

        assertEquals("RECORD", voa.findVoaApplicationByApplicationId(appId).getLastName().replaceAll("\\d", ""));
        assertEquals(appId, voa.findMostRecentApplicationBySSN(app.getSsn()).getEntityKey().getKeyValue());
        List attachments = voa.findVoaAttachmentByApplicationId(appId);
        assertEquals(1, attachments.size());
        assertEquals("dd214.pdf", ((VoaFileAttachment) attachments.get(0)).getFileName());
    }

    /** A LOG4J update event routed by the trigger router changes the logger's level. */
    @Test
    void logLevelChangesThroughItsTriggerEvent() throws Exception
    {
        String name = "gov.va.med.esr.jobtest.voa" + SEQ.incrementAndGet();
        TriggerRouter router = (TriggerRouter) EsrProgram.bean("triggerRouter");
        EsrProgram.bean("log4jConfigService");

        router.processTriggerEvent(new Log4jTriggerEvent("LOG4J", new Object[] {Collections.singletonMap(name, "DEBUG")},
            new TriggerIdentity(TriggerIdentity.DestinationType.LOG4J), Log4jTriggerEvent.UPDATE));

        assertEquals(Level.DEBUG, LogManager.getLogger(name).getLevel());
    }

    // ------------------------------------------------------------------ data

    private VOAApplication application(String lastName) throws Exception
    {
        VOAApplication app = new VOAApplication();
        app.setFirstName("VOA");
        app.setLastName(lastName + SEQ.incrementAndGet());
        app.setSsn("6" + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000L));
        app.setDateOfBirth(new ImpreciseDate("19700303").getDate());
        app.setGender(lookups.getGenderByCode("M"));
        app.setFormType((VOAFormType) lookups.getByCode(VOAFormType.class, VOAFormType.VOA_FORM_1010EZ));
        app.setAuthenticationLevel((AuthenticationLevel) lookups.getByCode(AuthenticationLevel.class, AuthenticationLevel.ANONYMOUS));
        app.setApplicationStatus(status(VOAApplicationStatus.FORM_PROCESSING_IN_PROGRESS));
        app.setResponseTimeStamp(new Date());
        return app;
    }

    /** The person the form submits: the applicant's traits. */
    private Person incoming(VOAApplication app) throws Exception
    {
        Person person = new Person();
        Name name = new Name();
        name.setType(lookups.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName(app.getFirstName());
        name.setFamilyName(app.getLastName());
        person.addName(name);
        SSN ssn = new SSN();
        ssn.setType(lookups.getSSNTypeByCode(SSNType.CODE_ACTIVE.getCode()));
        ssn.setSsnText(app.getSsn());
        person.addSsn(ssn);
        BirthRecord birth = new BirthRecord();
        birth.setBirthDate(new ImpreciseDate(app.getDateOfBirth()));
        person.setBirthRecord(birth);
        person.setGender(app.getGender());
        return person;
    }

    private VOAApplicationStatus status(VOAApplicationStatus.Code code) throws Exception
    {
        return (VOAApplicationStatus) lookups.getByCode(VOAApplicationStatus.class, code);
    }

    private static List ids(List apps)
    {
        List ids = new java.util.ArrayList();
        for (Object app : apps)
        {
            ids.add(((VOAApplication) app).getEntityKey().getKeyValue());
        }
        return ids;
    }
}
