package gov.va.med.esr.messaging.service.inbound;

import gov.va.med.esr.common.builder.datatype.metadata.CX;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.lookup.AckType;
import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PersonLockedReason;
import gov.va.med.esr.common.model.workload.WorkflowCaseInfo;
import gov.va.med.esr.messaging.service.AbstractMessagingService;
import gov.va.med.esr.messaging.service.MessageProcessServiceUtil;
import gov.va.med.esr.messaging.xml.HL7MessageException;
import gov.va.med.esr.service.UnknownLookupCodeException;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.segment.PID;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.builder.Builder;
import gov.va.med.fw.util.builder.BuilderException;
import gov.va.med.fw.validation.ValidationMessage;
import gov.va.med.fw.validation.ValidationMessages;
import gov.va.med.fw.validation.ValidationServiceException;

import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.apache.commons.lang.Validate;

/**
 * Base class for all inbound process services.
 */
public abstract class AbstractInboundProcessService extends AbstractMessagingService implements InboundProcessService
{

    private Builder messageParser;

    private PersonFinder personFinder;

    private Builder siteIdentityBuilder;
    
    /**
     * Base name handed to ResourceBundle.getBundle when rule messages are turned into text. It
     * must resolve to a bundle, or mapping a ValidationServiceException throws
     * MissingResourceException.
     */
    private String ruleErrorsPropertiesFile;

    /**
     * Returns the message parser
     * 
     * @return Builder
     */
    public Builder getMessageParser()
    {
        return messageParser;
    }

    /**
     * Sets the Builder to build message
     * 
     * @param parser the message parser
     */
    public void setMessageParser(Builder parser)
    {
        messageParser = parser;
    }

    /**
     * Returns the person finder
     * 
     * @return the person finder
     */
    public PersonFinder getPersonFinder()
    {
        return personFinder;
    }

    /**
     * Sets the person finder to find the person
     * 
     * @param finder the person finder
     */
    public void setPersonFinder(PersonFinder finder)
    {
        personFinder = finder;
    }

    /**
     * Returns the SiteIdentity builder. Note: do not use this, refer to the buildSiteIdentity methods instead.
     * 
     * @return Builder the SiteIdentity builder
     */
    public Builder getSiteIdentityBuilder()
    {
        return siteIdentityBuilder;
    }

    /**
     * Sets the Builder to build SiteIdentity objects
     * 
     * @param builder the SiteIdentity builder
     */
    public void setSiteIdentityBuilder(Builder builder)
    {
        siteIdentityBuilder = builder;
    }
    
    /**
     * The property file with the Rule error messages
     * @return the name of the property file
     */
    public String getRuleErrorsPropertiesFile()
    {
        return ruleErrorsPropertiesFile;
    }

    /**
     * Set the property file with the Rule Error messages
     * @param ruleErrorsPropertiesFile
     */
    public void setRuleErrorsPropertiesFile(String ruleErrorsPropertiesFile)
    {
        this.ruleErrorsPropertiesFile = ruleErrorsPropertiesFile;
    }

    /**
     * Builds a person object
     * 
     * @param person the person
     * @param message the message
     * @throws BuilderException if something goes wrong
     * @return Person
     */
    protected final Person buildPerson(Person person, Message message) throws BuilderException
    {
        // The parser receives the current person and the message as a two-element array and must
        // return a Person. Any other type fails the cast.
        return (Person) this.messageParser.build(new Object[] { person, message });
    }

    /**
     * Builds and returns a SiteIdentity object
     * 
     * @param person the person
     * @param message the message
     * @return SiteIdentity
     * @throws BuilderException if building fails
     * @throws ServiceException if the sending facility or site identity cannot be retrieved
     */
    protected final SiteIdentity buildSiteIdentity(Person person, Message message) throws BuilderException, ServiceException
    {
        // A PID segment that cannot be read surfaces as an unchecked RuntimeException, not as
        // BuilderException or ServiceException.
        try
        {
            // create site identity with persistent fields
            VAFacility vaFacility = getSendingFacility(message);
            // Starts from the persistent site identity for this person and sending facility before
            // the PID segment is applied.
            SiteIdentity siteIdentity = super.getSiteIdentity(person, vaFacility);

            // apply builder with the PID segment
            siteIdentity = (SiteIdentity) siteIdentityBuilder.build(new Object[] { siteIdentity,
                                                                                   message.getSegment("PID") });

            // associate site identity
            siteIdentity.setPerson(person);
            // Person and facility are set after the builder runs, so whatever the builder returns
            // is always tied to these two.
            siteIdentity.setVaFacility(vaFacility);

            return siteIdentity;

        }
        catch (InvalidMessageException ime)
        {
            // unexpected internal error
            throw new RuntimeException("Failed to get the PID segment", ime);
        }
    }

