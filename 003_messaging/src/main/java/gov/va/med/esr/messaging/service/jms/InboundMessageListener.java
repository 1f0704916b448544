package gov.va.med.esr.messaging.service.jms;

import gov.va.med.esr.messaging.service.inbound.InboundProcessService;
import gov.va.med.esr.messaging.util.HL7Fields;
import gov.va.med.fw.hl7.AckMessage;
import gov.va.med.fw.hl7.BatchMessage;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.Segment;
import gov.va.med.fw.security.LoginManager;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.security.UserCredentials;
import gov.va.med.fw.service.AbstractComponent;

import java.util.Map;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * The consumer of the inbound HL7 queue (sites to the program): each JMS text message is an HL7
 * message in ER7, a single message (MSH) or a batch (BHS ... BTS). It is parsed into the framework's
 * message type, an {@link AckMessage} for acknowledgements (ACK) and batched solicited responses (ORF,
 * RSP), a {@link BatchMessage} for other batches, else a {@link Message} (a single ORF~Z07 among them),
 * and handed, signed on as the
 * anonymous process user, to the inbound process service its type (MSH-9, e.g. "ORUZ07", "ACK") is
 * mapped to. A message that can not be parsed or has no service is logged and dropped.
 */
public class InboundMessageListener extends AbstractComponent implements MessageListener
{
    /** Message type (MSH-9 type and event, e.g. ORUZ07) to the InboundProcessService taking it. */
    private Map processServices;

    private LoginManager loginManager;

    public void onMessage(javax.jms.Message jmsMessage)
    {
        // Declared outside the try so the catch can log the raw text. It is still null if the
        // failure comes before it is read.
        String text = null;
        try
        {
            // Only text messages can hold ER7, so anything else is dropped.
            if (!(jmsMessage instanceof TextMessage))
            {
                logger.error("Ignoring inbound JMS message that is not a text message: " + jmsMessage);
                return;
            }
            text = ((TextMessage)jmsMessage).getText();
            Message message = parse(text);
            InboundProcessService service = findService(message);
            if (service == null)
            {
                logger.error("No inbound process service for message type " + message.getType() + "; message dropped: " + text);
                return;
            }
            // The logical id is the message type, e.g. "ORUZ07", so changes are recorded under it.
            signOn(message.getType());
            try
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("Received " + message.getType() + " " + message.getMessageID() + " from station "
                        + message.getSendingFacility());
                }
                service.processMessage(message);
            }
            finally
            {
                // Cleared even when processing fails, so the next message on this thread starts
                // without an identity.
                SecurityContextHelper.setSecurityContext(null);
            }
        }
        catch (Exception e)
        {
            // Every failure is logged and swallowed. This listener never rethrows it to the JMS
            // provider.
            logger.error("Could not process inbound HL7 message: " + text, e);
        }
    }

    /**
     * @return the message the ER7 text holds, as the type the inbound services expect
     */
    public Message parse(String text) throws InvalidMessageException
    {
        if (text == null)
        {
            throw new InvalidMessageException("Empty message");
        }
        // Segments must end in a bare CR. "MSH|...\r\nPID|..." and "MSH|...\nPID|..." both become
        // "MSH|...\rPID|...". Trimming first means a trailing line break leaves no empty segment.
        String data = text.trim().replace("\r\n", "\r").replace('\n', '\r');
        Message message = new Message(data);
        String type = message.getType();
        boolean batch = data.startsWith("BHS");
        // It is an acknowledgement when: the type is ACK; or it is a batch of ORF or RSP; or it is
        // a batch whose header (segment 0, the BHS) has a non-empty BHS-12 and that holds an MSA
        // segment.
        boolean acknowledgement = type.startsWith("ACK") || (batch && (type.startsWith("ORF") || type.startsWith("RSP")))
            || (batch && HL7Fields.field((Segment)message.getSegments().get(0), 12) != null
                && HL7Fields.field((Segment)message.getSegments().get(0), 12).length() > 0 && message.getSegment("MSA") != null);
        if (acknowledgement)
        {
            return new AckMessage(data);
        }
        // A single message that is not an acknowledgement is returned as first parsed.
        return batch ? new BatchMessage(data) : message;
    }

    /**
     * A non-acknowledgement is looked up by its full type. A type with no entry gives null, which
     * onMessage logs and drops.
     */
    private InboundProcessService findService(Message message)
    {
        String type = message.getType();
        // an acknowledgement (ACK, a batched ORF or RSP) goes to the service of its first three letters
        return (InboundProcessService)processServices.get(message instanceof AckMessage && type.length() >= 3 ? type.substring(0, 3) : type);
    }

    private void signOn(String logicalId) throws Exception
    {
        UserCredentials credentials = new UserCredentials();
        credentials.setAnonymous(true);
        credentials.setLogicalID(logicalId);
        SecurityContextHelper.initSecurityContextOnThread(loginManager, credentials);
    }

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // Fails at start-up instead of on the first message.
        if (processServices == null || loginManager == null)
        {
            throw new IllegalStateException("processServices and loginManager are required");
        }
    }

    public void setProcessServices(Map processServices)
    {
        this.processServices = processServices;
    }

    public void setLoginManager(LoginManager loginManager)
    {
        this.loginManager = loginManager;
    }
}
