package gov.va.med.esr.messaging.service;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.lookup.AckType;
import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.workload.WorkflowCaseInfo;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.messaging.util.MessagingWorkloadCaseHelper;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.esr.service.trigger.BulletinTriggerEvent;
import gov.va.med.fw.hl7.HL7MessageUtils;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.MessageParser;
import gov.va.med.fw.hl7.segment.PID;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerRouter;
import gov.va.med.fw.util.StopWatchLogger;
import gov.va.med.fw.util.StringUtils;
import gov.va.med.fw.util.builder.Builder;
import gov.va.med.fw.util.builder.BuilderException;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base class for messaging services.
 */
public abstract class AbstractMessagingService extends AbstractComponent {

    public static final String SPACE = " ";
    public static final int MAX_RETRY_APP_MESSAGING_COUNT = 3;
    private Builder dateBuilder;
    private LookupService lookupService;
    private Builder messageFormatter;
    private String messageTypeCode;
    private MessagingService messagingService;
    private TriggerRouter triggerRouter;
    private Map inboundAEMessageMap;
    private MessagingWorkloadCaseHelper messagingWorkloadCaseHelper;
	/**
	 * Zero means unset; the getter substitutes the default.
	 */
	private int retryAppMessagingCount = 0;

    /**
     * @return the dateBuilder
     */
    public Builder getDateBuilder() {
        return dateBuilder;
    }

    /**
     * @param dateBuilder the dateBuilder to set
     */
    public void setDateBuilder(Builder dateBuilder) {
        this.dateBuilder = dateBuilder;
    }

    /**
     * @return get the lookup service.
     */
    public LookupService getLookupService() {
        return lookupService;
    }

    /**
     * 
     * @param lookupService the lookup service to set
     */
    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    /**
     * @return the messageFormatter
     */
    public Builder getMessageFormatter() {
        return messageFormatter;
    }

    /**
     * @param xmlFormatter the messageFormatter to set
     */
    public void setMessageFormatter(Builder xmlFormatter) {
        this.messageFormatter = xmlFormatter;
    }

    /**
     * @return the messageTypeCode
     */
    public String getMessageTypeCode() {
        return messageTypeCode;
    }

    /**
     * @param messageTypeCode the messageTypeCode to set
     */
    public void setMessageTypeCode(String messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }

    /**
     * @return the messagingService
     */
    public MessagingService getMessagingService() {
        return messagingService;
    }

    /**
     * @param messagingService the messagingService to set
     */
    public void setMessagingService(MessagingService messagingService) {
        this.messagingService = messagingService;
    }

    /**
     * @return the triggerRouter
     */
    public TriggerRouter getTriggerRouter() {
        return triggerRouter;
    }

    /**
     * @param triggerRouter the triggerRouter to set
     */
    public void setTriggerRouter(TriggerRouter triggerRouter) {
        this.triggerRouter = triggerRouter;
    }

    /**
     * The cast assumes the configured dateBuilder returns a java.util.Date.
     */
    protected final Date buildDate(String value) throws BuilderException {
        return (Date)dateBuilder.build(value);
    }

    /**
     * @return the inboundAEMessageMap
     */
    public Map getInboundAEMessageMap() {
        return inboundAEMessageMap;
    }

    /**
     * @param inboundAEMessageMap the inboundAEMessageMap to set
     */
    public void setInboundAEMessageMap(Map inboundAEMessageMap) {
        this.inboundAEMessageMap = inboundAEMessageMap;
    }

    /**
     *
     * @throws gov.va.med.fw.util.builder.BuilderException if there are problems during the formatting of the message
     */
    protected final String formatMessage(Message message) throws BuilderException {
        StopWatchLogger watch = null;
        if(logger.isDebugEnabled()) {
           // The stopwatch exists only under debug logging. The null check below covers debug
           // being switched on between the two checks.
           watch = new StopWatchLogger("AbstractMessagingService formatMessage");
           watch.start();
        }

        String formattedMesssage = doGetFormattedMessageBody(message);
        if(logger.isDebugEnabled()) {
            String messageId = null;
            String messageType = null;
            // Failures here only leave null in the timing log line. Formatting has already
            // succeeded by this point.
            try {
                messageId = message.getMessageID();
                messageType = message.getType();
            }
            catch (InvalidMessageException e) {
                // Just ignore for debug info.
            }
            if(watch != null) {
                watch.stopAndLog("Total time to format and validate message with message Id " + messageId
                        + " and message type " + messageType );
            }
        }
        return formattedMesssage;
    }

