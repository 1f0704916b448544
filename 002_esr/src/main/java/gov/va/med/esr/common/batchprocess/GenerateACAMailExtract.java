/*
 * Writes yearly extract files for six years in a row, from four years back through next year,
 * farming each acquired row out to a pooled worker task. executeProcess sets the year, the query
 * parameter, fresh stats, fresh record lists and two new output files, then runs the inherited
 * query, which feeds rows to processData. processData wraps each row, and spawnThread hands it to
 * a task bean that gets the shared lists, stats, year and traits flag through the context data.
 * handleDataProcessCompleted waits for the task count to reach zero, flushes and closes the files,
 * then deletes or moves them and emails a summary per file.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.fw.batchprocess.AbstractDataQueryProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.io.writer.FormattedFileWriter;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;
import gov.va.med.fw.util.ThreadPool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class produces the ACA MEC Mail Extract files (original and correction records) for each year,
 * using spawned thread tasks to build the records.
 *
 */
public class GenerateACAMailExtract extends AbstractDataQueryProcess {

    /**
     * DEFAULT_JOB_RESULT_UPDATE_INTERVAL
     */
    public final int DEFAULT_JOB_RESULT_UPDATE_INTERVAL = 1000;
    /**
     * CONTEXT_TASK_COUNT
     */
    public static final String CONTEXT_TASK_COUNT = "taskCount";

    /**
     * Default number of worker threads, used unless the first execution argument sets another
     * size.
     */
    private static final int DEFAULT_THREAD_POOL_SIZE = 15;
    /**
     * Milliseconds spawnThread sleeps before re-checking whether the task count has dropped below
     * the throttle threshold.
     */
    private static final int DEFAULT_SPAWN_RETRY_PERIOD = 500;
    /**
     * CONTEXT_THREAD_CREATOR
     */
    public static final String CONTEXT_THREAD_CREATOR = "threadCreator";
    /**
     * CONTEXT_THREAD_POOL
     */
    public static final String CONTEXT_THREAD_POOL = "threadPool";

    /**
     * Read only when getThreadPool first builds the pool, so a change takes effect only for a pool
     * created afterwards.
     */
    private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
    /**
     * Upper bound on outstanding tasks: spawnThread blocks while the count is at or above 150,
     * which caps how many queued rows can pile up.
     */
    private int throttleTaskCountThreshold = 150;
    private int spawnRetryPeriod = DEFAULT_SPAWN_RETRY_PERIOD;
    /**
     * Bean name of the worker task; when blank, isThreaded is false and processEntityData drops
     * every row without processing it.
     */
    private String spawnedTaskId;

    /**
     * Writer for the original-records file of the current year; replaced by initializeWriters on
     * each pass of the year loop.
     */
    private Writer extractWriter;
    private Writer correctionWriter;
    
    /**
     * Supplies only the directory location; the file name is appended to it by plain
     * concatenation, so the location must already end with a separator.
     */
    private FormattedFileWriter outputFileWriter;
    
    
   /**
    * Sends the completion bulletins; only used when a file has at least one record sent.
    */
   private CommsEmailBulletinService bulletinService = null;

    /**
     * Keys under which shared objects are placed in the context data for the worker tasks to read.
     */
    protected static final String CORR_WRITER = "CorrWriter";
    protected static final String CORR_LIST = "corrRecords";
    protected static final String ORIG_WRITER = "OrigWriter";
    protected static final String ORIG_LIST = "origRecords";

    protected static final String ORIG_STATS = "origStats";

    protected static final String CORR_STATS = "corrStats";
    
    /**
     * Set true only when the execution arguments contain exactly two comma-separated values;
     * passed to tasks under the onlineTraits key.
     */
    private Boolean onLineTraits = false;
    private String year;
    
    /**
     * Per-year counters, replaced at the top of each year pass; tasks update them through the
     * context data, and completion reads them for file handling and emails.
     */
    ACAExportStatistics origStats = null;
    ACAExportStatistics corrStats = null;
 
