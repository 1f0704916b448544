package gov.va.med.esr.messaging.service.jms;

import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.jms.QueueMessageProducerService;

import java.util.Properties;

/**
 * This class provides the sole public functionality of sending JMS messages
 * onto the appropriate JMS queue.
 */
public class ProducerService
    extends QueueMessageProducerService
{
    /**
     * Default Constructor.
     */
    public ProducerService()
    {
    }

    /**
     * populate the message properties for the message to send...
     * message id, receiving site, and receiving application.
     */
    private Properties buildMessageProperties(Message message)
    {
        // All three values are read from the message header. If any one of them cannot be read,
        // the whole property set fails.
        Properties p = new Properties();
        try
        {
            p.put("Message_Id", message.getMessageID());
            p.put("Receiving_Site", message.getReceivingFacility());
            p.put("Receiving_Application", message.getReceivingApplication());
        }
        catch (InvalidMessageException ex)
        {
            // InvalidMessageException is wrapped as unchecked, so a malformed header reaches the
            // caller of send as a RuntimeException, not a ServiceException.
            throw new RuntimeException("Failed to build the JMS message properties", ex);
        }

        return p;
    }

    /**
     * Sends the message together with its message properties onto the queue.
     *
     * @param message the message to put on the queue.
     *
     * @throws ServiceException If an exception occurs when placing a message onto the queue.
     */
    public void send(final Message message)
        throws ServiceException
    {
        Properties p = null;

        try
        {
            // Properties are built before super.send, so a message whose header cannot be read is
            // never put on the queue.
            p = buildMessageProperties(message);
            super.send(message, p);
        }
        catch (gov.va.med.fw.service.ServiceException ex)
        {
            // Only ServiceException is caught, and it is rethrown unchanged. A RuntimeException
            // from building the properties passes through untouched.
            throw ex;
        }
    }

    private static final long serialVersionUID = -1794147744858004744L;
}
