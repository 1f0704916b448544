package gov.va.med.esr.common.batchprocess.datasync;

import gov.va.med.esr.common.model.person.PersonChangeLogEntry;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.AbstractDataQueriesProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;
import gov.va.med.fw.io.writer.FormattedFileWriter;
import gov.va.med.fw.service.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * The abstract data synchronization producer process. Responsible for acquiring data and transforming the data for
 * post processing by a consumer and any additional information between the Producer and the Consumer.
 */
public abstract class AbstractDataSynchronizationProducerProcess extends
	AbstractDataQueriesProcess
{
	//context data
	public static String CONTEXT_ACQUIRED_OBJECTS = "acquiredObjects";
	/**
	 * Holds the stats of the file being written. They are replaced whenever a new file starts.
	 */
	public static String CONTEXT_FILE_STATS = "fileStats";

	//Depedencies
	private PersonService personService;
	private FormattedFileWriter fileWriter;		
	
	//Customizable properties
	private int entityCountPerFile;
	/**
	 * 0 means no line limit per file.
	 */
	private int lineCountPerFile;
	/**
	 * When false, the writer's extra carriage return is turned off and a separator line is printed
	 * before each append instead.
	 */
	private boolean blankLineAtEndOfFile = true;
	
	/**
	 * Each acquired entry is handled on its own. A failure is added to the context exception data
	 * and counted as an error record, and the loop moves on to the next entry.
	 */
	protected void processData(DataQueryProcessExecutionContext context,
		List acquiredData)
	{
		Iterator itr = acquiredData.iterator();
		Object acquiredObject = null;
		Object processedObject = null;
		Object transformedData = null;
		List data = new ArrayList();
		while (itr.hasNext())
		{
			acquiredObject = itr.next();
			try
			{
				//Should this acquired object be processed?
				if (!shouldProcessAcquiredObject(context, acquiredObject))
					continue;
					
				//Get the processed object (One that will be transformed into return data).
				processedObject = getProcessedObject(context, acquiredObject);
				if (processedObject == null)
				{
					if(logger.isWarnEnabled())
						logger.warn(
							"Unable to retrieve processed object for data sync...it was retrieved as null....ignoring this entry");	
						
					// A null processed object is skipped without being counted as either an error
					// or a success.
					continue;			
				}
				
				//Transform the processed object to data for the synch process
				transformedData = transformObject(context, processedObject, acquiredObject);	
				
				writeToFile(context, transformedData, data, processedObject, acquiredObject);
							
			}
			catch(Exception e)
			{			
				//Iterate to next entity...do not want to blow the job because of one entity. Add exception to exception data group.
				context.getExceptionData().add(e);
				//Increment error records
				context.getProcessStatistics().incrementNumberOfErrorRecords();				
				// Drops any part of the failed entry already buffered, so it is not written out
				// with the next entry.
				data.clear();
							
				if(logger.isErrorEnabled())
					logger.error(
						"Unable to synchronize Entity: " + 
						CommonNameHelper.encode(String.valueOf(acquiredObject)) +
						" due to exception",
						e);
			}
			
			//Check to update job result
			if(context.getProcessStatistics().isTotalNumberMod(5))
					updateJobResult(context);  

		}
	}

	/** Can be used by subclasses to rename 
	 * the extensions on files after the process has been run */
	protected void changeFileExtensions(String fromExtn, String toExtn)
	{
		try
		{
			fileWriter.changeFileExtensions(fromExtn, toExtn);			
		}
		catch(IOException e)
		{
			if(logger.isErrorEnabled())
				logger.error(
					"Exception occured while convertin the files extension from " + 
					fromExtn + " to " + 
					toExtn, e);
		}
			
	}
	
    /**
     * A collection counts as that many lines, and anything else counts as one. With
     * lineCountPerFile 100, objectCount 98 and a list of 3, 98 + 3 = 101 > 100, so a new file is
     * started. An entity's lines are never split across files.
     */
    protected void writeToFile(DataQueryProcessExecutionContext context, Object transformedData,
        List data, Object processedObject, Object acquiredObject)
    {
        int transformedSize = 1;
                                   
        
        //If the transformed data is a list, add list
        if(transformedData instanceof Collection)
        {
        	Collection coll = (Collection) transformedData;
        	transformedSize = coll.size();				
        	data.addAll(coll);
        }
        else
        	data.add(transformedData);
        
        //Write to a new file or append to the current one
		if(shouldCreateNewFile(context, transformedSize))
		{
		    //Process end of file
			processEndOfFile(context);
			
			// The current file is closed before new stats replace it in the context, so
			// postProcessDataFile receives the finished file's stats with its end time set.
			DataSynchronizationProducerStatistics stats = getFileStats(context);	
		    stats = createNewFileStats(context);
            
            //Write to file
            fileWriter.writeData(data, stats.getStartTime());
        }
        else
        {
            //If records have already been written, send a carriage return 
            if ((!blankLineAtEndOfFile)	&& (context.getProcessStatistics()
            .getNumberOfSuccessfulRecords() > 0))
            {
                // The separator line is written only when blank lines are off and some record has
                // already been written in this run.
                fileWriter.println(getFileStats(context).getStartTime());
            }
			
             //Append to the file
            fileWriter.appendData(data, getFileStats(context).getStartTime());						
        }
		
		// Counts change only after the write returns. If the write throws, processData counts the
		// entry as an error instead.
		getFileStats(context).incrementEntityCount();
		addFileData(context, getFileStats(context), processedObject, acquiredObject);
		getFileStats(context).incrementObjectCount(transformedSize);
		context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
		data.clear();							
		
		// Runs only after the entry has been written and counted as successful.
		postProcessAcquiredObject(context, getFileStats(context), processedObject, acquiredObject);
    }   

	/*
	 * (non-Javadoc)
	 * @see gov.va.med.fw.batchprocess.AbstractDataProcess#handleDataProcessCompleted(gov.va.med.fw.batchprocess.DataProcessExecutionContext)
	 */
	protected void handleDataProcessCompleted(DataProcessExecutionContext context)
	{
		super.handleDataProcessCompleted(context);
		
		// Closes the last open file so postProcessDataFile also runs for it once the run
		// completes.
		processEndOfFile((DataQueryProcessExecutionContext)context);		
	}
	
	private void processEndOfFile(DataQueryProcessExecutionContext context)
	{
		DataSynchronizationProducerStatistics stats = getFileStats(context);
		if (stats != null)
		{			
			//Set the end time of the file
			stats.setEndTime(new Date());
			postProcessDataFile(context,
				stats);
		}	
	}

	protected void addFileData(DataQueryProcessExecutionContext context,
		DataSynchronizationProducerStatistics stats, Object processedObject,
		Object acquiredObject)
	{
		stats.addFileData(acquiredObject);
	}

	private DataSynchronizationProducerStatistics getFileStats(DataQueryProcessExecutionContext context)
	{
		DataSynchronizationProducerStatistics stats = (DataSynchronizationProducerStatistics)
		context.getContextData().get(CONTEXT_FILE_STATS);
		
		// Stats are created on first use, so the first call starts a file named from the current
		// time.
		if (stats == null)
			stats = createNewFileStats(context);
		
		return stats;
	}
	
	private DataSynchronizationProducerStatistics createNewFileStats(
		DataQueryProcessExecutionContext context)
	{
		DataSynchronizationProducerStatistics stats = new DataSynchronizationProducerStatistics();
		
		// The same start time names the file and is passed to every write and append, so it
		// selects which file the data goes to.
		Date startTime = new Date();
		stats.setStartTime(startTime);
		stats.setFileName(fileWriter.getFileSystemResource(startTime)
					.getFilename());
		
		setFileStats(context, stats);
		
		return stats;
	}
	
	private void setFileStats(DataQueryProcessExecutionContext context, DataSynchronizationProducerStatistics stats)
	{
		context.getContextData().put(CONTEXT_FILE_STATS, stats);
	}
	
	/**
	 * Method that returns true if a new file should be created.  Otherwise, returns false.
	 *
	 * @param context The context
	 * @param transformedSize the size of the transformedData
	 */
	private boolean shouldCreateNewFile(DataQueryProcessExecutionContext context, int transformedSize)
	{
		// With entityCountPerFile 500, the 501st entity starts a new file. A limit of 0 disables
		// that check.
		boolean result = false;
		DataSynchronizationProducerStatistics stats = getFileStats(context);
		
		if (stats == null)
		{
			result = true;
		}
		else if ((entityCountPerFile != 0)
			&& ((stats.getEntityCount() + 1) > entityCountPerFile))
		{
			result = true;
		}
		else if ((lineCountPerFile != 0)
			&& ((stats.getObjectCount() + transformedSize) > lineCountPerFile))
		{
			result = true;
		}
		
		return result;
	}

	/**
	 * Hook invoked when a data file is finished.
	 *
	 * @param context
	 * @param stats
	 */
	protected void postProcessDataFile(DataQueryProcessExecutionContext context,
		DataSynchronizationProducerStatistics stats)
	{}
	
	protected void postProcessAcquiredObject(DataQueryProcessExecutionContext context,
		DataSynchronizationProducerStatistics stats, Object processedObject,
		Object acquiredObject)
	{}


	/**
	 * Method invoked to determine if the acquired object context should be processed. This method will return true if
	 * the acquired object has not be processed for this person already. If it has already been processed, it returns
	 * false. Returning false ensures that the data gets sync'ed only once per person.
	 * 
	 * @param context The context
	 * @param acquiredObject The result object of the query, implementation specific
	 * 
	 * @return True if this acquired object context has not been sync'ed yet, false if it has
	 */
	protected boolean shouldProcessAcquiredObject(DataQueryProcessExecutionContext context, Object acquiredObject)
	{
		// Acquired objects must be PersonChangeLogEntry, and any other type fails the cast. The
		// map works as a set of visited keys kept for the whole run, so a later entry for the same
		// person is skipped without being counted.
		PersonChangeLogEntry log = (PersonChangeLogEntry)acquiredObject;
		PersonEntityKey key = log.getPersonEntityKey();
		Map keysVisited = (Map)context.getContextData().get(CONTEXT_ACQUIRED_OBJECTS);
		if (keysVisited == null)
		{
			keysVisited = new HashMap();
			context.getContextData().put(CONTEXT_ACQUIRED_OBJECTS, keysVisited);
		}
		boolean shouldProcessAcquiredObject = true;
		if (keysVisited.containsKey(key))
		{
			shouldProcessAcquiredObject = false;
		}
		else
		{
			keysVisited.put(key, null);	
		}		
		return shouldProcessAcquiredObject;
	}

	/**
	 * Method invoked to load the data object that is to be transformed. By default returns
	 * the person.
	 *
	 * @param context The execution context
	 * @param acquiredObject The object from the query
	 *
	 * @return an Object
	 */
	protected Object getProcessedObject(DataQueryProcessExecutionContext context, Object acquiredObject) throws ServiceException
	{
		PersonChangeLogEntry log = (PersonChangeLogEntry)acquiredObject;
		PersonEntityKey personKey = log.getPersonEntityKey();
		if (logger.isDebugEnabled()) {
			logger.debug("Synchronizing data for Person: " + personKey.getKeyValueAsString());			
		}
		// A null result is skipped by processData.
		return personService.getPerson(personKey);	
	}

	/**
	 * Tranform the data object into an object or a list of objects that are needed for the batch process' data
	 * processor.
	 *
	 * @param context The execution context
	 * @param processedObject The object that is to be transformed
	 * @param acquiredObject The object from the query
	 *
	 * @return An Object or list of Objects
	 */
	protected abstract Object transformObject(DataQueryProcessExecutionContext context,
		Object processedObject, Object acquiredObject) throws ServiceException;

	/**
	 * @return Returns the personService.
	 */
	public PersonService getPersonService()
	{
		return personService;
	}

	/**
	 * @param personService The personService to set.
	 */
	public void setPersonService(PersonService personService)
	{
		this.personService = personService;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet()
	{
		super.afterPropertiesSet();
		Validate.notNull(personService, "personService must be non-null");
		Validate.notNull(fileWriter, "fileWriter must be non-null");
		
		// This is applied once, at startup, after the writer has been validated as non-null.
		if (!blankLineAtEndOfFile)
			fileWriter.setExtraCarriageReturnAfterEachDataWrite(false);		
	}

	/**
	 * @return Returns the fileWriter.
	 */
	public FormattedFileWriter getFileWriter()
	{
		return fileWriter;
	}
	/**
	 * @param fileWriter The fileWriter to set.
	 */
	public void setFileWriter(FormattedFileWriter fileWriter)
	{
		this.fileWriter = fileWriter;
	}
	/**
	 * @return Returns the lineCountPerFile.
	 */
	public int getLineCountPerFile()
	{
		return lineCountPerFile;
	}
	/**
	 * @param lineCountPerFile The lineCountPerFile to set.
	 */
	public void setLineCountPerFile(int lineCountPerFile)
	{
		this.lineCountPerFile = lineCountPerFile;
	}
	/**
	 * @return Returns the entityCountPerFile.
	 */
	public int getEntityCountPerFile()
	{
		return entityCountPerFile;
	}
	/**
	 * @param entityCountPerFile The entityCountPerFile to set.
	 */
	public void setEntityCountPerFile(int entityCountPerFile)
	{
		this.entityCountPerFile = entityCountPerFile;
	}
	
	/**
	 * @return Returns the blankLineAtEndOfFile.
	 */
	public boolean isBlankLineAtEndOfFile()
	{
		return blankLineAtEndOfFile;
	}
	/**
	 * @param blankLineAtEndOfFile The blankLineAtEndOfFile to set.
	 */
	public void setBlankLineAtEndOfFile(boolean blankLineAtEndOfFile)
	{
		this.blankLineAtEndOfFile = blankLineAtEndOfFile;
	}
}
