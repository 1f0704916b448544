package gov.va.med.esr.messaging.service.retransmission;

import gov.va.med.fw.scheduling.AbstractApplicationJob;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.context.ApplicationContext;

/**
 * The Quartz job that runs the retransmission of unacknowledged messages: the {@link Retransmission}
 * bean named by the job data "retransmissionBean" (default "retransmission").
 */
public class RetransmissionJob extends AbstractApplicationJob
{
    public static final String BEAN_KEY = "retransmissionBean";

    protected void execute(JobExecutionContext context, ApplicationContext applicationContext) throws JobExecutionException
    {
        // The merged map lets a trigger's job data override the job's own. A missing key falls
        // back to the bean "retransmission".
        String beanName = context.getMergedJobDataMap().getString(BEAN_KEY);
        try
        {
            ((Retransmission)applicationContext.getBean(beanName == null ? "retransmission" : beanName)).retransmit();
        }
        catch (Exception e)
        {
            // false: Quartz does not refire the job at once, so the next cron firing is the next
            // attempt.
            throw new JobExecutionException("Retransmission failed", e, false);
        }
    }
}