    /**
     * Synchronized lists, since several worker threads may append lines while the main thread
     * later reads and clears them.
     */
    List<String> origRecords;
    List<String> corrRecords;
    
    @Override
    protected void executeProcess(DataProcessExecutionContext context) throws Exception {
        // Reset first so a run without arguments never inherits the flag from a previous run of
        // this instance.
        onLineTraits = false;
        
        //arguments: thread pool size, and optionally a second value that turns on online traits
        String args = (String)context.getExecutionArguments();

        // Examples: "8" sets eight threads with traits off; "8,Y" sets eight threads with traits
        // on, whatever the second value is; three or more values change neither setting.
        if(StringUtils.isEmpty(args) != true) { 
            String[] params = args.split(",");
            if(params.length == 1) {
                this.setThreadPoolSize(params[0]);
                onLineTraits = false;
            } else if(params.length == 2) {
                this.setThreadPoolSize(params[0]);
                onLineTraits = true;
            }
        }     
        //do for last four years, current year and next year
        Calendar cal = GregorianCalendar.getInstance();
        // Moving the calendar back four years and then forward one year at a time yields six
        // consecutive years; for a current year Y the list is Y-4, Y-3, Y-2, Y-1, Y, Y+1.
        cal.add(Calendar.YEAR, -4);
        int lastfour = cal.get(Calendar.YEAR);
        cal.add(Calendar.YEAR, 1);
        int lastthree = cal.get(Calendar.YEAR);
        cal.add(Calendar.YEAR, 1);
        int lasttwo = cal.get(Calendar.YEAR);
        cal.add(Calendar.YEAR, 1);
        int lastone = cal.get(Calendar.YEAR);
        cal.add(Calendar.YEAR, 1);
        int curYear = cal.get(Calendar.YEAR);
        cal.add(Calendar.YEAR, 1);
        int nextYear = cal.get(Calendar.YEAR);
        
        String[] years = {String.valueOf(lastfour), String.valueOf(lastthree), String.valueOf(lasttwo), 
                String.valueOf(lastone), String.valueOf(curYear), String.valueOf(nextYear)};
        
        // Each year is a full, separate run of the inherited query and completion handling, with
        // its own files, lists and stats.
        for(int i=0;i< years.length; i++) {
            
            // set year for each run
            this.year = years[i];
            
            // The single query parameter named year receives the year string, so each pass
            // acquires only that year's rows.
            this.setParamNames(new String[]{"year"});
            this.setParamValues(new String[]{ years[i] });
            
            //setup stats
            this.origStats = new ACAExportStatistics();
            this.corrStats = new ACAExportStatistics();
          
            //setup writers            
            initializeWriters();           

            //Process all patients for year
            try {
                // A failure is logged and the loop moves on, so one bad year does not stop the
                // later years from being extracted.
                super.executeProcess(context);
            }
            catch (Exception ex) {
                logger.error(ex);
            }
        }
    }

    /**
     * Parses the first execution argument as the pool size; a non-numeric value is logged and the
     * size stays as it was, so the declared exception is never thrown from here.
     */
    private void setThreadPoolSize(String args) throws Exception {
        try {
            Integer customizedPoolSize = new Integer(args);
            this.setThreadPoolSize(customizedPoolSize.intValue());
            if( logger.isDebugEnabled() ) {
                logger.debug("GenerateACAMailExtract -- Setting threadpool size to " + customizedPoolSize);
            }
        }
        catch( Exception e ) {
            if( logger.isErrorEnabled() ) {
                logger.error("GenerateACAMailExtract -- Invalid process argument: " + args + ".", e);
            }
        }
    }


