package gov.va.med.esr.service.external;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKeyImpl;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.external.demographics.DemographicsChangeEvent;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;
import gov.va.med.esr.service.external.demographics.DemographicsChangeType;
import gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceBean_ht24v4_HomeImpl;
import gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceBean_ht24v4_Impl;
import gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome;
import gov.va.med.esr.service.external.person.EESummary;
import gov.va.med.esr.service.external.person.ejb.PersonServiceBean_jcqscg_HomeImpl;
import gov.va.med.esr.service.external.person.ejb.PersonServiceBean_jcqscg_Impl;
import gov.va.med.esr.service.external.person.ejb.PersonServiceHome;
import gov.va.med.fw.security.SecurityContextHelper;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import weblogic.ejb.container.internal.DeploymentInfo;
import weblogic.rmi.extensions.server.RemoteReference;

/**
 * The EJB facades through which external systems call ESR, deployed on the
 * WebLogic stand-in as the application server deploys them, and called as an external system calls them:
 * through the home's client stub, the service it creates, and the generated skeletons, into the program's
 * Spring context (reached by the beans through SingletonApplicationContext).
 */
class ExternalServiceJobsTest
{
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private static DemographicsServiceHome demographicsHome;
    private static PersonServiceHome personHome;

    private final PersonService persons = (PersonService) EsrProgram.bean("personService");
    private final LookupService lookups = (LookupService) EsrProgram.bean("lookupService");

    /** The host's part: the program's context is up, both facades are deployed and their homes exported. */
    @BeforeAll
    static void deploy() throws Exception
    {
        EsrProgram.context();
        demographicsHome = (DemographicsServiceHome) RemoteReference.export(
            DeploymentInfo.deploy(DemographicsServiceBean_ht24v4_HomeImpl.class, DemographicsServiceBean_ht24v4_Impl.class));
        personHome = (PersonServiceHome) RemoteReference.export(
            DeploymentInfo.deploy(PersonServiceBean_jcqscg_HomeImpl.class, PersonServiceBean_jcqscg_Impl.class));
    }

    /** The test's own set-up (adding persons) runs as a signed-on user; the facades sign their calls on themselves. */
    private void signOn()
    {
        EsrProgram.signOn();
    }

    @AfterEach
    void signOff()
    {
        EsrProgram.signOff();
    }

    /** MVI holds a new date of death; its notice makes ESR store that date of death for the person. */
    @Test
    void dateOfDeathNoticeUpdatesThePersonsDateOfDeath() throws Exception
    {
        signOn();
        IdmServiceVO mvi = EsrProgram.identity("NOTICE");
        VPIDEntityKey vpid = persons.addPerson(mvi);
        DeathRecord death = new DeathRecord();
        death.setDeathDate(new ImpreciseDate("20240315"));
        mvi.setVpid(vpid);
        mvi.setDeathRecord(death);
        persons.updateProfileForESRCorrelation(mvi);
        SecurityContextHelper.setSecurityContext(null);

        Set events = Collections.singleton(new DemographicsChangeEvent(DemographicsChangeType.DATE_OF_DEATH_CHANGE));
        demographicsHome.create().notifyOfDemographicsChange(new DemographicsChangeSummary(vpid.getVPID(), events));

        Person onFile = EsrProgram.inTransaction(() -> persons.getPerson(vpid));
        assertEquals("20240315", onFile.getDeathRecord().getDeathDate().toStandardFormat());
    }

    /** The EE summary a remote caller gets carries the person's enrollment determination. */
    @Test
    void eeSummaryCarriesThePersonsEnrollmentDetermination() throws Exception
    {
        signOn();
        VPIDEntityKey vpid = persons.addPerson(EsrProgram.identity("SUMMARY"));
        Person person = persons.getPerson(vpid);
        EnrollmentDetermination ed = new EnrollmentDetermination();
        ed.setEnrollmentStatus((EnrollmentStatus) lookups.getByCode(EnrollmentStatus.class, EnrollmentStatus.CODE_VERIFIED));
        ed.setPriorityGroup((EnrollmentPriorityGroup) lookups.getByCode(EnrollmentPriorityGroup.class,
            EnrollmentPriorityGroup.GROUP_3));
        person.setEnrollmentDetermination(ed);
        persons.save(person);
        SecurityContextHelper.setSecurityContext(null);

        EESummary summary = personHome.create().getEESummary(new EntityFinder(vpid.getVPID()));

        assertEquals(vpid.getVPID(), summary.getVpid());
        assertEquals(ed.getEnrollmentStatus().getDescription(), summary.getEnrollmentDeterminationInfo().getEnrollmentStatus());
        assertEquals(ed.getPriorityGroup().getDescription(), summary.getEnrollmentDeterminationInfo().getPriorityGroup());
        assertEquals("Eligible", summary.getEligibilityStatusInfo().getEligibilityStatus());
    }

    /** The failure branch: a VPID no one has reaches the caller as the service's ESRException. */
    @Test
    void eeSummaryOfAnUnknownVpidRaisesESRException() throws Exception
    {
        EntityFinder unknown = new EntityFinder(VPIDEntityKeyImpl.getLongVPID("9" + SERIAL.incrementAndGet() + "77"));

        assertThrows(ESRException.class, () -> personHome.create().getEESummary(unknown));
    }

    // ------------------------------------------------------------------ data
}
