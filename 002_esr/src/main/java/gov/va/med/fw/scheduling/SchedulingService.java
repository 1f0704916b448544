package gov.va.med.fw.scheduling;

import java.util.Date;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

/**
 * Schedules jobs on the application's Quartz scheduler.
 */
public class SchedulingService
{
    private Scheduler scheduler;

    public Scheduler getScheduler()
    {
        return scheduler;
    }

    public void setScheduler(Scheduler scheduler)
    {
        this.scheduler = scheduler;
    }

    /**
     * Schedules the trigger for the already stored job it names.
     * @return when the trigger first fires
     */
    public Date schedule(Trigger trigger) throws SchedulerException
    {
        // Quartz rejects a trigger whose job is not stored yet and throws a SchedulerException.
        return scheduler.scheduleJob(trigger);
    }

    /**
     * Removes the trigger.
     * @return whether the trigger was found
     */
    public boolean unschedule(String triggerName, String triggerGroup) throws SchedulerException
    {
        // An unknown name and group pair gives false, not an exception.
        return scheduler.unscheduleJob(TriggerKey.triggerKey(triggerName, triggerGroup));
    }
}