    /**
     * processData
     * 
     * Given a list of acquired data, along with the context for the data
     * process, this method must be implemented to process the data.
     * 
     * @see gov.va.med.fw.batchprocess.DataProcess#processData(gov.va.med.fw.batchprocess.DataProcessExecutionContext,
     *      java.util.List)
     */
    @SuppressWarnings( "unchecked" )
     protected void processData(final DataProcessExecutionContext context, final List acquiredData) {

        // Null or empty input is a no-op, leaving nothing spawned and the task count unchanged.
        if( acquiredData == null || acquiredData.size() == 0 ) {
            return;
        }

        // Checks for interruption before each row, so an interrupted run stops spawning further
        // tasks while tasks already handed to the pool continue.
        for( int i = 0; i < acquiredData.size() && !isInterrupted( context ); i++ ) {

            // Each row is wrapped as a one-element array because tasks receive Object[] acquired
            // data.
            final Object[] row = new Object[] { acquiredData.get( i ) };
            this.processEntityData( context, row );

        }

    }

    /**
     * processEntityData
     * 
     * @param context
     * @param acquiredData
     */
    public void processEntityData( final DataProcessExecutionContext context, final Object[] acquiredData ) {
        // only spawn threads if we are in threaded mode
        // otherwise, the row is not processed
        if( isThreaded() ) {

            // Spawning is the only path that processes a row; there is no inline fallback.
            spawnThread( context, acquiredData );

        }

    }

    /**
     * Throttles, counts, then hands one row to a pooled task; the count goes up before the task is
     * queued, so completion waiting sees it even if the task has not started.
     */
    private void spawnThread( final DataProcessExecutionContext context, final Object[] acquiredData ) {

        try {

            // Busy-wait loop: with threshold 150 and period 500, a full queue is polled twice a
            // second until a task finishes and lowers the count below 150.
            while ( getTaskCount( context ) >= this.throttleTaskCountThreshold ) {
                Thread.sleep( this.spawnRetryPeriod );
            }

            // Publishes intermediate progress at the configured record interval rather than on
            // every row.
            if( shouldUpdateJobResult( context ) ) 
                updateJobResult( context );

            // Records this instance as the thread creator only once, then raises the task count by
            // one under the context lock.
            initThreadCreatorAndIncrementTaskCount( context );

            ThreadPool threadPool = getThreadPool( context );
            GenerateACAMailExtractSpawnedThreadTask task = null;
            // The task object comes from the application context by the configured bean name and
            // is cast to the worker task type.
            task = (GenerateACAMailExtractSpawnedThreadTask)this.getApplicationContext().getBean( this.spawnedTaskId );
          
            // Set summary report data to pass into task 
            context.getContextData().put(ORIG_LIST, origRecords);
            // Lists and stats are put into the context again for every row, so tasks always find
            // the objects of the year currently being processed.
            context.getContextData().put(ORIG_STATS, origStats);
            context.getContextData().put(CORR_LIST, corrRecords);
            context.getContextData().put(CORR_STATS, corrStats);
            
            // The year and traits flag travel the same way, read by the task from the shared
            // context data.
            context.getContextData().put("YEAR", year);
            context.getContextData().put("onlineTraits", onLineTraits);
            task.setContext( context );
            task.setAcquiredData( acquiredData );
            task.setAuditInfo( getAuditInfo() );
            // Queues the task on the pool; the call returns without waiting for the task to
            // finish.
            threadPool.invokeLater( task );
        }
        catch( InterruptedException e ) {
            // An interrupt during the throttle sleep is converted into an IllegalStateException,
            // ending the spawning for this year.
            throwIllegalStateException( "GenerateACAMailExtract was interrupted while it was spawning a thread. ", e );
        }

    }

    /**
     * Stops the pool and clears its context entry so the next getThreadPool call builds a new pool
     * sized from threadPoolSize.
     */
    private void cleanThreadPool( final DataProcessExecutionContext context ) {
        ThreadPool threadPool = getThreadPool( context );
        threadPool.stop();
        context.getContextData().put( CONTEXT_THREAD_POOL, null );
    }

