package gov.va.med.esr.messaging.service.outbound;

import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.messaging.service.AbstractMessagingService;
import gov.va.med.esr.messaging.service.MessageProcessServiceUtil;
import gov.va.med.esr.messaging.service.MessagePublisher;
import gov.va.med.fw.hl7.BatchMessage;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.segment.MSH;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.builder.Builder;
import gov.va.med.fw.util.builder.BuilderException;

import java.util.Date;

/**
 * The abstract class which provides some common functionality for derived Outbound Process Services.
 */
public abstract class AbstractOutboundProcessService
    extends AbstractMessagingService
{
    /**
     * Default Constructor.
     */
    public AbstractOutboundProcessService()
    {
    }

    /** the Builder for message batches. */
    private Builder batchBuilder;

    /**
     * Get the builder for message batches.
     *
     * @return the builder for message batches.
     */
    public Builder getBatchBlr()
    {
        return batchBuilder;
    }

    /**
     * Set the builder for message batches.
     *
     * @param batchBuilder the builder to be set.
     */
    public void setBatchBuilder(Builder batchBuilder)
    {
        this.batchBuilder = batchBuilder;
    }

    /** the Builder for messages. */
    private Builder messageBuilder;

    /**
     * Get the builder for messages.
     *
     * @return the builder for messages.
     */
    public Builder getMessageBuilder()
    {
        return messageBuilder;
    }

    /**
     * Set the builder for messages.
     *
     * @param messageBuilder the builder to be set.
     */
    public void setMessageBuilder(Builder messageBuilder)
    {
        this.messageBuilder = messageBuilder;
    }

    /** Reference to the MessagePublisher instant. */
    private MessagePublisher messagePublisher;

    /**
     * Get the reference to the MessagePublisher.
     *
     * @return the reference to the MessagePublisher.
     */
    public MessagePublisher getMessagePublisher()
    {
        return messagePublisher;
    }

    /**
     * Set MessagePublisher.
     *
     * @param messagePublisher the instance of MessagePublisher.
     */
    public void setMessagePublisher(MessagePublisher messagePublisher)
    {
        this.messagePublisher = messagePublisher;
    }

    /**
     * Build a batch for a single message.
     *
     * @param message the message to be put in a batch.
     *
     * @return the built batch.
     *
     * @throws BuilderException if BatchBuilder fails to build a batch.
     */
    final protected BatchMessage buildBatch(Message message)
        throws BuilderException
    {
        // Wraps the single message in a one-element array, so single and multi-message batches go
        // through the same builder call.
        return buildBatch(new Message[] { message });
    }

    /**
     * Build a batch for an array of messages.
     *
     * @param messages an array of messages.
     *
     * @return the built batch.
     *
     * @throws BuilderException if BatchBuilder fails to build a batch.
     */
    final protected BatchMessage buildBatch(Message[] messages)
        throws BuilderException
    {
        // The builder result is cast to BatchMessage. A builder that returns any other type fails
        // here with ClassCastException.
        return (BatchMessage) this.batchBuilder.build(messages);
    }

    /**
     * Build message from input parameter.
     *
     * @param input the input parameter.
     *
     * @return the built message.
     *
     * @throws BuilderException if MessageBuilder fails to build input parameter as a message.
     */
    final protected Message buildMessage(Object input)
        throws BuilderException
    {
        // The builder result must be a Message, or the cast throws ClassCastException.
        return (Message) messageBuilder.build(input);
    }

    /**
     * Build transmission date from the message.
     *
     * @param message the message for which transmission date will be built.
     *
     * @return the built transmission date.
     *
     * @throws BuilderException if builder fails to build transmission date.
     * @throws InvalidMessageException if the MSH segment cannot be read.
     */
    final protected Date buildTransmissionDate(Message message)
        throws BuilderException, InvalidMessageException
    {
        // The cast assumes the segment stored under "MSH" is an MSH instance. The transmission
        // date comes from its creation date string.
        String dateValue = ((MSH) message.getSegment("MSH")).getCreationDate();
        Date transmissionDate = buildDate(dateValue);

        return transmissionDate;
    }

    /**
     * Create MessageLogEntry object with passed in parameters.
     *
     * @param message
     * @param messageControlIdentifier
     * @param person the person associated with the message.
     * @param vaFacility the VaFacility associated with the message.
     * @param transmissionDate
     *
     * @return the built MessageLogEntry.
     *
     * @throws RuntimeException with underlying BuilderException, if any.
     */
    final protected MessageLogEntry createMessageLog(final Message message, final String esrControlIdentifier, final String messageControlIdentifier, final Person person,
            final VAFacility vaFacility, final Date transmissionDate)
    {
        // Every createMessageLog overload stores the raw message data as it stands. The formatted
        // body is built from a rebuilt copy, so the message passed in is left as is.
        MessageLogEntry messageLogEntry;
        try
        {

            // This overload always sets the status to AWAITING_ACKNOWLEDGEMENT. Use the overload
            // that takes a MessageStatus.Code to record another status.
            messageLogEntry = MessageProcessServiceUtil.createMessageLog(messageControlIdentifier, esrControlIdentifier, super.getMessageType(),
                    super.getMessageStatus(MessageStatus.AWAITING_ACKNOWLEDGEMENT), vaFacility, message.getMessageData(), MessageProcessServiceUtil.getFormattedMessageBody(super.formatMessage(getMessageWithUnwrappedSegments(message))), person,
                    transmissionDate, null, null, null, null);

            // The debug check avoids building the log text when debug is off.
            if (logger.isDebugEnabled())
            {
                logger.debug("MessageLogEntry object created: " + messageLogEntry.getFormattedBody());
            }
        }
        catch (BuilderException ex)
        {
            // BuilderException from formatting is rethrown unchecked. A RuntimeException from
            // getMessageWithUnwrappedSegments is not caught here and reaches the caller as it is.
            throw new RuntimeException("Failed format and validate the message", ex);
        }
        return messageLogEntry;
    }

    /**
     * Create MessageLogEntry object with passed in parameters.
     *
     * @param message
     * @param messageControlIdentifier
     * @param person the person associated with the message.
     * @param vaFacility the VaFacility associated with the message.
     * @param transmissionDate
     * @param messageStatus set created message status with specified messageStatus.
     *
     * @return the built MessageLogEntry.
     *
     * @throws RuntimeException with underlying BuilderException, if any.
     */
    final protected MessageLogEntry createMessageLog(final Message message, final String esrControlIdentifier, final String messageControlIdentifier, final Person person,
            final VAFacility vaFacility, final Date transmissionDate, final MessageStatus.Code messageStatus)
    {
        // Same as the default overload, except the status is the one the caller passes in.
        MessageLogEntry messageLogEntry;
        try
        {
            messageLogEntry = MessageProcessServiceUtil.createMessageLog(messageControlIdentifier, esrControlIdentifier, super.getMessageType(), super.getMessageStatus(messageStatus), vaFacility,
                    message.getMessageData(), MessageProcessServiceUtil.getFormattedMessageBody(super.formatMessage(getMessageWithUnwrappedSegments(message))), person, transmissionDate, null, null, null, null);

            if (logger.isDebugEnabled())
            {
                logger.debug("MessageLogEntry object created: " + messageLogEntry.getFormattedBody());
            }
        }
        catch (BuilderException ex)
        {
            throw new RuntimeException("Failed format and validate the message", ex);
        }
        return messageLogEntry;
    }

    /**
     * Create audit trail in message log with the value provided for retransmissiontemplate as a string.
     *
     * @param message message to be published
     * @param esrControlIdentifier Message identifier uniquely representing a particular batch.
     * @param messageControlIdentifier message identifier uniquely representing the message.
     * @param person
     * @param vaFacility
     * @param transmissionDate
     * @param retransmissionTemplate since message doesnt have the representation for the audit trail fill DB column RETRANSMISSION_TEXT
     *
     * @return object of type MessageLogEntry
     *
     * @throws RuntimeException This is possibly an instance of BuilderException.
     */
    final protected MessageLogEntry createMessageLog(final gov.va.med.fw.hl7.Message message, final String esrControlIdentifier, final String messageControlIdentifier,
            final Person person, final VAFacility vaFacility, final Date transmissionDate, final String retransmissionTemplate)
    {
        MessageLogEntry messageLogEntry;
        try
        {
            // Same as the default overload, plus retransmissionTemplate as the final argument. It
            // fills the audit-trail text because the message itself has no representation for it.
            messageLogEntry = MessageProcessServiceUtil.createMessageLog(messageControlIdentifier, esrControlIdentifier, super.getMessageType(),
                    super.getMessageStatus(MessageStatus.AWAITING_ACKNOWLEDGEMENT), vaFacility, message.getMessageData(), MessageProcessServiceUtil.getFormattedMessageBody(super.formatMessage(getMessageWithUnwrappedSegments(message))),
                    person, transmissionDate, null, null, null, null, retransmissionTemplate);

            if (logger.isDebugEnabled())
            {
                logger.debug("MessageLogEntry object created: " + messageLogEntry.getFormattedBody());
            }
        }
        catch (BuilderException ex)
        {
            throw new RuntimeException("Failed format and validate the message", ex);
        }
        return messageLogEntry;
    }

    /**
     * For retransmission messages.
     *
     * @param message the message to be formatted.
     * @param esrControlIdentifier message identifier uniquely representing a particular batch.
     * @param messageControlIdentifier message identifier uniquely representing a particular message.
     * @param person the person on whom context the transmission is done.
     * @param vaFacility the "relative" vista with which the message was set/published.
     * @param transmissionDate the absolute datetime at which point the message was set/published.
     * @param retransmissionCount the retransmission count.
     * @param initiatingMessage the parent message logging entry; that is, the message log entry to which this retransmission was initiated against.
     *
     * @return MessageLogEntry object that can be used to publish to the audit log table.
     *
     * @throws RuntimeException This is possibly an instance of BuilderException.
     */
    final protected MessageLogEntry createMessageLog(final Message message, final String esrControlIdentifier, final String messageControlIdentifier, final Person person,
            final VAFacility vaFacility, final Date transmissionDate, final int retransmissionCount, final MessageLogEntry initiatingMessage)
    {
        try
        {
            // Retransmission entry: it records retransmissionCount and links back to
            // initiatingMessage. The status stays AWAITING_ACKNOWLEDGEMENT.
            return MessageProcessServiceUtil.createMessageLog(messageControlIdentifier, esrControlIdentifier, super.getMessageType(),
                    super.getMessageStatus(MessageStatus.AWAITING_ACKNOWLEDGEMENT), vaFacility, message.getMessageData(), MessageProcessServiceUtil.getFormattedMessageBody(super.formatMessage(getMessageWithUnwrappedSegments(message))),
                    person, transmissionDate, null, null, null, null, retransmissionCount, initiatingMessage);
        }
        catch (BuilderException ex)
        {
            throw new RuntimeException("Failed format and validate the message", ex);
        }
    }

    /**
     * For retransmission messages.
     *
     * @param message the message to be formatted.
     * @param esrControlIdentifier message identifier uniquely representing a particular batch.
     * @param messageControlIdentifier message identifier uniquely representing a particular message.
     * @param person the person on whom context the transmission is done.
     * @param vaFacility the "relative" vista with which the message was set/published.
     * @param transmissionDate the absolute datetime at which point the message was set/published.
     * @param retransmissionCount the retransmission count.
     * @param initiatingMessage the parent message logging entry; that is, the message log entry to which this retransmission was initiated against.
     * @param messageStatus set the retransmission message status with messageStatus
     * @return MessageLogEntry object that can be used to publish to the audit log table.
     * @throws RuntimeException This is possibly an instance of BuilderException.
     */
    final protected MessageLogEntry createMessageLog(final Message message, final String esrControlIdentifier, final String messageControlIdentifier, final Person person,
            final VAFacility vaFacility, final Date transmissionDate, final int retransmissionCount, final MessageLogEntry initiatingMessage, final MessageStatus.Code messageStatus)
    {
        try
        {
            // Retransmission entry whose status is chosen by the caller.
            return MessageProcessServiceUtil.createMessageLog(messageControlIdentifier, esrControlIdentifier, super.getMessageType(), super.getMessageStatus(messageStatus), vaFacility, message.getMessageData(),
                    MessageProcessServiceUtil.getFormattedMessageBody(super.formatMessage(getMessageWithUnwrappedSegments(message))), person, transmissionDate, null, null, null, null, retransmissionCount, initiatingMessage);
        }
        catch (BuilderException ex)
        {
            throw new RuntimeException("Failed format and validate the message", ex);
        }
    }

    /**
     * Get formatted message body from message object.
     *
     * @param message the message to be formatted.
     *
     * @return the formatted message.
     *
     * @throws BuilderException if the message cannot be formatted.
     */
    final protected String doGetFormattedMessageBody(Message message)
        throws BuilderException
    {
    	// Unlike createMessageLog, this formats the raw message data directly, without rebuilding
    	// the segments first.
    	return MessageProcessServiceUtil.getFormattedMessageBody(message.getMessageData());
    }

    /**
     * Publish an Outbound Message.
     *
     * @param message message to be published
     *
     * @throws ServiceException if a failure occurs.
     */
    final protected void publishMessage(Message message)
        throws ServiceException
    {
        // No null check; a publisher must be set before any message is published.
        messagePublisher.publish(message);
    }
    
    /*
     * Any message segments in a message that come after the Z segment will be
     * loaded as unknown segments when the messageData is unmarshaled. Unknown
     * segments should not be formatted intact but rather their containing
     * segments should be formatted. A message with unknown segments must
     * therefore be edited to remove those segments.
     * 
     * Thus the editing of an ORF message, which is initially just the ORFZ10
     * segment, containing within it the unknown segments (remodel z segments)
     * must be edited to remove those unknown segments otherwise attempting to
     * get the formatted messageBody will throw and exception. A new message,
     * similar to the original, but with no extra segments/edits is therefore
     * created and returned.
     */
  private Message getMessageWithUnwrappedSegments( Message message )
  {

    try
    {
      // Every message is rebuilt from its own segment list with type "ORFZ10", whatever its actual
      // type. The copy is used only for formatting.
      Message clnMsg = new Message( message.getSegments(), "ORFZ10", false );
      return clnMsg;
    } catch ( InvalidMessageException e1 )
    {
      // Thrown unchecked. The BuilderException catch in createMessageLog does not intercept it.
      throw new RuntimeException( "Failed to format and validate the message", e1 );
    }
  }    
}
