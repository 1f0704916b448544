package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.AbstractDataFileSingleRowIncrementProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.util.ThreadPool;

import java.util.Date;
import java.util.List;

/**
 * Reads USPS-returned mailing response rows and hands each one to a task on a shared thread pool.
 * It throttles while too many tasks are active, and at completion it waits until the active task
 * count is back to zero.
 */
public class PVMailingResponseReturnedByUSPSFileProcess extends AbstractDataFileSingleRowIncrementProcess
{
	private static final int DEFAULT_THREAD_POOL_SIZE = 7;
	private static final int DEFAULT_THROTTLE_TASKCOUNT_THREASHOLD = 10;
	private static final int DEFAULT_SPAWN_RETRY_PERIOD = 3000;
	/**
	 * Exception data is appended whenever its size is a nonzero multiple of this: 5, 10, 15 and so
	 * on.
	 */
	private static final int DEFAULT_EXCEPTION_UPDATE_INTERVAL = 5;

	/** the key for the context attribute "threadCreator", whose value is the instance of the enclosing class for which spawnThread is called */
    public static final String CONTEXT_THREAD_CREATOR = "threadCreator";
	/** the key for the context attribute "taskCount", whose value is an Integer containing the current active task count */
	public static final String CONTEXT_TASK_COUNT = "taskCount";
	/** the key for the context attribute "threadPool", whose value is the ThreadPool used to spawn the threads */
	public static final String CONTEXT_THREAD_POOL = "threadPool";
	
	public static final String PV_MAIL_RESP_CONF_THREAD_NAME = "PVMAILRESCONFIRMTHREAD";
	
	ProcessStatistics stats;
	
	private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
	private int throttleTaskCountThreshold = DEFAULT_THROTTLE_TASKCOUNT_THREASHOLD;
	private int spawnRetryPeriod = DEFAULT_SPAWN_RETRY_PERIOD;
	private String spawnedTaskId;		// the id of the SpawnedTask in spring that will be invoked in threads spawned by this process
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void processDataRecords(
			DataFileProcessExecutionContext context, List acquiredData)
	{
		// An empty batch returns before stats is captured, so no job result is written for it.
		if (acquiredData.isEmpty()) 
        {
                logger.info("Mailing Response Returned By USPS File process Job found no records");
                return;
        }
		// Stats are taken from each non-empty batch, so they are the run in progress;
		// updateJobResultsLast dereferences them.
		stats = context.getProcessStatistics();
		for (int i = 0; i < acquiredData.size(); i++)
        {
            try
            {
                    Object obj = acquiredData.get(i);
                    // False means the record could not be handed off; the end date and job result
                    // are recorded and the rest of this batch is skipped.
                    if (!processDataRecord(context, obj))
                    {
                            updateJobResultsLast(context);
                            return;
                    }
                    if (isKeepProcessedData())
                    {
                            context.getProcessedData().add(obj);
                    }
                    else
                    {
                            // This runs as soon as the record is handed to a task, not when the
                            // task finishes.
                            updateJobResultsLast(context);
                    }
            }
            catch (RuntimeException e)
            {
                    if (logger.isErrorEnabled())
                    {
                            logger.error(
                                            "RuntimeException in Print Vendor USPS File processDataRecords^" +
                                            e.getMessage() + "^" +
                                            context.getCurrentRowRawData());
                    }
            }
        }
	}

	@Override
	protected boolean processDataRecord(
			DataFileProcessExecutionContext context, Object bean)
	{
		PVMailingResponseReturnedByUSPSFileData dataRecord = null;
        boolean success = false;
        try
        {
        	// A record of another type, or any failure while spawning, is caught here and reported
        	// as false.
        	dataRecord = (PVMailingResponseReturnedByUSPSFileData)bean;
        	spawnThread(context, dataRecord);
            success = true;
        }
        catch (Exception e)
        {
            logger.error(
                            "Exception in Return USPS File processDataRecord ^" +
                            e.getMessage() + "^" +
                            context.getCurrentRowRawData());
        }
        return success;
	}
	
