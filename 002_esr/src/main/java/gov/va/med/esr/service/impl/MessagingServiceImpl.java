/*
 * Most processing methods feed incoming person data into processIncomingPerson, which loads the
 * person on file, runs whichever rule services are injected, saves, and hands the saved person to
 * the event rules. processZ07 and processNonQueryZ11 then record the sending site's DFN through
 * storeSiteIdentity, which reuses or creates a SiteIdentity found through the generic dao. Message
 * log methods delegate to MessageLogEntryDAO and rethrow each DAOException as a ServiceException.
 * Outbound methods build trigger events and hand them to the TriggerRouter. afterPropertiesSet
 * must run after injection: it fails at startup when messageLogEntryDAO, dao or the person service
 * is unset.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.ee.IncomingMessageInfo;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.messaging.MessageLogEntryLite;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO;
import gov.va.med.esr.common.rule.service.EligibilityEnrollmentRuleService;
import gov.va.med.esr.service.LogTransmissionService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.trigger.CommonTrigger;
import gov.va.med.esr.service.trigger.PersonTrigger;
import gov.va.med.esr.service.trigger.PersonTriggerEvent;
import gov.va.med.esr.service.trigger.PersonTriggerIdentity;
import gov.va.med.esr.service.trigger.RetransmitTriggerEvent;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import org.hibernate.Session;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerRouter;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The HL7 messaging service: the message log (MessageLogEntryDAO), the identities of
 * persons at the sites, and the processing of the person data that sites, online applications and
 * VOA submissions send. Incoming person data runs through the demographic and eligibility rule
 * services against the person on file and is saved through the person service; the message events
 * the rules raise are handed to the event rule service. Outbound queries and retransmissions are
 * trigger events routed by the {@link TriggerRouter} to the messaging module (esr-messaging.xml).
 */
public class MessagingServiceImpl extends AbstractRuleAwareServiceImpl implements MessagingService
{
    private static final long serialVersionUID = 6124851230098455123L;

    /** Trigger event names routed to the messaging module's outbound services. */
    public static final String TRIGGER_QRYZ07 = "TRIGGER_QRYZ07";
    /**
     * Used as the event name by triggerQRYZ21 when it routes through routePersonTrigger.
     */
    public static final String TRIGGER_QRYZ21 = "TRIGGER_QRYZ21";
    public static final String TRIGGER_ORUZ05 = "TRIGGER_Z05";

    /**
     * Backs every message log read and write and findSitesOfRecord; afterPropertiesSet refuses to
     * start without it.
     */
    private MessageLogEntryDAO messageLogEntryDAO;
    /**
     * Generic DAO used for the SiteIdentity query in getIdentity and for the DFN save in
     * storeSiteIdentity, not for message log entries.
     */
    private gov.va.med.fw.persistent.DAOOperations dao;
    private LogTransmissionService logTransmissionService;
    /**
     * Optional: processIncomingPerson runs the eligibility rules only when this is set, so without
     * it incoming data is saved with demographic rules alone.
     */
    private EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService;
    /**
     * Every outbound trigger method, including triggerRetransmission, passes its event to this
     * router.
     */
    private TriggerRouter triggerRouter;

    public void afterPropertiesSet() throws Exception
    {
        // The parent's checks run first, so a missing rule-aware dependency is reported before
        // this class's own checks.
        super.afterPropertiesSet();
        if (messageLogEntryDAO == null || dao == null || getPersonService() == null)
        {
            throw new IllegalStateException("messageLogEntryDAO, dao and personService are required");
        }
    }

    // ---------------------------------------------------------------- message log

    public String generateControlIdentifier() throws ServiceException
    {
        return logTransmissionService.generateControlIdentifier();
    }

    public List search(SearchQueryInfo searchQueryInfo) throws ServiceException
    {
        try
        {
            // The DAO's over-limit failure gets its own message, so callers can tell a search that
            // is too broad from a read that failed.
            return messageLogEntryDAO.find(searchQueryInfo);
        }
        catch (MaxRecordsExceededException e)
        {
            throw new ServiceException("Too many message log entries match the search", e);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Could not search the message log", e);
        }
    }

    public MessageLogEntry getMessageLogEntryById(BigDecimal id) throws ServiceException
    {
        try
        {
            // Looks up by the log's numeric key, while getMessageLogEntry below looks up by the
            // control id string.
            return messageLogEntryDAO.getById(id);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Could not read message log entry " + id, e);
        }
    }

