package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MilitaryServiceEpisode;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.ServiceConnectionAward;
import gov.va.med.esr.common.model.ee.fdd.FutureDischargeHistory;
import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.FutureDischargeDateService;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.MilitaryInfoService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.external.ExternalSummaryFactory;
import gov.va.med.esr.service.external.person.EESummary;
import gov.va.med.fw.persistent.DAOOperations;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The eligibility and enrollment jobs through the program's beans: the external EE summary, the
 * enrollment history's priority level, the period of service and the future discharge date history.
 */
class EligibilityServiceJobsTest
{
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final PersonService personService = (PersonService) EsrProgram.bean("personService");
    private final LookupService lookupService = (LookupService) EsrProgram.bean("lookupService");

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

    /** A verified enrollment with a 50% award is summarised as "Eligible" with 50%. */
    @Test
    void eeSummaryOfAVerifiedEnrollmentWithA50PercentAward() throws Exception
    {
        ExternalSummaryFactory factory = (ExternalSummaryFactory) EsrProgram.bean("externalSummaryFactory");
        Person person = new Person();
        person.setEnrollmentDetermination(determination(EnrollmentStatus.CODE_VERIFIED, EnrollmentPriorityGroup.GROUP_1, null));
        ServiceConnectionAward award = new ServiceConnectionAward();
        award.setServiceConnectedIndicator(Boolean.TRUE);
        award.setServiceConnectedPercentage(Integer.valueOf(50));
        person.setServiceConnectionAward(award);

        EESummary summary = factory.createEESummary(person);

        assertEquals("Eligible", summary.getEligibilityStatusInfo().getEligibilityStatus());
        assertEquals(Integer.valueOf(50),
            summary.getEnrollmentDeterminationInfo().getServiceConnectionAward().getServiceConnectedPercentage());
        assertEquals("Verified", summary.getEnrollmentDeterminationInfo().getEnrollmentStatus());
    }

    /** The status-name branch: a status not among the eligible ones is "Not Eligible". */
    @Test
    void eeSummaryOfADeceasedPersonIsNotEligible() throws Exception
    {
        ExternalSummaryFactory factory = (ExternalSummaryFactory) EsrProgram.bean("externalSummaryFactory");
        Person person = new Person();
        person.setEnrollmentDetermination(determination(EnrollmentStatus.CODE_DECEASED, null, null));

        assertEquals("Not Eligible", factory.createEESummary(person).getEligibilityStatusInfo().getEligibilityStatus());
    }

    /**
     * The priority level is the group with its subgroup letter ("7a") of the latest
     * recorded determination; by a date, the level recorded by then.
     */
    @Test
    void mostRecentPriorityLevelByDate() throws Exception
    {
        EligibilityEnrollmentService service = (EligibilityEnrollmentService) EsrProgram.bean("eligibilityEnrollmentService");
        Person person = storedPerson("PRIO");
        person.setEnrollmentDetermination(determination(EnrollmentStatus.CODE_VERIFIED, EnrollmentPriorityGroup.GROUP_7,
            EnrollmentPrioritySubGroup.SUBGROUP_A));
        person = personService.save(person);
        Thread.sleep(20);
        Date between = new Date();
        Thread.sleep(20);
        person = personService.getPerson(person.getPersonEntityKey());
        EnrollmentDetermination ed = person.getEnrollmentDetermination();
        ed.setPriorityGroup((EnrollmentPriorityGroup) lookupService.getByCode(EnrollmentPriorityGroup.class,
            EnrollmentPriorityGroup.GROUP_5));
        ed.setPrioritySubGroup(null);
        personService.save(person);

        assertEquals("7a", service.getMostRecentNonNullPriorityLevelByDate(person.getPersonEntityKey(), between));
        assertEquals("5", service.getMostRecentNonNullPriorityLevelByDate(person.getPersonEntityKey(), null));
    }