    /**
     * Gets the formatted message using MessageFormatter
     * @param message
     * @return the formatted message
     * @throws BuilderException
     */
    protected String doGetFormattedMessageBody(Message message) throws BuilderException {
        return MessageProcessServiceUtil.getFormattedMessageBody(messageFormatter.build(message.getMessageData()));
    }

    /**
     * Turns the checked parse failure into an unchecked one, so callers need not declare it.
     */
    protected final String getControlIdentifier(Message message) {
        try {
            return message.getMessageID();
        }
        catch (InvalidMessageException e) {
            throw new RuntimeException("Failed to obtain the control identifier", e);
        }
    }

    protected final MessageLogEntry getMessageLogEntry(String messageControlIdentifier) throws ServiceException {
        return messagingService.getMessageLogEntry(messageControlIdentifier);
    }

    protected final MessageStatus getMessageStatus(MessageStatus.Code code) {
        try {
            return (MessageStatus)lookupService.getByCode(MessageStatus.class, code);
        }
        catch (ServiceException e) {
            throw new RuntimeException("Could not load the message status: " + code, e);
        }
    }

    /**
     * @return the MessageType based on {@link #getMessageTypeCode()}
     */
    public final MessageType getMessageType() {
        try {
            return (MessageType) lookupService.getByCode(MessageType.class, this.getMessageTypeCode());
        } catch (ServiceException e) {
            throw new RuntimeException("Could not load the message type: " + this.getMessageTypeCode(), e);
        }
    }

    /**
     * Records an incoming acknowledgement or outcome message on the initiating message log entry.
     *
     * @param message The incoming message
     * @param initiatingMessage The originating message
     * @return true if the initiating message log entry was updated, else false.
     * @throws ServiceException if the incoming message cannot be parsed or the update fails
     */
    protected final boolean logAcknowledgment(Message message, MessageLogEntry initiatingMessage) throws ServiceException  {

        if(initiatingMessage == null) {
            // No existing message log entry. Nothing to update in logging.
            return false;
        }

        // Bypass updating existing message log entry if this ack/orf has been
        // already processed that existing message.
        if(initiatingMessage.getAckDate() != null) {
            // A set ack date means an ACK/ORF was already applied to this entry. Duplicates leave
            // it unchanged and return false.
            logger.warn("Ignoring logAcknowledgment for incoming ACK/ORF for initiating MessageLogEntry with [control id="
                    + CommonNameHelper.encode(initiatingMessage.getControlIdentifier()) + "] because this"
                    + " initiating message was already ACK'ed/ORF'ed on " + initiatingMessage.getAckDate());
            return false;
        }

        //
        // Updating existing message log entry by recording ack/orf and setting status-
        // according to ack/orf accept (AA)/reject (AR)/error (AE) code.
        //
        if(!(MessageStatus.AWAITING_ACKNOWLEDGEMENT.getCode().equals(initiatingMessage.getStatus().getCode()) ||
           MessageStatus.RETRANSMIT.getCode().equals(initiatingMessage.getStatus().getCode()) ||
           MessageStatus.RETRANSMISSION_FAILED.getCode().equals(initiatingMessage.getStatus().getCode()) )) {
            // Existing message log entry is not in the correct status to be updated.
            logger.warn("Ignoring logAcknowledgment for incoming ACK/ORF for initiating MessageLogEntry with [control id="
                    + CommonNameHelper.encode(initiatingMessage.getControlIdentifier()) + "] because this" +
                    " initiating message is not in AWAITING_ACKNOWLEDGEMENT or any Retransmit status");
            return false;
        }

        // Reached only for entries awaiting acknowledgement or in either retransmit status. Any
        // other status returns false above without touching the entry.
        String ackType = null;
        String errorText = null;
        // Get the acknowledgment code from the message
        try {
            ackType = HL7MessageUtils.getAcknowledgmentCode(message);
            errorText = HL7MessageUtils.getErrorText(message);
        }
        catch (InvalidMessageException e) {
            throw new ServiceException("Failed to parse message due to ", e);
        }

        if(ackType == null) {
            throw new ServiceException("Incoming message carries no acknowledgment code");
        }

        // set the error text
        initiatingMessage.setErrorText(errorText);

        // update the acknowledgement date
        initiatingMessage.setAckDate(new Date());

        // get the ack type from the code
        initiatingMessage.setAckType(getLookupService().getAckTypeByCode(AckType.Code.getByCode(ackType)));

        // Set the status based upon the ack type
        if(ackType.equals(AckType.CODE_AE.getName())) {
            // AE and AR both map to ERROR, but only AE can open a workload case. Every other code
            // is treated as AA and marked COMPLETE.
            initiatingMessage.setStatus(getMessageStatus(MessageStatus.ERROR)); // AE
            // if the inboundAEMessage map contains this error message, create a case for this error as well
            try {
                String errorMessage = HL7MessageUtils.getErrorMessage(message);
                if (inboundAEMessageMap != null) {
                    // Keys are inbound error messages and values are functional group codes. An
                    // error message not in the map creates no case.
                    String caseGroupType = (String) inboundAEMessageMap.get(errorMessage);
                    if ( caseGroupType != null ) {
                        // getCaseInfo throws a RuntimeException when the entry has no person id.
                        // The id is also converted with toString for the entity key.
                        WorkflowCaseInfo caseInfo = getCaseInfo(initiatingMessage.getPersonId(),
                                message, initiatingMessage, MessageStatus.ERROR);
                        FunctionalGroup groupType = getLookupService().getFunctionalGroupByCode(caseGroupType);
                        caseInfo.setGroupType(groupType);
                        createWorkloadCase(caseInfo, CommonEntityKeyFactory.createPersonIdEntityKey(
                                initiatingMessage.getPersonId().toString()));
                    }
                }
            } catch (InvalidMessageException e) {
                // Covers failures reading the error message and failures building the case info.
                throw new ServiceException("logAcknowledgment method indicates case creation but can not create trigger event");
            }
        }
        else if(ackType.equals(AckType.CODE_AR.getName())) {
            initiatingMessage.setStatus(getMessageStatus(MessageStatus.ERROR)); // AR
        }
        else {
            initiatingMessage.setStatus(getMessageStatus(MessageStatus.COMPLETE)); // The default is AA.
        }
        // Persist all the changes to the log.
        logMessage(initiatingMessage);
        // Returns true even when saving the entry failed, because logMessage logs save errors and
        // does not rethrow them.
        return true;
    }