    public MessageLogEntryLite getMessageLogEntryLiteById(BigDecimal id) throws ServiceException
    {
        try
        {
            return messageLogEntryDAO.getMessageLogEntryLiteById(id);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Could not read message log entry " + id, e);
        }
    }

    public MessageLogEntry getMessageLogEntry(String esrControlId) throws ServiceException
    {
        try
        {
            return messageLogEntryDAO.getByControlId(esrControlId);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Could not read the message log entry of control id " + esrControlId, e);
        }
    }

    public MessageLogEntry getMessageLogEntryByBatchControlNumber(String batchControlNumber) throws ServiceException
    {
        try
        {
            return messageLogEntryDAO.getByBatchControlId(batchControlNumber);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Could not read the message log entry of batch " + batchControlNumber, e);
        }
    }

    public void logMessage(MessageLogEntry logEntry) throws ServiceException
    {
        try
        {
            messageLogEntryDAO.saveObject(logEntry);
        }
        catch (DAOException e)
        {
            // The message names the entry's control identifier so the failed save can be matched
            // to the outbound message.
            throw new ServiceException("Could not log message " + logEntry.getControlIdentifier(), e);
        }
    }

    public boolean hasProcessedInboundMessage(String messageControlId, String stationNumber) throws ServiceException
    {
        try
        {
            // The answer comes from the message log only, keyed by the pair of control id and
            // station number.
            return messageLogEntryDAO.hasProcessedInboundMessage(messageControlId, stationNumber);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Could not check inbound message " + messageControlId, e);
        }
    }

    public List findVoaAaAckLogEntryByPersonId(EntityKey personKey) throws ServiceException
    {
        try
        {
            return messageLogEntryDAO.findVoaAaAckLogEntryByPersonId(personKey);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Could not read the VOA log entries of person " + personKey, e);
        }
    }

    public VAFacility findSiteLastTransmittedMsg(EntityKey personId) throws ServiceException
    {
        try
        {
            String stationNumber = messageLogEntryDAO.findSiteLastTransmittedMsg(personId);
            // A person with no logged site gets null back and the facility lookup is skipped.
            return stationNumber == null ? null : getLookupService().getVaFacilityByStationNumber(stationNumber);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Could not find the last site messaged about person " + personId, e);
        }
    }

    /**
     * @return the sites (VAFacility) whose messages about the person are in the log: the sites
     *         the program last sent to and received from
     */
    public Set findSitesOfRecord(Person person) throws ServiceException
    {
        Set sites = new HashSet();
        try
        {
            // The log entries are read per person and reduced to their facilities. Entries without
            // a facility are skipped, and the HashSet merges repeats by the facility's equals, so
            // a person with no entries gets an empty set rather than null.
            List entries = messageLogEntryDAO.find(person);
            for (Iterator i = entries.iterator(); i.hasNext();)
            {
                MessageLogEntry entry = (MessageLogEntry)i.next();
                if (entry.getVaFacility() != null)
                {
                    sites.add(entry.getVaFacility());
                }
            }
        }
        catch (DAOException e)
        {
            throw new ServiceException("Could not read the message log of person " + person.getEntityKey(), e);
        }
        return sites;
    }

    // ---------------------------------------------------------------- identities

    /**
     * @return the person's identity at the site (DFN), as stored; a new, unsaved identity for a site
     *         that has none yet
     */
    public SiteIdentity getIdentity(Person person, VAFacility site) throws ServiceException
    {
        // The query runs only for a saved person (one with an entity key) and a given site. In any
        // other case, for example a person not yet saved, control falls through to build a new
        // identity.
        if (person != null && person.getEntityKey() != null && site != null)
        {
            try
            {
                // The anonymous action can only reach these values through getContextData, so the
                // keys put here must match the names read inside execute.
                Map params = new HashMap();
                params.put("personId", person.getEntityKey().getKeyValue());
                params.put("siteId", site.getIdentifier());
                List found = (List)dao.execute(new AbstractDAOAction(params) {
                    public Object execute(Session session)
                    {
                        return session.createQuery("from SiteIdentity s where s.person.identifier = :personId"
                            + " and s.vaFacility.identifier = :siteId")
                            .setParameter("personId", getContextData().get("personId"))
                            .setParameter("siteId", getContextData().get("siteId")).list();
                    }
                });
                // The query has no ordering, so if more than one row matches, which one comes
                // first is not fixed by this code.
                if (!found.isEmpty())
                {
                    return (SiteIdentity)found.get(0);
                }
            }
            catch (DAOException e)
            {
                throw new ServiceException("Could not read the site identity of person " + person.getEntityKey(), e);
            }
        }
        // The new identity is not saved here: storeSiteIdentity saves it once it has a DFN, and
        // other callers get it back transient.
        SiteIdentity identity = new SiteIdentity();
        identity.setPerson(person);
        identity.setVaFacility(site);
        return identity;
    }