    /**
     * Initialize the output writers, record lists and stats file names for the current year.
     * 
     */
    private void initializeWriters() {
               
        // build correction records objects
        corrRecords = Collections.synchronizedList(new ArrayList<String>());
        
        // create correction writer
        java.util.Date now = new java.util.Date();
        // Both files of one year share this timestamp, so the C and O names differ only in that
        // letter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String ts = sdf.format(now);
        // Correction file name, for example MEC_DataExtract_C_ plus the year, then _V_ and the
        // fourteen-digit timestamp, with a .txt extension.
        String fileName = "MEC_DataExtract_C_"+this.year+"_V_" + ts + ".txt";
        
        // Creating the writer opens the file immediately; an IOException becomes a
        // RuntimeException, which the year loop catches and logs.
        correctionWriter = getOutputWriter(this.getOutputFileWriter().getFileLocation(), fileName);
       
        // The stats hold the file name so completion can later find, delete or move this exact
        // file.
        corrStats.setFilename(fileName);
        corrStats.setStartTime(now);
        
        // build original record objects
        origRecords = Collections.synchronizedList(new ArrayList<String>());
       
        // Original-records file, named like the correction file but with O in place of C.
        String fileNameO = "MEC_DataExtract_O_"+this.year+"_V_" + ts + ".txt";
        extractWriter = getOutputWriter(this.getOutputFileWriter().getFileLocation(), fileNameO);

        origStats.setFilename(fileNameO);
        origStats.setStartTime(now);
          
    }
   
    
    /**
     * Write the correction and original records to their output files and clear the lists.
     */
    protected void writeListsToFiles() {
        // Writes corrections first, then originals, one line each with a trailing newline, then
        // clears both lists so the same lines are never written twice.
        try {
            // Write correction records
            if( corrRecords != null && !corrRecords.isEmpty() ) {
                // Index-based reads on the synchronized list each take its lock separately; no
                // other thread should append while this loop runs.
                for( int i = 0; i < corrRecords.size(); i++) {
                    String dataLine = corrRecords.get(i);
                    correctionWriter.write(dataLine+ "\n" );
                }
            }

            // Write original records
            if( origRecords != null && !origRecords.isEmpty() ) {
                for( int i = 0; i < origRecords.size(); i++) {
                    String dataLine = origRecords.get(i);
                    extractWriter.write(dataLine+ "\n" );
                }
            }
            
            // delete records from list as they have been handled
            if( corrRecords != null )
                corrRecords.clear();
            // Clearing happens before the flush, so lines already handed to the buffered writers
            // are kept even if the flush later fails.
            if( origRecords != null )
                origRecords.clear();
            
            // Flush failures are caught below and only logged, so completion continues even when
            // data may not have reached disk.
            correctionWriter.flush();
            extractWriter.flush();
        } 
        catch (Exception ex){
            // Any write error is logged here instead of being thrown, so the steps after the write
            // still run.
            logger.error("Exception writing records to result file ", ex);
        }  
    }

   
    /**
     * Notifies the DataProcess execution context that execution has completed.
     * 
     * @param context
     *            execution context used for completion notification
     */
    @Override
    protected void handleDataProcessCompleted( final DataProcessExecutionContext context ) {
        // Blocks until every spawned task has brought the task count back to zero before any file
        // is finished.
        try {
            // If we haven't finished all our threaded tasks ...
            if( getTaskCount( context ) != 0 ) {
                // ... then wait for them to finish
                synchronized( this ) {
                    // The count is re-read after every wake-up, because wait returns on any notify
                    // on this instance or spuriously, not only when the last task ends.
                    boolean stillProcessing = getTaskCount( context ) != 0;
                    while ( stillProcessing ) {
                        // Releases this instance's monitor while waiting; progress depends on task
                        // code calling notify or notifyAll on the same instance.
                        this.wait();
                        if( getTaskCount( context ) == 0 ) {
                            stillProcessing = false;
                        }
                    }
                }
            }
        }
        catch( InterruptedException e ) {
            // Interruption during the wait becomes an IllegalStateException; the finally block
            // still stops the pool.
            throwIllegalStateException( "GenerateACAMailExtract was interrupted while it was waiting for its tasks to complete", e );
        }
        finally {
            // The pool is stopped here and cleanThreadPool stops it again and clears its context
            // entry.
            getThreadPool( context ).stop();
            cleanThreadPool( context );
        }
        //NOW, write any left over record in the list
        writeListsToFiles();

        // now cleanup and close files if open
        try {
            
            //Close output files
            if(extractWriter != null) 
                extractWriter.close();
            // Writers are closed once the remaining lines are written, so the later moves and
            // deletes act on complete files.
            if(correctionWriter != null)
                correctionWriter.close();
            
        }catch (IOException e) {
            // A close failure is only logged; deletion, moving and the emails still go ahead.
            logger.error(e);
        }
        
        // update numbers of records processed and job has completed
        updateJobResult(context);
        
        // Move extract to outbound directory
        if(origStats.getFilename() != null) {
            // The path is built the same way as in getOutputWriter, location plus file name, so it
            // points at the file just closed.
            File file = new File(this.getOutputFileWriter().getFileLocation() + this.origStats.getFilename() );
            // A file with no records sent is removed instead of delivered, for example when every
            // row of the year was rejected.
            if (this.origStats.getNumberSent() == 0) {  //If no records, delete empty files.
                file.delete();
            }
            else {
                // Delivery moves the file into the ToCMS subfolder of the same location; the
                // boolean result of renameTo is not checked.
                file.renameTo(new File(this.getOutputFileWriter().getFileLocation() +"/ToCMS/"+this.origStats.getFilename()));
            }
            
            // add end time to stats after process completion
            java.util.Date now = new java.util.Date();
            // End time is set only when the file name exists, and the bulletin built below reads
            // it.
            this.origStats.setEndTime(now);
        }
            
        // Move correction to outbound directory
        if(corrStats.getFilename() != null ) {
            // Same delete-or-move rule as the original file, driven by the correction stats.
            File file  = new File(this.getOutputFileWriter().getFileLocation() + this.corrStats.getFilename() );
            if (this.corrStats.getNumberSent() == 0 ) { //If no records, delete empty files.
                file.delete();
            } 
            else {
                // Correction files move to the same ToCMS subfolder as the original files.
                file.renameTo(new File(this.getOutputFileWriter().getFileLocation()+"/ToCMS/"+this.corrStats.getFilename()));
            }
            
            // add end time to stats after process completion
            java.util.Date now = new java.util.Date();
            // Completion time for the correction stats, used as the CompletedDateTime of its
            // bulletin.
            this.corrStats.setEndTime(now);
        }
        
        // Send Emails
        //-------------------------
        //Email orginal records report
        //-------------------------
        if (origStats.getFilename() != null && this.origStats.getNumberSent() > 0) {
            // The bulletin is built from the original stats only when at least one record was
            // sent.
            CommsEmailBulletinService emailSrv = this.getBulletinService();
            Map<String, Object> bulletinData = new HashMap<String, Object>();
            
            // Bulletin Data
            bulletinData.put("CompletedDateTime", origStats.getEndTime());
            // Each bulletin describes a single file, so the file count is fixed at one.
            bulletinData.put("NumberOfFiles", 1);
            bulletinData.put("NumberLettersSent", this.origStats.getNumberSent());
            // Rejected records are reported next to the sent count, and their reasons are broken
            // down below.
            bulletinData.put("NumberLetterRejected", this.origStats.getNumberRejected());
            
            // Now setup email
            bulletinData.put("CommunicationsPerFormTxt", 
                    "Total Form 741-800A: "+this.origStats.getNumberForm800A() + "\n" +
                    "Total Form 741-800D: "+this.origStats.getNumberForm800D() );
            
            // One line per rejection reason, each reading its own stats counter.
            bulletinData.put("RejectPerReasonPerFormTxt", "Address Error: "+this.origStats.getNumberErrAddress() + "\n" +
                    "Duplicate Mailing: "+this.origStats.getNumberErrDuplicate() + "\n" +
                    "Identity Traits not Found: "+this.origStats.getNumberErrIdentity() + "\n" +
                    "Presumed Deceased: "+this.origStats.getNumberErrSuppress() + "\n" +
                    "Other: " +this.origStats.getNumberErrOther());
            
            // File name and record count are separated by a tab in one text value.
            bulletinData.put("FileNameRecordCountTxt",this.origStats.getFilename() +"\t"+this.origStats.getNumberSent() );
            try {
                // A bulletin failure is logged and does not stop the correction bulletin or the
                // base completion handling.
                emailSrv.sendEmailBulletin(BulletinTrigger.DataType.MEC_LETTER_PROCESSING, bulletinData, null);
            }
            catch(ServiceException ex) {
                logger.error("sendNotifySubmissionFailed - cannot send email notification" + ex.getMessage());
            }
        }
        
        //-------------------------
        // Email correction records report
        //-------------------------
        if(corrStats.getFilename() != null && this.corrStats.getNumberSent() > 0) {
            // Same bulletin layout as for the original file, filled from the correction stats.
            CommsEmailBulletinService emailSrv = this.getBulletinService();
            Map<String, Object> bulletinData = new HashMap<String, Object>();
            
            // Bulletin Data
            bulletinData.put("CompletedDateTime", corrStats.getEndTime());
            // The correction bulletin also reports one file.
            bulletinData.put("NumberOfFiles", 1);
            bulletinData.put("NumberLettersSent", this.corrStats.getNumberSent());
            // Sent and rejected counts come from the correction stats only.
            bulletinData.put("NumberLetterRejected", this.corrStats.getNumberRejected());
            
            // Now setup email
            bulletinData.put("CommunicationsPerFormTxt", 
                    "Total Form 741-800A: "+this.corrStats.getNumberForm800A() + "\n" +
                    "Total Form 741-800D: "+this.corrStats.getNumberForm800D() );
            
            // Rejection reasons for the correction file, in the same order as the original
            // bulletin.
            bulletinData.put("RejectPerReasonPerFormTxt", "Address Error: "+this.corrStats.getNumberErrAddress() + "\n" +
                    "Duplicate Mailing: "+this.corrStats.getNumberErrDuplicate() + "\n" +
                    "Identity Traits not Found: "+this.corrStats.getNumberErrIdentity() + "\n" +
                    "Presumed Deceased: "+this.corrStats.getNumberErrSuppress() + "\n" +
                    "Other: " +this.corrStats.getNumberErrOther());
            
            // Same tab-separated file name and count format as the original bulletin.
            bulletinData.put("FileNameRecordCountTxt",this.corrStats.getFilename() +"\t"+this.corrStats.getNumberSent() );
           
            // Failure handling matches the original bulletin: logged, then processing continues.
            try {
                // Both bulletins use the same data type and differ only in the values inside
                // bulletinData.
                emailSrv.sendEmailBulletin(BulletinTrigger.DataType.MEC_LETTER_PROCESSING, bulletinData, null);
            }
            catch(ServiceException ex) {
                // Only the exception message is logged, without the stack trace.
                logger.error("sendNotifySubmissionFailed - cannot send email notification" + ex.getMessage());
            }
        }
       
        //Close files
        try {
            //Close output file
            if(extractWriter != null) 
                extractWriter.close();
            // Second close of the same writers, whose failure is logged like the first.
            if(correctionWriter != null)
                correctionWriter.close();
            
        }catch (IOException e) {
            // Logged only; the base completion step below still runs.
            logger.error(e);
        }
          
        
        // The base completion handling runs last, after both files and bulletins for this year are
        // done.
        super.handleDataProcessCompleted(context);
    }

   
    /**
     * Opens a buffered writer on location plus name, creating or truncating that file.
     */
    private Writer getOutputWriter(final String fileLocation, final String fileName) {
        Writer output = null;
        
        try {
            File file = new File(fileLocation + fileName);
            output = new BufferedWriter(new FileWriter(file));
        }
        catch (IOException e) {
            // A failure to open becomes an unchecked exception carrying the full path and the
            // cause.
            throw new RuntimeException("GenerateACAMailExtract is unable to generate file to CMS! "
                    +"File= "+fileLocation + fileName 
                    +"Exception: " + e
                    );
        }
        
        return output;
    }
    
