/*
 * Runs the merge for one grouped record on a pool thread, after the consumer process has injected
 * the shared context and the acquired rows through setContext and setAcquiredData. The first row's
 * identity data picks the path: a person update loads the person by ICN, merges the rows through
 * the builder and, unless comms-only, runs the data sync rules, while a registry update finds or
 * creates a registry, merges and saves it. Success and failure counts go into the shared context
 * statistics. Each run ends by decrementing the shared task count and waking the creator, which
 * waits until that count reaches zero.
 */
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
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.support.AbstractSpawnedThreadTask;
import gov.va.med.fw.util.builder.Builder;
import gov.va.med.fw.util.builder.BuilderException;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Class which performs the work for a data row after the row has been spawned by the
 * HECLegacyDataSynchronizationConsumerProcess
 * 
 */
public class HECLegacyDataSynchronizationConsumerSpawnedThreadTask extends AbstractSpawnedThreadTask {

    /**
     * Shared with the creating process and every other task, it holds the task count, the thread
     * creator, the statistics and the exception list; executeTask nulls it at the end, so each run
     * needs a fresh setContext.
     */
    private DataFileProcessExecutionContext context;

    /**
     * The first element must be a HECLegacyIdentityFileData; the whole list, that row included, is
     * handed to the merge builder.
     */
    private List acquiredData;

    private Builder mergeBuilder;

    private PersonService personService;

    private RegistryService registryService;

    public void executeTask() throws Throwable {

        if (logger.isDebugEnabled()) {
            logger.debug("HECLegacyDataSynchronizationConsumerSpawnedThreadTask started");
        }

        final HECLegacyIdentityFileData identityData = (HECLegacyIdentityFileData)acquiredData.get(0);
        try {
            // Person updates are matched by ICN, while registry updates are matched by SSN and
            // name and may create a new registry.
            if (identityData.isPersonUpdate()) {

                final Person person = matchPerson(identityData);

                overlayFileDataOnPerson(person, acquiredData, identityData.isCommsOnly());

                // Comms-only records are still merged into the person but skip the rules service.
                if (!identityData.isCommsOnly()) {
                    executeRules(person);
                }
            } else {
                final Registry registry = matchRegistry(identityData);
                overlayFileDataOnRegistry(registry, acquiredData);
                registryService.updateRegistry(registry);
            }
            // Reached only when matching, merging and the save or rules call all returned without
            // an exception.
            context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
        } catch (final Exception e) {
            // Only Exception is caught here; an Error propagates, but the finally block still
            // adjusts the count and notifies.
            handleFailure(context, identityData, e);
        } finally {
            if (logger.isDebugEnabled()) {
                logger.debug("HECLegacyDataSynchronizationConsumerSpawnedThreadTask ended");
            }

            //make sure to dec to avoid any race conditions
            HECLegacyDataSynchronizationConsumerProcess.adjustTaskCount(context, -1);
            //notify anyone listening - only interested in main producer right now
            final Object threadCreator = getThreadCreator(context);
            // notifyAll needs this monitor, which is the same one the creator holds in its
            // synchronized(this) wait loop. The count is decremented before notifying because the
            // woken creator rereads it; notifying first could leave it to see a nonzero count and
            // wait again with no later notify.
            synchronized (threadCreator) {
                threadCreator.notifyAll();
            }
            if (logger.isDebugEnabled()) {
                logger.debug("HECLegacyDataSynchronizationConsumerSpawnedThreadTask notified creator");
            }

            // for GC:
            context = null;
        }
    }

    /**
     * Returns the object stored under CONTEXT_THREAD_CREATOR, which the consumer process puts
     * there as itself when it spawns its first task.
     */
    private Object getThreadCreator(final DataProcessExecutionContext context) {
        //retrieve the creator from the shared data space
        final Object threadCreator =
            context.getContextData().get(HECLegacyDataSynchronizationConsumerProcess.CONTEXT_THREAD_CREATOR);
        return threadCreator;
    }

