package gov.va.med.esr.messaging.service.outbound;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.service.trigger.AddressTriggerEvent;
import gov.va.med.fw.service.ServiceException;

/**
 * This interface is used to capture and send the ECIS webservice requests.
 */
public interface OutboundMessageECISService
{
    /**
     * The message type is passed as the second argument. ECISProcessService names this parameter
     * site and does not read it.
     */
    public void processMessage(Address addressObject, String messageType, AddressTriggerEvent triggerEvent) throws ServiceException;

}
