package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.AbstractDataFileSingleRowIncrementProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.util.ThreadPool;

import java.util.Date;
import java.util.List;

public class PVMailingResponseConfirmationFileProcess extends
		AbstractDataFileSingleRowIncrementProcess {

	//Constant//
	private final static int DEFAULT_THREAD_POOL_SIZE = 7;
	private final static int DEFAULT_THROTTLE_TASKCOUNT_THREASHOLD = 10;
	private final static int DEFAULT_SPAWN_RETRY_PERIOD = 3000;
	private static final int DEFAULT_EXCEPTION_UPDATE_INTERVAL = 5;
	
	public final static String CONTEXT_THREAD_CREATOR = "threadCreator";
	public final static String CONTEXT_TASK_COUNT = "taskCount";
	public final static String CONTEXT_THREAD_POOL = "threadPool";
		
	public static final String PV_MAIL_RESP_CONF_THREAD_NAME = "PVMAILRESCONFIRMTHREAD";

	ProcessStatistics stats;
	private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
	private int throttleTaskCountThreshold = DEFAULT_THROTTLE_TASKCOUNT_THREASHOLD;
	private int spawnRetryPeriod = DEFAULT_SPAWN_RETRY_PERIOD;
			
	private String spawnedTaskId;
	

	/**
	 * Records are handed to pool threads one at a time. The loop stops at the first record that
	 * fails to spawn, and a RuntimeException for one record is logged and the loop moves on.
	 */
	public void processDataRecords(DataFileProcessExecutionContext context, List acquiredData) {

		//validate data
		if(acquiredData.isEmpty()) {
			logger.info("Mailing Response Returned By confirmation File process Job found no records");
			return;
		}
		
		//save process statistics
		if (stats == null)
            stats = context.getProcessStatistics();
		
		// iterate over the records
		for (int i = 0; i < acquiredData.size(); i++) {
			try {
				Object obj = acquiredData.get(i);    
				if (!processDataRecord(context, obj)) {
					// This is the first record that fails to spawn. The end date is stamped, and
					// the remaining records in the list are skipped.
					updateJobResultsLast(context); // failed to spawn thread
					return;	
				}
				if (isKeepProcessedData()) {
					context.getProcessedData().add(obj);
				} else {
					updateJobResultsLast(context);
				}
			} catch (RuntimeException e) {
				if (logger.isErrorEnabled())
					logger.error("RuntimeException in confirmation File processDataRecords^"
							+ e.getMessage() + "^" + context.getCurrentRowRawData());
			}
		}
	}

	
	/**
	 * A successful spawn does not mean the record itself succeeded. The spawned task handles its
	 * own outcome.
	 */
	protected boolean processDataRecord(DataFileProcessExecutionContext context, Object bean) {
		
		boolean success = false;
		
		try {
				
			PVMailingResponseConfirmationFileData dataRecord = (PVMailingResponseConfirmationFileData) bean;
			spawnThread(context, dataRecord);				
			success = true;
			
		} catch (Exception e) {
			logger.error("Exception in Confirmation File processDataRecord ^" + e.getMessage() + "^" + context.getCurrentRowRawData());
		}
		
		return success;
	}
	
	
	
    /**
     * Updates the completion date of the process.  This will be later used to
     * calculate the time occupied of the process run
     */
    private void updateJobResultsLast(DataFileProcessExecutionContext context) {
            stats.setProcessingEndDate(new Date());    
            updateJobResult(context);
    }

	public String getSpawnedTaskId() {
		return spawnedTaskId;
	}

	public void setSpawnedTaskId(String spawnedTaskId) {
		this.spawnedTaskId = spawnedTaskId;
	}

	public int getSpawnRetryPeriod() {
		return spawnRetryPeriod;
	}

	public void setSpawnRetryPeriod(int spawnRetryPeriod) {
		this.spawnRetryPeriod = spawnRetryPeriod;
	}       

	public int getThreadPoolSize() {
		return threadPoolSize;
	}

	public void setThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}

	public int getThrottleTaskCountThreshold() {
		return throttleTaskCountThreshold;
	}

	public void setThrottleTaskCountThreshold(int throttleTaskCountThreshold) {
		this.throttleTaskCountThreshold = throttleTaskCountThreshold;
	}

	///Multi Thread Implementation//
	/**
	 * Respects a throttled rate requirement of being able to launch x spawned threads at once
	 * and then the thread it is respoinsble for spawning must pause until no more than y number
	 * of threads are running.
	 * @param context
	 * @param dataRecord
	 */
	private void spawnThread(DataFileProcessExecutionContext context, PVMailingResponseConfirmationFileData dataRecord) { 

		try {
			
			//pause if at limit, also handle writing out data if at interval.
			while( getTaskCount(context) >= throttleTaskCountThreshold) {
				Thread.sleep(this.spawnRetryPeriod);
				if (shouldUpdateJobResult(context))
					updateJobResult(context);
				
				if (shouldWriteExceptionData(context)) 
	        		((PVMailRespConfirmationFileProcessCompletedHandler)getDataProcessCompletedHandler()).appendExceptionData(context);
			}
			
			//write out data based on interval
			if (shouldUpdateJobResult(context))				
				updateJobResult(context);
			
			//write out exception data based on interval
			if (shouldWriteExceptionData(context)) 
	        	((PVMailRespConfirmationFileProcessCompletedHandler)getDataProcessCompletedHandler()).appendExceptionData(context);
		
			//we are ready to spawn, so first set this class as the taskCreator in the context,
			//and increment the taskcount.
			initThreadCreatorAndIncrementTaskCount(context);
			
			//get the thread pool and pass in the data carrier object
			ThreadPool threadPool = getThreadPool(context);
			// A fresh bean is fetched per record through spawnedTaskId, so each task carries its
			// own data record. spawnedTaskId must be set before any record is processed.
			PVMailRespConfirmationFileProcessSpawnedThreadTask task  = (PVMailRespConfirmationFileProcessSpawnedThreadTask)getApplicationContext().getBean(spawnedTaskId);	
			task.setContext(context);
			task.setAuditInfo(getAuditInfo());
			task.setDataRecord(dataRecord);
			
			threadPool.invokeLater(task);
		} catch (InterruptedException ie) {
			throwIllegalStateException("PVMailRespConfirmationFileProcessProcessCompletedHandler was interrupted while it was spawning a thread. ",ie);
		}		
	}
	
	/**
	 * 
	 * @param context
	 */
	@Override
	protected void handleDataProcessCompleted(
			DataProcessExecutionContext context) {
		try {
			//wait until all is complete
			// Spawned tasks are expected to call notify on this instance as they finish. The
			// count is rechecked after every wake-up, so a notify that arrives while work
			// remains only loops again.
			synchronized (this) {
				while (getTaskCount(context) != 0) {
					this.wait();
				}
			}
		} catch (InterruptedException ie) {
			// This message names another process, so it will not match this class when grepping
			// logs.
			throwIllegalStateException("HECLegacyDataSynchronizationConsumerProcess was interrupted while it was waiting for its spawned threads to complete",ie);
		}
		finally {
			//stop all threads
			getThreadPool(context).stop();
			
			//clean up shared resources
			cleanThreadPool(context);
		}
		
		//update any running metrics
		if (shouldUpdateJobResult(context))				
			updateJobResult(context);
		
        // Exception data is appended only when its size is a nonzero multiple of 5. Remainders
        // such as 3 or 7 entries are left for the completed handler to write.
        if (shouldWriteExceptionData(context)) 
        	((PVMailRespConfirmationFileProcessCompletedHandler)getDataProcessCompletedHandler()).appendExceptionData(context);
		
		// The parent completion runs last, after all spawned tasks have finished and the pool has
		// been stopped.
		super.handleDataProcessCompleted(context);
	}
	
	///Context processing utility methods///

	/**
	 * Remove reference to thread pool from the context data.
	 * @param context
	 */
	private void cleanThreadPool(DataProcessExecutionContext context) {
		
		ThreadPool threadPool = getThreadPool(context);
		threadPool.stop();
		// A null is stored instead of removing the key, so a later getThreadPool call builds a new
		// pool.
		context.getContextData().put(CONTEXT_THREAD_POOL, null);
		
		if (logger.isDebugEnabled())
			logger.debug("PVMailRespConfirmationFileProcessSpawnedThreadTask cleaned up the thread pool");		
	}

	/**
	 * Gets a reference to the thread pool from the context data, creating it if absent.
	 * @param context
	 * @return
	 */
	private ThreadPool getThreadPool(DataProcessExecutionContext context) {
		
		// The pool is created lazily from the current threadPoolSize. A setter call made after the
		// first record has no effect on the pool.
		ThreadPool threadPool = (ThreadPool) context.getContextData().get(CONTEXT_THREAD_POOL);
		if (threadPool == null) {
			threadPool = new ThreadPool("PVMailRespConfirmationFileProcessSpawnedThreadTask", threadPoolSize);
			context.getContextData().put(CONTEXT_THREAD_POOL, threadPool);
		}
		return threadPool;
	}

	/**
	 *Set this instance of the process as a reference in the context for the spawned tasks to be able to interact with. 
	 * @param context
	 */
	private void initThreadCreatorAndIncrementTaskCount(DataFileProcessExecutionContext context) {
		
		// Only the first caller registers as creator; later spawns leave that entry unchanged.
		if (!context.getContextData().containsKey(CONTEXT_THREAD_CREATOR))
			context.getContextData().put(CONTEXT_THREAD_CREATOR, this);
		
		adjustTaskCount(context, 1);		
	}

	/**
	 * A missing count reads as 0, so no spawning has happened yet.
	 */
	static int getTaskCount(DataProcessExecutionContext context) {
		Integer count = (Integer) context.getContextData().get(CONTEXT_TASK_COUNT);
		return (count!=null) ? count.intValue() : 0;
	}

	/**
	 * Used by both the spawner thread and the spawned thread.
	 *
	 * @param context
	 * @param adjustment
	 */
	static  void adjustTaskCount(DataProcessExecutionContext context, int adjustment) {
		
		// The read-modify-write is locked on the context, since the spawner thread and spawned
		// threads all adjust the same entry. Direct writes to CONTEXT_TASK_COUNT that skip this
		// lock could lose updates.
		synchronized(context) {			
			context.getContextData().put(CONTEXT_TASK_COUNT, new Integer(getTaskCount(context) + adjustment));				 
		}		
	}

    /**
     * Should write exception data as every nth exception record is collected.
     * @param context
     * @return
     */
    private boolean shouldWriteExceptionData(DataProcessExecutionContext context) {

    	int exceptionDataSize = (context.getExceptionData()==null) ? 0 : context.getExceptionData().size(); 		
        // This is true only at 5, 10, 15 and so on. An empty or null list gives false.
        return (exceptionDataSize!=0) ? exceptionDataSize % DEFAULT_EXCEPTION_UPDATE_INTERVAL == 0 : false;
    }

}
