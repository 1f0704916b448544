package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.AbstractDataQueryProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.util.ThreadPool;

import java.util.List;

/**
 * Sends the seeded addresses and phones of its query (rows of 15 columns, see
 * MVIAddressExportProcessSpawnedThreadTask) to MVI: each row goes to a spawned task (the prototype
 * bean named by spawnedTaskId) on a thread pool. It waits while too many tasks are active, and at
 * completion until all have ended.
 */
public class MVIAddressExportProcess extends AbstractDataQueryProcess {

    /** Context key of the process that spawned the tasks, which they wake when done. */
    public static final String CONTEXT_THREAD_CREATOR = "threadCreator";
    /** Context key of the number of active tasks (Integer). */
    public static final String CONTEXT_TASK_COUNT = "taskCount";
    /** Context key of the thread pool of the run. */
    public static final String CONTEXT_THREAD_POOL = "threadPool";

    private int threadPoolSize = 10;
    /**
     * Up to this many tasks may be active at once, twice the default pool size of 10.
     */
    private int throttleTaskCountThreshold = 20;
    /**
     * Milliseconds, used by both Thread.sleep and the timed wait.
     */
    private int spawnRetryPeriod = 1000;
    private String spawnedTaskId;

    protected DataProcessExecutionContext createDataProcessExecutionContext() {
        DataQueryProcessExecutionContext context = new DataQueryProcessExecutionContext();
        context.setProcessStatistics(createProcessStatistics());
        return context;
    }

    protected ProcessStatistics createProcessStatistics() {
        return new MVIAddressExportProcessStatistics();
    }

    protected void processData(DataProcessExecutionContext context, List acquiredData) {
        // The tasks notify the object stored under this key, and handleDataProcessCompleted waits
        // on this process, so it must be this.
        context.getContextData().put(CONTEXT_THREAD_CREATOR, this);
        try {
            for (int i = 0; i < acquiredData.size() && !isInterrupted(context); i++) {
                // Nothing wakes this loop, so it polls every spawnRetryPeriod until ending tasks
                // bring the count below the threshold.
                while (getTaskCount(context) >= throttleTaskCountThreshold) {
                    Thread.sleep(spawnRetryPeriod);
                }
                if (shouldUpdateJobResult(context)) {
                    updateJobResult(context);
                }
                MVIAddressExportProcessSpawnedThreadTask task =
                    (MVIAddressExportProcessSpawnedThreadTask) getApplicationContext().getBean(spawnedTaskId);
                task.setContext((DataQueryProcessExecutionContext) context);
                // Each row must be an Object[]; any other row type fails the cast.
                task.setAcquiredData((Object[]) acquiredData.get(i));
                task.setAuditInfo(getAuditInfo());
                // The count is raised before the task is queued, so a task that ends at once can
                // never drive it below zero.
                adjustTaskCount(context, 1);
                getThreadPool(context).invokeLater(task);
            }
        } catch (InterruptedException e) {
            throwIllegalStateException("MVIAddressExportProcess was interrupted while it was spawning a thread", e);
        }
    }

    /**
     * Waits for the tasks to end before the run is completed.
     */
    protected void handleDataProcessCompleted(DataProcessExecutionContext context) {
        try {
            synchronized (this) {
                // The timed wait rechecks the count at least every spawnRetryPeriod. A
                // notification missed between the check and the wait therefore only delays
                // completion.
                while (getTaskCount(context) != 0) {
                    wait(spawnRetryPeriod);
                }
            }
        } catch (InterruptedException e) {
            throwIllegalStateException("MVIAddressExportProcess was interrupted while it was waiting for its spawned threads to complete", e);
        } finally {
            // Runs even when the wait is interrupted. The key is cleared afterwards, so
            // getThreadPool would create a new pool.
            ThreadPool threadPool = (ThreadPool) context.getContextData().get(CONTEXT_THREAD_POOL);
            if (threadPool != null) {
                threadPool.stop();
                context.getContextData().put(CONTEXT_THREAD_POOL, null);
            }
        }
        // The base completion runs only after every task has ended and the pool is stopped.
        super.handleDataProcessCompleted(context);
    }

    /**
     * Created on first use and kept in the context, where handleDataProcessCompleted finds it to
     * stop it.
     */
    private ThreadPool getThreadPool(DataProcessExecutionContext context) {
        ThreadPool threadPool = (ThreadPool) context.getContextData().get(CONTEXT_THREAD_POOL);
        if (threadPool == null) {
            threadPool = new ThreadPool("MVIAddressExportProcess", threadPoolSize);
            context.getContextData().put(CONTEXT_THREAD_POOL, threadPool);
        }
        return threadPool;
    }

    /**
     * No stored count reads as 0.
     */
    static int getTaskCount(DataProcessExecutionContext context) {
        Integer count = (Integer) context.getContextData().get(CONTEXT_TASK_COUNT);
        return count != null ? count.intValue() : 0;
    }

    /**
     * Changes the number of active tasks; the tasks lower it by one when they end.
     */
    static void adjustTaskCount(DataProcessExecutionContext context, int adjustment) {
        // Tasks change the count concurrently. Locking the context keeps each read-modify-write
        // whole, so all changes must go through this method.
        synchronized (context) {
            context.getContextData().put(CONTEXT_TASK_COUNT, new Integer(getTaskCount(context) + adjustment));
        }
    }

    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    public void setThrottleTaskCountThreshold(int throttleTaskCountThreshold) {
        this.throttleTaskCountThreshold = throttleTaskCountThreshold;
    }

    public void setSpawnRetryPeriod(int spawnRetryPeriod) {
        this.spawnRetryPeriod = spawnRetryPeriod;
    }

    public void setSpawnedTaskId(String spawnedTaskId) {
        this.spawnedTaskId = spawnedTaskId;
    }
}
