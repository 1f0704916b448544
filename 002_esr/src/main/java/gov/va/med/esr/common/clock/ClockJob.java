package gov.va.med.esr.common.clock;

import gov.va.med.fw.scheduling.AbstractApplicationJob;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.springframework.context.ApplicationContext;

/**
 * The Quartz job of a clock started by ScheduledTaskServiceImpl. When the clock runs out it hands
 * its job data (PERSON_ID, CLOCK_TYPE and SUBJECT) to the clock process bean named by the job data's
 * CLOCK_PROCESS (AbstractClockProcess.executeClock), then records on the clock's job when it
 * completed (COMPLETED_ON), unless the process started the clock again meanwhile.
 */
public class ClockJob extends AbstractApplicationJob
{
    /** Job data key of the name of the clock process bean. */
    public static final String CLOCK_PROCESS = "CLOCK_PROCESS";

    /** Job data key of when the clock was started (a Date). */
    public static final String STARTED_ON = "STARTED_ON";

    /** Job data key of when the clock is due to run out (a Date). */
    public static final String DUE_ON = "DUE_ON";

    /** Job data key of when the clock ran out and its process completed (a Date). */
    public static final String COMPLETED_ON = "COMPLETED_ON";

    protected String getLogicalID(JobExecutionContext context)
    {
        // The merged map includes trigger data, which overrides job data under the same key.
        return "Clock " + context.getMergedJobDataMap().getString(Clock.Data.CLOCK_TYPE.getName());
    }

    protected void execute(JobExecutionContext context, ApplicationContext applicationContext)
        throws JobExecutionException
    {
        JobDataMap data = context.getMergedJobDataMap();
        String processName = data.getString(CLOCK_PROCESS);
        // containsBean is checked first so an unknown name reaches the error below instead of a
        // lookup exception.
        Object process = (processName == null || !applicationContext.containsBean(processName)) ? null
            : applicationContext.getBean(processName);
        // This also rejects a null process and a bean that is not a clock process.
        if (!(process instanceof AbstractClockProcess))
        {
            logger.error("No clock process bean " + processName + " for clock " + context.getJobDetail().getKey());
            // false means Quartz does not refire the job immediately.
            throw new JobExecutionException("No clock process bean " + processName + " for clock "
                + context.getJobDetail().getKey(), false);
        }
        // Only these three keys are passed on; CLOCK_PROCESS and the date keys stay in the job.
        Map clockData = new HashMap();
        clockData.put(Clock.Data.PERSON_ID.getName(), data.get(Clock.Data.PERSON_ID.getName()));
        clockData.put(Clock.Data.CLOCK_TYPE.getName(), data.get(Clock.Data.CLOCK_TYPE.getName()));
        clockData.put(AbstractClockProcess.SUBJECT, data.get(AbstractClockProcess.SUBJECT));
        logger.info("Clock " + context.getJobDetail().getKey() + " ran out; running " + processName);
        try
        {
            ((AbstractClockProcess)process).executeClock(clockData);
        }
        catch (Exception e)
        {
            logger.error("Clock process " + processName + " failed for clock " + context.getJobDetail().getKey(), e);
            // A failed process throws here, so no COMPLETED_ON is recorded for the run.
            throw new JobExecutionException(e, false);
        }
        markCompleted(context);
    }

    /*
     * Stores the completion time on the clock's job, unless the clock was cancelled or started again
     * (a newer STARTED_ON) while its process ran.
     */
    private void markCompleted(JobExecutionContext context) throws JobExecutionException
    {
        Scheduler scheduler = context.getScheduler();
        try
        {
            // The stored job is read again because the process may have started the clock again or
            // removed it while it ran.
            JobDetail current = scheduler.getJobDetail(context.getJobDetail().getKey());
            // A missing job means the clock was cancelled. A different STARTED_ON means a newer
            // clock, which must not be marked completed.
            if (current == null || !sameStart(current.getJobDataMap().get(STARTED_ON),
                context.getJobDetail().getJobDataMap().get(STARTED_ON)))
            {
                return;
            }
            // The stored map is copied so the stored JobDetail's own map is not changed.
            JobDataMap data = new JobDataMap(current.getJobDataMap());
            data.put(COMPLETED_ON, new Date());
            JobDetail completed = current.getJobBuilder().setJobData(data).build();
            // Replace is true, so the job with COMPLETED_ON takes the place of the stored one.
            scheduler.addJob(completed, true);
        }
        catch (SchedulerException e)
        {
            throw new JobExecutionException("The completion of clock " + context.getJobDetail().getKey()
                + " could not be recorded", e, false);
        }
    }

    private boolean sameStart(Object a, Object b)
    {
        // Two missing start times count as the same start.
        return a == null ? b == null : a.equals(b);
    }
}
