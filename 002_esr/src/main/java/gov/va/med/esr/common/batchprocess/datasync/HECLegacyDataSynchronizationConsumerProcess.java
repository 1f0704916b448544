package gov.va.med.esr.common.batchprocess.datasync;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.PrisonerOfWar;
import gov.va.med.esr.common.model.ee.PurpleHeart;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.registry.Registry;
import gov.va.med.esr.common.model.registry.RegistryTrait;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.RegistrySearchCriteria;
import gov.va.med.esr.service.RegistrySearchResultBean;
import gov.va.med.esr.service.RegistryService;
import gov.va.med.fw.batchprocess.AbstractDataFileMREProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.ThreadPool;
import gov.va.med.fw.util.builder.Builder;
import gov.va.med.fw.util.builder.BuilderException;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * Batch Process, running under the auspices of a scheduler, to process a file containing a series of records.<br> This
 * is somewhat fancy implementation of the AbstractDataFileMREProcess to support threaded processing<br> When it is
 * spawning a new thread, the main process thread will wait while its internal counters indicate it has too many
 * tasks pending
 */
public class HECLegacyDataSynchronizationConsumerProcess extends AbstractDataFileMREProcess {

    private static final int DEFAULT_THREAD_POOL_SIZE = 10;
    private static final int DEFAULT_THROTTLE_TASKCOUNT_THREASHOLD = 500;
    private static final int DEFAULT_SPAWN_RETRY_PERIOD = 3000;
    /**
     * Counted in exception-data entries, two per failed entity.
     */
    private static final int DEFAULT_EXCEPTION_UPDATE_INTERVAL = 20;
    //'Static' data, visible to all processes, needed for notifying and counting
    public static final String CONTEXT_THREAD_CREATOR = "threadCreator";
    public static final String CONTEXT_TASK_COUNT = "taskCount";
    public static final String CONTEXT_THREAD_POOL = "threadPool";
    public static final String HECLEGACY_DATASYNC_CONSUMER_THREAD_NAME = "HECLEGACYCONSUMERTHREAD";

    private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
    private int throttleTaskCountThreshold = DEFAULT_THROTTLE_TASKCOUNT_THREASHOLD;
    private int spawnRetryPeriod = DEFAULT_SPAWN_RETRY_PERIOD;

    private String spawnedTaskId;

    private PersonService personService;

    private RegistryService registryService;

    private Builder mergeBuilder;

    /**
     * Only a row starting with the literal prefix IDT opens a new entity; null or blank rows never
     * do.
     */
    protected boolean isNewEntityRow(final String rowRawData) {

        boolean isNewIdentity = false;

        if (StringUtils.isNotBlank(rowRawData)) {
            isNewIdentity = rowRawData.startsWith("IDT");
        }

        return isNewIdentity;
    }

    /**
     * Created lazily with threadPoolSize workers (default 10) and kept in the context so all
     * entities of a run share one pool.
     */
    private ThreadPool getThreadPool(final DataProcessExecutionContext context) {
        ThreadPool threadPool = (ThreadPool)context.getContextData().get(CONTEXT_THREAD_POOL);
        if (threadPool == null) {
            threadPool = new ThreadPool("HECLegacyDataSynchronizationConsumerSpawnedThreadTask", threadPoolSize);
            context.getContextData().put(CONTEXT_THREAD_POOL, threadPool);
        }
        return threadPool;
    }

    /**
     * Only the first spawned entity registers this process as the object tasks notify; every call
     * bumps the count.
     */
    private void initThreadCreatorAndIncrementTaskCount(final DataFileProcessExecutionContext context) {
        if (!context.getContextData().containsKey(CONTEXT_THREAD_CREATOR)) {
            //only done for first pass...
            context.getContextData().put(CONTEXT_THREAD_CREATOR, this);
        }
        //increase the number of spawned threads
        adjustTaskCount(context, 1);
    }

    /**
     * Unlocked read; gives 0 before the first entity is spawned.
     */
    static int getTaskCount(final DataProcessExecutionContext context) {
        final Integer count = (Integer)context.getContextData().get(CONTEXT_TASK_COUNT);
        return (count != null) ? count.intValue() : 0;
    }

    /**
     * Read-modify-write under the context's lock, because tasks decrement while the main thread
     * increments. For example, with 3 pending, a +1 and a -1 from two threads always leave 3.
     */
    static void adjustTaskCount(final DataProcessExecutionContext context, final int adjustment) {
        synchronized (context) {
            context.getContextData().put(CONTEXT_TASK_COUNT, new Integer(getTaskCount(context) + adjustment));
        }
    }

