/*
 * Builds, checks, logs and publishes unsolicited outbound HL7 batch messages for a person and a
 * site. Every processMessage overload funnels into the five-argument version, which gets a batch
 * from buildBatchMessage and runs processConsistencyChecks on each message. Messages that pass are
 * logged, and the batch is published only when no message failed. Blocking check failures become
 * workload cases grouped by functional group. A period-of-service failure on an ORUZ11 message
 * first triggers one recalculation through MilitaryInfoService and a recheck. The site group's
 * case-created flag is shared state that keeps later messages in the same group from opening
 * duplicate cases.
 */
package gov.va.med.esr.messaging.service.outbound;

import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.lookup.ServicePeriod;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.rule.service.ConsistencyCheckException;
import gov.va.med.esr.common.rule.service.ConsistencyCheckRuleService;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.service.MilitaryInfoService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.FilterSitesPersonTriggerEvent;
import gov.va.med.esr.service.trigger.IncomeYearTriggerEvent;
import gov.va.med.esr.service.trigger.PartialPersonTriggerEvent;
import gov.va.med.esr.service.trigger.PersonTriggerEvent;
import gov.va.med.fw.hl7.BatchMessage;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.segment.ZSP;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.builder.BuilderException;
import gov.va.med.fw.util.builder.ValidatorException;
import gov.va.med.fw.validation.ValidationFieldMessage;
import gov.va.med.fw.validation.ValidationMessages;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Extension of the AbstractOutboundProcessService that builds, checks and sends
 * unsolicited outbound messages through the OutboundMessageService interface.
 */
public class UnsolicitedOutboundMessageService extends AbstractOutboundProcessService implements OutboundMessageService {

    /**
     * Substring searched for in validation message keys to spot period-of-service failures that a
     * recalculation may clear.
     */
    private static String POS_CC_ERROR_PREFIX = "PERIOD_OF_SERVICE";
    /**
     * Substring of a validation key that aborts processing with a RuntimeException instead of
     * creating a workload case.
     */
    private static String ENROLLMENT_STATUS_DECEASED_DOD_REQUIRED = "ENROLLMENT_STATUS_DECEASED_DOD_REQUIRED"; 
    /**
     * Upper bound on recalculations per message. Checks start with retryTimes 0, so a value of 1
     * allows exactly one recalculation and recheck before normal case creation applies.
     */
    private static final int CALCULATE_POS_RETRY_COUNT = 1;

    /**
     * Optional collaborator. When it is null, processConsistencyChecks lets every message through
     * unchecked.
     */
    private ConsistencyCheckRuleService consistencyCheckRuleService;
    /**
     * Used only by recalculatePOS. When it is null, no recalculation happens, but the recheck
     * still runs.
     */
    private MilitaryInfoService militaryInfoService;
    private PersonService personService;

    /**
     * Process the outbound message given the inputs.
     *
     * @see gov.va.med.esr.messaging.service.outbound.OutboundMessageService#processMessage(Person, SiteIdentity)
     */
    public void processMessage(Person person,
                               SiteIdentity siteIdentity) throws ServiceException {
        // Passes no trigger event and no incoming log entry, so each message gets a fresh log
        // entry with its retransmission info taken from the message type alone.
        processMessage(person, siteIdentity, null, null);
    }

    /**
     *
     * @see gov.va.med.esr.messaging.service.outbound.OutboundMessageService#processMessage(Person, SiteIdentity, PersonTriggerEvent)
     */
    public void processMessage(Person person,
                               SiteIdentity siteIdentity,
                               PersonTriggerEvent triggerEvent) throws ServiceException {
        // Passes no incoming log entry, so this is treated as a first transmission.
        processMessage(person, siteIdentity, triggerEvent, null);
    }