    /**
     * Creates an inbound process exception
     * 
     * @param message the message
     * @param formattedBody the formatted body
     * @param person the person
     * @param errorText the external error text
     * @param internalError the internal error
     * @param initiatingMessage the initiating message log entry
     * @return InboundProcessException
     */
    protected final InboundProcessException createInboundProcessException(Message message,
                                                                          String formattedBody,
                                                                          Person person,
                                                                          String errorText,
                                                                          Throwable internalError,
                                                                          MessageLogEntry initiatingMessage)
    {
        try
        {
            // The caller's errorText survives only when no rule or HL7 exception is found. A
            // top-level ValidationServiceException always supplies the text. Otherwise the whole
            // cause chain is walked and the last matching cause, the deepest one, wins. An
            // HL7MessageException counts only as a cause, not at the top.
            if (internalError != null)
            {
                // if the original throwable isn't a rule exception, check the linked list of throwables for one.
                if (!(internalError instanceof ValidationServiceException))
                {
                    Throwable tempThrowable = internalError.getCause();
                    while (tempThrowable != null)
                    {
                        if ((tempThrowable instanceof ValidationServiceException))
                        {
                            errorText = this.getErrorMessageFromRuleException((ValidationServiceException) tempThrowable);
                        }
                        else if (tempThrowable instanceof HL7MessageException)
                        {
                            errorText = tempThrowable.getMessage();
                        }
                        tempThrowable = tempThrowable.getCause();
                    }
                }
                else
                {
                    errorText = this.getErrorMessageFromRuleException((ValidationServiceException) internalError);
                }
            }

            // The log entry and the exception are built from the same resolved errorText, so both
            // report the same text.
            return new InboundProcessException(createMessageLog(message,
                                                                formattedBody,
                                                                person,
                                                                errorText,
                                                                internalError,
                                                                initiatingMessage),
                                               errorText,
                                               internalError);
        }
        catch (ServiceException se)
        {
            // A ServiceException from building the log is logged together with the original error
            // and rethrown unchecked. This factory therefore never throws a checked exception.
            if (logger.isErrorEnabled())
            {
                logger.error("Error while trying to create an InboundProcessException");
                logger.error("Original exception", internalError);
                logger.error("Caught exception", se);
            }
            throw new RuntimeException("Unable to create an InboundProcessException", se);
        }
        catch (RuntimeException re)
        {
            // Runtime failures, including a missing rule bundle, are logged the same way and
            // rethrown unchanged.
            if (logger.isErrorEnabled())
            {
                logger.error("Error while trying to create an InboundProcessException");
                logger.error("Original exception", internalError);
                logger.error("Caught exception", re);
            }
            throw re;
        }
    }
    
    /**
     * Concatenates the error message for that rule exception.
     * 
     * @param ex ValidationServiceException which has all the messages per exception
     * @return String Error message
     */
    private String getErrorMessageFromRuleException(ValidationServiceException ex)
    {
        StringBuffer errorMessages = new StringBuffer();
        ValidationMessages msgs = ex.getValidationMessages();
        Iterator itr = msgs.get(); 
        // The bundle is loaded outside the per-key try, so a missing bundle throws instead of
        // falling back to raw keys.
        ResourceBundle bundle = ResourceBundle.getBundle(this.getRuleErrorsPropertiesFile());
        // A null iterator is treated like an empty one.
        while(itr!=null && itr.hasNext())
        {
            ValidationMessage msg = (ValidationMessage)itr.next();
            String errorMsg = null;
            try
            {
                // A key missing from the bundle falls back to the key itself.
                errorMsg = bundle.getString(msg.getKey());
            }
            catch(Exception e)
            {
                errorMsg = msg.getKey();
            }
            // Each message is followed by a space, so two messages give "text1 text2 " with a
            // trailing space. No messages give an empty string.
            errorMessages.append(errorMsg).append(" ");
        }
        return errorMessages.toString();
    }

    /**
     * Creates an inbound process exception
     * 
     * @param message the message
     * @param formattedBody the formatted body
     * @param person the person
     * @param errorText the external error text
     * @param internalError the internal error
     * @return InboundProcessException
     */
    protected final InboundProcessException createInboundProcessException(Message message,
                                                                          String formattedBody,
                                                                          Person person,
                                                                          String errorText,
                                                                          Throwable internalError)
    {
        return createInboundProcessException(message, formattedBody, person, errorText, internalError, null);
    }

