/*
 * Two tests check the as-of rule. One calls removeDeletedRecords on a person built in memory. The
 * other stores a person through the shared context, changes it in three committed steps, and reads
 * the address history back. Snapshots are compared through lines, which reduces a person to its
 * sorted first address lines so set order does not matter. inTransaction runs each database step
 * in its own Spring transaction, and setField writes a field that no setter reaches by walking up
 * the class chain.
 */
package gov.va.med.esr.common.persistent.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.EsrTestContext;
import gov.va.med.esr.service.impl.ChangeEvent;
import gov.va.med.esr.service.impl.HistoricalInfo;
import gov.va.med.fw.model.AbstractVersionedEntity;
import gov.va.med.fw.persistent.DAOOperations;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The "as of" rule of HistoryDAOImpl: the historical snapshot of a record holds the latest history
 * row of each child as of the change time, and children whose latest row records a deletion are
 * pruned from it.
 */
class HistoryDAOImplTest
{
    /** Pruning alone: a deleted address is removed from the person's address set, the others stay. */
    @Test
    void deletedChildrenArePrunedFromTheSnapshot() throws Exception
    {
        Person person = new Person();
        Address kept = address("1 MAIN ST");
        Address deleted = address("2 SIDE ST");
        // The field is set by reflection; D marks this address as the deleted row for
        // removeDeletedRecords.
        setField(deleted, "transactionType", "D");
        person.addAddress(kept);
        person.addAddress(deleted);

        HistoryDAOImpl dao = new HistoryDAOImpl();
        // The test expects that naming internalAddresses prunes the set that getAddresses returns.
        dao.setLazyProperties(Arrays.asList("internalAddresses"));
        dao.removeDeletedRecords(person);

        assertEquals(1, person.getAddresses().size());
        assertSame(kept, person.getAddresses().iterator().next());
    }

    /**
     * The program's address history: a person saved with two addresses, one address changed, the
     * other removed; each change time gives the person's addresses as they stood then.
     */
    @Test
    void snapshotAsOfEachChangeTime() throws Exception
    {
        DAOOperations dao = (DAOOperations) EsrTestContext.get().getBean("dao");
        HistoryDAO history = (HistoryDAO) EsrTestContext.get().getBean("addressHistoryDAO");
        // t0 and t1 are two hours and one hour before the run; the removal sets no modified time,
        // and the test expects it as the third change event after these two.
        Date t0 = new Date(System.currentTimeMillis() - 7200000L);
        Date t1 = new Date(System.currentTimeMillis() - 3600000L);

        Person person = new Person();
        person.setModifiedOn(t0);
        for (String line : new String[] { "1 MAIN ST", "2 SIDE ST" })
        {
            Address address = address(line);
            address.setModifiedOn(t0);
            person.addAddress(address);
        }
        // Each step commits before the next one loads the person afresh, so every change is stored
        // on its own.
        inTransaction(() -> dao.saveObject(person));
        inTransaction(() -> {
            Person onFile = (Person) dao.getByKey(person.getEntityKey());
            Address changed = find(onFile, "1 MAIN ST");
            // No save call: the change to the loaded person is expected to be written when the
            // transaction commits.
            changed.setLine1("3 NEW ST");
            changed.setModifiedOn(t1);
        });
        inTransaction(() -> {
            Person onFile = (Person) dao.getByKey(person.getEntityKey());
            onFile.removeAddress(find(onFile, "2 SIDE ST"));
        });

        List events = new ArrayList(history.getHistoryChangeTimes(person.getEntityKey()));
        assertEquals(3, events.size());
        assertEquals(t0.getTime(), ((ChangeEvent) events.get(0)).getTimeStamp().getTime());
        assertEquals(t1.getTime(), ((ChangeEvent) events.get(1)).getTimeStamp().getTime());

        // Expected lists are in sorted order because lines returns a sorted list; as of t1, 1 MAIN
        // ST has become 3 NEW ST and the previous version still holds the t0 state.
        assertEquals(Arrays.asList("1 MAIN ST", "2 SIDE ST"), lines(history.getHistoryByChangeTime((ChangeEvent) events.get(0))));
        HistoricalInfo atChange = history.getHistoryByChangeTime((ChangeEvent) events.get(1));
        assertEquals(Arrays.asList("2 SIDE ST", "3 NEW ST"), lines(atChange));
        assertEquals(Arrays.asList("1 MAIN ST", "2 SIDE ST"),
            lines((Person) atChange.getCurrentVersion().getPreviousVersion()));
        // As of the removal the removed address is gone; the version before still has it.
        HistoricalInfo atDelete = history.getHistoryByChangeTime((ChangeEvent) events.get(2));
        assertEquals(Arrays.asList("3 NEW ST"), lines(atDelete));
        assertEquals(Arrays.asList("2 SIDE ST", "3 NEW ST"),
            lines((Person) atDelete.getCurrentVersion().getPreviousVersion()));
    }

    private interface Work
    {
        void run() throws Exception;
    }

    /**
     * Work lets a step throw the DAO's checked exceptions; they are rethrown unchecked, which also
     * makes the template roll that transaction back.
     */
    private static void inTransaction(Work work)
    {
        new TransactionTemplate((PlatformTransactionManager) EsrTestContext.get().getBean("transactionManager"))
            .executeWithoutResult(status -> {
                try
                {
                    work.run();
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            });
    }

    /**
     * Matches on the internal first line; if no address matches, the IllegalStateException fails
     * the surrounding step.
     */
    private static Address find(Person person, String line1)
    {
        for (Iterator i = person.getAddresses().iterator(); i.hasNext();)
        {
            Address address = (Address) i.next();
            if (line1.equals(address.getInternalLine1()))
            {
                return address;
            }
        }
        throw new IllegalStateException("no address " + line1);
    }

    private static List lines(HistoricalInfo info)
    {
        return lines((Person) info.getCurrentVersion());
    }

    /**
     * The TreeSet sorts the lines and folds two addresses with the same first line into one.
     */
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
        address.setLine1(line1);
        return address;
    }

    /**
     * Walks from the bean's class up through its superclasses, making the first declared field of
     * that name accessible and setting it; throws NoSuchFieldException if no class in the chain
     * declares it.
     */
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
