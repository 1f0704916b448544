package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.model.ee.HealthBenefitPlan;
import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.messaging.IrsTransmissionLogDetailEntry;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.service.HealthBenefitPlanService;
import gov.va.med.esr.service.IRSTransmissionService;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.external.irs.IRSTransmissionStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The ACA jobs: 1095-B transmissions to the IRS through irsTransmissionService and the IRS
 * transmission port (stand-in published by the program), and the person's health benefit plans
 * through healthBenefitPlanService and its rule flow.
 */
class IRSServiceJobsTest
{
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final IRSTransmissionService irs = (IRSTransmissionService) EsrProgram.bean("irsTransmissionService");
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
        System.clearProperty("esr.irs.reject");
    }

    /**
     * A 1095-B submission for a person with coverage months is logged under the receipt id the IRS
     * gives, accepted, and its record carries the person's SSN and covered months.
     */
    @Test
    void submissionIsLoggedWithItsReceiptId() throws Exception
    {
        Person person = person("ACCEPT");

        irs.sendSubmit(records(person), "V", "O", "2025");

        IrsTransmissionLogDetailEntry detail = onlyTransmission(person);
        assertTrue(detail.getTransmissionLogEntry().getReceiptId().startsWith("1095B-"));
        assertEquals(IRSTransmissionStatus.ACCEPTED, detail.getTransmissionLogEntry().getStatus());
        assertNull(detail.getErrorDescription());
        assertEquals("2025", detail.getTaxYear());
        assertEquals(person.getOfficialSsn().getSsnText(), detail.getSubmittedData().getSSN());
        assertEquals(Boolean.TRUE, irs.combineAllPeriods((java.math.BigDecimal) person.getPersonEntityKey().getKeyValue(),
            2025).getCoverageMonths().get("3"));
    }

    /** Rejection: the IRS rejects the record of that SSN; the transmission is a failed one. */
    @Test
    void rejectedSubmissionIsAFailedPersonTransmission() throws Exception
    {
        Person person = person("REJECT");
        System.setProperty("esr.irs.reject", person.getOfficialSsn().getSsnText());

        irs.sendSubmit(records(person), "V", "O", "2025");

        IrsTransmissionLogDetailEntry detail = onlyTransmission(person);
        assertTrue(detail.getTransmissionLogEntry().getReceiptId().startsWith("1095B-"));
        assertEquals(IRSTransmissionStatus.REJECTED, detail.getTransmissionLogEntry().getStatus());
        assertTrue(detail.getErrorDescription().startsWith("AIRSH001"), detail.getErrorDescription());
        assertTrue(ids(irs.getFailedPersonTransmissions()).contains(detail.getEntityKey().getKeyValueAsString()));
    }

    /**
     * Override: the plans edited on the person replace the plans on file and are saved. (The rules
     * path, updateHealthBenefitPlan, drops the edited plans: the ProcessHealthBenefitProfile stand-in flow compares
     * profiles without their plans.)
     */
    @Test
    void healthBenefitPlanOverrideIsSavedOnThePerson() throws Exception
    {
        HealthBenefitPlanService plans = (HealthBenefitPlanService) EsrProgram.bean("healthBenefitPlanService");
        Person person = person("PLAN");
        person.getHealthBenefitProfile().addHealthBenefitPlan(new HealthBenefitPlan());

        plans.updateHealthBenefitPlanOverride(person);

        Person onFile = persons.getPerson(person.getPersonEntityKey());
        assertEquals(1, onFile.getHealthBenefitProfile().getHealthBenefitPlans().size());
    }

    // ------------------------------------------------------------------ data

    private Person person(String family) throws Exception
    {
        Name name = new Name();
        name.setType(lookups.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName("ACA");
        name.setFamilyName(family + SEQ.incrementAndGet());
        SSN ssn = new SSN();
        ssn.setSsnText("6" + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000L));
        ssn.setType(lookups.getSSNTypeByCode(SSNType.CODE_ACTIVE.getCode()));
        IdmServiceVO identity = new IdmServiceVO();
        identity.setNames(new HashSet(Collections.singleton(name)));
        identity.setSsn(ssn);
        return persons.getPerson(persons.getPersonIdByVPID(persons.addPerson(identity)));
    }

    /** A 1095-B record of the person covered January to June. */
    private ArrayList<IRS1095B> records(Person person)
    {
        Map months = new HashMap();
        for (int m = 1; m <= 12; m++)
        {
            months.put(String.valueOf(m), Boolean.valueOf(m <= 6));
        }
        MECPeriod period = new MECPeriod();
        period.setCoverageMonths(months);
        IRS1095B record = new IRS1095B(person);
        record.setMecPeriod(period);
        ArrayList<IRS1095B> records = new ArrayList<IRS1095B>();
        records.add(record);
        return records;
    }

    private IrsTransmissionLogDetailEntry onlyTransmission(Person person) throws Exception
    {
        List transmissions = irs.getTransmissionsByPersonId(person.getPersonEntityKey());
        assertEquals(1, transmissions.size());
        return (IrsTransmissionLogDetailEntry) transmissions.get(0);
    }

    private static List ids(List details)
    {
        List ids = new ArrayList();
        for (Iterator i = details.iterator(); i.hasNext();)
        {
            ids.add(((IrsTransmissionLogDetailEntry) i.next()).getEntityKey().getKeyValueAsString());
        }
        return ids;
    }
}
