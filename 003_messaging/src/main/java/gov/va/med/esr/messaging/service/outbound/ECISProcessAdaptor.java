package gov.va.med.esr.messaging.service.outbound;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.trigger.AddressTriggerEvent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerEvent;
import gov.va.med.fw.util.StopWatchLogger;

/**
 * This class acts as a router to the OutboundMessageECISService
 * and process the ECIS Request.
 */
public class ECISProcessAdaptor extends AbstractOutboundServiceAdaptor {

    /**
     * Default Constructor.
     */
    public ECISProcessAdaptor() {
    }

    private MessagingService messagingService;

    /**
     * Get the messaging service.
     *
     * @return the messaging service.
     */
    public MessagingService getMessagingService() {
        return messagingService;
    }

    /**
     * @param messagingService the messaging service to set.
     */
    public void setMessagingService(MessagingService messagingService) {
        this.messagingService = messagingService;
    }

    /**
     * Process the outbound message.
     *
     * @param address the address to send.
     * @param messageType the message type selecting the process service.
     * @param triggerEvent the address trigger event.
     * @throws ServiceException if a failure occurs.
     */
    public void processMessage(Address address, String messageType, TriggerEvent triggerEvent) throws ServiceException {
        // The stopwatch exists only when debug logging is on. The finally block checks it for null
        // before logging.
        StopWatchLogger watch = null;
        if (logger.isDebugEnabled()) {
            watch = new StopWatchLogger(new StringBuffer(messageType).append("-OutboundMessageVistaAdaptor processMessage").toString());
            if (watch != null) {
                watch.start();
            }
        }
        try {
            // The service registered for messageType must implement OutboundMessageECISService, or
            // the cast throws ClassCastException.
            OutboundMessageECISService ecisservice = (OutboundMessageECISService)outboundProcessServices.get(messageType);
            // The trigger event must be an AddressTriggerEvent; any other TriggerEvent fails the
            // cast.
            ecisservice.processMessage(address, messageType, (AddressTriggerEvent)triggerEvent);
        }finally{ 
            // Failures while logging the timing are swallowed. They cannot replace an exception
            // thrown by the send above.
            if (logger.isDebugEnabled()) {
                try {

                    // A null address is guarded here only. The entity key of a non-null address is
                    // assumed present.
                    StringBuffer info = new StringBuffer("Total time to send outbound message to ").append(" sites for Address Id ").append((address==null) ? "" : address.getEntityKey().getKeyValueAsString());
                    if (watch != null) {
                        watch.stopAndLog(info.toString());
                    }
                }catch(Exception ex){
                    //Eat up the exception since it was only debug info.
                }
            }
        }
    }


    /**
     * Process the outbound message.
     *
     * @param input object of Address, messageType and addressTriggerEvent
     *
     * @throws ServiceException if a failure occurs.
     */
    public void processMessage(Object input) throws ServiceException {
        // Input must be an Object[] of at least three elements, in this order: Address, message
        // type String, AddressTriggerEvent.
        Object[] obj = (Object[])input;
        Address address = (Address)obj[0];
        String messageType = (String)obj[1];
        AddressTriggerEvent triggerEvent = (AddressTriggerEvent)obj[2];
        processMessage(address, messageType, triggerEvent);
    }    
}