    protected boolean shouldUpdateJobResult( final DataProcessExecutionContext context ) {
        // Hands the interval of 1000 to the process statistics, which decide whether the current
        // total calls for a progress update.
        return context.getProcessStatistics().isTotalNumberMod( DEFAULT_JOB_RESULT_UPDATE_INTERVAL );
    }

    private ThreadPool getThreadPool( final DataProcessExecutionContext context ) {
        // Lazily creates and caches the pool in the context data, so all rows of a year share one
        // pool.
        ThreadPool threadPool = (ThreadPool)context.getContextData().get( CONTEXT_THREAD_POOL );
        if( threadPool == null ) {
            threadPool = new ThreadPool( "GenerateACAMailExtract", this.threadPoolSize );
            context.getContextData().put( CONTEXT_THREAD_POOL, threadPool );
        }
        return threadPool;
    }

    private void initThreadCreatorAndIncrementTaskCount( final DataProcessExecutionContext context ) {
        // Only the first caller is stored as the thread creator, so later calls do not replace it.
        if( !context.getContextData().containsKey( CONTEXT_THREAD_CREATOR ) ) {
            context.getContextData().put( CONTEXT_THREAD_CREATOR, this );
        }
        // Always adds one, whether or not the creator entry already existed.
        adjustTaskCount( context, +1 );
    }