    /**
     * Creates a workload case through the messaging workload case helper.
     * @param caseInfo
     * @param personKey
     */
    protected void createWorkloadCase(WorkflowCaseInfo caseInfo,
            PersonIdEntityKey personKey) throws ServiceException {
             messagingWorkloadCaseHelper.createWorkloadCase(caseInfo,personKey);
    }

    /**
     * Helper method to return a case info with the assumption that we are generating
     * a case info because of an AE error.
     *
     * @param personId
     * @param message
     * @param referencedMessage
     * @param status
     * @return A workflow case
     * @throws InvalidMessageException
     * @throws ServiceException
     */
    protected WorkflowCaseInfo getCaseInfo(Serializable personId, Message message,
            MessageLogEntry referencedMessage, MessageStatus.Code status) throws
            InvalidMessageException, ServiceException {

        WorkflowCaseInfo caseInfo = new WorkflowCaseInfo();
        // A null person id is rejected with an unchecked exception, not a ServiceException.
        if(personId == null) {
            throw new RuntimeException("Unable to create a WorkflowMessageCaseInfo because the personId is null");
        }
        caseInfo.setPersonEntityKey(CommonEntityKeyFactory.createPersonIdEntityKey(personId));
        caseInfo.setTransmissionSite(getLookupService().getVaFacilityByStationNumber(
                message.getSendingFacility()));
        // Defaults to the incoming message's ID. When an ack code is present and a referenced
        // entry is given, the referenced entry's control identifier replaces it.
        caseInfo.setMessageID(message.getMessageID());
        String ackCode = HL7MessageUtils.getAcknowledgmentCode(message);
        // Without an ack code the case info carries no case type and no error text.
        if(ackCode != null) {
            if(referencedMessage != null) {
                caseInfo.setMessageID(referencedMessage.getControlIdentifier());
            }
            String sendingFacility= message.getSendingFacility();
            // When the MSH sending facility equals CODE_HEC_INCORRECT, the transmission site is
            // taken from the BHS segment's sending facility instead.
            if (VAFacility.CODE_HEC_INCORRECT.getName().equals(sendingFacility)) {
                sendingFacility = message.getSendingFacility("BHS");// Take the sending facility from the BHS segment instead
                caseInfo.setTransmissionSite(getLookupService().getVaFacilityByStationNumber(sendingFacility));
            }
            // Any ack code, not only AE, gets the application exception case type.
            caseInfo.setCaseType(lookupService.getWkfCaseTypeByCode(WkfCaseType.CODE_APPLICATION_EXCEPTION.getName())); // just do AE

            caseInfo.setErrorMessage(HL7MessageUtils.getErrorText(message));
        }
        return caseInfo;
    }

