package gov.va.med.esr;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.KeyMatcher;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The program's Spring context as it runs (every module's esr-*.xml bean file and the stand-ins) on
 * an in-memory H2 database, started once per test JVM and shared by the job tests.
 */
public final class EsrProgram
{
    private static ClassPathXmlApplicationContext context;

    /** One serial for the test JVM: the SSNs of the persons made here, and the listener names, are unique across classes. */
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private EsrProgram()
    {
    }

    public static synchronized ClassPathXmlApplicationContext context()
    {
        if (context == null)
        {
            System.setProperty("esr.db.url", "jdbc:h2:mem:esrprogram;MODE=Oracle;DB_CLOSE_DELAY=-1");
            // no servlet container here: the stand-ins' SOAP endpoints listen on a free port of this machine
            String irs = "http://localhost:" + freePort() + "/irs1095b";
            System.setProperty("esr.irs.publish", irs);
            System.setProperty("esr.irs.address", irs);
            System.setProperty("esr.mail.port", String.valueOf(freePort()));
            // the batch jobs' folders and the reports: a temporary folder under target/ per test JVM
            String folders = tempFolder();
            System.setProperty("esr.export.folder", folders + "/export");
            System.setProperty("esr.export.exception.folder", folders + "/export/exception");
            System.setProperty("esr.aac.folder", folders + "/aac");
            System.setProperty("esr.cms.folder", folders + "/cms");
            System.setProperty("esr.cc.folder", folders + "/cc");
            System.setProperty("esr.aca.response.folder", folders + "/aca");
            System.setProperty("esr.pv.response.folder", folders + "/pv");
            System.setProperty("esr.pvcc.response.folder", folders + "/pvcc");
            System.setProperty("esr.import.exception.folder", folders + "/import/exception");
            System.setProperty("esr.aca.extract.folder", folders + "/aca/extract");
            System.setProperty("esr.aca.pdf.folder", folders + "/aca/pdf");
            System.setProperty("esr.irs.mec.folder", folders + "/irs/mec");
            System.setProperty("esr.meanstest.complete.folder", folders + "/meanstest/complete");
            System.setProperty("esr.tpa.extract.folder", folders + "/tpa");
            System.setProperty("esr.hec.datasync.folder", folders + "/hec/datasync");
            System.setProperty("esr.report.folder", folders + "/reports");
            context = new ClassPathXmlApplicationContext("classpath*:esr-*.xml");
        }
        return context;
    }

    private static int freePort()
    {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0))
        {
            return socket.getLocalPort();
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String tempFolder()
    {
        try
        {
            return java.nio.file.Files.createTempDirectory(java.nio.file.Paths.get(System.getProperty("basedir", ".."),
                "target"), "esr-folders").toString();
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
        return new TransactionTemplate((PlatformTransactionManager) bean("transactionManager")).execute(status -> {
            try
            {
                return work.run();
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The communication transmission logs whose file name is like the pattern. */
    public static List commsTransLogs(String fileNameLike)
    {
        return inTransaction(() -> ((SessionFactory) bean("sessionFactory")).getCurrentSession()
            .createQuery("from CommsTransLog t where t.fileName like ?1").setParameter(1, fileNameLike).list());
    }

    /** The test's work runs as a signed-on user (the tests' @BeforeEach). */
    public static void signOn()
    {
        SecurityContextHelper.setSecurityContext(new SecurityContext(new UserPrincipalImpl("test")));
    }

    /** No one is signed on any more (the tests' @AfterEach). */
    public static void signOff()
    {
        SecurityContextHelper.setSecurityContext(null);
    }

    /** Fires the batch job now on the program's scheduler and waits for its end; returns its failure, if any. */
    public static JobExecutionException fireBatchJob(String jobName) throws Exception
    {
        Scheduler scheduler = (Scheduler) bean("scheduler");
        JobKey key = JobKey.jobKey(jobName, "batch");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<JobExecutionException> failure = new AtomicReference<>();
        String listener = "test-" + jobName + SERIAL.incrementAndGet();
        scheduler.getListenerManager().addJobListener(new JobListenerSupport()
        {
            public String getName()
            {
                return listener;
            }

            public void jobWasExecuted(JobExecutionContext context, JobExecutionException exception)
            {
                failure.set(exception);
                done.countDown();
            }
        }, KeyMatcher.keyEquals(key));
        try
        {
            scheduler.triggerJob(key);
            assertTrue(done.await(120, TimeUnit.SECONDS), jobName + " did not end");
            return failure.get();
        }
        finally
        {
            scheduler.getListenerManager().removeJobListener(listener);
        }
    }

    /** Adds the lookup row unless its code is there. */
    public static void lookupRow(String table, int id, String code, String name)
    {
        new JdbcTemplate((DataSource) bean("dataSource")).update("INSERT INTO " + table
            + " (ID, CODE, NAME, DESCRIPTION, ACTIVE) SELECT ?, ?, ?, ?, TRUE FROM DUAL"
            + " WHERE NOT EXISTS (SELECT 1 FROM " + table + " WHERE CODE = ?)", id, code, name, name, code);
    }

    /** The traits MVI gets for a new person: legal name JOHN familyName, an active SSN of its own, born 19500101, male. */
    public static IdmServiceVO identity(String familyName) throws Exception
    {
        LookupService lookups = (LookupService) bean("lookupService");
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
        ssn.setSsnText(String.format("69%07d", SERIAL.incrementAndGet() % 10000000));
        vo.setSsn(ssn);
        BirthRecord birth = new BirthRecord();
        birth.setBirthDate(new ImpreciseDate("19500101"));
        vo.setBirthRecord(birth);
        vo.setGender(lookups.getGenderByCode("M"));
        return vo;
    }

    /**
     * A person of {@link #identity(String)} added to MVI and ESR, as stored; the addresses, if any, are added to ESR's
     * record (MVI holds the traits, ESR a stub: the addresses are ESR's) and it is saved.
     */
    public static Person newPerson(String familyName, Address... addresses) throws Exception
    {
        PersonService persons = (PersonService) bean("personService");
        VPIDEntityKey vpid = persons.addPerson(identity(familyName));
        if (addresses.length == 0)
        {
            return inTransaction(() -> persons.getPerson(vpid));
        }
        return inTransaction(() -> {
            Person stored = persons.getPerson(vpid);
            for (Address address : addresses)
            {
                stored.addAddress(address);
            }
            return persons.save(stored);
        });
    }

    /** A person of {@link #identity(String)} as stored, with a permanent address (where the letters go). */
    public static Person newPersonWithHome(String familyName) throws Exception
    {
        Address home = new Address();
        home.setType(((LookupService) bean("lookupService")).getAddressTypeByCode(
            AddressType.CODE_PERMANENT_ADDRESS.getCode()));
        home.setLine1("1 HOME ST");
        home.setCity("ALBANY");
        home.setState("NY");
        home.setZipCode("12208");
        return newPerson(familyName, home);
    }
}
