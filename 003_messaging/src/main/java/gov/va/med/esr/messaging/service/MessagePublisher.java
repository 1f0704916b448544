package gov.va.med.esr.messaging.service;

import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.ServiceException;

/**
 * Publishes messages to subscriber Hub(s).
 */
public interface MessagePublisher
{
    /**
     * Publish an event to the subscriber Hub.
     * 
     * @param message
     * @throws ServiceException
     */
    void publish(Message message) throws ServiceException;
}
