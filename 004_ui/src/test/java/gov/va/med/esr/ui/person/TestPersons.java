/*
 * Helpers the screen tests share for setting up data outside the browser. The run method executes
 * work inside a Spring transaction under a temporary "test" security context and restores the
 * caller's context afterwards. The newPerson method uses run to add a person with a legal name, an
 * active SSN, a birth date and a gender. The selecting method opens an admin session with a given
 * person already selected.
 */
package gov.va.med.esr.ui.person;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Persons for the screen tests, added through the program's person service (as a signed-on
 * process user, in a transaction), and work done the same way.
 */
public final class TestPersons
{
    /**
     * The counter starts from a value taken from nanoTime and is atomically incremented for each
     * person. This gives each newPerson call in one JVM its own serial, so the generated SSNs
     * differ between calls and probably between runs.
     */
    private static final AtomicInteger SERIAL = new AtomicInteger((int)(System.nanoTime() % 1000000));

    /**
     * Work to hand to run; unlike a plain supplier, it may throw checked exceptions.
     */
    public interface Work<T>
    {
        T run() throws Exception;
    }

    private TestPersons()
    {
    }

    /** @return a new person JOHN familyName, born 1950, with an SSN of its own */
    public static Person newPerson(String familyName)
    {
        PersonService persons = (PersonService)EsrWeb.bean("personService");
        LookupService lookups = (LookupService)EsrWeb.bean("lookupService");
        // The person is added inside run, so the add commits before any browser request looks for
        // it.
        return run(() -> {
            IdmServiceVO vo = new IdmServiceVO();
            Name name = new Name();
            name.setType(lookups.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
            name.setGivenName("JOHN");
            name.setFamilyName(familyName);
            Set names = new HashSet();
            names.add(name);
            vo.setNames(names);
            SSN ssn = new SSN();
            ssn.setType(lookups.getSSNTypeByCode(SSNType.CODE_ACTIVE.getCode()));
            // "68" followed by the serial modulo 10,000,000, padded to seven digits. For example,
            // serial 123457 gives 680123457. The 68 prefix keeps these SSNs apart from the 67
            // numbers of the add-person test.
            ssn.setSsnText(String.format("68%07d", SERIAL.incrementAndGet() % 10000000));
            vo.setSsn(ssn);
            BirthRecord birth = new BirthRecord();
            birth.setBirthDate(new ImpreciseDate("19500101"));
            vo.setBirthRecord(birth);
            vo.setGender(lookups.getGenderByCode("M"));
            return persons.getPerson(persons.addPerson(vo));
        });
    }

    /** @return a browser signed in as admin, with the person selected through the person search */
    public static EsrWeb.Browser selecting(Person person)
    {
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        browser.get("/personSearch.do?method=select&personId=" + person.getPersonEntityKey().getKeyValueAsString());
        return browser;
    }

    /** @return the result of the work, done signed on and in a transaction */
    public static <T> T run(Work<T> work)
    {
        // Called only for its effect; the returned context is not used here.
        EsrWeb.context();
        // The caller's context, possibly null, is saved and put back in the finally block, so a
        // test that set its own principal keeps it after run returns or throws.
        SecurityContext outer = SecurityContextHelper.getSecurityContext();
        SecurityContextHelper.setSecurityContext(new SecurityContext(new UserPrincipalImpl("test")));
        try
        {
            // The TransactionTemplate commits when the callback returns and rolls back when it
            // throws an unchecked exception, so the work's changes become visible to later
            // requests only on success.
            return new TransactionTemplate((PlatformTransactionManager)EsrWeb.bean("transactionManager")).execute(status -> {
                try
                {
                    return work.run();
                }
                catch (Exception e)
                {
                    // The transaction callback cannot throw checked exceptions. Wrapping them in
                    // an unchecked one passes them through and rolls the transaction back.
                    throw new IllegalStateException(e);
                }
            });
        }
        finally
        {
            SecurityContextHelper.setSecurityContext(outer);
        }
    }
}