     /**
     *
     * @see gov.va.med.esr.messaging.service.outbound.OutboundMessageService#processMessage(Person, SiteIdentity, MessageLogEntry)
     */
    public void processMessage(Person person,
                               SiteIdentity siteIdentity,
                               MessageLogEntry log) throws ServiceException {

        // Passes no trigger event, so the log entry is treated as a retransmission of the given
        // entry.
        processMessage(person, siteIdentity, null, log);
    }

    /**
     *
     * @see gov.va.med.esr.messaging.service.outbound.OutboundMessageService#processMessage(Person, SiteIdentity, PersonTriggerEvent, MessageLogEntry)
     */
    public void processMessage(Person person,
                               SiteIdentity siteIdentity,
                               PersonTriggerEvent triggerEvent,
                               MessageLogEntry incomingLogEntry) throws ServiceException {
        // A null incoming entry leads to a fresh log entry. Otherwise the send counts as a
        // retransmission that is not UI-initiated, so the count is incremented.
        processMessage(person, siteIdentity, triggerEvent, incomingLogEntry, false);
    }

    /**
     *
     * @see gov.va.med.esr.messaging.service.outbound.OutboundMessageService#processMessage(Person, SiteIdentity, PersonTriggerEvent, MessageLogEntry, boolean)
     */
    public void processMessage(Person person,
                               SiteIdentity siteIdentity,
                               PersonTriggerEvent triggerEvent,
                               MessageLogEntry incomingLogEntry,
                               boolean isRetransmitFromUI) throws ServiceException {

        // Resolves the subclass-supplied message type code once. The result drives the consistency
        // rules, the workload cases and the retransmission info below.
        MessageType.Code messageTypeCode = MessageType.Code.getByCode(getMessageTypeCode());

        try {
            BatchMessage batchMessage = buildBatchMessage(person, siteIdentity, triggerEvent);
            List messages = batchMessage.getMessages();
            // A single failed message suppresses publishing for the whole batch, yet the remaining
            // messages are still checked and logged.
            boolean failedConsistencyChecks = false;
            for (Iterator iter = messages.iterator(); iter.hasNext();)
{
    Message message = (Message)iter.next();
            	// The recalculation retry budget starts at zero for every message.
            	if (!processConsistencyChecks(person, siteIdentity, triggerEvent, message, messageTypeCode, 0)) {
            		failedConsistencyChecks = true;
            		// A failed message gets no log entry.
            		continue;
            	}

            	MessageLogEntry logEntry;
	            if (incomingLogEntry == null) {
	                // First transmission: the transmission date comes from the individual message,
	                // and the retransmission key comes from getRetransmissionInfo.
	                logEntry = super.createMessageLog(message,
	                                                  batchMessage.getMessageID(),
	                                                  message.getMessageID(),
	                                                  person,
	                                                  siteIdentity.getVaFacility(),
	                                                  super.buildTransmissionDate(message),
	                                                  getRetransmissionInfo(messageTypeCode, triggerEvent));
	            }else {
	                // Retransmission: the date comes from the batch, and the count restarts at 0
	                // for UI-initiated resends. Otherwise it grows by one, so an incoming count of
	                // 2 becomes 3. The incoming entry is passed along with the new one.
	                logEntry = super.createMessageLog(message,
	                                                  batchMessage.getMessageID(),
	                                                  message.getMessageID(),
	                                                  person,
	                                                  siteIdentity.getVaFacility(),
	                                                  super.buildTransmissionDate(batchMessage),
	                                                  isRetransmitFromUI ? 0 : incomingLogEntry.getRetransmissionCount() + 1,
	                                                  incomingLogEntry);
	            }
	            // Log entries are written before publishing, so entries exist for passing messages
	            // even when another message in the batch blocks the publish.
	            super.logMessage(logEntry);
            }

            // Publishes only when every message in the batch passed its consistency checks.
            if (!failedConsistencyChecks) {
	            super.publishMessage(batchMessage);
	
	            if (logger.isInfoEnabled()) {
	                // The facility code is passed through CommonNameHelper.encode before it is
	                // written to the log.
	                super.logger.info("Built Unsolicitated Outbound Batch Message Id " + batchMessage.getMessageID() +
	                            " and message type " + getMessageTypeCode() +
	                            " for facility " + CommonNameHelper.encode(siteIdentity.getVaFacility().getCode()));
	            }
	
	            if (super.logger.isDebugEnabled()) {
	                super.logger.debug("Batch Message: " + batchMessage.getMessageData());
	            }
            }
        } catch (BuilderException e) {
            // A builder failure caused by a ValidatorException becomes an EE workload case that
            // carries the validator's message, and no exception is raised. Any other cause is
            // rethrown as a ServiceException.
            if(!(e.getCause() instanceof ValidatorException))  {
	            throw new ServiceException("Failed to build outbound " + getMessageTypeCode() + " message due to an exception " +
	                                                	"in processMessage", e);
            }
            else{
                createConsistencyCheckWorkloadCase((PersonIdEntityKey)person.getPersonEntityKey(), siteIdentity, messageTypeCode, FunctionalGroup.EE, e.getCause().getMessage());
            }
        } catch (InvalidMessageException e) {
            // InvalidMessageException is rethrown unchecked, so callers see it as a
            // RuntimeException rather than a ServiceException.
            throw new RuntimeException("Failed to obtain data from the message", e);
        }
    }
    
