/*
 * Holds trigger events raised inside a Spring-synchronized transaction until that transaction
 * commits, in one insertion-ordered set per thread. The first store in a transaction creates the
 * set and registers one synchronization; later stores only add to it. After commit the
 * synchronization drains the set through the router, in a fresh REQUIRES_NEW transaction when a
 * transaction manager is set, and afterCompletion clears it whatever the outcome. Without active
 * synchronization, events go straight to the router.
 */
package gov.va.med.fw.cache;

import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerEvent;
import gov.va.med.fw.service.trigger.TriggerRouter;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Holds the trigger events raised during the current thread's transaction and has the router
 * deliver them once the transaction commits (they are dropped on rollback). Outside a transaction
 * stored events are delivered at once.
 */
public class TriggerEventCacheManager
{
    private static final Log LOGGER = LogFactory.getLog(TriggerEventCacheManager.class);

    /**
     * A LinkedHashSet keeps events in the order stored and adds an equal event only once.
     */
    private final ThreadLocal events = new ThreadLocal();

    private TriggerRouter triggerRouter;

    private PlatformTransactionManager transactionManager;

    /** The events of a committed transaction are delivered in a new transaction of this manager, if set. */
    public void setTransactionManager(PlatformTransactionManager transactionManager)
    {
        this.transactionManager = transactionManager;
    }

    public void setTriggerRouter(TriggerRouter triggerRouter)
    {
        this.triggerRouter = triggerRouter;
    }

    /**
     * @return the events waiting in this thread's transaction, or null when there are none
     */
    public Set getTriggerEvents()
    {
        return (Set)events.get();
    }

    public void storeTriggerEvents(Set triggerEvents) throws ServiceException
    {
        // With no synchronization there is nothing to wait for, so events are delivered now and a
        // delivery failure reaches the caller.
        if (!TransactionSynchronizationManager.isSynchronizationActive())
        {
            deliver(triggerEvents);
            return;
        }
        Set cached = getTriggerEvents();
        // Only the first store of a transaction registers the synchronization, so its afterCommit
        // runs once and sees every event added later.
        if (cached == null)
        {
            cached = new LinkedHashSet();
            events.set(cached);
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                public void afterCommit()
                {
                    try
                    {
                        // what the handlers store must not join the committed transaction (never committed again)
                        Set pending;
                        // Repeats until the thread holds no events, so events stored by handlers
                        // during delivery are also delivered, one batch at a time.
                        while ((pending = getTriggerEvents()) != null)
                        {
                            final Set committed = pending;
                            events.remove();
                            if (transactionManager == null)
                            {
                                deliver(committed);
                                continue;
                            }
                            TransactionTemplate template = new TransactionTemplate(transactionManager);
                            template.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
                            // The callback can not throw the checked ServiceException, so it marks
                            // the new transaction rollback-only and returns the exception to be
                            // rethrown outside.
                            Exception failed = (Exception)template.execute(status -> {
                                try
                                {
                                    deliver(committed);
                                    return null;
                                }
                                catch (ServiceException e)
                                {
                                    status.setRollbackOnly();
                                    return e;
                                }
                            });
                            if (failed != null)
                            {
                                throw (ServiceException)failed;
                            }
                        }
                    }
                    catch (ServiceException e)
                    {
                        // The outer transaction has already committed, so a failed delivery is
                        // only logged; anything still held is cleared by afterCompletion.
                        LOGGER.error("Failed to deliver the trigger events of a committed transaction", e);
                    }
                }

                public void afterCompletion(int status)
                {
                    // Runs after afterCommit on commit and alone on rollback, so a rolled-back
                    // transaction's events are dropped and none leak into the thread's next
                    // transaction.
                    events.remove();
                }
            });
        }
        cached.addAll(triggerEvents);
    }

    private void deliver(Set triggerEvents) throws ServiceException
    {
        if (triggerRouter == null)
        {
            throw new ServiceException("No trigger router to deliver trigger events");
        }
        // Events go to the router one by one in set order; an exception from the router stops the
        // rest.
        for (Iterator i = triggerEvents.iterator(); i.hasNext();)
        {
            triggerRouter.processTriggerEvent((TriggerEvent)i.next());
        }
    }
}
