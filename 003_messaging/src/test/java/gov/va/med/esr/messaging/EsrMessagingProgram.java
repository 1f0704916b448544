package gov.va.med.esr.messaging;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import javax.jms.ConnectionFactory;
import javax.jms.TextMessage;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The program's Spring context as it runs with HL7 messaging (every module's esr-*.xml bean file, 003_messaging's
 * esr-messaging.xml with its embedded broker, and the stand-ins of stubs/esr) on an in-memory H2 database, started
 * once per test JVM and shared by the messaging job tests; with the sites' side of the queues.
 */
public final class EsrMessagingProgram
{
    /**
     * The first value is below 100,000,000 and is taken from the clock, so each JVM starts at a
     * different number. Each call then adds one.
     */
    private static final AtomicLong SERIAL = new AtomicLong(System.nanoTime() % 100000000L);

    private static ClassPathXmlApplicationContext context;

    private EsrMessagingProgram()
    {
    }

    /**
     * synchronized so that tests on several threads start the context only once.
     */
    public static synchronized ClassPathXmlApplicationContext context()
    {
        if (context == null)
        {
            // The properties are set before the context starts so that bean definitions reading
            // them see them. DB_CLOSE_DELAY=-1 keeps the in-memory database for the JVM's life
            // instead of dropping it when the last connection closes.
            System.setProperty("esr.db.url", "jdbc:h2:mem:esrmessaging;MODE=Oracle;DB_CLOSE_DELAY=-1");
            // no servlet container here: the stand-ins' SOAP endpoints listen on a free port of this machine
            String irs = "http://localhost:" + freePort() + "/irs1095b";
            // One address serves both sides: the endpoint publishes on it and the client calls it.
            System.setProperty("esr.irs.publish", irs);
            System.setProperty("esr.irs.address", irs);
            System.setProperty("esr.mail.port", String.valueOf(freePort()));
            // the embedded broker's TCP connector
            System.setProperty("esr.jms.port", String.valueOf(freePort()));
            // classpath*: loads every matching file from every jar and directory on the classpath,
            // not only the first.
            context = new ClassPathXmlApplicationContext("classpath*:esr-*.xml");
        }
        return context;
    }