    /*
     * Returns the retransmission key for the message log; none by default.
     */
    protected String getRetransmissionInfo(Object obj) {
	// Single-argument hook that returns null. processMessage calls the two-argument variant below.
	return null;		
	}

    /**
     * Yields a retransmission key only for ORUZ06-to-site messages that have a trigger event: the
     * event's income year as a string, or null when the year is missing. For this message type,
     * the trigger event must be an IncomeYearTriggerEvent or the cast fails.
     */
    protected String getRetransmissionInfo(MessageType.Code messageTypeCode, PersonTriggerEvent triggerEvent){
    	String retransmissionInfo = null;
    	
    	if(messageTypeCode != null 
    	   && MessageType.CODE_ORUZ06_TO_SITE.getName().equals(messageTypeCode.getName())
    	   && triggerEvent != null ){
    		IncomeYearTriggerEvent incomeYearEvent = (IncomeYearTriggerEvent) triggerEvent;
    		retransmissionInfo = incomeYearEvent.getIncomeYear() != null ? incomeYearEvent.getIncomeYear().toString() : null;
    	}
    	
    	return retransmissionInfo;
    }

    
	/**
	 * Recalculates the person's period of service and, when a non-empty code results, writes it
	 * into the message's ZSP segment and saves the person. Returns true only in that case.
	 */
	private boolean recalculatePOS(Person person,
			 					   SiteIdentity siteIdentity,
			 					   Message message) throws ServiceException{
		boolean isSuccess = false;
		
		
		// Recalculate POS
		if (getMilitaryInfoService() != null) {
			// Reads the current HEC site record's service period so that the value before
			// recalculation can be logged.
			if (person != null) {
				MilitaryService militaryService = person.getMilitaryService();
		        MilitaryServiceSiteRecord hecSite = militaryService.getHECMilitaryServiceSiteRecord();
		        ServicePeriod servicePeriod = hecSite != null ? hecSite.getServicePeriod() : null;
				
		        if (servicePeriod != null) {
		        	String posCode = servicePeriod.getCode();
					logger.info("Current POS prior to recalculatePOS is " + posCode +
								":" + servicePeriod.getName() +servicePeriod.getDescription());
					if(StringUtils.isNotEmpty(posCode)) {
						
					}
		        }
			}
						
			
			// The person returned by the service replaces the local reference and is the one whose
			// new code is read and saved.
			person = getMilitaryInfoService().updateCalculatePeriodOfService(person);
			
			if (person != null) {
				MilitaryService militaryService = person.getMilitaryService();
		        MilitaryServiceSiteRecord hecSite = militaryService.getHECMilitaryServiceSiteRecord();
		        ServicePeriod servicePeriod = hecSite != null ? hecSite.getServicePeriod() : null;
				
		        if (servicePeriod != null) {
		        	String posCode = servicePeriod.getCode();
					logger.info("Recalculated POS is " + posCode +
									":" + servicePeriod.getName() +servicePeriod.getDescription());
					// Only a non-empty recalculated code counts as success and leads to any
					// message update or save.
					if(StringUtils.isNotEmpty(posCode)) {
						isSuccess = true;
						
						try {						
							// Writes the recalculated code into the outbound ZSP segment so that
							// the recheck and the sent message both carry it.
							if (message != null && message.getSegment("ZSP") != null) 
							{
								 ((ZSP)message.getSegment("ZSP")).setServicePeriod(posCode);								
							}
							
						} catch (InvalidMessageException e) {
						 // A segment error is only logged, so the person is still saved and the
						 // caller still rechecks.
						 logger.error("Error in updating service period in outbound ORUZ11-S message " + e);
				        }
						
						// Persists the recalculated person when a PersonService is configured.
						if (getPersonService() != null) 
						{
							getPersonService().save(person);
						}
					}
		        }
			}
		}		
		return isSuccess;
	   
	}
    