    /**
     * @return the identity traits (of the person service, MVI) that match the search traits
     */
    public Set getMatchingTraits(PersonIdentityTraits pit) throws ServiceException
    {
        return getPsDelegateService().unattendedSearch(pit);
    }

    // ---------------------------------------------------------------- processing of person data

    public Person processAddPerson(Person person, VAFacility sendingSite, VerificationInfo verificationInfo)
        throws ServiceException
    {
        return processIncomingPerson(person, sendingSite, verificationInfo);
    }

    public Person processZ07(Person person, VAFacility sendingSite, VerificationInfo verificationInfo) throws ServiceException
    {
        // The person is processed and saved first so it has an entity key. getIdentity needs that
        // key to find a stored DFN; with it missing, a duplicate identity would be created.
        return storeSiteIdentity(processIncomingPerson(person, sendingSite, verificationInfo), sendingSite, verificationInfo);
    }

    public Person processORUZ05(Person person) throws ServiceException
    {
        // No sending site is passed, so processIncomingPerson skips the demographic rules and only
        // eligibility rules, save and events apply.
        return processIncomingPerson(person, null, null);
    }

    /**
     * Saves the person whose address ECIS validated and hands it to the message events, which send the
     * changed address to the sites.
     */
    public Person processECIS(Person person) throws ServiceException
    {
        // Bypasses the demographic and eligibility rules. The save comes first so the event rules
        // work on the saved person.
        Person saved = getPersonService().save(person);
        if (getEventRuleService() != null)
        {
            getEventRuleService().processMessageEvents(saved);
        }
        return saved;
    }

    public Person processORUZ04(Person person) throws ServiceException
    {
        return processIncomingPerson(person, null, null);
    }

    public Person processORUZ12(Person person, VAFacility sendingSite) throws ServiceException
    {
        return processIncomingPerson(person, sendingSite, null);
    }

    public Person processORUZ13(Person person, VAFacility sendingSite) throws ServiceException
    {
        return processIncomingPerson(person, sendingSite, null);
    }

    public Person processNonQueryZ11(Person sourcePerson, VerificationInfo verificationInfo) throws ServiceException
    {
        VAFacility site = null;
        if (verificationInfo != null && verificationInfo.getSiteNumber() != null)
        {
            // The verification's station number picks the site used for rules processing. Without
            // one, the rules run with no site and the demographic rules are skipped.
            site = getLookupService().getVaFacilityByStationNumber(verificationInfo.getSiteNumber());
        }
        Person saved = processIncomingPerson(sourcePerson, site, verificationInfo);
        // the DFN belongs to the sending site: the verification's site, else the transmission site
        VAFacility sendingSite = site;
        // The transmission site is only a fallback for storing the DFN. It never reaches
        // processIncomingPerson, so rules for this message may run without a site even when a DFN
        // is stored.
        if (sendingSite == null && verificationInfo != null && verificationInfo.getWorkflowCaseInfo() != null)
        {
            sendingSite = verificationInfo.getWorkflowCaseInfo().getTransmissionSite();
        }
        return storeSiteIdentity(saved, sendingSite, verificationInfo);
    }

    public void processQRYZ11(Person ecisPerson, IncomingMessageInfo msgInfo) throws ServiceException
    {
        // No site or verification is passed, so only the eligibility rules, save and events apply
        // here.
        processIncomingPerson(ecisPerson, null, null);
    }

    public void processQRYZ10(Person personQuery, Integer ecisSiteSequenceNumber, IncomingMessageInfo msgInfo)
        throws ServiceException
    {
        processIncomingPerson(personQuery, null, null);
    }

    public Person processK21(Person person, VAFacility sendingSite, VerificationInfo verificationInfo) throws ServiceException
    {
        return processIncomingPerson(person, sendingSite, verificationInfo);
    }