    /**
     * Processes one entity whose first element is always its HECLegacyIdentityFileData. With a
     * spawnedTaskId the work goes to the thread pool, otherwise it runs here. Failures are
     * recorded and never rethrown, so one bad entity does not stop the file.
     */
    public void processEntityData(final DataFileProcessExecutionContext context, final List acquiredData) {

        if (isThreaded()) {
            spawnThread(context, acquiredData);
        } else {
            // No thread pool- process synchronously.
            final HECLegacyIdentityFileData identityData = (HECLegacyIdentityFileData)acquiredData.get(0);
            try {
                if (identityData.isPersonUpdate()) {

                    final Person person = matchPerson(identityData);

                    // Comms-only entities are merged but skip the rules.
                    overlayFileDataOnPerson(person, acquiredData, identityData.isCommsOnly());

                    if (!identityData.isCommsOnly()) {
                        executeRules(person);
                    }
                } else {
                    final Registry registry = matchRegistry(identityData);
                    // The merge must run before the save, and a registry newly built by
                    // matchRegistry is first persisted here.
                    overlayFileDataOnRegistry(registry, acquiredData);
                    registryService.updateRegistry(registry);
                }
                context.getProcessStatistics().incrementNumberOfSuccessfulRecords();

            } catch (final Exception e) {
                handleFailure(context, identityData, e);
            }
        }

        if (shouldWriteExceptionData(context)){
        // Notify the handler at intervals specified by DEFAULT_EXCEPTION_UPDATE_INTERVAL
            ((HECLegacyDataSynchronizationConsumerProcessCompletedHandler)getDataProcessCompletedHandler()).appendExceptionData(context);
        }
    }
    
    /**
     * Each failure appends two entries, so with an interval of 20 the handler is told after every
     * 10th failed entity (sizes 20, 40, ...). A null or empty list never triggers it.
     */
    private boolean shouldWriteExceptionData(DataFileProcessExecutionContext context){
        int exceptionDataSize =  context.getExceptionData() == null? 0 : context.getExceptionData().size();
        return exceptionDataSize != 0 ? exceptionDataSize % DEFAULT_EXCEPTION_UPDATE_INTERVAL == 0 : false;
    }

    private void overlayFileDataOnPerson(final Person person, final List acquiredData, final boolean isCommsOnly)
    throws Exception {

        // The third slot carries the comms-only flag for persons; the registry overlay passes null
        // there.
        final Object[] args = {person, acquiredData, isCommsOnly};

        mergeBuilder.build(args);
    }

    private void overlayFileDataOnRegistry(final Registry registry, final List acquiredData) throws Exception {
        final Object[] args = {registry, acquiredData, null};
        mergeBuilder.build(args);
    }

    private void executeRules(final Person person) throws ServiceException {
        // for simplicity in delegation, script execution methods are left as void returning
        // this is a FIRE AND FORGET process
        personService.processDataSyncFromHECLegacy(person);
    }

    /**
     * The ICN is used as the VPID key. A missing person throws, which the caller records as an
     * error record.
     */
    private Person matchPerson(final HECLegacyIdentityFileData identityData) throws Exception {
        Person person = null;
        final PersonEntityKey vpid = CommonEntityKeyFactory.createVPIDEntityKey(identityData.getICN());
        // the PersonService.getPerson allows short form VPIDs (these are actually ICN codes) so we can be assume ICN
        // is our VPID
        if (logger.isDebugEnabled()) {
            logger.debug("Retrieving Person by short-form VPID (ICN): " + vpid);
        }
        person = personService.getPerson(vpid);

        if (person == null) {
            throw new RuntimeException("Unable to find Person for VPID: " + vpid);
        }

        return person;
    }