	/**
	 * Returns false only for a blocking consistency failure. Non-blocking failures are logged as
	 * warnings and the message is still sent. Workload cases are created only for blocking
	 * failures, and only when the site's group has not yet had one created.
	 */
	private boolean processConsistencyChecks(Person person, SiteIdentity siteIdentity,
			PersonTriggerEvent triggerEvent, 
			Message message, MessageType.Code messageType,			
			int retryTimes) throws ServiceException {
    	boolean sendOutboundMessage = true;
    	if (consistencyCheckRuleService != null) {
    		try {
    			consistencyCheckRuleService.processConsistencyChecksForMessage(person, triggerEvent, message,
					messageType);
    		}
    		catch (ConsistencyCheckException e) {
    			// The person's entity key is cast to PersonIdEntityKey so that its person id can
    			// be logged and later used for workload cases.
    			PersonIdEntityKey personKey = (PersonIdEntityKey)person.getPersonEntityKey();
    			if (e.isBlocking()) {
    				sendOutboundMessage = false;
    				if (logger.isErrorEnabled())
    	    			logger.error("Unable to send outbound message [" + messageType.getCode() + "] due to FAILED consistency checks for Person Id ["
    							+ personKey.getPersonId() + "]");
    			}
    			else {
    				if (logger.isWarnEnabled())
    					logger.warn("Sending outbound message [" + messageType.getCode() + "] for non-blocking FAILED consistency checks for Person Id [" +
    							personKey.getPersonId() + "]");    				
    			}

    			// A null group means no deduplication is possible, so cases are created every time
    			// for such a site.
    			if ((siteIdentity.getGroup() == null || !siteIdentity.getGroup().isConsistencyCheckCaseCreated()) &&(e.isBlocking())) {
    				// Create appropriate workload cases.
    				// Note: There should be only one case per consistency error type.
    				StringBuffer eeCaseErrorMessages = new StringBuffer();
    				StringBuffer dqCaseErrorMessages = new StringBuffer();
                    StringBuffer defaultCaseErrorMessages = new StringBuffer();
    				ValidationMessages msgs = e.getValidationMessages();
    				ValidationFieldMessage msg;
    				// Only messages flagged for a work list are considered.
    				for (Iterator itr = msgs.get(); itr.hasNext(); ) {
    					msg = (ValidationFieldMessage)itr.next();
    					if (msg.isCreateWkList()) {
    						// Trace for ORUZ11: the first call, with retryTimes 0, hits a
    						// period-of-service key, recalculates and recurses with 1. If that
    						// check fails again, 1 < 1 is false and the key falls through to the
    						// functional-group buckets. The recursive result is returned at once,
    						// skipping the rest of this pass and the group flag below.
    						if (msg.getKey() != null &&
    								msg.getKey().contains(POS_CC_ERROR_PREFIX) &&
    								MessageType.CODE_ORUZ11_TO_SITE.getCode().equals(messageType.getCode()) &&
								    retryTimes < CALCULATE_POS_RETRY_COUNT
    								)
							{
								recalculatePOS(person, siteIdentity, message);
								retryTimes++;
								sendOutboundMessage =  processConsistencyChecks(person, siteIdentity, triggerEvent, message, messageType,retryTimes);
								return sendOutboundMessage;
							}
    						else if (msg.getKey() != null && msg.getKey().contains(ENROLLMENT_STATUS_DECEASED_DOD_REQUIRED))
							{
								// Aborts the whole processMessage call, because this exception is
								// caught neither here nor by the caller's catch clauses.
								throw new RuntimeException(ENROLLMENT_STATUS_DECEASED_DOD_REQUIRED);
							}
    						else if (FunctionalGroup.EE.getCode().equals(msg.getContextInfo())) {
    							// Keys collect into one comma-separated string per group, so keys
    							// A and B yield "A, B, " and a single case covers both.
    							eeCaseErrorMessages.append(msg.getKey()).
                                                    append(", ");
    						} else if (FunctionalGroup.DQ.getCode().equals(msg.getContextInfo())) {
    							dqCaseErrorMessages.append(msg.getKey()).
                                                    append(", ");
    						} else {
                                // Keys whose context is neither EE nor DQ get their own buffer but
                                // are also filed under EE.
                                defaultCaseErrorMessages.append(msg.getKey()).
                                                         append(", ");
    							}
    					}
    				}
    				// The flag is set before the cases are created, so any later check for the
    				// same group skips case creation.
    				if (siteIdentity.getGroup() != null) {
    					siteIdentity.getGroup().setConsistencyCheckCaseCreated(true);
    				}

    				// Up to three cases can result: DQ, EE, and a separate EE case for the keys
    				// that had no recognized group.
    				if (dqCaseErrorMessages.length() > 0) {
    					createConsistencyCheckWorkloadCase((PersonIdEntityKey)person.getPersonEntityKey(),
    							siteIdentity, messageType, FunctionalGroup.DQ, dqCaseErrorMessages.toString());
    				}
    				if (eeCaseErrorMessages.length() > 0) {
    					createConsistencyCheckWorkloadCase((PersonIdEntityKey)person.getPersonEntityKey(),
    							siteIdentity, messageType, FunctionalGroup.EE, eeCaseErrorMessages.toString());
    				}
                    if (defaultCaseErrorMessages.length() > 0) {
                        createConsistencyCheckWorkloadCase((PersonIdEntityKey)person.getPersonEntityKey(),
                                siteIdentity, messageType, FunctionalGroup.EE, defaultCaseErrorMessages.toString());
                    }
    			}
    		}
    	}
    	return sendOutboundMessage;
    }