    /**
     * Gets the referenced message log entry.
     * @param message The Message being processed
     * @return the MessageLogEntry that the ack/orf is a response to.
     * @throws ServiceException if the referenced message cannot be looked up
     */
    protected final MessageLogEntry getReferencedMessageLogEntry(Message message) throws ServiceException {
        try {
            String id = HL7MessageUtils.getMessageID(message);
            // A message with no control ID gives null without a log lookup.
            return id == null ? null : getMessageLogEntry(id);
        }
        catch(InvalidMessageException e) {
            throw new ServiceException("Failed to obtain a message control ID", e);
        }

    }

    /**
     * Gets the transmission date as a java.util.Date. If the message does not have a date, null is returned.
     * @param message The message object to parse the date from
     * @return The date from the MSH-7
     */
    protected final Date getTransmissionDate(Message message) {
        Date date = null;
        try {
            // Any failure, including a missing date or an unparsable one, yields null rather than
            // an exception.
            date = buildDate(HL7MessageUtils.getTransmissionDate(message));
        }
        catch(Exception e) {
            // Swallow exception.
        }
        return date;
    }

    /**
     * Calls through to the messaging service to get the identity
     * @param person The person for whom to fetch the identity
     * @param vaFacility The site identity
     * @return the site identity of the person at the facility
     */
    protected final SiteIdentity getSiteIdentity(Person person, VAFacility vaFacility) throws ServiceException {
        return messagingService.getIdentity(person, vaFacility);
    }

    protected void sendSolictedZ11NoMatchBulletin(Message message) {
        if(message == null) {
            // can't pull anything out
            return;
        }
        try {
            BulletinTriggerEvent bte = new BulletinTriggerEvent(BulletinTrigger.DataType.SOLICITED_Z11_NO_MATCH);
            // Get the VPID from the incoming message.
            String vpid = getVPID(message);
            // Only null, which means no PID segment, stops the bulletin. The empty string getVPID
            // returns when no match is found or the lookup fails passes through and is sent.
            if(vpid == null) {
                try {
                    // This RuntimeException is not caught by either catch below, so it leaves the
                    // method. Only a failure reading the message ID turns it into a log entry and
                    // a plain return.
                    throw new RuntimeException("Could not create Z11Bulletin because the VPID could not be extracted " +
                            "from message data for message ID: " + message.getMessageID() );
                } catch (InvalidMessageException e) {
                    logger.error("Could not retrieve message Id for message while sending Z11 bulletin: " + message.getMessageData(), e);
                }
                return;
            }

            bte.addField("VPID", getVPID(message));
            getTriggerRouter().processTriggerEvent(bte);
        } catch (ServiceException e) {
            logger.error("InvalidMessageException", e);
        }
    }

    /**
     * Logs a message. Failures from the underlying call are logged and not rethrown.
     * @param logEntry the logEntry to be recorded. Cannot be null
     */
    protected final void logMessage(MessageLogEntry logEntry) {
        try {
            messagingService.logMessage(logEntry);
        }
        catch(ServiceException e) {
            // Save failures are swallowed, so callers cannot detect that the entry was not
            // persisted.
            if(super.logger.isErrorEnabled()) super.logger.error("Could not save to the HL7 Message Log", e);
            if(super.logger.isWarnEnabled()) super.logger.warn("Message log entry: " + logEntry.toString());
        }
    }

