package gov.va.med.esr.messaging.service.outbound;

import gov.va.med.fw.service.ServiceException;

/**
 * This is used to build the ACK to the RDV Add/Remove.
 */
public class ACKARProcessService
    extends AbstractOutboundProcessService
    implements OutboundProcessService
{
    /**
     * Default Constructor. ACKARProcessService
     */
    public ACKARProcessService()
    {
    }

    /**
     * Process the outbound message.
     *
     * @param input the input of the message.
     *
     * @throws ServiceException if a failure occurs.
     */
    public void processMessage(Object input)
        throws ServiceException
    {
        // This method only logs. The input is not read, and nothing is built or published here.
        if (super.logger.isInfoEnabled())
        {
            super.logger.info("Building outbound AR ACK Message");
        }


    }
}