    /**
     * Create workload case for EE or DQ consistency check failures
     * @param key
     * @param siteIdentity
     * @param messageTypeCode
     * @param groupType
     * @param ccErrorMsgs
     * @throws ServiceException
     */
    private void createConsistencyCheckWorkloadCase(PersonIdEntityKey key, SiteIdentity siteIdentity,
                                                    MessageType.Code messageTypeCode, FunctionalGroup.Code groupType,
                                                    String ccErrorMsgs) throws ServiceException {
        // Delegates to the workload case helper provided by the superclass.
        getMessagingWorkloadCaseHelper().createWorkloadCaseForConsistencyCheck(key,
                                                                               siteIdentity,
                                                                               messageTypeCode,
                                                                               groupType,
                                                                               ccErrorMsgs);
    }

    /**
     * Construct the batch message
     * @param person
     * @param siteIdentity
     * @param triggerEvent
     * @return
     * @throws ServiceException
     */
    private BatchMessage buildBatchMessage(Person person,
                                   SiteIdentity siteIdentity,
                                   PersonTriggerEvent triggerEvent) throws ServiceException {
        BatchMessage batchMessage = null;
        try {
            Message message = null;
                   // Partial-person events produce one message per entity key. A null or empty key
                   // collection falls back to a single message built with a null key, the same as
                   // for other events.
                   if(triggerEvent != null && triggerEvent instanceof PartialPersonTriggerEvent) {                           
                      Collection entityKeys = getEntityKeys((PartialPersonTriggerEvent)triggerEvent);
                       if(entityKeys == null || entityKeys.size() == 0)
                       {
                           message = super.buildMessage(new Object[] {person ,
                                                                      siteIdentity ,
                                                                      null,
                                                                      triggerEvent});
                           batchMessage = buildBatch(new Message[] {message});
                       }
                       else
                       {
                           // The array is sized to the key count and filled in iterator order, so
                           // each message's position follows the order of the keys.
                           Message[] messages = new Message[entityKeys.size()];
                           int messageNo = 0;
                           for (Iterator iter = entityKeys.iterator(); iter.hasNext();) {
                               EntityKey entityKey = (EntityKey)iter.next();
                               message = super.buildMessage(new Object[] {person ,
                                                                          siteIdentity ,
                                                                          entityKey,
                                                                          triggerEvent});
                               messages[messageNo] = message;
                               messageNo++;
                           }
                           batchMessage = buildBatch(messages);
                       }
                   }
                   else {
                       // Every other event, including a null one, yields a one-message batch.
                       message = super.buildMessage(new Object[] {person ,
                                                                  siteIdentity ,
                                                                  null,
                                                                  triggerEvent});
                       batchMessage = buildBatch(new Message[] {message});
                   }
            return batchMessage;
        } catch (BuilderException e) {
            // Builder failures here are wrapped as ServiceException. The caller therefore never
            // sees them in its BuilderException handler.
            throw new ServiceException("Failed to build outbound " + getMessageTypeCode() + " message due to an exception",
                                       e);
        }
    }

