package gov.va.med.fw.scheduling;

import gov.va.med.fw.util.Reflector;

import java.lang.reflect.InvocationTargetException;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.context.ApplicationContext;

/**
 * A Quartz job that calls a method of a Spring bean: the bean named by the job data's targetBean,
 * its method named by targetMethod, with the arguments in methodArguments (an Object[]; none when
 * absent). The scheduled reports are such jobs (StandardReportServiceImpl.scheduleReport puts
 * "methodArguments" = {report data Map}, fired into standardReportService.generateReport(Map)).
 */
public class MethodInvokingJob extends AbstractApplicationJob
{
    public static final String TARGET_BEAN = "targetBean";

    public static final String TARGET_METHOD = "targetMethod";

    public static final String METHOD_ARGUMENTS = "methodArguments";

    protected void execute(JobExecutionContext context, ApplicationContext applicationContext)
        throws JobExecutionException
    {
        // In the merged map, trigger data overrides the job detail's data for the same key.
        JobDataMap data = context.getMergedJobDataMap();
        String beanName = data.getString(TARGET_BEAN);
        String methodName = data.getString(TARGET_METHOD);
        if (beanName == null || methodName == null)
        {
            throw new JobExecutionException("Job " + context.getJobDetail().getKey() + " names no "
                + TARGET_BEAN + " or " + TARGET_METHOD, false);
        }
        Object arguments = data.get(METHOD_ARGUMENTS);
        // A lone non-array argument, such as the report Map, is wrapped as the single argument. An
        // Object[], including a String[], is spread as the argument list.
        Object[] args = (arguments == null) ? new Object[0]
            : (arguments instanceof Object[]) ? (Object[])arguments : new Object[] {arguments};
        if (logger.isInfoEnabled())
        {
            logger.info("Job " + context.getJobDetail().getKey() + " calls " + beanName + "." + methodName);
        }
        try
        {
            Reflector.invoke(applicationContext.getBean(beanName), methodName, args);
        }
        catch (InvocationTargetException e)
        {
            logger.error("Job " + context.getJobDetail().getKey() + " failed", e.getCause());
            throw new JobExecutionException(e.getCause(), false);
        }
        catch (Exception e)
        {
            logger.error("Job " + context.getJobDetail().getKey() + " could not call " + beanName + "." + methodName, e);
            throw new JobExecutionException(e, false);
        }
    }
}
