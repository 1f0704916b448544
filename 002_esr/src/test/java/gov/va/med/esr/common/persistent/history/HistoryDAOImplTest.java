package gov.va.med.esr.common.persistent.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.impl.ChangeEvent;
import gov.va.med.esr.service.impl.HistoricalInfo;
import gov.va.med.fw.model.AbstractVersionedEntity;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.hibernate.H2OracleModeDialect;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.hibernate.SessionFactory;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistry;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.AvailableSettings;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * The "as of" rule of HistoryDAOImpl: the historical snapshot of a record holds the latest history
 * row of each child as of the change time, and children whose latest row records a deletion are
 * pruned from it.
 */
class HistoryDAOImplTest
{
    private static final String HISTORY_MAPPINGS = "gov/va/med/esr/common/persistent/history/";

    /** Pruning alone: a deleted address is removed from the person's address set, the others stay. */
    @Test
    void deletedChildrenArePrunedFromTheSnapshot() throws Exception
    {
        Person person = new Person();
        Address kept = address("1 Main St");
        Address deleted = address("2 Side St");
        markDeleted(deleted);
        person.addAddress(kept);
        person.addAddress(deleted);

        HistoryDAOImpl dao = new HistoryDAOImpl();
        dao.setLazyProperties(Arrays.asList("internalAddresses"));
        dao.removeDeletedRecords(person);

        assertEquals(1, person.getAddresses().size());
        assertTrue(person.getAddresses().iterator().next() == kept);
    }

    /**
     * Through Hibernate and the history tables: rows written by the history trigger, read back as
     * of each change time.
     */
    @Test
    void snapshotAsOfEachChangeTime() throws Exception
    {
        SessionFactory sessionFactory = buildSessionFactory();
        try
        {
            Timestamp t0 = new Timestamp(System.currentTimeMillis() - 7200000L);
            Timestamp t1 = new Timestamp(System.currentTimeMillis() - 3600000L);
            try (Connection c = sessionFactory.getSessionFactoryOptions().getServiceRegistry()
                    .getService(org.hibernate.engine.jdbc.connections.spi.ConnectionProvider.class).getConnection())
            {
                try (Statement st = c.createStatement())
                {
                    // Live tables shaped like their history tables (the live mappings are not needed here).
                    st.execute("ALTER TABLE PERSON ADD COLUMN IF NOT EXISTS RECORD_MODIFIED_DATE TIMESTAMP");
                    st.execute("CREATE TABLE ADDRESS AS SELECT * FROM ADDRESS_H WHERE 1 = 0");
                    st.execute("ALTER TABLE ADDRESS DROP COLUMN HISTORY_ID");
                    st.execute("ALTER TABLE ADDRESS DROP COLUMN TRANSACTION_TYPE");
                    st.execute("RUNSCRIPT FROM 'classpath:esr-history.sql'");
                    st.execute("RUNSCRIPT FROM 'classpath:esr-history.sql'"); // re-runnable
                }
                // t0: the person with two addresses; t1: address 10 changes; now: address 11 is deleted.
                update(c, "INSERT INTO PERSON (ID, RECORD_MODIFIED_DATE) VALUES (1, ?)", t0);
                update(c, "INSERT INTO ADDRESS (ID, PERSON_ID, INTERNAL_LINE1, ACTIVE, RECORD_MODIFIED_DATE) VALUES (10, 1, '1 Main St', TRUE, ?)", t0);
                update(c, "INSERT INTO ADDRESS (ID, PERSON_ID, INTERNAL_LINE1, ACTIVE, RECORD_MODIFIED_DATE) VALUES (11, 1, '2 Side St', TRUE, ?)", t0);
                update(c, "UPDATE ADDRESS SET INTERNAL_LINE1 = '3 New St', RECORD_MODIFIED_DATE = ? WHERE ID = 10", t1);
                try (Statement st = c.createStatement())
                {
                    st.executeUpdate("DELETE FROM ADDRESS WHERE ID = 11");
                    try (ResultSet rs = st.executeQuery("SELECT TRANSACTION_TYPE FROM ADDRESS_H ORDER BY HISTORY_ID"))
                    {
                        List types = new ArrayList();
                        while (rs.next())
                        {
                            types.add(rs.getString(1));
                        }
                        assertEquals(Arrays.asList("I", "I", "U", "D"), types);
                    }
                }
                if (!c.getAutoCommit())
                {
                    c.commit();
                }
            }

            HistoryDAOImpl dao = new HistoryDAOImpl();
            dao.setSessionFactory(sessionFactory);
            dao.setRootClassName("PersonHistory");
            dao.setMappedClasses(new String[][] { { "AddressHistory", "person" } });
            dao.setLazyProperties(Arrays.asList("internalAddresses"));
            EntityKey personKey = CommonEntityKeyFactory.createPersonIdEntityKey(new BigDecimal(1));

            List events = new ArrayList(dao.getHistoryChangeTimes(personKey));
            assertEquals(3, events.size());
            assertEquals(t0, ((ChangeEvent) events.get(0)).getTimeStamp());
            assertEquals(t1, ((ChangeEvent) events.get(1)).getTimeStamp());

            assertEquals(Arrays.asList("1 Main St", "2 Side St"), lines(dao.getHistoryByChangeTime((ChangeEvent) events.get(0))));
            HistoricalInfo atChange = dao.getHistoryByChangeTime((ChangeEvent) events.get(1));
            assertEquals(Arrays.asList("2 Side St", "3 New St"), lines(atChange));
            assertEquals(Arrays.asList("1 Main St", "2 Side St"),
                lines((Person) atChange.getCurrentVersion().getPreviousVersion()));
            // As of the deletion the deleted address is gone; the version before still has it.
            HistoricalInfo atDelete = dao.getHistoryByChangeTime((ChangeEvent) events.get(2));
            assertEquals(Arrays.asList("3 New St"), lines(atDelete));
            assertEquals(Arrays.asList("2 Side St", "3 New St"),
                lines((Person) atDelete.getCurrentVersion().getPreviousVersion()));

        }
        finally
        {
            sessionFactory.close();
        }
    }