    /**
     * Searches by SSN, legal name and registry type. No match builds a new, unsaved PrisonerOfWar
     * or PurpleHeart registry; a null or other type throws. One match is loaded by its key. More
     * than one throws, since no single record can be chosen.
     */
    private Registry matchRegistry(final HECLegacyIdentityFileData identityData) throws Exception {

        final RegistrySearchCriteria query = new RegistrySearchCriteria();

        query.setSsn(identityData.getSSN());
        query.setLastName(identityData.getLegalName().getFamilyName());
        query.setFirstName(identityData.getLegalName().getGivenName());

        query.setRegistryType(identityData.getRegistryType());

        Registry onFile = null;

        final List registryData = registryService.search(query);

        if (registryData.size() == 0) {
            // No match found- add a new Registry.
            if (identityData.getRegistryType() == null) {
                throw new IllegalStateException(
                    "Unable to find a matching Registry entry in ESR...unable to create a new one since HECLegacy sent null for RegistryType");
            }
            if (logger.isInfoEnabled()) {
                logger.info("Unable to find a matching Registry entry in ESR.....creating a new one");
            }
            if (identityData.getRegistryType().isPrisonerOfWar()) {
                onFile = new PrisonerOfWar();
            } else if (identityData.getRegistryType().isPurpleHeart()) {
                onFile = new PurpleHeart();
            } else {
                throw new IllegalStateException(
                    "Unable to find a matching Registry entry in ESR...unable to create a new one unsupported RegistryType");
            }

            onFile.setRegistryTrait(new RegistryTrait());
            onFile.getRegistryTrait().setRegistryType(identityData.getRegistryType());
        } else if (registryData.size() == 1) {
            // Found exactly one- update that one.
            final RegistrySearchResultBean searchResult = (RegistrySearchResultBean)registryData.get(0);
            onFile = registryService.getRegistryById(searchResult.getEntityKey(), searchResult.getRegistryType());
        } else if (registryData.size() > 1) {
            // Found more that one...could not distinguish.
            throw new IllegalStateException("Can not find a singular match by Registry traits");
        }

        return onFile;
    }

    /**
     * Logs the failure, counts an error record and appends two entries to exception data: the
     * identity data, then the message ending in a blank line. For a BuilderException the cause and
     * its cause are added only when that second level exists, otherwise only the identity data is
     * named.
     */
    private void handleFailure(final DataFileProcessExecutionContext context,
                               final HECLegacyIdentityFileData identityData,
                               final Exception e) {
        // Format and log an error message with the identity data, or with the error.
        String exceptionText = null;
        if (e == null) {
            exceptionText = "Error: Unable to synchronize data for identity data: " + identityData;
        } else {
            if (e instanceof BuilderException) {

                final Throwable cause = e.getCause();
                final Throwable causesCause = (cause != null) ? cause.getCause() : null;
                exceptionText = "Error: Unable to synchronize data for identity data: " + identityData;
                if (causesCause != null) {
                    exceptionText =
                                    exceptionText + " because of BuilderException with cause: " + cause +
                                                    " and causes cause: " +
                                                    causesCause;
                }

            } else {
                exceptionText =
                                "Error: Unable to synchronize data for identity data: " + identityData +
                                                " because of exception: " +
                                                e;
            }
        }

        if (logger.isErrorEnabled()) {
            logger.error(exceptionText);
        }

        context.getProcessStatistics().incrementNumberOfErrorRecords();

        context.getExceptionData().add(identityData);
        context.getExceptionData().add(exceptionText + "\n\n");
    }

    /**
     * @return Returns the personService.
     */
    public PersonService getPersonService() {
        return personService;
    }

    /**
     * @param personService The personService to set.
     */
    public void setPersonService(final PersonService personService) {
        this.personService = personService;
    }

    /**
     * Fails at startup if any of the three collaborators is not wired.
     */
    @Override()
    public void afterPropertiesSet() {
        super.afterPropertiesSet();

        Validate.notNull(personService);
        Validate.notNull(registryService);
        Validate.notNull(mergeBuilder);
    }
    
    /**
     * @return Returns the mergeBuilder.
     */
    public Builder getMergeBuilder() {
        return mergeBuilder;
    }

    public void setMergeBuilder(Builder mergeBuilder) {
        this.mergeBuilder = mergeBuilder;
    }

    /**
     * @return Returns the registryService.
     */
    public RegistryService getRegistryService() {
        return registryService;
    }

    /**
     * @param registryService The registryService to set.
     */
    public void setRegistryService(final RegistryService registryService) {
        this.registryService = registryService;
    }

    /**
     * @return Returns the spawnedTaskId.
     */
    public String getSpawnedTaskId() {
        return spawnedTaskId;
    }

    /**
     * @param spawnedTaskId The spawnedTaskId to set.
     */
    public void setSpawnedTaskId(final String spawnedTaskId) {
        this.spawnedTaskId = spawnedTaskId;
    }

