package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.hibernate.Session;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The person jobs through the program's beans: the person domain service, the
 * person service (MVI) gateway's trait history and the person helper's SSN
 * verification queue, on the person-service stand-in and the in-memory database.
 */
class PersonServiceJobsTest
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

    /** A person added gets a VPID from MVI and an ESR record found by that VPID and back. */
    @Test
    void addPersonGivesVpidThatFindsTheStoredPerson() throws Exception
    {
        VPIDEntityKey vpid = personService.addPerson(identity("ADD", ssn()));
        assertNotNull(vpid);

        PersonIdEntityKey personId = personService.getPersonIdByVPID(vpid);
        assertNotNull(personId, "addPerson stores a person stub for the VPID");

        Person person = personService.getPerson(personId);
        person.setVOAIndicator(Character.valueOf('Y'));
        Person saved = personService.save(person);
        assertEquals(vpid.getShortVPID(), personService.getVPIDByPersonId(personId).getShortVPID());
        assertEquals(Character.valueOf('Y'), personService.getPerson(saved.getPersonEntityKey()).getVOAIndicator());
    }

    /** A changed SSN sent to MVI is the last version of the person's trait history. */
    @Test
    void identityTraitsHistoryEndsWithTheChangedSsn() throws Exception
    {
        PSDelegateService psDelegateService = (PSDelegateService) EsrProgram.bean("psDelegateService");
        VPIDEntityKey vpid = personService.addPerson(identity("HIST", ssn()));
        Person person = personService.getPersonWithCompositeCall(vpid);
        String newSsn = ssn();
        PersonIdentityTraits traits = person.getIdentityTraits();
        traits.setSsn(ssn(newSsn));
        person.setIdentityTraits(traits);

        personService.updateProfileForESRCorrelation(person);

        List history = psDelegateService.getIdentityTraitsUpdateHistory(vpid);
        assertTrue(history.size() >= 2, "versions: " + history.size());
        PersonIdentityTraits last = (PersonIdentityTraits) history.get(history.size() - 1);
        assertEquals(newSsn, last.getSsnText());
        assertEquals(vpid.getShortVPID(), last.getVpid().getShortVPID());
    }

    /** A person queued twice for SSA verification has one pending verification detail. */
    @Test
    void ssnVerificationQueueHoldsAPersonOnce() throws Exception
    {
        PersonHelperService helper = (PersonHelperService) EsrProgram.bean("personHelperService");
        DAOOperations dao = (DAOOperations) EsrProgram.bean("dao");
        VPIDEntityKey vpid = personService.addPerson(identity("SSA", ssn()));
        Person person = personService.getPerson(personService.getPersonIdByVPID(vpid));

        helper.addToSSNVerificationQueue(person);
        helper.addToSSNVerificationQueue(person);

        BigDecimal personId = new BigDecimal(person.getIdentifier().toString());
        List rows = (List) dao.execute(new AbstractDAOAction() {
            public Object execute(Session session) {
                return session.createQuery("from SSNVerificationDetail d where d.personId = :id and d.ssnVerification is null")
                    .setParameter("id", personId).list();
            }
        });
        assertEquals(1, rows.size());
    }

    // ------------------------------------------------------------------ data

    private IdmServiceVO identity(String family, String ssnText) throws Exception
    {
        Name name = new Name();
        name.setType(lookupService.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName("PAT");
        name.setFamilyName(family + SEQ.incrementAndGet());
        IdmServiceVO vo = new IdmServiceVO();
        vo.setNames(new java.util.HashSet(Collections.singleton(name)));
        vo.setSsn(ssn(ssnText));
        return vo;
    }

    private SSN ssn(String text) throws Exception
    {
        SSN ssn = new SSN();
        ssn.setSsnText(text);
        ssn.setType(lookupService.getSSNTypeByCode(SSNType.CODE_ACTIVE.getCode()));
        return ssn;
    }

    /** An SSN no other test uses. */
    private static String ssn()
    {
        long n = (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000L;
        return "6" + String.format("%08d", n);
    }
}
