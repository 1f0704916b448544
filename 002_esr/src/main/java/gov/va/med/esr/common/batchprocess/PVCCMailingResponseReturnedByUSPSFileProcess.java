package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.util.ThreadPool;

/**
 * The returned-by-USPS file process of the print vendor's community care letters: the same
 * throttled, threaded process as for the enrollment letters, whose rows
 * (PVCCMailingResponseReturnedByUSPSFileData) go to PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask
 * (the prototype bean named by spawnedTaskId).
 */
public class PVCCMailingResponseReturnedByUSPSFileProcess extends PVMailingResponseReturnedByUSPSFileProcess {

    /**
     * Hands the row to a task, which counts it when done; false when the task could not be
     * started.
     */
    protected boolean processDataRecord(DataFileProcessExecutionContext context, Object bean) {
        try {
            // The same throttle as the base process: it polls until fewer than the threshold tasks
            // are active.
            while (getTaskCount(context) >= getThrottleTaskCountThreshold()) {
                Thread.sleep(getSpawnRetryPeriod());
            }
            if (shouldUpdateJobResult(context)) {
                updateJobResult(context);
            }
            PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask task =
                (PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask) getApplicationContext().getBean(getSpawnedTaskId());
            task.setContext(context);
            task.setAuditInfo(getAuditInfo());
            task.setDataRecord((PVCCMailingResponseReturnedByUSPSFileData) bean);
            ThreadPool threadPool;
            // Under the context lock only one pool is created and stored. The first creator stored
            // is kept, and the tasks wake that object.
            synchronized (context) {
                if (!context.getContextData().containsKey(CONTEXT_THREAD_CREATOR)) {
                    context.getContextData().put(CONTEXT_THREAD_CREATOR, this);
                }
                threadPool = (ThreadPool) context.getContextData().get(CONTEXT_THREAD_POOL);
                if (threadPool == null) {
                    threadPool = new ThreadPool("PVCCMailingResponseReturnedByUSPSFileProcess", getThreadPoolSize());
                    context.getContextData().put(CONTEXT_THREAD_POOL, threadPool);
                }
            }
            // The count is raised before invokeLater, so a fast task cannot lower it below zero.
            adjustTaskCount(context, 1);
            threadPool.invokeLater(task);
            // True only means the row was handed off; the task records its success or error
            // itself.
            return true;
        } catch (InterruptedException e) {
            throwIllegalStateException("PVCCMailingResponseReturnedByUSPSFileProcess was interrupted while it was spawning a thread", e);
        } catch (RuntimeException e) {
            logger.error("Exception in CC Return USPS File processDataRecord ^" + e.getMessage() + "^"
                + context.getCurrentRowRawData());
        }
        return false;
    }
}
