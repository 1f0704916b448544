package gov.va.med.esr.messaging.service.outbound;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.messaging.service.retransmission.MessageResender;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.AddressTriggerEvent;
import gov.va.med.esr.service.trigger.FilterSitesPersonTriggerEvent;
import gov.va.med.esr.service.trigger.PersonTriggerEvent;
import gov.va.med.esr.service.trigger.RetransmitTriggerEvent;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Where the triggerRouter delivers the trigger events whose destination is messaging (routes in
 * esr-services.xml):
 * <ul>
 * <li>{@link #handleAddressTriggerEvent}: an address change (MESSAGING-ECIS-NOTIFY-ADDRESS) goes to
 * address validation: the ECIS adaptor sends the address request on the ECIS request queue.</li>
 * <li>{@link #handlePersonTriggerEvent}: a person change for the sites (TRIGGER_Z05, ...): the outbound
 * service mapped to the event's name sends the HL7 message to each site of record of the person (the
 * sites in the message log), except the sites a {@link FilterSitesPersonTriggerEvent} names as the
 * senders of the change.</li>
 * <li>{@link #handleRetransmitTriggerEvent}: a retransmission asked for from the screens goes on the
 * retransmission queue.</li>
 * </ul>
 */
public class MessagingTriggerEventHandler extends AbstractComponent
{
    private OutboundProcessService ecisProcessAdaptor;

    private String ecisMessageType = "ECIS";

    /** Trigger event name to the OutboundMessageService sending its message. */
    private Map outboundServices;

    private MessagingService messagingService;

    private PersonService personService;

    private MessageResender messageResender;

    public void handleAddressTriggerEvent(AddressTriggerEvent event) throws ServiceException
    {
        // A null payload gives nothing to validate, so nothing is sent.
        Address address = (Address)event.getPayload();
        if (address == null)
        {
            logger.info("Address trigger event without an address: nothing to validate");
            return;
        }
        // The adaptor receives the address, the message type (by default "ECIS") and the event, in
        // that order.
        ecisProcessAdaptor.processMessage(new Object[] {address, ecisMessageType, event});
    }

    public void handlePersonTriggerEvent(PersonTriggerEvent event) throws ServiceException
    {
        // An event name with no mapped service is an error and is thrown, not skipped.
        OutboundMessageService service = (OutboundMessageService)outboundServices.get(event.getName());
        if (service == null)
        {
            throw new ServiceException("No outbound message service for trigger event " + event.getName());
        }
        // The person comes from the payload: a Person, or element 0 of an Object[]. Otherwise it
        // is read by the event's person id.
        Person person = event.getPayload() instanceof Person ? (Person)event.getPayload()
            : event.getPayload() instanceof Object[] ? (Person)((Object[])event.getPayload())[0]
            : personService.getPerson(event.getPersonId());
        Set sites = new HashSet();
        // An Object[] payload whose element 1 is a VAFacility sends to that site only. Otherwise
        // the message goes to every site of record.
        if (event.getPayload() instanceof Object[] && ((Object[])event.getPayload())[1] instanceof VAFacility)
        {
            sites.add(((Object[])event.getPayload())[1]);
        }
        else
        {
            sites.addAll(messagingService.findSitesOfRecord(person));
        }
        if (event instanceof FilterSitesPersonTriggerEvent && ((FilterSitesPersonTriggerEvent)event).getEntityKeysAndSites() != null)
        {
            // The values of the filter map are the sites to skip. The filter is also applied to a
            // site named in the payload.
            sites.removeAll(((FilterSitesPersonTriggerEvent)event).getEntityKeysAndSites().values());
        }
        // With no site left, nothing is sent; this is only logged at info.
        if (sites.isEmpty() && logger.isInfoEnabled())
        {
            logger.info("No site of record to send " + event.getName() + " about person " + person.getEntityKey());
        }
        for (Iterator i = sites.iterator(); i.hasNext();)
        {
            VAFacility site = (VAFacility)i.next();
            // The identity is looked up for each site and passed with the person.
            SiteIdentity identity = messagingService.getIdentity(person, site);
            service.processMessage(person, identity, event);
        }
    }

    public void handleRetransmitTriggerEvent(RetransmitTriggerEvent event) throws ServiceException
    {
        // The log entry is read by the id carried on the event.
        messageResender.resend(messagingService.getMessageLogEntryById(event.getMessageLogEntryId()));
    }

    public void setEcisProcessAdaptor(OutboundProcessService ecisProcessAdaptor)
    {
        this.ecisProcessAdaptor = ecisProcessAdaptor;
    }

    public void setEcisMessageType(String ecisMessageType)
    {
        this.ecisMessageType = ecisMessageType;
    }

    public void setOutboundServices(Map outboundServices)
    {
        this.outboundServices = outboundServices;
    }

    public void setMessagingService(MessagingService messagingService)
    {
        this.messagingService = messagingService;
    }

    public void setPersonService(PersonService personService)
    {
        this.personService = personService;
    }

    public void setMessageResender(MessageResender messageResender)
    {
        this.messageResender = messageResender;
    }
}
