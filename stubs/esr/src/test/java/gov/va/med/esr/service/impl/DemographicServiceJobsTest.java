package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.batchprocess.SSASSNVerificationData;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.SSAVerificationStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.SSNVerification;
import gov.va.med.esr.common.model.person.SSNVerificationDetail;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.DemographicService;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The demographic jobs of DemographicServiceImpl through the program's beans: persons are added
 * to the person service (MVI stand-in) and ESR by personService.addPerson, then changed through demographicService.
 */
class DemographicServiceJobsTest
{
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private final DemographicService demographics = (DemographicService) EsrProgram.bean("demographicService");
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

    /** The person takes MVI's current traits, gains ESR's own correlation (200ESR) and is saved. */
    @Test
    void externalDemographicsChangeStoresMviTraitsAndEsrCorrelation() throws Exception
    {
        IdmServiceVO mvi = EsrProgram.identity("EXTERNAL");
        VPIDEntityKey vpid = persons.addPerson(mvi);
        mvi.setVpid(vpid);
        mvi.setNames(EsrProgram.identity("EXTERNALNEW").getNames());
        persons.updateProfileForESRCorrelation(mvi);

        demographics.processExternalDemographicsChange(new DemographicsChangeSummary(vpid.getVPID(), Collections.EMPTY_SET));

        Person onFile = read(vpid);
        assertEquals("EXTERNALNEW", onFile.getLegalName().getFamilyName());
        assertTrue(hasSite(onFile, "200ESR"));
    }

    /** An edited demographic value is applied by the rules and stored. */
    @Test
    void demographicsEditIsStored() throws Exception
    {
        VPIDEntityKey vpid = persons.addPerson(EsrProgram.identity("DEMOEDIT"));
        Person edited = read(vpid);
        edited.setClaimFolderNumber("CF" + SERIAL.incrementAndGet());

        demographics.updateDemographicInformation(edited);

        assertEquals(edited.getClaimFolderNumber(), read(vpid).getClaimFolderNumber());
    }

    /**
     * A new SSN is stored with SSA status NEW_RECORD, sent to MVI, and the person is queued for SSA
     * verification.
     */
    @Test
    void ssnChangeResetsSsaStatusAndQueuesVerification() throws Exception
    {
        VPIDEntityKey vpid = persons.addPerson(EsrProgram.identity("TRAITS"));
        IdmServiceVO edit = EsrProgram.identity("TRAITS"); // the same traits with an SSN of its own
        PersonIdentityTraits traits = new PersonIdentityTraits(); // as an edit form gives them: the SSN changed
        traits.setNames(edit.getNames());
        traits.setSsn(edit.getSsn());
        traits.setBirthRecord(edit.getBirthRecord());
        traits.setGender(edit.getGender());
        Person edited = EsrProgram.inTransaction(() -> persons.getPersonWithCompositeCall(vpid));
        edited.setIdentityTraits(traits);

        demographics.updateIdentityTraits(edited);

        assertEquals(traits.getSsn().getSsnText(), mviSsn(vpid).getSsnText());
        assertEquals(SSAVerificationStatus.NEW_RECORD.getCode(), mviSsn(vpid).getSsaVerificationStatus().getCode());
        Person onFile = read(vpid);
        assertEquals(traits.getSsn().getSsnText(), onFile.getOfficialSsn().getSsnText());
        assertEquals(SSAVerificationStatus.NEW_RECORD.getCode(), onFile.getOfficialSsn().getSsaVerificationStatus().getCode());
        assertEquals(1, hql("from SSNVerificationDetail d where d.personId = ?1 and d.ssnVerification is null",
            new BigDecimal(onFile.getIdentifier().toString())).size());
    }

    /** One change event per MVI version; the version at an event shows the traits before it. */
    @Test
    void identityTraitsHistoryHasOneEventPerMviVersion() throws Exception
    {
        IdmServiceVO mvi = EsrProgram.identity("HISTORY");
        VPIDEntityKey vpid = persons.addPerson(mvi);
        int before = demographics.getIdentityTraitsChangeTimes(vpid).size();
        Thread.sleep(5);
        mvi.setVpid(vpid);
        mvi.setNames(EsrProgram.identity("HISTORYNEW").getNames());
        persons.updateProfileForESRCorrelation(mvi);

        List events = new ArrayList(demographics.getIdentityTraitsChangeTimes(vpid));
        Collections.sort(events);
        assertEquals(before + 1, events.size());
        HistoricalInfo latest = demographics.getIdentityTraitsHistoryByChangeTime((ChangeEvent) events.get(events.size() - 1));
        assertEquals("HISTORYNEW", ((Person) latest.getCurrentVersion()).getLegalName().getFamilyName());
        assertEquals("HISTORY", ((Person) latest.getCurrentVersion().getPreviousVersion()).getLegalName().getFamilyName());
    }

