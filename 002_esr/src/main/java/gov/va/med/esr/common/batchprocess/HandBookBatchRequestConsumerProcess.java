package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.AbstractDataQueryProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.util.ThreadPool;

import java.util.Collections;
import java.util.List;

/**
 * Estimates the handbook batch requests of its query (those still new with release size "0"): each request goes
 * to a spawned task (the prototype bean named by spawnedTaskId), which stores the number of persons the request
 * selects as its release size. The task keeps no task count, it only wakes the object stored under
 * "threadCreator" (this process) when it ends, so the requests are estimated one at a time.
 */
public class HandBookBatchRequestConsumerProcess extends AbstractDataQueryProcess {

    /** Context key of the process that spawned the tasks, which they wake when done. */
    public static final String CONTEXT_THREAD_CREATOR = "threadCreator";

    private String spawnedTaskId;

    protected DataProcessExecutionContext createDataProcessExecutionContext() {
        DataFileProcessExecutionContext context = new DataFileProcessExecutionContext();
        context.setProcessStatistics(createProcessStatistics());
        return context;
    }

    protected void processData(DataProcessExecutionContext context, List acquiredData) {
        // The tasks notify the object stored under this key, and this process waits on itself
        // below, so the two must be the same object.
        context.getContextData().put(CONTEXT_THREAD_CREATOR, this);
        // One thread is enough, because the loop waits for each task to end before it starts the
        // next.
        ThreadPool threadPool = new ThreadPool("HandBookBatchRequestConsumerProcess", 1);
        try {
            // Once the run is interrupted, no further requests are handed out in this run.
            for (int i = 0; i < acquiredData.size() && !isInterrupted(context); i++) {
                HandBookBatchRequestConsumerSpawnedThreadTask task =
                    (HandBookBatchRequestConsumerSpawnedThreadTask) getApplicationContext().getBean(spawnedTaskId);
                task.setContext((DataFileProcessExecutionContext) context);
                // A one-element list, so each task estimates exactly one request.
                task.setAcquiredData(Collections.singletonList(acquiredData.get(i)));
                task.setAuditInfo(getAuditInfo());
                ProcessStatistics statistics = context.getProcessStatistics();
                // The total before the task runs; the check after the wait compares against it.
                int counted = statistics.getNumberOfTotalRecords();
                // the task notifies while holding this monitor, so it can not do so before this thread waits
                synchronized (this) {
                    threadPool.invokeLater(task);
                    wait();
                }
                // The request is counted as successful only when the task left the total
                // unchanged, so a request the task already counted is not counted twice.
                if (statistics.getNumberOfTotalRecords() == counted) {
                    statistics.incrementNumberOfSuccessfulRecords();
                }
            }
        } catch (InterruptedException e) {
            throwIllegalStateException("HandBookBatchRequestConsumerProcess was interrupted while it was waiting for its spawned thread", e);
        } finally {
            // Stops the pool on every exit, including interruption.
            threadPool.stop();
        }
    }

    public void setSpawnedTaskId(String spawnedTaskId) {
        this.spawnedTaskId = spawnedTaskId;
    }
}
