package gov.va.med.esr.messaging.service.outbound;

import gov.va.med.fw.service.ServiceException;

/**
 * Builds and sends one kind of outbound message.
 */
public interface OutboundProcessService {

    /**
     * Processes the outbound message.
     *
     * @param input what the message is built from; each service names the type it takes
     * @throws ServiceException if the message can not be built or sent
     */
    public void processMessage(Object input) throws ServiceException;
}
