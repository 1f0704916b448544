package gov.va.med.esr.messaging.service.retransmission;

import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.messaging.service.MessagePublisher;
import gov.va.med.esr.messaging.service.outbound.OutboundMessageService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.RetransmitTriggerEvent;
import gov.va.med.fw.hl7.BatchMessage;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Retransmission of unacknowledged outbound messages (a logged inbound message is refused). {@link #retransmit()} (fired by the scheduler)
 * asks the finder for the entries due and queues each control id on the retransmission queue through
 * the resender; the retransmission queue's consumer calls {@link #resend(MessageLogEntry, boolean)},
 * which sends the message again: rebuilt for the person by the outbound service of its message type
 * (a new log entry counting the retransmission, the old one as its initiating message), or, for a
 * type with no such service, its logged text published again with the entry's retransmission count
 * raised. The entry sent again is marked RETRANSMIT.
 */
public class RetransmissionProcess extends AbstractComponent implements Retransmission
{
    private MessageLogFinder messageLogFinder;

    private MessageResender messageResender;

    private MessagingService messagingService;

    private PersonService personService;

    private LookupService lookupService;

    private MessagePublisher messagePublisher;

    /** Message type code (e.g. ORUZ05-S) to the OutboundMessageService that builds it. */
    private Map outboundServices;

    public int retransmit() throws ServiceException
    {
        List entries = messageLogFinder.find();
        retransmit(entries);
        if (logger.isInfoEnabled())
        {
            // The count is of entries handed to the resender. They are sent later by the queue's
            // consumer, so failures there do not show in it.
            logger.info("Queued " + entries.size() + " unacknowledged messages for retransmission");
        }
        return entries.size();
    }

    public void retransmit(List messageLogEntries) throws ServiceException
    {
        for (Iterator i = messageLogEntries.iterator(); i.hasNext();)
        {
            // An exception from the resender ends the loop, and the remaining entries are not
            // queued this run.
            messageResender.resend((MessageLogEntry)i.next());
        }
    }

    public void retransmit(RetransmitTriggerEvent retransmitTriggerEvent) throws ServiceException
    {
        // A user's request passes true, which keeps the retransmission count as it is. A null
        // entry from the lookup is refused by resend.
        resend(messagingService.getMessageLogEntryById(retransmitTriggerEvent.getMessageLogEntryId()), true);
    }

    /**
     * Sends the logged message again.
     */
    public void resend(MessageLogEntry entry, boolean fromUI) throws ServiceException
    {
        // only the program's own messages go out again: a message to the program (type "...-E") is refused
        if (entry == null || entry.getType() != null && entry.getType().getCode().endsWith("-E"))
        {
            throw new RetransmissionException("No outbound message log entry to retransmit"
                + (entry == null ? "" : ": " + entry.getControlIdentifier() + " is a message to the program"));
        }
        // An entry with no type, or with a code that has no service, is published from its logged
        // text.
        OutboundMessageService service = entry.getType() == null ? null
            : (OutboundMessageService)outboundServices.get(entry.getType().getCode());
        // Rebuilding needs the person. An entry with no person id is published from its text even
        // when its type has a service.
        if (service != null && entry.getPersonId() != null)
        {
            Person person = personService.getPerson(CommonEntityKeyFactory.createPersonIdEntityKey(entry.getPersonId().toString()));
            // The old entry goes in as the message sent again. The service makes the new entry and
            // counts the retransmission, so the count is not raised here.
            service.processMessage(person, messagingService.getIdentity(person, entry.getVaFacility()), null, entry, fromUI);
        }
        else
        {
            try
            {
                String body = entry.getBody();
                // A body starting with the batch header BHS is published as a batch, anything else
                // as one message. A null body fails here and leaves as a RetransmissionException.
                messagePublisher.publish(body.startsWith("BHS") ? new BatchMessage(body) : new Message(body));
            }
            catch (Exception e)
            {
                throw new RetransmissionException("Could not publish message " + entry.getControlIdentifier() + " again", e);
            }
            // From the UI the count stays, e.g. 2 stays 2. From the scheduler 2 becomes 3.
            entry.setRetransmissionCount(fromUI ? entry.getRetransmissionCount() : entry.getRetransmissionCount() + 1);
            entry.setTransmissionDate(new Date());
        }
        // This is reached only after a send that did not throw. A failed send leaves the entry's
        // status as it was.
        entry.setStatus(lookupService.getMessageStatusByCode(MessageStatus.RETRANSMIT));
        messagingService.logMessage(entry);
    }

    public void setMessageLogFinder(MessageLogFinder messageLogFinder)
    {
        this.messageLogFinder = messageLogFinder;
    }

    public void setMessageResender(MessageResender messageResender)
    {
        this.messageResender = messageResender;
    }

    public void setMessagingService(MessagingService messagingService)
    {
        this.messagingService = messagingService;
    }

    public void setPersonService(PersonService personService)
    {
        this.personService = personService;
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    public void setMessagePublisher(MessagePublisher messagePublisher)
    {
        this.messagePublisher = messagePublisher;
    }

    public void setOutboundServices(Map outboundServices)
    {
        this.outboundServices = outboundServices;
    }
}
