package gov.va.med.esr;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The program's Spring context as it runs (every module's esr-*.xml bean file and the stand-ins) on
 * an in-memory H2 database, started once per test JVM and shared by the job tests.
 */
public final class EsrProgram
{
    private static ClassPathXmlApplicationContext context;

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
            // the batch jobs' folders: a temporary folder per test JVM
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
            return java.nio.file.Files.createTempDirectory("esr-folders").toString();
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
}
