package gov.va.med.fw.service.jms;

import gov.va.med.fw.service.ServiceException;

import java.util.Properties;

/**
 * Puts messages on a JMS queue.
 */
public interface QueueMessageProducer
{
    /**
     * Sends the payload with the properties as JMS message properties.
     */
    public void send(Object payload, Properties properties) throws ServiceException;
}