    /**
     * @return Returns the threadPoolSize.
     */
    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    /**
     * @param threadPoolSize The threadPoolSize to set.
     */
    public void setThreadPoolSize(final int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    /**
     * A null or blank spawnedTaskId selects synchronous processing.
     */
    private boolean isThreaded() {
        //check if this process has a spawnedTaskId to determine if threaded
        return StringUtils.isNotBlank(spawnedTaskId);
    }

    /**
     * In threaded mode this blocks job completion until every queued task has finished, then stops
     * and discards the pool before the superclass completion runs. Tasks call notifyAll on the
     * object stored under CONTEXT_THREAD_CREATOR, which is this process, so waiting on this is
     * what lets them wake it.
     */
    @Override()
    protected void handleDataProcessCompleted(final DataProcessExecutionContext context) {
        if (isThreaded()) {
            try {
                // With no task pending nothing would ever notify this thread, so the wait is
                // skipped entirely.
                if (getTaskCount(context) != 0) {
                    synchronized (this) {
                        // Read again under the monitor: a task that finished since the check above
                        // has already notified, and its notify is not waited for.
                        boolean stillProcessing = getTaskCount(context) != 0;
                        // Every finished task notifies, so the count is re-read after each wake-up
                        // and the loop ends only at zero.
                        while (stillProcessing) {
                            //now block the main thread until all spawned tasks complete
                            wait();
                            if (getTaskCount(context) == 0) {
                                //no forward progress on this thread until all spawned threads complete
                                stillProcessing = false;
                            }
                        }
                    }
                }
            } catch (final InterruptedException e) {
                throwIllegalStateException(
                    "HECLegacyDataSynchronizationConsumerProcess was interrupted while it was waiting for its spawned threads to complete",
                    e);
            } finally {
                // Runs even after an interruption, so the pool is always stopped and cleared
                // before the superclass completion.
                getThreadPool(context).stop();
                cleanThreadPool(context);
            }
        }
        // Perform superclass operations here.
        super.handleDataProcessCompleted(context);
    }

    private void cleanThreadPool(final DataProcessExecutionContext context) {
        //this process will get used again in the next job run...clear the thread pool for reuse
        final ThreadPool threadPool = getThreadPool(context);
        //stopping again is redundant after the caller's stop, just being explicit here and to be safe
        threadPool.stop();
        // Leaves null under the key so getThreadPool builds a new pool on the next run.
        context.getContextData().put(CONTEXT_THREAD_POOL, null);
    }

    /**
     * Queues one entity on the pool. With the defaults, once 500 tasks are pending the reader
     * sleeps 3000 ms between checks, which keeps roughly 500 entities in memory at most.
     */
    private void spawnThread(final DataFileProcessExecutionContext context, final List acquiredData) {
        try {
            // throttle: wait while too many spawned tasks are still pending
            while (getTaskCount(context) >= throttleTaskCountThreshold) {
                Thread.sleep(spawnRetryPeriod);
            }

            // Incremented before the task is queued, so a fast task's decrement can never bring
            // the count to zero while another queued task is still outstanding.
            initThreadCreatorAndIncrementTaskCount(context);

            final ThreadPool threadPool = getThreadPool(context);

            // The task keeps the row, context and audit info in fields, so spawnedTaskId must name
            // a bean that gives a separate instance per call; a shared instance would have its row
            // replaced by the next one.
            final HECLegacyDataSynchronizationConsumerSpawnedThreadTask task =
                (HECLegacyDataSynchronizationConsumerSpawnedThreadTask)getApplicationContext().getBean(
                    spawnedTaskId);
            task.setContext(context);
            task.setAuditInfo(getAuditInfo());
            task.setAcquiredData(acquiredData);

            threadPool.invokeLater(task);

        } catch (final InterruptedException e) {
            // Interruption can only happen in the throttle sleep, before the count is incremented,
            // so the count stays consistent when this is thrown.
            throwIllegalStateException(
                "HECLegacyDataSynchronizationConsumerProcess was interrupted while it was spawning a thread. ", e);
        }
    }

    /**
     * @return Returns the throttleTaskCountThreshold.
     */
    public int getThrottleTaskCountThreshold() {
        return throttleTaskCountThreshold;
    }

    /**
     * @param throttleTaskCountThreshold The throttleTaskCountThreshold to set.
     */
    public void setThrottleTaskCountThreshold(final int throttleTaskCountThreshold) {
        this.throttleTaskCountThreshold = throttleTaskCountThreshold;
    }

    /**
     * @return Returns the spawnRetryPeriod.
     */
    public int getSpawnRetryPeriod() {
        return spawnRetryPeriod;
    }

    /**
     * @param spawnRetryPeriod The spawnRetryPeriod to set.
     */
    public void setSpawnRetryPeriod(final int spawnRetryPeriod) {
        this.spawnRetryPeriod = spawnRetryPeriod;
    }

}