    /** HEC service from 1968 to 1970 is the Vietnam era. */
    @Test
    void periodOfServiceOfAVietnamEraEpisode() throws Exception
    {
        MilitaryInfoService service = (MilitaryInfoService) EsrProgram.bean("militaryInfoService");
        Person person = storedPerson("POS");
        person.setMilitaryService(militaryService(episode("1968-03-01", "1970-02-28")));

        Person saved = service.updateCalculatePeriodOfService(person);

        MilitaryServiceSiteRecord hec = personService.getPerson(saved.getPersonEntityKey()).getMilitaryService()
            .getHECMilitaryServiceSiteRecord();
        assertNotNull(hec.getServicePeriod(), "no ServicePeriod named VIETNAM ERA on file");
        assertEquals("VIETNAM ERA", hec.getServicePeriod().getName().toUpperCase());
    }

    /**
     * The past future discharge dates of a military service, found by the key of its
     * site record (as the FDD clock passes it) as well as by the military service's key.
     */
    @Test
    void futureDischargeHistoryBySiteRecordKey() throws Exception
    {
        FutureDischargeDateService service = (FutureDischargeDateService) EsrProgram.bean("futureDischargeDateService");
        DAOOperations dao = (DAOOperations) EsrProgram.bean("dao");
        Person person = storedPerson("FDD");
        person.setMilitaryService(militaryService(episode("2015-01-01", null)));
        person = personService.save(person);
        MilitaryServiceSiteRecord hec = person.getMilitaryService().getHECMilitaryServiceSiteRecord();
        FutureDischargeHistory past = new FutureDischargeHistory();
        past.setMilitaryServiceSiteRecord(hec);
        past.setFutureDischargeDate(new ImpreciseDate(day("2016-06-30")));
        EsrProgram.inTransaction(() -> {
            dao.saveObject(past);
            return null;
        });

        List bySite = service.getFutureDischargeFromHistoryByMilitaryServiceId(hec.getEntityKey());
        List byService = service.getFutureDischargeFromHistoryByMilitaryServiceId(person.getMilitaryService().getEntityKey());

        assertEquals(1, bySite.size());
        assertEquals(past.getEntityKey(), ((FutureDischargeHistory) bySite.get(0)).getEntityKey());
        assertEquals(1, byService.size());
    }

    // ------------------------------------------------------------------ data

    private Person storedPerson(String family) throws Exception
    {
        Name name = new Name();
        name.setType(lookupService.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName("PAT");
        name.setFamilyName(family + SEQ.incrementAndGet());
        IdmServiceVO vo = new IdmServiceVO();
        vo.setNames(new HashSet(Collections.singleton(name)));
        VPIDEntityKey vpid = personService.addPerson(vo);
        return personService.getPerson(personService.getPersonIdByVPID(vpid));
    }

    private EnrollmentDetermination determination(EnrollmentStatus.Code status, EnrollmentPriorityGroup.Code group,
        EnrollmentPrioritySubGroup.Code subGroup) throws Exception
    {
        EnrollmentDetermination ed = new EnrollmentDetermination();
        ed.setEnrollmentStatus((EnrollmentStatus) lookupService.getByCode(EnrollmentStatus.class, status));
        if (group != null)
        {
            ed.setPriorityGroup((EnrollmentPriorityGroup) lookupService.getByCode(EnrollmentPriorityGroup.class, group));
        }
        if (subGroup != null)
        {
            ed.setPrioritySubGroup((EnrollmentPrioritySubGroup) lookupService.getByCode(EnrollmentPrioritySubGroup.class, subGroup));
        }
        ed.setEffectiveDate(new Date());
        return ed;
    }

    /** A military service holding an HEC (site 742) record with the episode. */
    private MilitaryService militaryService(MilitaryServiceEpisode episode) throws Exception
    {
        MilitaryServiceSiteRecord hec = new MilitaryServiceSiteRecord();
        hec.setSite(lookupService.getVaFacilityByCode(VAFacility.CODE_HEC.getCode()));
        hec.addMilitaryServiceEpisode(episode);
        MilitaryService ms = new MilitaryService();
        ms.addMilitaryServiceSiteRecord(hec);
        return ms;
    }

    private static MilitaryServiceEpisode episode(String start, String end) throws Exception
    {
        MilitaryServiceEpisode episode = new MilitaryServiceEpisode();
        episode.setStartDate(new ImpreciseDate(day(start)));
        if (end != null)
        {
            episode.setEndDate(new ImpreciseDate(day(end)));
        }
        return episode;
    }

    private static Date day(String iso) throws Exception
    {
        return new SimpleDateFormat("yyyy-MM-dd").parse(iso);
    }
}
