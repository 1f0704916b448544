package gov.va.med.esr.messaging.service.jms;

import gov.va.med.esr.messaging.service.MessagePublisher;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

/**
 * The class provides a reference to the Producer service.
 */
public class JmsMessagePublisher extends AbstractComponent implements MessagePublisher
{
    /**
     * Must be injected through setProducerService before publish is called; publish does not check
     * it for null.
     */
    private ProducerService producerService;

    /**
     * Get the reference of Producer service.
     *
     * @return the reference to the producer service.
     */
    public ProducerService getProducerService()
    {
        return producerService;
    }

    /**
     * Set Producer service.
     *
     * @param producerService the instance of Producer service.
     */
    public void setProducerService(ProducerService producerService)
    {
        this.producerService = producerService;
    }

    /**
     * Publish the message.
     *
     * @param message the message to be published.
     *
     * @throws ServiceException if a failure occurs.
     */
    public void publish(Message message)
        throws ServiceException
    {
        // Passes the message straight to the producer service. With no producer service set, this
        // throws NullPointerException, not ServiceException.
        producerService.send(message);
    }
}
