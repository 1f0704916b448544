package gov.va.med.fw.batchprocess;

import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.service.AbstractComponent;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

/**
 * Base of the batch (data) processes. Each call of {@link #execute(Object)} is one run: a new
 * execution context, then {@link #executeProcess(DataProcessExecutionContext)}, which by default
 * acquires the data, processes it and handles the completion of the run.
 */
public abstract class AbstractDataProcess extends AbstractComponent {

    /**
     * With 100, a run of 250 records reaches an update point at 100 and 200 only.
     */
    private static final int JOB_RESULT_UPDATE_INTERVAL = 100;

    private ApplicationContext applicationContext;
    private BatchProcessService batchProcessService;
    private DataProcessCompletedHandler dataProcessCompletedHandler;
    private String jobName;
    private String jobGroupName;

    /**
     * Runs the process once.
     * 
     * @param executionArguments null, a String or a String[] given to the run
     */
    public void execute(Object executionArguments) throws Exception {
        DataProcessExecutionContext context = createDataProcessExecutionContext();
        // A subclass's context may come without statistics; they must exist before the next line
        // uses them.
        if (context.getProcessStatistics() == null) {
            context.setProcessStatistics(createProcessStatistics());
        }
        // Goes through getJobName(context) so a subclass can name the run from its context.
        context.getProcessStatistics().setProcessName(getJobName(context));
        context.setExecutionArguments(executionArguments);
        if (logger.isInfoEnabled()) {
            logger.info("Starting " + getJobName(context) + " with arguments " + executionArguments);
        }
        executeProcess(context);
    }

    /**
     * The run: acquires the data, processes it, then handles the completion.
     */
    protected void executeProcess(DataProcessExecutionContext context) throws Exception {
        List acquiredData = acquireData(context);
        // A null from acquireData is treated as no data, so processData never gets null.
        processData(context, acquiredData != null ? acquiredData : Collections.EMPTY_LIST);
        // Reached only when acquiring and processing return normally; an exception skips the end
        // date and the completed handler.
        handleDataProcessCompleted(context);
    }

    protected abstract List acquireData(DataProcessExecutionContext context) throws Exception;

    protected abstract void processData(DataProcessExecutionContext context, List acquiredData);

    /**
     * Ends the run: records its end and its result, then tells the completed handler, if any.
     */
    protected void handleDataProcessCompleted(DataProcessExecutionContext context) {
        // Set before updateJobResult so the logged statistics show the end of the run.
        context.getProcessStatistics().setProcessingEndDate(new Date());
        updateJobResult(context);
        if (dataProcessCompletedHandler != null) {
            dataProcessCompletedHandler.dataProcessingComplete(context);
        }
    }

    protected DataProcessExecutionContext createDataProcessExecutionContext() {
        DataProcessExecutionContext context = new DataProcessExecutionContext();
        context.setProcessStatistics(createProcessStatistics());
        return context;
    }

    protected ProcessStatistics createProcessStatistics() {
        return new ProcessStatistics();
    }

    /**
     * Records the progress of the run (its statistics) in the log.
     */
    public void updateJobResult(DataProcessExecutionContext context) {
        if (logger.isInfoEnabled()) {
            logger.info("Job " + getJobName(context) + " (" + getJobGroupName(context) + ") result: "
                    + context.getProcessStatistics());
        }
    }

    public void updateJobResult(DataQueryProcessExecutionContext context) {
        // The cast picks the general overload; without it this method would call itself.
        updateJobResult((DataProcessExecutionContext) context);
    }

    /**
     * @return true every 100 records
     */
    protected boolean shouldUpdateJobResult(DataProcessExecutionContext context) {
        // False while no records are counted, so an empty run gives no update here.
        return context.getProcessStatistics().isTotalNumberMod(JOB_RESULT_UPDATE_INTERVAL);
    }

    /**
     * @return true once the run was interrupted, by the context or by interrupting the thread
     */
    public boolean isInterrupted(DataProcessExecutionContext context) {
        // Reading the thread flag does not clear it, and once set the context flag stays set for
        // the rest of the run.
        if (Thread.currentThread().isInterrupted()) {
            context.setInterrupted(true);
        }
        return context.isInterrupted();
    }

    protected void throwIllegalStateException(String message, Throwable cause) {
        // Logged before throwing so the cause is recorded even if a caller swallows the exception.
        logger.error(message, cause);
        throw new IllegalStateException(message, cause);
    }

    /**
     * @return whom the work of the run is done for: the user of the running thread, else the job
     */
    protected String getAuditInfo() {
        String userName = SecurityContextHelper.getUserName(SecurityContextHelper.getCurrentUser());
        // Falls back to the job name when the running thread has no user name.
        return userName != null ? userName : jobName;
    }

    /**
     * Checks the configuration; the job name defaults to the class name.
     */
    public void afterPropertiesSet() {
        // Subclasses that override this call super first, so the name is set before their own
        // checks.
        if (jobName == null) {
            jobName = getClass().getSimpleName();
        }
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        super.setApplicationContext(applicationContext);
        // Kept here too so getApplicationContext can hand it to subclasses.
        this.applicationContext = applicationContext;
    }

    protected ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public BatchProcessService getBatchProcessService() {
        return batchProcessService;
    }

    public void setBatchProcessService(BatchProcessService batchProcessService) {
        this.batchProcessService = batchProcessService;
    }

    public DataProcessCompletedHandler getDataProcessCompletedHandler() {
        return dataProcessCompletedHandler;
    }

    public void setDataProcessCompletedHandler(DataProcessCompletedHandler dataProcessCompletedHandler) {
        this.dataProcessCompletedHandler = dataProcessCompletedHandler;
    }

    protected String getJobName(DataProcessExecutionContext context) {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    protected String getJobGroupName(DataProcessExecutionContext context) {
        return jobGroupName;
    }

    public void setJobGroupName(String jobGroupName) {
        this.jobGroupName = jobGroupName;
    }
}
