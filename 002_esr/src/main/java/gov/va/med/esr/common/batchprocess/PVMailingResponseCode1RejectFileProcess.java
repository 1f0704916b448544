/*
 * Reads the rows of the Code1 reject file and hands each one to a pooled task bean. spawnThread
 * holds back while the task count in the context data is at or above the threshold, then registers
 * this instance as the thread creator and raises the count. It then submits a task bean looked up
 * by spawnedTaskId. The task count, thread pool and creator all live in the context's data map,
 * shared with the tasks. handleDataProcessCompleted waits on this instance until the count is
 * zero, so each task must lower the count with adjustTaskCount and call notifyAll on this
 * instance.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.AbstractDataFileSingleRowIncrementProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.util.ThreadPool;

import java.util.Date;
import java.util.List;

/**
 * This process handles Code1 reject responses from the Print Vendor file,
 * spawning a thread task for each record.
 */
public class PVMailingResponseCode1RejectFileProcess extends AbstractDataFileSingleRowIncrementProcess  {
	
	/**
	 * Bound from the context on the first non-empty batch; updateJobResultsLast relies on it being
	 * set.
	 */
	ProcessStatistics stats ;
	//Defaults
	private static final int DEFAULT_THREAD_POOL_SIZE = 7;
	private static final int DEFAULT_THROTTLE_TASKCOUNT_THREASHOLD = 10;
	private static final int DEFAULT_SPAWN_RETRY_PERIOD = 3000;
	private static final int DEFAULT_EXCEPTION_UPDATE_INTERVAL = 5;
	
	//Context Data
	public static final String CONTEXT_THREAD_CREATOR = "threadCreator";
	public static final String CONTEXT_TASK_COUNT = "taskCount";
	public static final String CONTEXT_THREAD_POOL = "threadPool";
	public static final String PV_MAIL_RESP_CONF_THREAD_NAME = "PVMAILRESCONFIRMTHREAD";
	
	
	//Props
	private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
	private int throttleTaskCountThreshold = DEFAULT_THROTTLE_TASKCOUNT_THREASHOLD;
	private int spawnRetryPeriod =DEFAULT_SPAWN_RETRY_PERIOD ;
	private String spawnedTaskId ;