    /**
     * Creates message log
     * 
     * @param message the message to use to create message log from
     * @param person the person to create message log from
     * @throws ServiceException if unable to retrieve message status
     * @return MessageLogEntry
     */
    protected final MessageLogEntry createMessageLog(Message message, String formattedBody, Person person, MessageLogEntry initiatingMessage) throws ServiceException
    {
        // Success entry: status COMPLETE, ack AA and no error texts.
        return createMessageLog(message,
                                formattedBody,
                                super.getMessageStatus(MessageStatus.COMPLETE),
                                person,
                                AckType.CODE_AA,
                                null,
                                null,
                                initiatingMessage);
    }

    /**
     * Creates message log
     * 
     * @param message the message to use to create message log from
     * @param person the person to create message log from
     * @throws ServiceException if unable to retrieve message status
     * @return MessageLogEntry
     */
    protected final MessageLogEntry createMessageLog(Message message, String formattedBody, Person person) throws ServiceException
    {
        return createMessageLog(message, formattedBody, person, null);
    }

    /**
     * Creates message log for error
     * 
     * @param message the message to use to create message log from
     * @param person the person to create message log from
     * @param errorText the external error text
     * @param internalError the internal error
     * @throws ServiceException if unable to retrieve message status or ack type
     * @return MessageLogEntry
     */
    protected final MessageLogEntry createMessageLog(Message message,
                                                     String formattedBody,
                                                     Person person,
                                                     String errorText,
                                                     Throwable internalError,
                                                     MessageLogEntry initiatingMessage) throws ServiceException
    {
        if (logger.isDebugEnabled())
        {
            String error = (internalError != null ? internalError.getClass().getName() : null);
            logger.debug("Creating message log entry for exception: " + error);
            logger.debug("Cause exception: ", internalError);
        }
        // error text starting with AR is a reject, everything else is an AE
        AckType.Code ackTypeCode = errorText != null && errorText.length() >= 2
                && errorText.substring(0, 2).equals(AckType.CODE_AR.getName()) ? AckType.CODE_AR : AckType.CODE_AE;

        // The status is always ERROR. The ack type picked above is AR only when errorText starts
        // with CODE_AR's name, compared case-sensitively. A null text, or one shorter than two
        // characters, always gives AE. The internal text is the rendered cause chain, cut to 32765
        // characters.
        return createMessageLog(message,
                                formattedBody,
                                super.getMessageStatus(MessageStatus.ERROR),
                                person,
                                ackTypeCode,
                                errorText,
                                MessageProcessServiceUtil.formatInternalErrorText(internalError),
                                initiatingMessage);
    }

    /**
     * Creates message log for error
     * 
     * @param message the message to use to create message log from
     * @param person the person to create message log from
     * @param errorText the external error text
     * @param internalError the internal error
     * @return MessageLogEntry
     */
    protected final MessageLogEntry createMessageLog(Message message,
                                                     String formattedBody,
                                                     Person person,
                                                     String errorText,
                                                     Throwable internalError)
    {
        try
        {
            return createMessageLog(message, formattedBody, person, errorText, internalError, null);
        }
        catch (ServiceException se)
        {
            // Callers of this overload get an unchecked exception when the status or ack type
            // lookup fails.
            throw new RuntimeException("Unable to create message log", se);
        }
    }

    /**
     * Do the process message.
     * 
     * @param person
     * @param message
     * @param formattedBody the formatted body
     * @return MessageLogEntry
     * @throws InboundProcessException
     */
    protected abstract MessageLogEntry doProcessMessage(Person person, Message message, String formattedBody) throws InboundProcessException;

    /**
     * Find the target person using the PersonFinder.
     * 
     * If the PersonFinder cannot locate the target person, then ServiceException is thrown.
     * 
     * @param message the message to use to find the person from
     * @throws ServiceException if person cannot be found
     * @return Person
     */
    protected final Person findPerson(Message message) throws ServiceException
    {
        Person person = personFinder.find(message);
        if (person == null)
        {
            // Placeholder so the error still names something when the message ID cannot be read.
            String systemError = "<Unable to determine Message Id>";
            try
            {
                systemError = message.getMessageID();
            }
            catch (InvalidMessageException e)
            {
                // do nothing
            }
            // A missing person is reported as a ServiceException, which processMessage wraps into
            // an InboundProcessException.
            throw new ServiceException("Unable to retrieve Person for Message ID: " + systemError);
        }
        return person;
    }