    /** A queued request is saved; SSA's VERIFIED response for it is written to the veteran's SSN. */
    @Test
    void ssaResponseVerifiesTheRequestedSsn() throws Exception
    {
        VPIDEntityKey vpid = persons.addPerson(EsrProgram.identity("SSA"));
        Person veteran = read(vpid);
        SSNVerification request = new SSNVerification();
        request.setRequestDate(new Date());
        SSNVerificationDetail detail = new SSNVerificationDetail();
        detail.setPersonId(new BigDecimal(veteran.getIdentifier().toString()));
        request.addDetail(detail);
        List details = new ArrayList();
        details.add(detail);
        demographics.updateRequestSSNVerificationData(request, details, null, null);

        SSASSNVerificationData response = new SSASSNVerificationData();
        response.setHECInternalID(detail.getEntityKey().getKeyValueAsString());
        response.setSsaVerificationStatus(lookups.getSSAVerificationStatusByCode(SSAVerificationStatus.VERIFIED.getCode()));
        demographics.updateSSNVerificationResponse(response);

        assertEquals(SSAVerificationStatus.VERIFIED.getCode(), mviSsn(vpid).getSsaVerificationStatus().getCode());
        assertEquals(SSAVerificationStatus.VERIFIED.getCode(), read(vpid).getOfficialSsn().getSsaVerificationStatus().getCode());
    }

    /** A date of death from MVI makes the person on file deceased. */
    @Test
    void dateOfDeathFromMviMakesThePersonDeceased() throws Exception
    {
        VPIDEntityKey vpid = persons.addPerson(EsrProgram.identity("DOD"));

        demographics.processDateOfDeathFromIdm(read(vpid), new Date());

        assertTrue(read(vpid).isDeceased());
    }

    /** Branch: a whole death record from IdM is stored with the facility that received it. */
    @Test
    void deathRecordFromIdmIsStoredWithItsFacility() throws Exception
    {
        VPIDEntityKey vpid = persons.addPerson(EsrProgram.identity("DEATHRECORD"));
        Person incoming = read(vpid);
        DeathRecord death = new DeathRecord();
        death.setDeathDate(new ImpreciseDate(new Date()));
        death.setFacilityReceived(lookups.getVaFacilityByStationNumber("500"));
        incoming.setDeathRecord(death);

        demographics.processDeathRecordFromIdm(incoming);

        Person onFile = read(vpid);
        assertTrue(onFile.isDeceased());
        assertEquals("500", onFile.getDeathRecord().getFacilityReceived().getStationNumber());
    }

    /** The demographic data a site sends is applied and stored. */
    @Test
    void siteDemographicUpdateIsStored() throws Exception
    {
        VPIDEntityKey vpid = persons.addPerson(EsrProgram.identity("SITE"));
        Person incoming = read(vpid);
        incoming.setClaimFolderNumber("SITE" + SERIAL.incrementAndGet());

        demographics.processDemographicInformation(lookups.getVaFacilityByStationNumber("500"), incoming);

        assertEquals(incoming.getClaimFolderNumber(), read(vpid).getClaimFolderNumber());
    }

    /** A contact update that no longer carries the temporary address on file is stored without it. */
    @Test
    void contactUpdateWithoutTheTemporaryAddressOnFileIsStored() throws Exception
    {
        VPIDEntityKey vpid = persons.addPerson(EsrProgram.identity("CONTACT"));
        Person withTemporary = read(vpid);
        withTemporary.addAddress(address(AddressType.CODE_TEMPORARY_CORRESPONDENCE_ADDRESS.getCode(), "2 AWAY ST"));
        demographics.updateContactInformation(withTemporary);
        Person incoming = read(vpid);
        incoming.removeAddress(incoming.getTemporaryCorrespondenceAddress());

        demographics.updateContactInformation(incoming);

        assertNull(read(vpid).getTemporaryCorrespondenceAddress());
    }

    /** An active temporary correspondence address is chosen over the permanent one for letters. */
    @Test
    void letterGoesToTheActiveTemporaryAddress() throws Exception
    {
        Person person = new Person();
        person.addAddress(address(AddressType.CODE_PERMANENT_ADDRESS.getCode(), "1 HOME ST"));
        Address temporary = address(AddressType.CODE_TEMPORARY_CORRESPONDENCE_ADDRESS.getCode(), "2 AWAY ST");
        temporary.setStartDate(new ImpreciseDate(new Date(System.currentTimeMillis() - 86400000L)));
        person.addAddress(temporary);

        assertEquals("2 AWAY ST", demographics.getLetterAddress(person).getLine1());
    }

    // ------------------------------------------------------------------ data

    private Address address(String typeCode, String line1) throws Exception
    {
        Address address = new Address();
        address.setType(lookups.getAddressTypeByCode(typeCode));
        address.setLine1(line1);
        address.setCity("ALBANY");
        address.setState("NY");
        address.setZipCode("12208");
        return address;
    }

    private Person read(VPIDEntityKey vpid)
    {
        return EsrProgram.inTransaction(() -> persons.getPerson(vpid));
    }

    private SSN mviSsn(VPIDEntityKey vpid) throws Exception
    {
        return ((PSDelegateService) EsrProgram.bean("psDelegateService")).getIdentityTraits(vpid).getSsn();
    }

    private static boolean hasSite(Person person, String stationNumber)
    {
        for (Iterator i = person.getSiteIdentities() == null ? null : person.getSiteIdentities().iterator(); i != null && i.hasNext();)
        {
            VAFacility facility = ((SiteIdentity) i.next()).getVaFacility();
            if (facility != null && stationNumber.equals(facility.getStationNumber()))
            {
                return true;
            }
        }
        return false;
    }

    private static List hql(String query, Object value)
    {
        return EsrProgram.inTransaction(() -> ((SessionFactory) EsrProgram.bean("sessionFactory")).getCurrentSession()
            .createQuery(query).setParameter(1, value).list());
    }
}