    public Person processVOA(Person person, VAFacility sendingSite, VerificationInfo verificationInfo, boolean isForceUpdate)
        throws ServiceException
    {
        return processIncomingPerson(person, sendingSite, verificationInfo);
    }

    /**
     * Hands the person to the event rules, which raise the messages the person's changes call for.
     */
    public void processTriggerBroker(Person person) throws ServiceException
    {
        // Unlike processIncomingPerson, this does not check for a null event rule service, so that
        // service must be injected before this is called.
        getEventRuleService().processMessageEvents(person);
    }

    public void processTriggerBrokerOnUpdatedPerson(Person person) throws ServiceException
    {
        // Calls manageMessageEvents rather than processMessageEvents, which processTriggerBroker
        // and processIncomingPerson use.
        getEventRuleService().manageMessageEvents(person);
    }

    /**
     * Converts the person's catastrophic disability data: runs the eligibility rules and saves.
     * @return whether the person was saved
     */
    public boolean processCDConversion(Person targetPerson) throws ServiceException
    {
        // processIncomingPerson either returns the saved person or throws, so false is returned
        // only if the person service's save returns null.
        return processIncomingPerson(targetPerson, null, null) != null;
    }

    public boolean convertCDOnly(Person targetPerson) throws ServiceException
    {
        // Saves as given: no rules run and no message events are raised.
        return getPersonService().save(targetPerson) != null;
    }

    // ---------------------------------------------------------------- outbound triggers

    public void triggerQRYZ07(Person person, VAFacility sendingSite, Integer requestNumber) throws ServiceException
    {
        // Defaults FEvariancesonly to false.
        triggerQRYZ07(person, sendingSite, requestNumber, false);
    }

    public void triggerQRYZ07(Person person, VAFacility sendingSite, Integer requestNumber, boolean FEvariancesonly)
        throws ServiceException
    {
        // The QRYZ07 event is always of the ADDRESS data type and carries the site in its payload
        // when one is given.
        routePersonTrigger(TRIGGER_QRYZ07, person, sendingSite, PersonTrigger.DataType.ADDRESS);
    }

    public void triggerQRYZ21(PersonEntityKey personKey, String sendingFacilityExternalId) throws ServiceException
    {
        Person person = getPersonService().getPerson(personKey);
        // The station number is resolved to a facility here; if no facility is found,
        // routePersonTrigger gets a null site and the payload is the person alone.
        routePersonTrigger(TRIGGER_QRYZ21, person, getLookupService().getVaFacilityByStationNumber(sendingFacilityExternalId),
            PersonTrigger.DataType.ADDRESS);
    }

