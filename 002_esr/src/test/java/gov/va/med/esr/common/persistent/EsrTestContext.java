package gov.va.med.esr.common.persistent;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The program's persistence bean files (database, session factory, scripts, DAOs) on an in-memory
 * H2 database, started once per test JVM and shared by the persistence tests.
 */
public final class EsrTestContext
{
    private static ClassPathXmlApplicationContext context;

    private EsrTestContext()
    {
    }

    /**
     * Synchronized so tests running in parallel still share one context instead of each building
     * its own.
     */
    public static synchronized ClassPathXmlApplicationContext get()
    {
        if (context == null)
        {
            // Set before the context is built so the beans can read it as they start;
            // DB_CLOSE_DELAY=-1 keeps the in-memory database alive when its last connection
            // closes.
            System.setProperty("esr.db.url", "jdbc:h2:mem:esrtest;MODE=Oracle;DB_CLOSE_DELAY=-1");
            context = new ClassPathXmlApplicationContext("classpath:esr-persistence.xml", "classpath:esr-dao.xml");
        }
        return context;
    }
}