	/**
	 * Default constructor;
	 */
	public PVMailingResponseCode1RejectFileProcess() {
		super();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.fw.batchprocess.AbstractDataFileSingleRowIncrementProcess#processDataRecords(gov.va.med.fw.batchprocess.DataFileProcessExecutionContext, java.util.List)
	 */
	@SuppressWarnings("unchecked")
	public void processDataRecords(DataFileProcessExecutionContext context, List acquiredData) {
		if(acquiredData.isEmpty()){
			logger.info("Mailing Response Returned By Code1Reject File process Job found no records");
			return;
		}
		if (stats == null)
			stats = context.getProcessStatistics();
		for (int i = 0; i < acquiredData.size(); i++) {
			try {
				Object obj = acquiredData.get(i);
				if (!processDataRecord(context, obj)) {
					updateJobResultsLast(context);
					return; // break out of the processing on this file
				} else { // Record has been successfully processed.
					if (isKeepProcessedData()) {
						context.getProcessedData().add(obj);
					} else {
						updateJobResultsLast(context);						
					}
				}
			} catch (RuntimeException e) {
				if (logger.isErrorEnabled()) {
					logger.error("RuntimeException in Code1Reject File processDataRecords^" + e.getMessage() + "^" + context.getCurrentRowRawData());
				}
			}
		}		
	}
	/**
	 * Process an individual row for the File record
	 * 
	 * @param bean - an PVMailingResponseCode1RejectFileData
	 * @param context - the execution context.
	 * @return true if the bean logic was successfully executed against the row
	 */
	protected boolean processDataRecord(DataFileProcessExecutionContext context, Object bean) {
		boolean success = false;
		try {
			PVMailingResponseCode1RejectFileData dataRecord= (PVMailingResponseCode1RejectFileData) bean;
			//Spawn a thread task for each record in the file
			this.spawnThread(context,dataRecord);
			success=true;
		} catch (Exception e) {
			logger.error("Exception in Code1Reject File processDataRecord ^" + e.getMessage() + "^" + context.getCurrentRowRawData());
		}
		return success;
	}
	
	/**
	 * Stamps the end date each time it is called, so the last call's time wins.
	 */
	private void updateJobResultsLast(DataFileProcessExecutionContext context) {
		stats.setProcessingEndDate(new Date());
		//Update job results
		updateJobResult(context);
	}
	
	/**
	 * With the threshold at 10 and 10 tasks outstanding, it sleeps 3000 ms and checks again. It
	 * proceeds once a task finishing brings the count to 9. Interruption is rethrown as an
	 * IllegalStateException.
	 */
	private void spawnThread(DataFileProcessExecutionContext context, PVMailingResponseCode1RejectFileData dataRecord) {
		try {
			while(getTaskCount(context) >= this.throttleTaskCountThreshold){
				Thread.sleep(spawnRetryPeriod) ;
				if (this.shouldUpdateJobResult(context)) {
					this.updateJobResult(context);
				}
				if (this.shouldWriteExceptionData(context)) {
					// Write out the intermediate exception data
					((PVMailRespCode1RejectFileProcessCompletedHandler)getDataProcessCompletedHandler()).appendExceptionData(context);
				}
			}
			
			//call the updateJob results()
			if (this.shouldUpdateJobResult(context)) {
				this.updateJobResult(context);
			}
			if (this.shouldWriteExceptionData(context)) {
				// Write out the intermediate exception data
				((PVMailRespCode1RejectFileProcessCompletedHandler)getDataProcessCompletedHandler()).appendExceptionData(context);
			}
		// The creator is registered and the count raised before submission, so a task that
		// finishes at once still finds its notify target and lowers a count that includes it.
		initThreadCreatorAndIncrementTaskCount(context);
		ThreadPool threadPool = this.getThreadPool(context);
		PVMailRespCode1RejectFileProcessSpawnedThreadTask task =
			(PVMailRespCode1RejectFileProcessSpawnedThreadTask)this.getApplicationContext().getBean(this.spawnedTaskId);
		// Context, audit info and record must be set before invokeLater, since the task reads them
		// when it runs.
		task.setContext(context);
		task.setAuditInfo(this.getAuditInfo());
		task.setDataRecord(dataRecord);
		threadPool.invokeLater(task);
	    } catch(InterruptedException e){
	    	throwIllegalStateException("PVMailRespCode1RejectFileProcessCompletedHandler was interrupted while it was spawning a thread. ",e);
	    }
	}
	
	@Override
	protected void handleDataProcessCompleted(DataProcessExecutionContext context) {		
		try{
		    if(getTaskCount(context) != 0){
		    	synchronized(this){
		    		boolean stillProcessing = getTaskCount(context) != 0;
		    		while(stillProcessing){
		    			this.wait();
		    			if(getTaskCount(context) == 0){
		    				stillProcessing = false;
		    			}
		    		}
		    	}
		    }
		} catch(InterruptedException e){
			throwIllegalStateException("HECLegacyDataSynchronizationConsumerProcess was interrupted while it was waiting for its spawned threads to complete",e);
		} finally {
			// Runs even after an interruption, so the pool threads are always stopped.
			getThreadPool(context).stop();
			this.cleanThreadPool(context);	
		}
		if (this.shouldUpdateJobResult(context)) {
			this.updateJobResult(context);
		}
		if (this.shouldWriteExceptionData(context)) {
			// Write out the intermediate exception data
			((PVMailRespCode1RejectFileProcessCompletedHandler)getDataProcessCompletedHandler()).appendExceptionData(context);
		}
		// Call the super to finish out the default handling of the job results.
		super.handleDataProcessCompleted(context);
	}
	
	/**
	 * Removing the pool from the context means a later getThreadPool call would build a new pool.
	 */
	private void cleanThreadPool(DataProcessExecutionContext context){
		ThreadPool threadPool = this.getThreadPool(context);
		threadPool.stop();
		context.getContextData().put(CONTEXT_THREAD_POOL, null);
		if (logger.isDebugEnabled()) {
			logger.debug("PVMailRespCode1RejectFileProcessCompletedHandler cleaned up the thread pool");
		}
	}
	
	/**
	 * Built lazily on the first spawn; threadPoolSize is read only then, so changing it later
	 * doesn't resize an existing pool.
	 */
	private ThreadPool getThreadPool(DataProcessExecutionContext context){
	  ThreadPool threadPool = (ThreadPool)context.getContextData().get(CONTEXT_THREAD_POOL);
	  if(threadPool == null) {
		threadPool = new ThreadPool("PVMailRespCode1RejectFileProcessCompletedHandler", threadPoolSize);
		context.getContextData().put(CONTEXT_THREAD_POOL, threadPool);
	}
	return threadPool;
	}
	
	/**
	 * set threadcreator to be processor instance
	 * and call taskcount as one increment
	 */
	private void initThreadCreatorAndIncrementTaskCount(DataFileProcessExecutionContext context){
		if(!context.getContextData().containsKey(CONTEXT_THREAD_CREATOR)) { 
			context.getContextData().put(CONTEXT_THREAD_CREATOR, this);
		}
		//increment the taskCount
		 adjustTaskCount( context, 1);
	}
	
	   /**
	    * A missing count means no task has been spawned yet and reads as 0.
	    */
	   static int getTaskCount(DataProcessExecutionContext context){
			Integer count = (Integer)context.getContextData().get(CONTEXT_TASK_COUNT);
			return count != null ? count.intValue() : 0;
		   }
		/**
		 * The lock on the context keeps concurrent read-then-write updates from being lost. For
		 * example, from 3, two tasks each adding -1 leave 1.
		 */
		static void adjustTaskCount(DataProcessExecutionContext context, int adjustment){
			synchronized(context){
				context.getContextData().put(CONTEXT_TASK_COUNT, new Integer(getTaskCount(context) + adjustment));
			}
		}
	
	/**
	 * For example, sizes 5 and 10 trigger a flush, while sizes 0 and 7 don't.
	 */
	private boolean shouldWriteExceptionData(DataProcessExecutionContext context) {
		int exceptionDataSize= (context.getExceptionData()==null) ? 0: context.getExceptionData().size();
		if(exceptionDataSize==0) {
			return false;
		}
		else{
			// Update the exception data each time the size hits a multiple of the interval.
			return (exceptionDataSize % DEFAULT_EXCEPTION_UPDATE_INTERVAL == 0);
		}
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

	/**
	 * The task count never goes below zero, so a threshold of zero or less would keep spawnThread
	 * waiting forever.
	 */
	public void setThrottleTaskCountThreshold(int throttleTaskCountThreshold) {
		this.throttleTaskCountThreshold = throttleTaskCountThreshold;
	}

	public int getSpawnRetryPeriod() {
		return spawnRetryPeriod;
	}

	public void setSpawnRetryPeriod(int spawnRetryPeriod) {
		this.spawnRetryPeriod = spawnRetryPeriod;
	}

	public String getSpawnedTaskId() {
		return spawnedTaskId;
	}

	/**
	 * Must name a bean of type PVMailRespCode1RejectFileProcessSpawnedThreadTask. Otherwise the
	 * cast in spawnThread fails, processDataRecord returns false and the file is abandoned.
	 */
	public void setSpawnedTaskId(String spawnedTaskId) {
		this.spawnedTaskId = spawnedTaskId;
	}
}
