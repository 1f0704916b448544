/*
 * Builds a Quartz job and cron trigger for RetransmissionJob once all setters have run, passing
 * the Retransmission bean name as job data. Any existing job under the same key is replaced.
 */
package gov.va.med.esr.messaging.service.retransmission;

import gov.va.med.fw.service.AbstractComponent;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;

/**
 * Puts the retransmission job on the program's Quartz scheduler (bean "scheduler") with the cron of
 * its setting; an empty cron leaves it unscheduled.
 */
public class RetransmissionScheduler extends AbstractComponent
{
    private Scheduler scheduler;

    private String cron;

    private String jobName = "retransmissionJob";

    /**
     * Stored under RetransmissionJob.BEAN_KEY; the job itself falls back to "retransmission" if
     * that entry is missing.
     */
    private String retransmissionBean = "retransmission";

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // A whitespace-only cron counts as empty, and in that case the scheduler is never used.
        if (cron == null || cron.trim().length() == 0)
        {
            logger.info("Retransmission job " + jobName + " not scheduled (no cron)");
            return;
        }
        JobDetail job = JobBuilder.newJob(RetransmissionJob.class).withIdentity(jobName, "messaging")
            .usingJobData(RetransmissionJob.BEAN_KEY, retransmissionBean).storeDurably().build();
        // An invalid cron expression makes cronSchedule throw, which fails the bean's startup.
        Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobName + "Trigger", "messaging")
            .withSchedule(CronScheduleBuilder.cronSchedule(cron.trim())).forJob(job).build();
        // Quartz refuses to store a second job with the same key, and deleting the job also
        // removes its old trigger.
        if (scheduler.checkExists(job.getKey()))
        {
            scheduler.deleteJob(job.getKey());
        }
        scheduler.scheduleJob(job, trigger);
        logger.info("Retransmission job " + jobName + " scheduled: " + cron);
    }

    public void setScheduler(Scheduler scheduler)
    {
        this.scheduler = scheduler;
    }

    public void setCron(String cron)
    {
        this.cron = cron;
    }

    public void setJobName(String jobName)
    {
        this.jobName = jobName;
    }

    public void setRetransmissionBean(String retransmissionBean)
    {
        this.retransmissionBean = retransmissionBean;
    }
}
