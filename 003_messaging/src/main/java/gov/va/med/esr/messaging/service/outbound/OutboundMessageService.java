package gov.va.med.esr.messaging.service.outbound;

import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.trigger.PersonTriggerEvent;
import gov.va.med.fw.service.ServiceException;

/**
 * Builds the outbound messages about a person for one site, logs them and sends them.
 */
public interface OutboundMessageService {

    /**
     * The form with neither a trigger event nor the log entry of an earlier send.
     */
    public void processMessage(Person person, SiteIdentity siteIdentity) throws ServiceException;

    /**
     * @param triggerEvent the event that caused the message; it may narrow what is sent
     */
    public void processMessage(Person person, SiteIdentity siteIdentity, PersonTriggerEvent triggerEvent)
        throws ServiceException;

    /**
     * @param log the log entry of the message that is being sent again
     */
    public void processMessage(Person person, SiteIdentity siteIdentity, MessageLogEntry log) throws ServiceException;

    /**
     * RetransmissionProcess does not use this form; it calls the five-argument one with a null
     * event and its own fromUI flag.
     */
    public void processMessage(Person person, SiteIdentity siteIdentity, PersonTriggerEvent triggerEvent,
        MessageLogEntry log) throws ServiceException;

    /**
     * @param isRetransmitFromUI true when a user asked to send the message again; the
     *        retransmission count then starts over
     */
    public void processMessage(Person person, SiteIdentity siteIdentity, PersonTriggerEvent triggerEvent,
        MessageLogEntry log, boolean isRetransmitFromUI) throws ServiceException;
}
