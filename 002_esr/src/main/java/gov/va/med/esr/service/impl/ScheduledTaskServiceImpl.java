package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.clock.AbstractClockProcess;
import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.clock.ClockJob;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.ScheduledTaskService;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Runs the clocks on persons' records as jobs (ClockJob) of the program's Quartz scheduler. A clock
 * is one durable job per person, clock type and subject, in the job group of its Clock.Group, named
 * "&lt;person id&gt;.&lt;clock type&gt;[.&lt;subject&gt;]"; its job data are PERSON_ID, CLOCK_TYPE,
 * SUBJECT, the clock process bean (CLOCK_PROCESS), STARTED_ON and DUE_ON, and once it has run out,
 * COMPLETED_ON. It has one trigger, firing once when the clock's duration has passed; the job then
 * hands PERSON_ID, CLOCK_TYPE and SUBJECT to AbstractClockProcess.executeClock of the clock
 * process bean.
 * <p>
 * Starting a clock that runs already starts it again; cancelling removes it. The process bean of
 * a clock type is the one the clockProcessBeans map names for it, else the lower camel case of the
 * type name followed by "Process" (SSN_30_DAY_VALIDATION_CLOCK: ssn30DayValidationClockProcess).
 * The durations (clockDurations: clock type name to an ISO-8601 duration, e.g. P30D, PT72H) come
 * from the settings, no system parameter naming them; the 365-day clock runs the days its caller
 * gives.
 */
public class ScheduledTaskServiceImpl extends AbstractComponent implements ScheduledTaskService
{
    private static final long serialVersionUID = -1962484404526473415L;

    private static final String SEPARATOR = ".";

    private transient Scheduler scheduler;

    private Map clockProcessBeans = new HashMap();

