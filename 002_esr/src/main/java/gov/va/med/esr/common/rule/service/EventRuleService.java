package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

/**
 * Raises the events (outbound messages, person change events, handbook mailings) that changes to a
 * person call for.
 */
public interface EventRuleService extends Serializable
{
    /**
     * Queues the outbound messages the changes to the person call for.
     */
    public void manageMessageEvents(Person person) throws ServiceException;

    /**
     * Sends the queued outbound messages for the person.
     */
    public void processMessageEvents(Person person) throws ServiceException;

    /**
     * Raises the person change events that the changes to the person call for.
     */
    public void managePersonEvents(Person person) throws ServiceException;

    /**
     * Raises the handbook mailings that the changes to the person call for.
     */
    public void manageHandBookEvents(Person person) throws ServiceException;

    /**
     * Records the change events for the person that the after-save advice acts on.
     */
    public void addPersonChangeEventsForAdvice(Person person) throws ServiceException;

    /**
     * Runs the events common to the end of every person update.
     */
    public void handleCommonPostEvents(Person person, boolean isDataFromGUI) throws ServiceException;
}
