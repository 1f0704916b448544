package gov.va.med.fw.service.trigger;

import gov.va.med.fw.service.ServiceException;

/**
 * Takes trigger events and has them acted on.
 */
public interface TriggerableService
{
    /**
     * Implementations decide what an event means; failures reach the caller as ServiceException.
     */
    public void trigger(TriggerEvent triggerEvent) throws ServiceException;
}