	private void updateJobResultsLast(DataFileProcessExecutionContext context)
    {
        stats.setProcessingEndDate(new Date());
        updateJobResult(context);
    }
	
	private void spawnThread(DataFileProcessExecutionContext context,
			PVMailingResponseReturnedByUSPSFileData dataRecord)
	{
		try
		{
			// The reading thread sleeps spawnRetryPeriod ms (3000 by default) until fewer than the
			// threshold (10 by default) tasks are counted. That allows more counted tasks than the
			// 7 pool threads.
			while (getTaskCount(context) >= throttleTaskCountThreshold)
			{
				Thread.sleep(spawnRetryPeriod);

				// Check to see whether it is necessary to update process result or exception data while waiting for the 
				// outstanding active threads to complete
				if (this.shouldUpdateJobResult(context))
				{
					// Results are flushed while waiting so progress stays current during a long
					// throttle.
					updateJobResult(context);
				}
	
				if (this.shouldWriteExceptionData(context) )
				{
					((PVMailRespReturnedByUSPSFileProcessCompletedHandler)getDataProcessCompletedHandler()).appendExceptionData(context);
				}
			}
			
			// Check to see whether it is necessary to update process result or exception data before the spawned thread
			// representing the record being currently processed is added.
			if (this.shouldUpdateJobResult(context))
			{
				updateJobResult(context);
			}

			if (this.shouldWriteExceptionData(context) )
			{
				((PVMailRespReturnedByUSPSFileProcessCompletedHandler)getDataProcessCompletedHandler()).appendExceptionData(context);
			}
	
			// Indicate that another thread has been spawned
			initThreadCreatorAndIncrementTaskCount(context);
			
	 		// Execute a thread to handle the data record
			ThreadPool threadPool = getThreadPool(context);
	
			// The task bean is looked up for every record and given the shared context, audit info
			// and this record.
			PVMailRespReturnedByUSPSFileProcessSpawnedThreadTask task = (PVMailRespReturnedByUSPSFileProcessSpawnedThreadTask) getApplicationContext().getBean(spawnedTaskId);
			task.setContext(context);
			task.setAuditInfo(getAuditInfo());
			task.setDataRecord(dataRecord);
			threadPool.invokeLater(task);
		}
		catch (InterruptedException e)
		{
			throwIllegalStateException(
					"PVMailRespReturnedByUSPSFileProcessCompletedHandler was interrupted while it was spawning a thread. ", e);
		}
	}
	
	@Override
	protected void handleDataProcessCompleted(DataProcessExecutionContext context)
	{
		try
		{
			// Wait for all the spawned threads to complete before writing data to the process result.
			if (getTaskCount(context) != 0)
			{
				// This spawning thread needs to wait until the child threads are done.
				synchronized(this)
				{
					boolean stillProcessing = getTaskCount(context) != 0;
					while (stillProcessing)
					{
						this.wait();
						if (getTaskCount(context) == 0)
						{
							stillProcessing = false;
						}
					}
				}
			}
		} 
		catch (InterruptedException e)
		{
			throwIllegalStateException(
					"HECLegacyDataSynchronizationConsumerProcess was interrupted while it was waiting for its spawned threads to complete", e);
		}
		finally
		{
			// Runs even when interrupted. cleanThreadPool also clears the context entry, so a
			// later getThreadPool builds a new pool.
			getThreadPool(context).stop();
			cleanThreadPool(context);
		}
		
		// Check to see whether it is necessary to update process result or exception data after the final batch of threads completes
		if (this.shouldUpdateJobResult(context))
		{
			updateJobResult(context);
		}

		if (this.shouldWriteExceptionData(context))
		{
			((PVMailRespReturnedByUSPSFileProcessCompletedHandler)getDataProcessCompletedHandler()).appendExceptionData(context);
		}

		// Called last so the parent sees the complete results.
		super.handleDataProcessCompleted(context);
	}
	
