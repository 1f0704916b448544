package gov.va.med.fw.cache;

import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.EntityKey;

import java.util.HashMap;
import java.util.Map;

import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Keeps entities as they were read, by key, for the current thread's unit of work, so that code
 * run after a change (such as advice on a save) can compare against them. Inside a transaction
 * the cache is emptied when the transaction ends.
 */
public class EntityCacheManager
{
    /**
     * The ThreadLocal is also the key under which the map is bound to a transaction; outside a
     * transaction it holds the map itself.
     */
    private final ThreadLocal items = new ThreadLocal();

    /**
     * Keeps the entity under its key, replacing one kept before.
     */
    public void storeItem(AbstractKeyedEntity entity)
    {
        Map map = currentItems();
        // A map is made and registered only on the first store of a transaction or thread; later
        // stores add to it.
        if (map == null)
        {
            map = new HashMap();
            if (TransactionSynchronizationManager.isSynchronizationActive())
            {
                // Bound to the transaction so every caller in it sees the same map, and it goes
                // when the transaction ends.
                TransactionSynchronizationManager.bindResource(items, map);
                TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                    public void afterCompletion(int status)
                    {
                        // Runs on commit and on rollback alike; it does nothing if the map is no
                        // longer bound.
                        TransactionSynchronizationManager.unbindResourceIfPossible(items);
                    }
                });
            }
            else
            {
                items.set(map);
            }
        }
        map.put(entity.getEntityKey(), entity);
    }

    /**
     * @return the entity kept under the key, or null
     */
    public Object getItem(EntityKey key)
    {
        Map map = currentItems();
        // A null key finds nothing, though the map itself would accept one.
        return map == null || key == null ? null : map.get(key);
    }

    /**
     * The entities of the current transaction, or of the thread outside one; null when none is kept.
     */
    private Map currentItems()
    {
        return (Map)(TransactionSynchronizationManager.isSynchronizationActive()
                ? TransactionSynchronizationManager.getResource(items) : items.get());
    }
}