    /**
     * Gets the number (count) of task.
     * 
     * @param context
     *            execution context
     * @return number of tasks for the context
     */
    static int getTaskCount( final DataProcessExecutionContext context ) {
        // A missing entry counts as zero, which is the state before the first spawn.
        Integer count = (Integer)context.getContextData().get( CONTEXT_TASK_COUNT );
        return count != null ? count.intValue() : 0;
    }

    /**
     * Adjusts (as in increase/decrease) the task count
     * 
     * @param context
     *            execution context
     */
    static void adjustTaskCount( final DataProcessExecutionContext context, final int adjustment ) {
        // Read-modify-write under the context lock, so concurrent increments from spawning and
        // decrements from tasks are not lost.
        synchronized( context ) {
            context.getContextData().put( CONTEXT_TASK_COUNT, new Integer( getTaskCount( context ) + adjustment ) );
        }
    }

    /**
     * Is this process instance running in threaded mode?
     * 
     * @return <code>true</code> if this process is run in threaded mode,
     *         <code>false</code> if not
     */
    private boolean isThreaded() {
        // Threaded mode is on whenever a non-blank task bean name has been configured.
        return StringUtils.isNotBlank( this.spawnedTaskId );
    }

    /**
     * @return Returns the spawnedTaskId.
     */
    public String getSpawnedTaskId() {
        return spawnedTaskId;
    }