    private Collection getEntityKeys(PartialPersonTriggerEvent triggerEvent){
        // For site-filtered events, the keys come from the entity-key-to-site map, or are null
        // when there is no map.
        if(triggerEvent instanceof FilterSitesPersonTriggerEvent){
            FilterSitesPersonTriggerEvent filterSitesPersonTriggerEvent = (FilterSitesPersonTriggerEvent)triggerEvent;
            return filterSitesPersonTriggerEvent.getEntityKeysAndSites() == null ? null : filterSitesPersonTriggerEvent.getEntityKeysAndSites().keySet();
        }
        else{
            // Any other partial event supplies its own entity key collection.
            return triggerEvent.getEntityKeys();
        }
    }

    /**
     * May return null, in which case no consistency checks run.
     */
    public ConsistencyCheckRuleService getConsistencyCheckRuleService() {
        return consistencyCheckRuleService;
    }

    public void setConsistencyCheckRuleService(ConsistencyCheckRuleService consistencyCheckRuleService) {
        this.consistencyCheckRuleService = consistencyCheckRuleService;
    }
    
    /**
     * May return null, in which case recalculatePOS changes nothing and returns false.
     */
    public MilitaryInfoService getMilitaryInfoService() {
		return militaryInfoService;
	}

	public void setMilitaryInfoService(MilitaryInfoService militaryInfoService) {
		this.militaryInfoService = militaryInfoService;
	}
	
	/**
	 * May return null, in which case a recalculated person is not saved.
	 */
	public PersonService getPersonService() {
	    return personService;
	}

	public void setPersonService(PersonService personService) {
	    this.personService = personService;
	}
}