    /**
     * Retrieves the sending facility from the message
     * 
     * @param message the message
     * @return VaFacility
     */
    protected final VAFacility getSendingFacility(Message message) throws ServiceException
    {
        String stationNumber = getSendingFacilityStationNumber(message);
        // A missing station number skips the lookup and yields a null facility.
        return stationNumber == null ? null : getLookupService().getVaFacilityByStationNumber(stationNumber);
    }

    /**
     * Retrieves the station number from the MSH segment of the message
     * 
     * @param message the message
     * @return String the station number
     */
    protected final String getSendingFacilityStationNumber(Message message)
    {
        try
        {
            // An unreadable MSH segment is wrapped in an unchecked RuntimeException.
            return message.getSendingFacility();
        }
        catch (InvalidMessageException ime)
        {
            // unexpected internal error
            throw new RuntimeException("Failed to obtain the station number from the MSH segment", ime);
        }
    }

    /**
     * Does general processing.
     * 
     * 1. It finds the Person object.
     * 
     * 2. Does the actual message handling by calling doProcessMessage abstract method.
     * 
     * @return MessageLogEntry
     * @throws InboundProcessException if occurs
     */
    @Override
    public MessageLogEntry processMessage(Message message) throws InboundProcessException
    {
        // Runs before the try, so a null message throws IllegalArgumentException directly instead
        // of an InboundProcessException.
        Validate.notNull(message, "Message cannot be null");

        Person person = null;
        String formattedBody = null;
        // we want to catch exceptions here because there
        // is part of the framework that could throw it

        try
        {
            // log message type and id
            StringBuffer logMessage = new StringBuffer("Process message type ");
            // Reading the message ID can fail. Because this is inside the try, that failure is
            // also reported as an InboundProcessException.
            logMessage.append(message.getType()).append(" ID: ").append(message.getMessageID());
            if (logger.isInfoEnabled())
            {
                logger.info(logMessage);
            }

            // 1. get formatted message for logging
            formattedBody = super.formatMessage(message);

            // 2. find person
            person = this.findPerson(message);
            if (person == null)
            {
                throw new IllegalStateException("Unable to process message " + message.getMessageType()
                                                + " since unknown Person");
            }

            // 3. check for special handling based on person or individual message types

            // a. person locked reason is pending traits: return an AE with appropriate reason
            if (person.isPersonLocked() && PersonLockedReason.PENDING_IDENTITY_TRAIT_UPDATES.getReason().equals(person.getPersonLockedReason().getReason()))
            {
                // The pending-traits reason is checked before the deprecated one. A locked person
                // must carry a locked reason, since it is dereferenced here. This branch never
                // returns normally, because processPendingTraits always throws.
                return processPendingTraits(person, message);
            }
            // b. person locked reason is deprecated: return an AE with appropriate reason
            else if (person.isPersonLocked() && PersonLockedReason.PERSON_DEPRECATED.getReason().equals(person.getPersonLockedReason().getReason()))
            {
                // Unlike pending traits, a deprecated person yields a normal return of an error
                // log entry, not an exception.
                return processDeprecatedTraits(person, message);
            }

            // 4. for other cases processed business logic.
            else
            {
                // Only unlocked persons, or persons locked for another reason, reach the subclass
                // logic.
                return this.doProcessMessage(person, message, formattedBody);
            }
        }
        catch (Exception e)
        {
            // An InboundProcessException is passed on unchanged, so its own log entry is kept.
            // Anything else is wrapped with its message as the error text and no person, even if
            // the person was already found. That log entry therefore has no person id.
            if (!(e instanceof InboundProcessException))
            {
                throw createInboundProcessException(message, formattedBody, null, e.getMessage(), e);
            }

            throw (InboundProcessException) e;
        }
    }

    /**
     * Handles the special case where a message as been received for a person who is locked for pending traits
     * 
     * @param message to process
     * @return never returns normally
     * @throws Exception always, an InboundProcessException carrying the AE message log
     */
    protected MessageLogEntry processPendingTraits(Person person, Message message) throws Exception
    {
        // The workload case is created first. If that fails, its exception propagates instead of
        // the AE, and processMessage wraps it.
        createPendingIdentityTraitsWorkloadCase(message, person);

        // always an AE logged error
        throw createInboundProcessException(message, null, person, "AE: Target Person is locked because of reason '"
                                                                   + person.getPersonLockedReason() + "' so the message must be rejected with an AE.", null);
    }
    
