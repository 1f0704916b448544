package gov.va.med.fw.service.support;

import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.service.AbstractComponent;

/**
 * A unit of a process's work that runs on a pool thread. The thread runs it as the user named by
 * the process's audit info, so what the task changes is recorded under that name.
 */
public abstract class AbstractSpawnedThreadTask extends AbstractComponent implements Runnable
{
    private String auditInfo;

    public void setAuditInfo(String auditInfo)
    {
        this.auditInfo = auditInfo;
    }

    /**
     * The work of the task.
     */
    public abstract void executeTask() throws Throwable;

    /**
     * Runs executeTask as the audit user; a failure is logged, since no caller is left to get it.
     */
    public final void run()
    {
        // Saved so the pool thread goes back to the context it had and no task's user carries over
        // to the next task.
        SecurityContext previous = SecurityContextHelper.getSecurityContext();
        // Without audit info the task runs as whatever user the thread already has, possibly none.
        if (auditInfo != null)
        {
            SecurityContextHelper.setSecurityContext(new SecurityContext(new UserPrincipalImpl(auditInfo)));
        }
        try
        {
            executeTask();
        }
        catch (Throwable t)
        {
            // Errors are swallowed here too, and the finally block still restores the context.
            logger.error("Spawned task " + getClass().getName() + " failed", t);
        }
        finally
        {
            SecurityContextHelper.setSecurityContext(previous);
        }
    }
}