    private Map clockDurations = new HashMap();

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        Validate.notNull(scheduler, "A scheduler must be configured");
        // Every configured duration is parsed at startup. A malformed one, such as "30D" instead
        // of "P30D", then fails the context start rather than the first clock of that type.
        for (Iterator i = clockDurations.values().iterator(); i.hasNext();)
        {
            Duration.parse(String.valueOf(i.next()));
        }
    }

    public void setScheduler(Scheduler scheduler)
    {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler()
    {
        return scheduler;
    }

    /**
     * @param clockProcessBeans clock type name to the name of the clock process bean it fires into
     */
    public void setClockProcessBeans(Map clockProcessBeans)
    {
        this.clockProcessBeans = clockProcessBeans;
    }

    /**
     * @param clockDurations clock type name to its ISO-8601 duration (P4D, P30D, PT72H, PT10M ...)
     */
    public void setClockDurations(Map clockDurations)
    {
        this.clockDurations = clockDurations;
    }

    public void cancelClock(Person person, Clock.Type type, Clock.Group group) throws ServiceException
    {
        Validate.notNull(type, "A clock type must not be null");
        Validate.notNull(group, "A clock group must not be null");
        // Without a subject the name is just "<person id>.<clock type>". It matches the clock
        // started without a subject, and every subject's clock ("<prefix>.<subject>").
        String prefix = getJobName(person, type, null);
        try
        {
            // The keys are copied first, so deleting jobs inside the loop does not touch the set
            // being walked.
            List keys = new ArrayList(scheduler.getJobKeys(GroupMatcher.jobGroupEquals(group.getName())));
            for (Iterator i = keys.iterator(); i.hasNext();)
            {
                JobKey key = (JobKey)i.next();
                // Requiring the separator after the prefix keeps a clock type whose name starts
                // with this type's name from matching it.
                if (key.getName().equals(prefix) || key.getName().startsWith(prefix + SEPARATOR))
                {
                    deleteClock(key);
                }
            }
        }
        catch (SchedulerException e)
        {
            throw new ServiceException("Failed to cancel clock " + prefix, e);
        }
    }

    public void cancelClock(Person person, Clock.Type type, Clock.Group group, String subject)
        throws ServiceException
    {
        Validate.notNull(type, "A clock type must not be null");
        Validate.notNull(group, "A clock group must not be null");
        // Only the clock with exactly this subject is removed. A null subject names the clock
        // started without one.
        JobKey key = JobKey.jobKey(getJobName(person, type, subject), group.getName());
        try
        {
            deleteClock(key);
        }
        catch (SchedulerException e)
        {
            throw new ServiceException("Failed to cancel clock " + key, e);
        }
    }

    public void start4DayIPClock(Person person) throws ServiceException
    {
        startClock(person, Clock.Type.IP_4_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP, null,
            getDuration(Clock.Type.IP_4_DAY_CLOCK));
    }

    public void start30DayIPClock(Person person) throws ServiceException
    {
        startClock(person, Clock.Type.IP_30_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP, null,
            getDuration(Clock.Type.IP_30_DAY_CLOCK));
    }

    /**
     * The 365-day clock takes its length from the caller, not from clockDurations. For example,
     * 200 days gives a due time 200 days after the start.
     */
    public void start365DayIPClock(Person person, long daysToTrigger) throws ServiceException
    {
        startClock(person, Clock.Type.IP_365_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP, null,
            Duration.ofDays(daysToTrigger));
    }

    public boolean is4DayIPClockTriggered(Person person) throws ServiceException
    {
        // True only while the clock is started and still waiting. Once it has fired, its trigger
        // has no next fire time and this reads false.
        return isRunning(person, Clock.Type.IP_4_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP);
    }

    public boolean is30DayIPClockTriggered(Person person) throws ServiceException
    {
        return isRunning(person, Clock.Type.IP_30_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP);
    }

    public boolean is365DayIPClockTriggered(Person person) throws ServiceException
    {
        return isRunning(person, Clock.Type.IP_365_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP);
    }

    /**
     * @return whether the person's 30-day IP clock ran out and its process completed, and the clock
     *         was neither cancelled nor started again since
     */
    public boolean is30DayIPClockCompleted(Person person) throws ServiceException
    {
        JobDataMap data = getClockData(person, Clock.Type.IP_30_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP);
        // COMPLETED_ON is only in the data once the clock has run out. Starting again stores fresh
        // job data without it, and cancelling deletes the job, so both read false.
        return data != null && data.get(ClockJob.COMPLETED_ON) != null;
    }

    /**
     * @return whether the 30 days of the person's 30-day IP clock (started and not cancelled) have
     *         passed, whether or not its process has run yet
     */
    public boolean is30DayIPClockExpiredDays(Person person) throws ServiceException
    {
        JobDataMap data = getClockData(person, Clock.Type.IP_30_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP);
        Date due = (data == null) ? null : (Date)data.get(ClockJob.DUE_ON);
        // This looks only at the due time, not at whether the job has run. A due time equal to now
        // counts as passed. For example, a clock started 1 March 10:00 with P30D reads true from
        // 31 March 10:00.
        return due != null && !due.after(new Date());
    }

    public void startFutureDischargeDateClock(Person person) throws ServiceException
    {
        startClock(person, Clock.Type.FDD_7TH_DAY_FOR_90_DAYS_CLOCK, Clock.Group.FDD_CLOCK_GROUP, null,
            getDuration(Clock.Type.FDD_7TH_DAY_FOR_90_DAYS_CLOCK));
    }

    /**
     * Starts the 72-hour clock of a pending military service query (WF_72_HOUR_CLOCK).
     */
    public void startMilServiceQueryClock(Person person) throws ServiceException
    {
        startClock(person, Clock.Type.WF_72_HOUR_CLOCK, Clock.Group.WF_CLOCK_GROUP, null,
            getDuration(Clock.Type.WF_72_HOUR_CLOCK));
    }

    public void startSSNInvalidLetterClock(Person person, String subject) throws ServiceException
    {
        startClock(person, Clock.Type.SSN_30_DAY_VALIDATION_CLOCK, Clock.Group.SSN_CLOCK_GROUP, subject,
            getDuration(Clock.Type.SSN_30_DAY_VALIDATION_CLOCK));
    }

    public void startPseudoSSNReasonClock(Person person, String subject) throws ServiceException
    {
        startClock(person, Clock.Type.SSN_30_DAY_PSEUDO_SSN_REASON_CLOCK, Clock.Group.SSN_CLOCK_GROUP, subject,
            getDuration(Clock.Type.SSN_30_DAY_PSEUDO_SSN_REASON_CLOCK));
    }

    public void startPseudoSSNVerificationClock(Person person, String subject) throws ServiceException
    {
        startClock(person, Clock.Type.SSN_30_DAY_PSEUDO_SSN_VERIFICATION_CLOCK, Clock.Group.SSN_CLOCK_GROUP,
            subject, getDuration(Clock.Type.SSN_30_DAY_PSEUDO_SSN_VERIFICATION_CLOCK));
    }

    public void startZ11PendingTraitsClock(Person person) throws ServiceException
    {
        startClock(person, Clock.Type.Z11_10_MIN_CLOCK, Clock.Group.Z11_CLOCK_GROUP, null,
            getDuration(Clock.Type.Z11_10_MIN_CLOCK));
    }

    /**
     * Starts (or starts again) the person's clock of the type for the subject: it runs out when the
     * duration has passed.
     */
    protected void startClock(Person person, Clock.Type type, Clock.Group group, String subject, Duration duration)
        throws ServiceException
    {
        // The duration is null when clockDurations has no entry for the type. The clock is then
        // refused with an IllegalArgumentException rather than started without an end.
        Validate.notNull(duration, "No duration is configured for clock " + type.getName());
        JobKey key = JobKey.jobKey(getJobName(person, type, subject), group.getName());
        Date startedOn = new Date();
        // For example, a start at 10:00 with PT72H is due at 10:00 three days later. The due time
        // also goes into the job data, so it can be read after the trigger is gone.
        Date dueOn = new Date(startedOn.getTime() + duration.toMillis());
        JobDataMap data = new JobDataMap();
        data.put(Clock.Data.PERSON_ID.getName(), getPersonId(person));
        data.put(Clock.Data.CLOCK_TYPE.getName(), type.getName());
        data.put(AbstractClockProcess.SUBJECT, subject);
        // The job data carries the bean's name (a String), not the bean itself.
        data.put(ClockJob.CLOCK_PROCESS, getClockProcessBean(type));
        data.put(ClockJob.STARTED_ON, startedOn);
        data.put(ClockJob.DUE_ON, dueOn);
        // A durable job stays stored after its one trigger has fired, with its data such as DUE_ON
        // and COMPLETED_ON, so getClockData still finds it. Only cancelling deletes it.
        JobDetail job = JobBuilder.newJob(ClockJob.class).withIdentity(key).storeDurably().usingJobData(data).build();
        // The trigger shares the job's name and group. With fire-now misfire handling, a due time
        // missed while the scheduler was not running fires as soon as it runs again instead of
        // being dropped.
        Trigger trigger = TriggerBuilder.newTrigger().withIdentity(TriggerKey.triggerKey(key.getName(), key.getGroup()))
            .forJob(key).startAt(dueOn)
            .withSchedule(SimpleScheduleBuilder.simpleSchedule().withMisfireHandlingInstructionFireNow()).build();
        try
        {
            // The old triggers go first because replacing a stored job keeps its triggers. Without
            // this, a clock started again would also fire at its earlier due time. Because the job
            // is durable, removing its last trigger does not delete it before the replacement.
            unscheduleClock(key);
            scheduler.addJob(job, true);
            scheduler.scheduleJob(trigger);
        }
        catch (SchedulerException e)
        {
            throw new ServiceException("Failed to start clock " + key, e);
        }
        if (logger.isInfoEnabled())
        {
            logger.info("Started clock " + key + " running out at " + dueOn);
        }
    }

    /**
     * @return whether the person's clock of the type (any subject) is running: started, not yet run
     *         out and not cancelled
     */
    protected boolean isRunning(Person person, Clock.Type type, Clock.Group group) throws ServiceException
    {
        String prefix = getJobName(person, type, null);
        try
        {
            List keys = new ArrayList(scheduler.getJobKeys(GroupMatcher.jobGroupEquals(group.getName())));
            for (Iterator i = keys.iterator(); i.hasNext();)
            {
                JobKey key = (JobKey)i.next();
                if (key.getName().equals(prefix) || key.getName().startsWith(prefix + SEPARATOR))
                {
                    // A fired clock's job stays stored, so a job name that matches is not enough.
                    // Only a trigger with a next fire time counts, and a clock of any subject of
                    // the type does.
                    for (Iterator t = scheduler.getTriggersOfJob(key).iterator(); t.hasNext();)
                    {
                        if (((Trigger)t.next()).getNextFireTime() != null)
                        {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        catch (SchedulerException e)
        {
            throw new ServiceException("Failed to check clock " + prefix, e);
        }
    }

    /**
     * @return the job data of the person's clock of the type started without subject, null when none
     *         was started or it was cancelled
     */
    protected JobDataMap getClockData(Person person, Clock.Type type, Clock.Group group) throws ServiceException
    {
        // Only the clock started without a subject is read here. Clocks started with a subject are
        // not seen.
        JobKey key = JobKey.jobKey(getJobName(person, type, null), group.getName());
        try
        {
            JobDetail job = scheduler.getJobDetail(key);
            return (job == null) ? null : job.getJobDataMap();
        }
        catch (SchedulerException e)
        {
            throw new ServiceException("Failed to read clock " + key, e);
        }
    }

    /**
     * @return the name of the bean handling the clock type
     */
    protected String getClockProcessBean(Clock.Type type)
    {
        // A name given in clockProcessBeans wins over the derived one.
        Object name = (clockProcessBeans == null) ? null : clockProcessBeans.get(type.getName());
        if (name != null)
        {
            return name.toString();
        }
        StringBuffer derived = new StringBuffer();
        // For example, IP_4_DAY_CLOCK splits into ip, 4, day and clock, which join as ip4DayClock
        // and gain the suffix to give ip4DayClockProcess.
        String[] parts = type.getName().toLowerCase().split("_");
        for (int i = 0; i < parts.length; i++)
        {
            derived.append(i == 0 ? parts[i] : Character.toUpperCase(parts[i].charAt(0)) + parts[i].substring(1));
        }
        return derived.append("Process").toString();
    }

    /**
     * @return the configured duration of the clock type
     */
    protected Duration getDuration(Clock.Type type)
    {
        Object duration = (clockDurations == null) ? null : clockDurations.get(type.getName());
        // The duration is parsed on every call. A type with no entry gives null, which startClock
        // refuses.
        return (duration == null) ? null : Duration.parse(duration.toString());
    }

    private void deleteClock(JobKey key) throws SchedulerException
    {
        // A key with no job is not an error. Nothing is deleted and nothing is logged.
        if (scheduler.deleteJob(key) && logger.isInfoEnabled())
        {
            logger.info("Cancelled clock " + key);
        }
    }

    private void unscheduleClock(JobKey key) throws SchedulerException
    {
        for (Iterator t = scheduler.getTriggersOfJob(key).iterator(); t.hasNext();)
        {
            scheduler.unscheduleJob(((Trigger)t.next()).getKey());
        }
    }

    private String getJobName(Person person, Clock.Type type, String subject)
    {
        // For example, person key 123 with IP_30_DAY_CLOCK gives "123.IP_30_DAY_CLOCK", and with
        // subject A1 it gives "123.IP_30_DAY_CLOCK.A1".
        return getPersonId(person) + SEPARATOR + type.getName() + (subject == null ? "" : SEPARATOR + subject);
    }

    private String getPersonId(Person person)
    {
        Validate.notNull(person, "A person must not be null");
        // An unsaved person has no key to name the clock by.
        Validate.notNull(person.getEntityKey(), "The person must have been saved");
        return person.getEntityKey().getKeyValueAsString();
    }
}