    /**
     * @param spawnedTaskId
     *            The spawnedTaskId to set.
     */
    public void setSpawnedTaskId( final String spawnedTaskId ) {
        // Setting a blank value disables processing of every row, since processEntityData then
        // spawns nothing.
        this.spawnedTaskId = spawnedTaskId;
    }

    /**
     * @return the threadPoolSize
     */
    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    /**
     * @param threadPoolSize the threadPoolSize to set
     */
    public void setThreadPoolSize(final int threadPoolSize) {
        // Applies only to pools created after this call; an existing pool keeps its size.
        this.threadPoolSize = threadPoolSize;
    }

    /**
     * @return the bulletinService
     */
    public CommsEmailBulletinService getBulletinService() {
        return bulletinService;
    }

    /**
     * @param bulletinService the bulletinService to set
     */
    public void setBulletinService(CommsEmailBulletinService bulletinService) {
        // Must be set before a file with records completes, since the bulletin code calls it
        // without a null check.
        this.bulletinService = bulletinService;
    }

    /**
     * @return the outputFileWriter
     */
    public FormattedFileWriter getOutputFileWriter() {
        return outputFileWriter;
    }

    /**
     * @param outputFileWriter the outputFileWriter to set
     */
    public void setOutputFileWriter(FormattedFileWriter outputFileWriter) {
        // Must be set before a run, since initializeWriters and completion both read its location.
        this.outputFileWriter = outputFileWriter;
    }
   
}