	private void cleanThreadPool(DataProcessExecutionContext context)
	{
		ThreadPool threadPool = getThreadPool(context);
		threadPool.stop();
		context.getContextData().put(CONTEXT_THREAD_POOL, null);
		
		if (logger.isDebugEnabled())
		{
			logger.debug("PVMailRespReturnedByUSPSFileProcessCompletedHandler cleaned up the thread pool");
		}
	}
	
	private ThreadPool getThreadPool(DataProcessExecutionContext context)
	{
		// The pool is created lazily and kept in the context, so all batches of one run share it.
		ThreadPool threadPool = (ThreadPool) context.getContextData().get(CONTEXT_THREAD_POOL);
		if (threadPool == null)
		{
			threadPool = new ThreadPool("PVMailRespReturnedByUSPSFileProcessCompletedHandler", threadPoolSize);
			context.getContextData().put(CONTEXT_THREAD_POOL, threadPool);
		}
		return threadPool;
	}
	
	/**
	 * Registers self as the thread creator and increments the task count.  To be called by the spawning thread to indicate that
	 * a new thread has been spawned. 
	 * @param context
	 */
	private void initThreadCreatorAndIncrementTaskCount(DataFileProcessExecutionContext context)
	{
		// Only the first caller is stored.
		if (!context.getContextData().containsKey(CONTEXT_THREAD_CREATOR))
		{
			context.getContextData().put(CONTEXT_THREAD_CREATOR, this);
		}

		adjustTaskCount(context, 1);
	}	

	static int getTaskCount(DataProcessExecutionContext context)
	{
		Integer count = (Integer) context.getContextData().get(CONTEXT_TASK_COUNT);
		// A missing count reads as 0.
		return count != null ? count.intValue() : 0;
	}
	
	static void adjustTaskCount(DataProcessExecutionContext context, int adjustment)
	{
		// Read-modify-write under the context lock, so concurrent increments and decrements are
		// not lost. It is static so it can be called with only the context.
		synchronized(context)
		{
			context.getContextData().put(CONTEXT_TASK_COUNT, new Integer(getTaskCount(context) + adjustment));
		}
	}
	 
	/**
	 * To determine whether exception data should be saved in the process result
	 * @param context the data process execution context
	 * @return whether exception data should be saved in the process result
	 */
	private boolean shouldWriteExceptionData(DataProcessExecutionContext context)
	{
		// A null exception list counts as empty. Size 10 gives true; size 12 gives false.
		int exceptionDataSize = context.getExceptionData() == null ? 0 : context.getExceptionData().size();
		return exceptionDataSize != 0 &&
			   exceptionDataSize % DEFAULT_EXCEPTION_UPDATE_INTERVAL == 0;
	}
	
	public int getThreadPoolSize()
	{
		return threadPoolSize;
	}

	public void setThreadPoolSize(int threadPoolSize)
	{
		this.threadPoolSize = threadPoolSize;
	}

	public int getThrottleTaskCountThreshold()
	{
		return throttleTaskCountThreshold;
	}

	public void setThrottleTaskCountThreshold(int throttleTaskCountThreshold)
	{
		this.throttleTaskCountThreshold = throttleTaskCountThreshold;
	}

	public int getSpawnRetryPeriod()
	{
		return spawnRetryPeriod;
	}

	public void setSpawnRetryPeriod(int spawnRetryPeriod)
	{
		this.spawnRetryPeriod = spawnRetryPeriod;
	}

	public String getSpawnedTaskId()
	{
		return spawnedTaskId;
	}

	public void setSpawnedTaskId(String spawnedTaskId)
	{
		this.spawnedTaskId = spawnedTaskId;
	}
	
}
