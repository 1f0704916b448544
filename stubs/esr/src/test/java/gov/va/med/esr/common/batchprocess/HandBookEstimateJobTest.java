package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.model.comms.BatchRequestFacility;
import gov.va.med.esr.common.model.comms.BatchRequestPriortyGroup;
import gov.va.med.esr.common.model.comms.HandBookBatchRequest;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.HandBookReleaseControl;
import gov.va.med.esr.common.model.lookup.HandBookRequestStatusType;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PreferredFacility;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The handbook batch request estimate as esr-batch.xml sets it up, fired by the program's Quartz scheduler on the in-memory database: a new
 * handbook batch request gets as its release size the number of persons it selects.
 */
class HandBookEstimateJobTest
{
    private final PersonService persons = (PersonService) EsrProgram.bean("personService");
    private final LookupService lookups = (LookupService) EsrProgram.bean("lookupService");
    private final HandBookService handBooks = (HandBookService) EsrProgram.bean("handBookService");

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

    /** Groups 1 to 3 at a facility of its own: two persons match, one of group 8 and one elsewhere do not. */
    @Test
    void newBatchRequestGetsTheCountOfMatchingPersons() throws Exception
    {
        new JdbcTemplate((DataSource) EsrProgram.bean("dataSource")).update("MERGE INTO STD_VA_FACILITY (ID, CODE, NAME,"
            + " DESCRIPTION, ACTIVE, STATION_NUMBER, FACILITY_NAME, FACILITY_TYPE_ID, PARENT_ID, VISN_ID) KEY (ID)"
            + " VALUES (9925, '500HB', 'HANDBOOK CLINIC', 'HANDBOOK CLINIC', TRUE, '500HB', 'HANDBOOK CLINIC', 1, 1001, 1)");
        VAFacility clinic = lookups.getVaFacilityByCode("500HB");
        person(EnrollmentPriorityGroup.GROUP_3, clinic);
        person(EnrollmentPriorityGroup.GROUP_1, clinic);
        person(EnrollmentPriorityGroup.GROUP_8, clinic);
        person(EnrollmentPriorityGroup.GROUP_3, lookups.getVaFacilityByCode("501"));

        HandBookBatchRequest request = new HandBookBatchRequest();
        request.setBatchReleaseDate(new Date());
        request.setMaxPerJobNumber("1000");
        request.setBatchReleaseSize("0");
        request.setHandBookRequestStatus((HandBookRequestStatusType) lookups.getByCode(HandBookRequestStatusType.class,
            HandBookRequestStatusType.NEW.getCode()));
        request.setHandBookReleaseControl((HandBookReleaseControl) lookups.getByCode(HandBookReleaseControl.class, "1"));
        for (EnrollmentPriorityGroup.Code code : new EnrollmentPriorityGroup.Code[] {EnrollmentPriorityGroup.GROUP_1,
            EnrollmentPriorityGroup.GROUP_2, EnrollmentPriorityGroup.GROUP_3})
        {
            BatchRequestPriortyGroup group = new BatchRequestPriortyGroup();
            group.setPriorityGroup((EnrollmentPriorityGroup) lookups.getByCode(EnrollmentPriorityGroup.class, code));
            request.addBatchRequestPriortyGroup(group);
        }
        BatchRequestFacility facility = new BatchRequestFacility();
        facility.setRequestSite(clinic);
        facility.setParentSite(clinic);
        request.addBatchRequestFacility(facility);
        handBooks.addHandBookBatchRequest(request);

        assertNull(EsrProgram.fireBatchJob("HandBookBatchRequestConsumerProcess"));

        assertEquals("2", handBooks.getHandbookBatchRequestEntry(request.getEntityKey()).getBatchReleaseSize());
    }

    /** A person of the priority group who prefers the facility, as stored. */
    private void person(EnrollmentPriorityGroup.Code group, VAFacility preferred) throws Exception
    {
        Name name = new Name();
        name.setType(lookups.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName("PAT");
        name.setFamilyName("HANDBOOK" + System.nanoTime());
        IdmServiceVO vo = new IdmServiceVO();
        vo.setNames(new HashSet(Collections.singleton(name)));
        Person person = persons.getPerson(persons.getPersonIdByVPID(persons.addPerson(vo)));
        EnrollmentDetermination determination = new EnrollmentDetermination();
        determination.setPriorityGroup((EnrollmentPriorityGroup) lookups.getByCode(EnrollmentPriorityGroup.class, group));
        determination.setEffectiveDate(new Date());
        person.setEnrollmentDetermination(determination);
        PreferredFacility facility = new PreferredFacility();
        facility.setFacility(preferred);
        person.addPreferredFacility(facility);
        persons.save(person);
    }
}