    /**
     * Looks up the VPID for the person named in the PID segment of a NO-MATCH Z11 message.
     * Returns null if the message has no PID segment, and an empty string if no VPID could be found.
     * @param message the message to read the PID segment from
     * @return the VPID, an empty string or null
     */
    protected String getVPID(Message message) {

        try
        {
            // Assumes the segment returned for "PID" is a PID instance. No PID segment gives null.
            PID pidSegment = (PID)message.getSegment("PID");
            if(pidSegment == null) {
                return null;
            }
            String lastName = null;
            String firstName = null;
            String middleName = null;
            // Parse the name for first, middle and last
            String patientName = pidSegment.getPatientName();
            // The patient name is split on the segment's own component delimiter. For example,
            // "DOE^JOHN^Q" with '^' gives last DOE, first JOHN, middle Q. Missing components stay
            // null.
            String [] nameElements = MessageParser.parseElement(patientName, pidSegment.getComponentDelimiter());
            if(nameElements != null) {
                lastName = (nameElements.length > 0 ? nameElements[0] : null);
                firstName = (nameElements.length > 1 ? nameElements[1] : null);
                middleName = (nameElements.length > 2 ? nameElements[2] : null);
            }

            // parse the ssn out
            String SSNText = (pidSegment.getSSN() != null ? pidSegment.getSSN() : null);

            PersonIdentityTraits searchCriteriaForTraits = new PersonIdentityTraits();

            Name legalName = new Name();
            legalName.setFamilyName(StringUtils.trimToNull(lastName));
            legalName.setGivenName(StringUtils.trimToNull(firstName));
            legalName.setMiddleName(StringUtils.trimToNull(middleName));
            legalName.setType(lookupService.getNameTypeByCode(NameType.LEGAL_NAME.getName()));

            searchCriteriaForTraits.addName(legalName);

            SSN ssnObj = new SSN();
            ssnObj.setType(getLookupService().getSSNTypeByCode(SSNType.CODE_ACTIVE.getName()));
            // A blank SSN is stored as null, so the search runs on name alone in that case.
            ssnObj.setSsnText(StringUtils.trimToNull(SSNText));
            searchCriteriaForTraits.setSsn(ssnObj);

            Set identityTraits = getMessagingService().getMatchingTraits(searchCriteriaForTraits);

            if (identityTraits == null) {
                return "";
            }

            // With several matches only an error is logged. The VPID comes from whichever element
            // the set's iterator yields first.
            if (identityTraits.size() > 1) {
                logger.error("Expecting a single person identity traits from PSIM and found multiple. Traits:"
                        + searchCriteriaForTraits.toString());
            }

            // An empty set, like a null one, yields "". The caller can then tell a failed lookup
            // ("") from a missing PID segment (null).
            if (identityTraits.size() <= 0) {
                return "";
            }
            PersonIdentityTraits traits = (PersonIdentityTraits) identityTraits.iterator().next();
            // Assumes every returned traits object carries a VPID.
            return traits.getVpid().getVPID();
        }
        catch (InvalidMessageException e) {
            logger.error("Message Parsing Failed", e);
            return "";
        }
        catch (ServiceException e) {
            logger.error("Identity Traits ftech from PSIM failed",e);
            return "";
        }
    }

    /**
     * @return the messagingWorkloadCaseHelper
     */
    public MessagingWorkloadCaseHelper getMessagingWorkloadCaseHelper() {
        return messagingWorkloadCaseHelper;
    }

    /**
     * @param messagingWorkloadCaseHelper the messagingWorkloadCaseHelper to set
     */
    public void setMessagingWorkloadCaseHelper(
            MessagingWorkloadCaseHelper messagingWorkloadCaseHelper) {
        this.messagingWorkloadCaseHelper = messagingWorkloadCaseHelper;
    }

    /**
     * Create an error message log entry for a message which has error.
     *
     * @param message
     * @param e
     * @param messageType
     * @return MessageLogEntry
     * @throws ServiceException
     */
    protected MessageLogEntry createErrorMessageLogEntry(Message message, Throwable e,
            MessageType messageType) throws ServiceException {
        MessageLogEntry logEntry = null;
        String facility;
        try {
            facility = message.getSendingFacility();
        }
        catch (InvalidMessageException ex) {
            throw new ServiceException("Could not get Sending facility from message ",ex);
        }

        // The facility here is resolved by code, whereas case info resolves the sending facility
        // by station number.
        VAFacility vaFacilty = getLookupService().getVaFacilityByCode(facility);

        // No person id is passed for the log entry
        logEntry = MessageProcessServiceUtil.createMessageLog(getControlIdentifier(message),
                null,
                messageType,
                getMessageStatus(MessageStatus.ERROR),
                vaFacilty,
                message.getMessageData(),
                null,
                null,
                getTransmissionDate(message),
                new Date(),
                getLookupService().getAckTypeByCode(AckType.CODE_AE),
                e.getMessage(),
                MessageProcessServiceUtil.formatInternalErrorText(e)
                );

        return logEntry;
    }
    
    /**
     * Gets the retransmit retry application message count, defaulting to
     * MAX_RETRY_APP_MESSAGING_COUNT when not set to a positive value.
     * 
     * @return The retry application message count.
     */
    public int getRetryAppMessagingCount() {
        // Zero or a negative value falls back to MAX_RETRY_APP_MESSAGING_COUNT. For example, the
        // unset 0 gives 3, while 5 gives 5.
        if (retryAppMessagingCount <= 0) {
            return MAX_RETRY_APP_MESSAGING_COUNT;
        }
        return retryAppMessagingCount;
    }

    /**
     * @param retryAppMessagingCount the count to set
     */
    public void setRetryAppMessagingCount(final int retryAppMessagingCount) {
        this.retryAppMessagingCount = retryAppMessagingCount;
    }

}