    /**
     * Handles the special case where a message as been received for a person who is locked because deprecated
     * 
     * @param message to process
     * @return AE message log
     * @throws Exception if error
     */
    protected MessageLogEntry processDeprecatedTraits(Person person, Message message) throws Exception
    {
        // Built only to reuse its resolved error text and to serve as the internal error for the
        // log below; it is not thrown.
        InboundProcessException inboundProcessException = createInboundProcessException(message,
                                                                                        null,
                                                                                        person,
                                                                                        "AE: Ignoring inbound message.  Target Person is locked because of deprecated DFN and station number",
                                                                                        null);

        // Create message log messge.
        MessageLogEntry messageLogEntry = createMessageLog(message,
                                                           null,
                                                           person,
                                                           inboundProcessException.getMessage(),
                                                           inboundProcessException,
                                                           getReferencedMessageLogEntry(message));

        // Returned as the result of processMessage and linked to the log entry referenced by this
        // message.
        return messageLogEntry;
    }

    /**
     * Retrieve Defn from PID segment. Defn is the value identified as "PI" identifier_type_id in identifier_list.
     * 
     * @param pid PID
     * @return String
     */
    protected String getDfnFromPID(PID pid)
    {
        // The identifier list is split with the delimiters declared by this PID segment, not fixed
        // ones.
        CX[] cxs = CX.create(pid.getPatientIdentifierList(),
                             pid.getRepeatDelimiter(),
                             pid.getComponentDelimiter(),
                             pid.getSubComponentDelimiter());
        // Only the identifier typed PI is taken; other identifier types in the list are ignored.
        String identifier = CX.getIdentifierByIdentifierType(cxs, "PI");

        return identifier;
    }

    /**
     * Creates message log internal method
     * 
     * @param person the person to create message log from
     * @param errorText the external error text
     * @throws ServiceException if unable to retrieve the ack type
     * @return MessageLogEntry
     */
    private final MessageLogEntry createMessageLog(Message message,
                                                   String formattedBody,
                                                   MessageStatus status,
                                                   Person person,
                                                   AckType.Code ackTypeCode,
                                                   String errorText,
                                                   String internalErrorText,
                                                   MessageLogEntry initiatingMessage) throws ServiceException
    {
        VAFacility vaFacility = null;
        try
        {
            // Only a ServiceException from the lookup is tolerated, and the entry is then written
            // with a null facility. A RuntimeException from reading the MSH segment still
            // propagates.
            vaFacility = getSendingFacility(message);
        }
        catch (ServiceException se)
        {
            // if we can't get the sending facility, log it and leave the facility null
            logger.debug("Could not get the sending facility to log", se);
        }

        // Inbound entries have no batch control identifier, and the ack date is the time of
        // logging.
        MessageLogEntry messageLogEntry = MessageProcessServiceUtil
                .createMessageLog(super.getControlIdentifier(message),
                                  null,
                                  super.getMessageType(),
                                  status,
                                  vaFacility,
                                  message.getMessageData(),
                                  formattedBody,
                                  person,
                                  super.getTransmissionDate(message),
                                  new Date(),
                                  // look up the ack type through the lookup service
                                  getLookupService().getAckTypeByCode(ackTypeCode),
                                  errorText,
                                  internalErrorText);

        // The base factory always leaves the initiating message null, so it is set here. Unlike
        // the overload that takes an initiating message, retransmission info is not copied from
        // it.
        messageLogEntry.setInitiatingMessage(initiatingMessage);

        return messageLogEntry;
    }

    /**
     * If the cause of a failure is pending identity traits, then create a Workload case
     * 
     * @param message original message
     * @param person person
     * @throws InvalidMessageException if error getting segments from message
     * @throws ServiceException general error
     * @throws UnknownLookupTypeException if cannot lookup types
     * @throws UnknownLookupCodeException if cannot lookup codes
     **/
    private void createPendingIdentityTraitsWorkloadCase(Message message, Person person) throws InvalidMessageException, ServiceException, UnknownLookupTypeException,
            UnknownLookupCodeException
    {
        // Log the issue in Workload Management Cases
        WorkflowCaseInfo caseInfo = getCaseInfo(person.getPersonEntityKey().getKeyValueAsString(), message, null, MessageStatus.ERROR);

        // Set the Group Type
        FunctionalGroup groupType = getLookupService().getFunctionalGroupByCode(FunctionalGroup.DQ.getCode());
        // The case goes to the DQ functional group as an application exception, keyed by the
        // person's entity key.
        caseInfo.setGroupType(groupType);

        // Set the Error Message
        caseInfo.setErrorMessage("Identity Update Pending");

        // Set the Case Type
        caseInfo.setCaseType(getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_APPLICATION_EXCEPTION.getName()));

        // Create the case
        createWorkloadCase(caseInfo, CommonEntityKeyFactory.createPersonIdEntityKey(person.getPersonEntityKey().getKeyValueAsString()));
    }

}
