package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.ApplicationStatus;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.EnrollmentApplication;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.service.ApplicationInProcessService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.ps.model.PatientIdentifier;

import java.util.Iterator;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Online registration through applicationInProcessService: the in-process person is kept as XML
 * with its enrollment application; completing a registration correlates the person in MVI (stand-in).
 */
class ApplicationInProcessServiceJobsTest
{
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 1000000) + 3000000);

    private final ApplicationInProcessService applications = (ApplicationInProcessService) EsrProgram.bean("applicationInProcessService");
    private final PersonService persons = (PersonService) EsrProgram.bean("personService");
    private final LookupService lookups = (LookupService) EsrProgram.bean("lookupService");
    private final GreenMail greenMail = (GreenMail) EsrProgram.bean("greenMail");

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

    /** The application in process is saved under the person's ICN with its status and found by ICN. */
    @Test
    void inProcessPersonIsSavedAndFoundByIcn() throws Exception
    {
        Person person = applicant("INPROCESS");
        persons.addESRCorrelation(person);
        String icn = person.getVPIDEntityKey().getShortVPID();

        applications.savePersonInProcess(person, status(ApplicationStatus.NEW_APPLICATION));

        EnrollmentApplication application = applications.getEnrollmentApplicationByIcn(icn);
        assertEquals("INPROCESS", application.getLastName());
        assertTrue(application.getApplicationInProcess().getApplicationContentXML().contains("INPROCESS"));
        assertTrue(applications.existsRecordWithStatus(applications.getApplicationStatusesByIcn(icn),
            status(ApplicationStatus.NEW_APPLICATION)));
        assertEquals("INPROCESS", applications.getInProcessPersonByIcn(icn).getLegalName().getFamilyName());
    }

    /** The stub path: ESR correlation in MVI, a person stub in ESR, the application saved as new. */
    @Test
    void personStubIsAddedAndApplicationSavedAsNew() throws Exception
    {
        Person person = applicant("STUB");

        applications.processAddPersonStubAndSaveInProcess(person);

        String icn = person.getVPIDEntityKey().getShortVPID();
        assertNotNull(persons.getESRCorrelation(person.getVPIDEntityKey()));
        EnrollmentApplication application = applications.getEnrollmentApplicationByIcn(icn);
        assertEquals(ApplicationStatus.NEW_APPLICATION.getCode(), application.getApplicationStatus().getCode());
        assertEquals(person.getIdentifier().toString(), application.getPersonId().toString());
        assertNotNull(EsrProgram.inTransaction(() -> persons.getPerson(person.getVPIDEntityKey())));
    }

    /** No station returned: MVI gets the profile, nothing is completed. */
    @Test
    void registrationWithoutPreferredFacilityIsNotCompleted() throws Exception
    {
        Person person = applicant("NOSTATION");

        assertNull(applications.processCompleteRegistration(person));

        PSDelegateService mvi = (PSDelegateService) EsrProgram.bean("psDelegateService");
        assertEquals("NOSTATION", mvi.getIdentityTraits(person.getVPIDEntityKey()).getLegalName().getFamilyName());
        assertTrue(applications.getApplicationStatusesByIcn(person.getVPIDEntityKey().getShortVPID()).isEmpty());
    }

    /**
     * Station returned: the preferred facility's correlation is made in MVI, the person is added through
     * messagingService.processAddPerson, the registration is saved COMPLETE and the site is told by a bulletin.
     */
    @Test
    void registrationWithStationIsCompletedAndTheSiteToldByBulletin() throws Exception
    {
        Person person = applicant("STATION");
        person.setMostRecentPreferredFacility(lookups.getVaFacilityByStationNumber("500"));
        int mails = greenMail.getReceivedMessages().length;

        Person onFile = applications.processCompleteRegistration(person);

        assertNotNull(onFile.getIdentifier());
        assertTrue(hasCorrelation(persons.getCorrelationsForMemberId(person.getVPIDEntityKey()), "500"));
        assertEquals(ApplicationStatus.COMPLETE.getCode(),
            applications.getEnrollmentApplicationByIcn(person.getVPIDEntityKey().getShortVPID()).getApplicationStatus().getCode());
        assertTrue(bulletinHolds(mails, "VPID: " + person.getVPIDEntityKey().getShortVPID()));
    }

    // ------------------------------------------------------------------ data

    private Person applicant(String familyName) throws Exception
    {
        Person person = new Person();
        Name name = new Name();
        name.setType(lookups.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName("JANE");
        name.setFamilyName(familyName);
        person.addName(name);
        SSN ssn = new SSN();
        ssn.setType(lookups.getSSNTypeByCode(SSNType.CODE_ACTIVE.getCode()));
        ssn.setSsnText(String.format("66%07d", SERIAL.incrementAndGet() % 10000000));
        person.addSsn(ssn);
        BirthRecord birth = new BirthRecord();
        birth.setBirthDate(new ImpreciseDate("19600202"));
        person.setBirthRecord(birth);
        person.setGender(lookups.getGenderByCode("F"));
        return person;
    }

    private ApplicationStatus status(ApplicationStatus.Code code) throws Exception
    {
        return lookups.getApplicationStatusByCode(code.getCode());
    }

    /** Whether a mail received (after the first given number) holds the text, waiting up to 5 seconds. */
    private boolean bulletinHolds(int before, String text) throws Exception
    {
        for (int wait = 0; wait < 50; wait++)
        {
            greenMail.waitForIncomingEmail(100, before + 1);
            for (MimeMessage mail : greenMail.getReceivedMessages())
            {
                if (GreenMailUtil.getBody(mail).contains(text))
                {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static boolean hasCorrelation(java.util.List correlations, String stationNumber)
    {
        for (Iterator i = correlations.iterator(); i.hasNext();)
        {
            if (stationNumber.equals(((PatientIdentifier) i.next()).getStationNumber()))
            {
                return true;
            }
        }
        return false;
    }
}