    private void overlayFileDataOnPerson(final Person person, final List acquiredData, final boolean isCommsOnly)
    throws Exception {

        // The boolean is autoboxed into the array as a Boolean in the third slot.
        final Object[] args = {person, acquiredData, isCommsOnly};

        mergeBuilder.build(args);
    }

    private void overlayFileDataOnRegistry(final Registry registry, final List acquiredData) throws Exception {
        // The third slot is null here, where the person path passes a Boolean flag.
        final Object[] args = {registry, acquiredData, null};
        mergeBuilder.build(args);
    }

    private void executeRules(final Person person) throws ServiceException {
        // for simplicity in delegation, script execution methods are left as void returning
        // this is a FIRE AND FORGET process
        personService.processDataSyncFromHECLegacy(person);
    }

    private Person matchPerson(final HECLegacyIdentityFileData identityData) throws Exception {
        Person person = null;
        // The ICN is used directly as a short-form VPID key.
        final PersonEntityKey vpid = CommonEntityKeyFactory.createVPIDEntityKey(identityData.getICN());
        // the PersonService.getPerson allows short form VPIDs (these are actually ICN codes) so we can be assume ICN
        // is our VPID
        if (logger.isDebugEnabled()) {
            logger.debug("Retrieving Person by short-form VPID (ICN): " + vpid);
        }
        person = personService.getPerson(vpid);

        // A missing person is thrown rather than returned, so executeTask records it through
        // handleFailure.
        if (person == null) {
            throw new RuntimeException("Unable to find Person for VPID: " + vpid);
        }

        return person;
    }

    /**
     * Searches by SSN, legal first and last name and registry type, then branches on the hit
     * count. With zero hits it builds a new PrisonerOfWar or PurpleHeart, with one hit it loads
     * that registry by key and type, and with two or more it throws. For example, zero hits with a
     * null type, or with a type that is neither of those two, throws IllegalStateException.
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

            // A newly built registry gets a trait carrying the file's type before the builder
            // merges the rows into it.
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
     * Builds one of three messages. With no exception it names only the identity data. For a
     * BuilderException it adds the cause and its cause only when both levels exist, so a
     * BuilderException whose cause has no cause of its own yields the bare message. Any other
     * exception is appended through its toString.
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

        final List exceptionData = context.getExceptionData();
        // Several pool threads append here concurrently, so the statistics update and the two adds
        // happen under the list's monitor. Each failure adds exactly two entries, the identity
        // data and then the text, so the list size stays even: ten failures give a size of 20,
        // which is the interval at which the consumer process appends exception data.
        synchronized (exceptionData) {
            context.getProcessStatistics().incrementNumberOfErrorRecords();

            exceptionData.add(identityData);
            exceptionData.add(exceptionText + "\n\n");
        }
    }

    /**
     * @return Returns the acquiredData.
     */
    public List getAcquiredData() {
        return acquiredData;
    }

    /**
     * @param acquiredData The acquiredData to set.
     */
    public void setAcquiredData(final List acquiredData) {
        this.acquiredData = acquiredData;
    }

    /**
     * @return Returns the context.
     */
    public DataFileProcessExecutionContext getContext() {
        return context;
    }

    /**
     * @param context The context to set.
     */
    public void setContext(final DataFileProcessExecutionContext context) {
        this.context = context;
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
     * Fails at bean setup, not mid-batch, if any of the three collaborators was not injected.
     */
    public void afterPropertiesSet() {
        Validate.notNull(personService, "personService can not be null");
        Validate.notNull(registryService, "registryService can not be null");
        Validate.notNull(mergeBuilder, "mergeBuilder can not be null");
    }

    /**
     * @return Returns the mergeBuilder.
     */
    public Builder getMergeBuilder() {
        return mergeBuilder;
    }

    /**
     * @param mergeBuilder The mergeBuilder to set.
     */
    public void setMergeBuilder(final Builder mergeBuilder) {
        this.mergeBuilder = mergeBuilder;
    }

}