    private static SessionFactory buildSessionFactory() throws Exception
    {
        StandardServiceRegistry registry = new StandardServiceRegistryBuilder()
            .applySetting(AvailableSettings.URL, "jdbc:h2:mem:historytest;MODE=Oracle;DB_CLOSE_DELAY=-1")
            .applySetting(AvailableSettings.USER, "sa").applySetting(AvailableSettings.PASS, "")
            .applySetting(AvailableSettings.DRIVER, "org.h2.Driver")
            .applySetting(AvailableSettings.DIALECT, H2OracleModeDialect.class.getName())
            .applySetting(AvailableSettings.PHYSICAL_NAMING_STRATEGY,
                "org.hibernate.boot.model.naming.CamelCaseToUnderscoresNamingStrategy")
            .applySetting(AvailableSettings.HBM2DDL_AUTO, "create-drop")
            .build();
        MetadataSources sources = new MetadataSources(registry);
        // The person/address history mappings and the lookups they name.
        for (String file : new String[] { "HistoryFilters", "PersonHistory", "AddressHistory", "InsurancePolicyHistory",
            "EnrollmentDeterminationHistory", "IncomeTestHistory" })
        {
            sources.addResource(HISTORY_MAPPINGS + file + ".hbm.xml");
        }
        for (Resource r : new PathMatchingResourcePatternResolver()
            .getResources("classpath*:gov/va/med/esr/common/model/lookup/*.hbm.xml"))
        {
            sources.addURL(r.getURL());
        }
        return sources.buildMetadata().buildSessionFactory();
    }

    private static void update(Connection c, String sql, Timestamp time) throws Exception
    {
        try (PreparedStatement ps = c.prepareStatement(sql))
        {
            ps.setTimestamp(1, time);
            ps.executeUpdate();
        }
    }

    private static List lines(HistoricalInfo info)
    {
        return lines((Person) info.getCurrentVersion());
    }

    private static List lines(Person person)
    {
        Set lines = new TreeSet();
        for (Iterator i = person.getAddresses().iterator(); i.hasNext();)
        {
            lines.add(((Address) i.next()).getInternalLine1());
        }
        return new ArrayList(lines);
    }

    private static Address address(String line1) throws Exception
    {
        Address address = new Address();
        setField(address, "internalLine1", line1);
        return address;
    }

    private static void markDeleted(AbstractVersionedEntity entity) throws Exception
    {
        setField(entity, "transactionType", "D");
    }

    private static void setField(Object bean, String name, Object value) throws Exception
    {
        for (Class c = bean.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(bean, value);
                return;
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
