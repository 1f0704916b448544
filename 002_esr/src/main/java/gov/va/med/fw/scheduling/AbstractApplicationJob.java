package gov.va.med.fw.scheduling;

import gov.va.med.fw.security.LoginManager;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.security.UserCredentials;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.springframework.context.ApplicationContext;

/**
 * Base of the Quartz jobs that run the program's beans: it finds the Spring application context
 * the scheduler holds in its context (the SchedulerFactoryBean's applicationContextSchedulerContextKey,
 * "applicationContext") and signs the worker thread on as the anonymous process user (bean
 * edbLoginManager) for the length of the run, as the program's other processes do.
 */
public abstract class AbstractApplicationJob implements Job
{
    /** Scheduler context key of the application context. */
    public static final String APPLICATION_CONTEXT_KEY = "applicationContext";

    /** Bean of the login manager processes sign on through. */
    public static final String LOGIN_MANAGER_BEAN = "edbLoginManager";

    /**
     * Named after the concrete job class.
     */
    protected Log logger = LogFactory.getLog(getClass());

    /**
     * Final, so every job goes through sign-on and sign-off. Subclasses put their work in the
     * two-argument execute.
     */
    public final void execute(JobExecutionContext context) throws JobExecutionException
    {
        ApplicationContext applicationContext = getApplicationContext(context);
        UserCredentials credentials = new UserCredentials();
        // An anonymous credential carries no password. The logical id alone identifies the run.
        credentials.setAnonymous(true);
        credentials.setLogicalID(getLogicalID(context));
        try
        {
            SecurityContextHelper.initSecurityContextOnThread(
                (LoginManager)applicationContext.getBean(LOGIN_MANAGER_BEAN, LoginManager.class), credentials);
        }
        catch (Exception e)
        {
            // The false flag tells Quartz not to refire at once; a failed run waits for its next
            // trigger.
            throw new JobExecutionException("Job " + context.getJobDetail().getKey() + " could not sign on", e, false);
        }
        try
        {
            // Reached only with a signed-on thread. A sign-on failure skips the work entirely.
            execute(context, applicationContext);
        }
        finally
        {
            // Quartz reuses worker threads, so the context is cleared even when the work throws.
            // Otherwise the next job on this thread would run as this user.
            SecurityContextHelper.setSecurityContext(null);
        }
    }

    /**
     * Runs the job's work once the thread is signed on.
     */
    protected abstract void execute(JobExecutionContext context, ApplicationContext applicationContext)
        throws JobExecutionException;

    /**
     * @return the name the run is signed on and audited under: the job's name
     */
    protected String getLogicalID(JobExecutionContext context)
    {
        return context.getJobDetail().getKey().getName();
    }

    /**
     * @return the application context the scheduler holds
     */
    protected ApplicationContext getApplicationContext(JobExecutionContext context) throws JobExecutionException
    {
        try
        {
            Object applicationContext = context.getScheduler().getContext().get(APPLICATION_CONTEXT_KEY);
            // Also covers a missing entry: null is not an instance, so both fail the same way.
            if (!(applicationContext instanceof ApplicationContext))
            {
                throw new JobExecutionException("The scheduler holds no application context under "
                    + APPLICATION_CONTEXT_KEY, false);
            }
            return (ApplicationContext)applicationContext;
        }
        catch (SchedulerException e)
        {
            throw new JobExecutionException("The scheduler context can not be read", e, false);
        }
    }
}
