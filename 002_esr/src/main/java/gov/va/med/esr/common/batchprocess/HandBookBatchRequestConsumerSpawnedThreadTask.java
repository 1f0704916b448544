/*
 * Runs one handbook batch request update on a spawned thread and then wakes the thread that
 * started it. executeTask takes the first element of the acquired data as the request and passes
 * it to the handbook service. On failure, handleFailure logs a message and adds an error record
 * and two exception entries to the shared context. Whether or not the update fails, the finally
 * block notifies every thread waiting on the creator object stored in the context, then drops the
 * context reference.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.comms.HandBookBatchRequest;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.service.support.AbstractSpawnedThreadTask;
import gov.va.med.fw.util.builder.BuilderException;

import java.util.List;

import org.apache.commons.lang.Validate;

public class HandBookBatchRequestConsumerSpawnedThreadTask extends
        AbstractSpawnedThreadTask {

    private DataFileProcessExecutionContext context;
    private List acquiredData; // handbook batch request data

    private HandBookService handBookService;

    public HandBookService getHandBookService() {
        return handBookService;
    }

    public void setHandBookService(HandBookService handBookService) {
        this.handBookService = handBookService;
    }

    public void executeTask() throws Throwable {
        if (logger.isDebugEnabled()) {
            logger
                    .debug("HECLegacyDataSynchronizationConsumerSpawnedThreadTask started");
        }
        // Only the first element is used. An empty list throws before the try, so in that case the
        // creator is not notified.
        HandBookBatchRequest handBookBatchRequest = (HandBookBatchRequest) acquiredData
                .get(0);

        try {
            handBookService
                    .updateBatchRequestEstCountRecord(handBookBatchRequest);
        } catch (Exception e) {
            // The return still runs the finally block, so the creator is woken on failure too.
            handleFailure(context, acquiredData, e);
            return; // return if updating the batch request failed
        } finally {
            if (logger.isDebugEnabled()) {
                logger
                        .debug("HECLegacyDataSynchronizationConsumerSpawnedThreadTask ended");
            }
            Object threadCreator = this.getThreadCreator(context);
            // Java requires the creator's monitor to be held for notifyAll, and otherwise throws
            // IllegalMonitorStateException. Holding it here lets a creator waiting on that object
            // continue.
            synchronized (threadCreator) {
                threadCreator.notifyAll();
            }
            if (logger.isDebugEnabled()) {
                logger
                        .debug("HECLegacyDataSynchronizationConsumerSpawnedThreadTask notified creator");
            }
            // The context is cleared only after the creator has been fetched from it, so the task
            // needs setContext again before another run.
            this.context = null;
        }
    }

    /**
     * Returns the object the creator stored under "threadCreator". If that is null, the
     * synchronized block in executeTask throws NullPointerException.
     */
    private Object getThreadCreator(DataProcessExecutionContext context) {
        return context.getContextData().get("threadCreator");
    }

    /**
     * Builds one message from the exception. For a BuilderException it names the cause and the
     * cause's own cause, but only when that second level exists; for any other exception it
     * appends the exception itself. The raw data list and the message are then added as two
     * separate entries.
     */
    private void handleFailure(
            DataFileProcessExecutionContext context,
            List identityData,
            Exception e) {
        String exceptionText = null;
        if (e == null) {
            exceptionText = "Error: Unable to synchronize data for identity data: "
                    + identityData;
        } else {
            if (e instanceof BuilderException) {
                Throwable cause = e.getCause();
                Throwable causesCause = cause != null ? cause.getCause()
                        : null;
                exceptionText = "Error: Unable to synchronize data for identity data: "
                        + identityData;
                if (causesCause != null) {
                    exceptionText += " because of BuilderException with cause: "
                            + cause + " and causes cause: " + causesCause;
                }
            } else {
                exceptionText = "Error: Unable to synchronize data for identity data: "
                        + identityData
                        + " because of exception: "
                        + e;
            }
        }

        if (logger.isErrorEnabled()) {
            logger.error(exceptionText);
        }

        context.getProcessStatistics().incrementNumberOfErrorRecords();
        context.getExceptionData().add(identityData);
        context.getExceptionData().add(exceptionText + "\n\n");
    }

    public List getAcquiredData() {
        return acquiredData;
    }

    public void setAcquiredData(List acquiredData) {
        this.acquiredData = acquiredData;
    }

    public DataFileProcessExecutionContext getContext() {
        return context;
    }

    public void setContext(DataFileProcessExecutionContext context) {
        this.context = context;
    }

    /**
     * Fails fast when no handbook service is set, since executeTask calls it directly.
     */
    public void afterPropertiesSet() {
        Validate.notNull(handBookService, "personService can not be null");
    }

}
