package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.trigger.PersonTriggerEvent;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

/**
 * Runs the consistency checks on a person's data before an outbound message is sent.
 */
public interface ConsistencyCheckRuleService extends Serializable
{
    /**
     * @throws ConsistencyCheckException when the person's data fails checks for this message
     */
    public void processConsistencyChecksForMessage(Person person, PersonTriggerEvent triggerEvent, Message message,
        MessageType.Code messageType) throws ConsistencyCheckException, ServiceException;
}