    private static int freePort()
    {
        // The socket closes on return, which frees the port for the context to bind.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0))
        {
            return socket.getLocalPort();
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static Object bean(String name)
    {
        return context().getBean(name);
    }

    /** Work the test does in one transaction, as a caller outside the services would. */
    public interface Work<T>
    {
        T run() throws Exception;
    }

    public static <T> T inTransaction(Work<T> work)
    {
        return transaction(work, false);
    }

    /** Work done in one transaction that is rolled back at its end (nothing it changes is kept). */
    public static <T> T inRolledBackTransaction(Work<T> work)
    {
        return transaction(work, true);
    }

    private static <T> T transaction(Work<T> work, boolean rollback)
    {
        // Each call builds a template over the one shared transaction manager.
        return new TransactionTemplate((PlatformTransactionManager) bean("transactionManager")).execute(status -> {
            try
            {
                return work.run();
            }
            catch (Exception e)
            {
                // Wrapped as unchecked because the callback cannot throw checked exceptions.
                // TransactionTemplate rolls back on it.
                throw new IllegalStateException(e);
            }
            finally
            {
                if (rollback)
                {
                    // Set in finally so that it also applies when the work returns normally.
                    status.setRollbackOnly();
                }
            }
        });
    }

    // ------------------------------------------------------------------ the sites' side of the queues

    /** A number no other test of this JVM uses (message control ids, SSNs, DFNs). */
    public static long unique()
    {
        // AtomicLong keeps the numbers distinct when tests run on several threads.
        return SERIAL.incrementAndGet();
    }

    private static JmsTemplate jms()
    {
        return new JmsTemplate((ConnectionFactory) bean("jmsConnectionFactory"));
    }

    public static void send(String queue, String text)
    {
        jms().send(queue, session -> session.createTextMessage(text));
    }

    /**
     * The next text on the queue that matches, within the given seconds; texts that do not match are taken off the
     * queue and skipped. Null when none came.
     */
    public static String await(String queue, Predicate<String> matching, int seconds) throws Exception
    {
        JmsTemplate jms = jms();
        // Each receive waits at most 500 ms, so the deadline is checked about twice a second and
        // can be passed by up to 500 ms.
        jms.setReceiveTimeout(500);
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end)
        {
            // A null from a timed-out receive fails the instanceof check, and the loop goes on.
            javax.jms.Message message = jms.receive(queue);
            // A message that fails this check is already taken off the queue and is no longer
            // there for any other test.
            if (message instanceof TextMessage && matching.test(((TextMessage) message).getText()))
            {
                return ((TextMessage) message).getText();
            }
        }
        return null;
    }

    /** Sends the person's Z07 with that DFN and waits for its AA (the site's DFN is then stored); whether it came. */
    public static boolean z07Accepted(String controlId, Person person, String dfn) throws Exception
    {
        // The same address line that storedPerson gives.
        send("ESR.HL7.INBOUND", z07(controlId, person, dfn, "1 OLD ROAD"));
        // Only the AA naming this control id counts. Other ACKs read meanwhile are consumed.
        return await("ESR.HL7.OUTBOUND", text -> text.contains("MSA^AA^" + controlId), 20) != null;
    }

    /** Waits until the condition holds, at most the given seconds; whether it held. */
    public static boolean eventually(Work<Boolean> condition, int seconds) throws Exception
    {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end)
        {
            if (Boolean.TRUE.equals(condition.run()))
            {
                return true;
            }
            Thread.sleep(200);
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still counts.
        return Boolean.TRUE.equals(condition.run());
    }

    // ------------------------------------------------------------------ data

    /** A person stored in ESR with its ESR correlation in MVI and a permanent address. */
    public static Person storedPerson(String familyName) throws Exception
    {
        PersonService persons = (PersonService) bean("personService");
        LookupService lookups = (LookupService) bean("lookupService");
        return inTransaction(() -> {
            Person person = new Person();
            Name name = new Name();
            name.setType(lookups.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
            name.setGivenName("JOHN");
            name.setFamilyName(familyName);
            person.addName(name);
            SSN ssn = new SSN();
            ssn.setType(lookups.getSSNTypeByCode(SSNType.CODE_ACTIVE.getCode()));
            // "66" and seven digits of the serial, e.g. 12345678 gives 662345678. SSNs repeat only
            // after 10,000,000 serials.
            ssn.setSsnText(String.format("66%07d", unique() % 10000000));
            person.addSsn(ssn);
            BirthRecord birth = new BirthRecord();
            birth.setBirthDate(new ImpreciseDate("19500101"));
            person.setBirthRecord(birth);
            person.setGender(lookups.getGenderByCode("M"));
            Address address = new Address();
            address.setType(lookups.getAddressTypeByCode(AddressType.CODE_PERMANENT_ADDRESS.getCode()));
            address.setLine1("1 OLD ROAD");
            address.setCity("AUSTIN");
            address.setState("TX");
            address.setZipCode("78701");
            address.setCountry("USA");
            person.addAddress(address);
            persons.addESRCorrelation(person);
            return persons.save(person);
        });
    }

    public static Person read(Person person)
    {
        PersonService persons = (PersonService) bean("personService");
        // Read in a fresh transaction, so the result is what was committed, not the caller's
        // object.
        return inTransaction(() -> persons.getPerson(person.getPersonEntityKey()));
    }

    /**
     * An unsolicited ORU~Z07 from station 500 about the person (ICN in PID-3 as NI, DFN as PI), with the address
     * the site holds in PID-11.
     */
    public static String z07(String controlId, Person person, String dfn, String addressLine1)
    {
        return z07(controlId, person.getVPIDEntityKey().getShortVPID(), person.getLegalName().getFamilyName(),
            person.getOfficialSsn().getSsnText(), dfn, addressLine1);
    }

    public static String z07(String controlId, String icn, String familyName, String ssn, String dfn, String addressLine1)
    {
        // The encoding characters ~|\& make ~ the component and | the repetition separator. PID-3
        // thus holds two repetitions: the ICN as NI and the DFN as PI. In Java, "\\" is one
        // backslash.
        return "MSH^~|\\&^VISTA^500^ESR^200ESR^20261212101500-0500^^ORU~Z07^" + controlId + "^P^2.4^^^AL^NE\r"
            + "PID^1^" + icn + "^" + icn + "~~~USVHA&&0363~NI|" + dfn + "~~~USVHA&&0363~PI~VA FACILITY ID&500&L^^"
            + familyName + "~JOHN^^19500101^M^^^" + addressLine1 + "~~AUSTIN~TX~78701~USA~P^^^^^^^^" + ssn + "\r"
            + "ZEL^1^3^^^^^^^^^^^^^^^^^^^^^^^^^^^^V\r";
    }
}
