package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Handles the letter trigger events the communication rules raise, as the trigger router routes them (bulletin
 * events go to the e-mail bulletin service itself): a letter event becomes a queued letter (comms log entry and
 * letter request, through the letter request service); a handbook letter event (routed by its name, e.g.
 * LETTER-742-400H) becomes a handbook in the mail queue (through the handbook service). It calls the services
 * through their (transactional) beans, so the work joins the transaction the rules run in.
 */
public class CommsTriggerEventHandler extends AbstractComponent
{
    private CommsLetterRequestService commsLetterRequestService = null;

    private HandBookService handBookService = null;

    private PersonService personService = null;

    /**
     * Queues the letter of the event for the person the event names.
     */
    public void handleLetterTriggerEvent(LetterTriggerEvent event) throws ServiceException
    {
        // A null event fails here with commons-lang's IllegalArgumentException. An event without a
        // person id, or whose person is not on file, fails with a ServiceException instead.
        Validate.notNull(event, "A letter trigger event must not be null");
        if (event.getPersonId() == null)
        {
            throw new ServiceException("The letter trigger event names no person: " + event);
        }
        // The person is read before the letter is requested, so a letter is never queued for a
        // person id that has no person on file.
        Person person = personService.getPerson(event.getPersonId());
        if (person == null)
        {
            throw new ServiceException("The person " + event.getPersonId().getKeyValueAsString()
                + " of the letter trigger event is not on file");
        }
        // The cast requires the event's trigger identity to be a LetterTriggerIdentity. Any other
        // identity fails with a ClassCastException before anything is queued.
        commsLetterRequestService.requestLetter(person, (LetterTriggerIdentity)event.getTriggerIdentity(), event);
    }

    /**
     * Queues the handbook of the event for the person the event names; a handbook that fails the mail
     * validation is not queued (the reasons are logged).
     */
    public void handleHandbookTriggerEvent(LetterTriggerEvent event) throws ServiceException
    {
        Validate.notNull(event, "A letter trigger event must not be null");
        if (event.getPersonId() == null)
        {
            throw new ServiceException("The handbook trigger event names no person: " + event);
        }
        // The result must hold two lists of reasons, at index 0 and index 1. Both are read, and a
        // shorter result throws IndexOutOfBoundsException.
        List failed = handBookService.requestHandBook(event.getPersonId().getKeyValueAsString(),
            (LetterTriggerIdentity)event.getTriggerIdentity());
        // The reasons are copied into a new list, so addAll never changes the list the handbook
        // service returned.
        List reasons = new ArrayList((List)failed.get(0));
        reasons.addAll((List)failed.get(1));
        // Reasons are only logged, never thrown, so the rule flow carries on whether or not the
        // handbook was queued.
        if (!reasons.isEmpty())
        {
            logger.warn("Handbook of " + event + " not queued: " + reasons);
        }
    }

    public void setCommsLetterRequestService(CommsLetterRequestService commsLetterRequestService)
    {
        this.commsLetterRequestService = commsLetterRequestService;
    }

    public void setHandBookService(HandBookService handBookService)
    {
        this.handBookService = handBookService;
    }

    public void setPersonService(PersonService personService)
    {
        this.personService = personService;
    }

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // All three services are required, so a missing one fails when the bean is built rather
        // than at the first event.
        Validate.notNull(commsLetterRequestService, "commsLetterRequestService is required");
        Validate.notNull(handBookService, "handBookService is required");
        Validate.notNull(personService, "personService is required");
    }
}