    /**
     * Queues the logged message for retransmission (route "RetransmitTriggerEvent").
     */
    public void triggerRetransmission(BigDecimal messageControlId) throws ServiceException
    {
        // The event carries only the control id; the router's receiver must find the logged
        // message from it.
        triggerRouter.processTriggerEvent(new RetransmitTriggerEvent(messageControlId));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Applies incoming person data to the person on file: the demographic and eligibility rules
     * compare the incoming person with the one on file and update it, then the person is saved and
     * the message events the rules raised are processed. A person not on file is added.
     */
    protected Person processIncomingPerson(Person incoming, VAFacility sendingSite, VerificationInfo info)
        throws ServiceException
    {
        if (incoming == null)
        {
            // A null person is a caller error and is reported instead of being treated as a new
            // person.
            throw new ServiceException("No person to process");
        }
        // The person counts as on file only when it has both an entity key and an identifier and
        // the person service finds it. Otherwise it takes the add path below.
        Person onFile = incoming.getEntityKey() == null || incoming.getIdentifier() == null ? null
            : getPersonService().getPerson(incoming.getPersonEntityKey());
        if (onFile == null)
        {
            // The new person is saved, then passed to the eligibility rules as both source and
            // target, then saved again so the rules' changes are stored. No demographic rules run
            // on this path.
            Person added = getPersonService().save(incoming);
            if (eligibilityEnrollmentRuleService != null)
            {
                eligibilityEnrollmentRuleService.processPerson(added, added, sendingSite, info, false);
            }
            Person savedAdded = getPersonService().save(added);
            if (getEventRuleService() != null)
            {
                getEventRuleService().processMessageEvents(savedAdded);
            }
            return savedAdded;
        }
        // When the person service hands back the incoming object itself, there is no separate
        // record to compare, so the demographic comparison is skipped.
        if (onFile != incoming)
        {
            // Demographic rules need the sending site, so messages processed without one never
            // update demographics.
            if (sendingSite != null && getDemographicRuleService() != null)
            {
                getDemographicRuleService().processDemographicInfo(sendingSite, incoming, onFile, info);
            }
        }
        if (eligibilityEnrollmentRuleService != null)
        {
            // The incoming person is only the source: the rules write their results into onFile.
            eligibilityEnrollmentRuleService.processPerson(incoming, onFile, sendingSite, info, false);
        }
        // onFile is what gets saved, so incoming data reaches the record only as far as the rules
        // above copied it. With no rule services injected, the save rewrites the record unchanged.
        Person saved = getPersonService().save(onFile);
        if (getEventRuleService() != null)
        {
            // Events run on the saved copy returned by the save, after it has its stored state.
            getEventRuleService().processMessageEvents(saved);
        }
        return saved;
    }

    /**
     * Stores the DFN the sending site knows the person by (the verification info's), or updates the one stored.
     */
    private Person storeSiteIdentity(Person person, VAFacility site, VerificationInfo info) throws ServiceException
    {
        // The DFN is trimmed first. For example, " 1234 " is stored as "1234", and a blank DFN
        // becomes empty and nothing is stored.
        String dfn = info == null || info.getDfn() == null ? null : info.getDfn().trim();
        if (person != null && site != null && dfn != null && dfn.length() > 0)
        {
            SiteIdentity identity = getIdentity(person, site);
            // A write happens only on change. A stored "1234" against an incoming "1234" saves
            // nothing, while a new identity, with no DFN yet, is always saved.
            if (!dfn.equals(identity.getDfn()))
            {
                identity.setDfn(dfn);
                try
                {
                    dao.saveObject(identity);
                }
                catch (DAOException e)
                {
                    throw new ServiceException("Could not store the DFN of person " + person.getEntityKey(), e);
                }
            }
        }
        return person;
    }

    private void routePersonTrigger(String name, Person person, VAFacility site, PersonTrigger.DataType dataType)
        throws ServiceException
    {
        // Every routed person trigger has messaging as destination, VistA as target and notify as
        // dispatch; only the data type varies.
        PersonTriggerEvent event = new PersonTriggerEvent(new PersonTriggerIdentity(CommonTrigger.DestinationType.MESSAGING,
            CommonTrigger.TargetType.VISTA, CommonTrigger.DispatchType.NOTIFY, dataType));
        event.setName(name);
        if (person != null)
        {
            event.setPersonId(person.getPersonEntityKey());
            event.setIdentityTraits(person.getIdentityTraits());
            // The payload has two shapes: the person alone when there is no site, else an array of
            // person then site. A null person still gets an event routed, with no person id,
            // traits or payload.
            event.setPayload(site == null ? (Object)person : new Object[] {person, site});
        }
        triggerRouter.processTriggerEvent(event);
    }

    // ---------------------------------------------------------------- properties

    public MessageLogEntryDAO getMessageLogEntryDAO()
    {
        return messageLogEntryDAO;
    }

    public void setMessageLogEntryDAO(MessageLogEntryDAO messageLogEntryDAO)
    {
        this.messageLogEntryDAO = messageLogEntryDAO;
    }

    public gov.va.med.fw.persistent.DAOOperations getDao()
    {
        return dao;
    }

    public void setDao(gov.va.med.fw.persistent.DAOOperations dao)
    {
        this.dao = dao;
    }

    public LogTransmissionService getLogTransmissionService()
    {
        return logTransmissionService;
    }

    /**
     * afterPropertiesSet does not check this one, so a missing service shows up only when
     * generateControlIdentifier is first called.
     */
    public void setLogTransmissionService(LogTransmissionService logTransmissionService)
    {
        this.logTransmissionService = logTransmissionService;
    }

    public EligibilityEnrollmentRuleService getEligibilityEnrollmentRuleService()
    {
        return eligibilityEnrollmentRuleService;
    }

    public void setEligibilityEnrollmentRuleService(EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService)
    {
        this.eligibilityEnrollmentRuleService = eligibilityEnrollmentRuleService;
    }

    public TriggerRouter getTriggerRouter()
    {
        return triggerRouter;
    }

    /**
     * afterPropertiesSet does not check the router either, so leaving it unset fails only when the
     * first trigger is routed.
     */
    public void setTriggerRouter(TriggerRouter triggerRouter)
    {
        this.triggerRouter = triggerRouter;
    }
}
