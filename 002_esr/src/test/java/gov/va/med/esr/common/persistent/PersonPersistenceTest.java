/*
 * Builds a person with a legal name, an active SSN, a permanent address and a home phone, each
 * typed by a lookup row read from the seeded database. It saves the person in one transaction and
 * reads it back by its entity key in a second. The copy read back must be a different instance and
 * must return each child's values through the person's typed getters. The DAOs and the transaction
 * manager come from the shared context, so this test runs on the same in-memory database as the
 * other persistence tests.
 */
package gov.va.med.esr.common.persistent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.PhoneType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.persistent.lookup.LookupsDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import org.junit.jupiter.api.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The program's bean files start on an empty database (schema made, reference rows loaded), and a
 * person with its children is stored and read back through the DAOs.
 */
class PersonPersistenceTest
{
    @Test
    void personWithChildrenRoundTrips() throws Exception
    {
        DAOOperations dao = (DAOOperations) EsrTestContext.get().getBean("dao");
        LookupsDAO lookups = (LookupsDAO) EsrTestContext.get().getBean("lookupsDAO");

        Person person = new Person();
        Name name = new Name();
        // Lookups are fetched by code rather than built new, so each child refers to a reference
        // row that already exists in the database.
        name.setType((NameType) lookups.getByCode(NameType.class, NameType.LEGAL_NAME.getCode()));
        name.setGivenName("JOHN");
        name.setFamilyName("DOE");
        person.addName(name);
        SSN ssn = new SSN();
        ssn.setType((SSNType) lookups.getByCode(SSNType.class, SSNType.CODE_ACTIVE.getCode()));
        ssn.setSsnText("666001234");
        person.addSsn(ssn);
        Address address = new Address();
        address.setType((AddressType) lookups.getByCode(AddressType.class, AddressType.CODE_PERMANENT_ADDRESS.getCode()));
        address.setLine1("1 MAIN ST");
        address.setCity("ALBANY");
        address.setState("NY");
        address.setZipCode("12208");
        person.addAddress(address);
        Phone phone = new Phone();
        phone.setType((PhoneType) lookups.getByCode(PhoneType.class, PhoneType.CODE_HOME.getCode()));
        phone.setPhoneNumber("5185550100");
        person.addPhone(phone);
        // Only the name type is checked; a null here would show that the seed lacks the row the
        // code names, before any save is tried.
        assertNotNull(name.getType(), "the seed holds the lookup rows the code names");

        TransactionTemplate tx = new TransactionTemplate(
                (PlatformTransactionManager) EsrTestContext.get().getBean("transactionManager"));
        // Save and load run in separate template executions, so the load starts only after the
        // save has committed; assertNotSame then checks that a different instance came back.
        tx.executeWithoutResult(status -> save(dao, person));
        Person read = tx.execute(status -> load(dao, person));
        assertNotSame(person, read);
        assertEquals("DOE", read.getLegalName().getFamilyName());
        assertEquals("666001234", read.getOfficialSsn().getSsnText());
        assertEquals("1 MAIN ST", read.getPermanentAddress().getLine1());
        assertEquals(AddressType.CODE_PERMANENT_ADDRESS.getCode(), read.getPermanentAddress().getType().getCode());
        assertEquals("5185550100", read.getHomePhone().getPhoneNumber());
    }

    /**
     * TransactionTemplate callbacks cannot throw checked exceptions, so DAOException is rethrown
     * unchecked; an unchecked exception also makes the template roll the transaction back.
     */
    private static void save(DAOOperations dao, Person person)
    {
        try
        {
            dao.saveObject(person);
        }
        catch (DAOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Must run after save, which gives the person the entity key used here.
     */
    private static Person load(DAOOperations dao, Person person)
    {
        try
        {
            return (Person) dao.getByKey(person.getEntityKey());
        }
        catch (DAOException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
