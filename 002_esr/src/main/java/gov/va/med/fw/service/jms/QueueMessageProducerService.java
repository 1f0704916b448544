/*
 * Sends one payload per call through a JmsTemplate to its default destination, building the JMS
 * message inside the template's session callback. afterPropertiesSet requires the template before
 * any send. send first checks the payload type, then builds a text or object message, copies the
 * properties onto it, and wraps a JmsException in a ServiceException.
 */
package gov.va.med.fw.service.jms;

import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.jms.Session;

import org.springframework.jms.JmsException;
import org.springframework.jms.core.JmsTemplate;

/**
 * Sends messages to the default destination of its JmsTemplate. Text and HL7 messages (as their
 * ER7 text) go as text messages, other serializable payloads as object messages.
 */
public class QueueMessageProducerService extends AbstractComponent implements QueueMessageProducer
{
    private JmsTemplate jmsTemplate;

    public JmsTemplate getJmsTemplate()
    {
        return jmsTemplate;
    }

    public void setJmsTemplate(JmsTemplate jmsTemplate)
    {
        this.jmsTemplate = jmsTemplate;
    }

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        if (jmsTemplate == null)
        {
            throw new IllegalStateException("A jmsTemplate is required");
        }
    }

    public void send(final Object payload, final Properties properties) throws ServiceException
    {
        // A String is also Serializable, so only the Message test widens this check; null fails
        // all three and is rejected with null as the type shown.
        if (!(payload instanceof String || payload instanceof Message || payload instanceof Serializable))
        {
            throw new ServiceException("Can not send a payload of type " + (payload == null ? null : payload.getClass().getName()));
        }
        try
        {
            jmsTemplate.send((Session session) -> {
                // The order of the tests matters: a Message that is also Serializable still goes
                // as the text of its getMessageData, not as an object message.
                javax.jms.Message message = payload instanceof String ? session.createTextMessage((String)payload)
                    : payload instanceof Message ? session.createTextMessage(((Message)payload).getMessageData())
                    : session.createObjectMessage((Serializable)payload);
                if (properties != null)
                {
                    for (Iterator i = properties.entrySet().iterator(); i.hasNext();)
                    {
                        Map.Entry entry = (Map.Entry)i.next();
                        // setObjectProperty keeps each value's Java type, so a value put into the
                        // Properties as a non-string arrives on the message as that type.
                        message.setObjectProperty((String)entry.getKey(), entry.getValue());
                    }
                }
                return message;
            });
        }
        catch (JmsException e)
        {
            throw new ServiceException("Failed to send a message to " + jmsTemplate.getDefaultDestinationName(), e);
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("Sent a message with properties " + properties);
        }
    }
}
