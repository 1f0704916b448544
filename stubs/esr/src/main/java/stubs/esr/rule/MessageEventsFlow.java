/*
 * Stands in for the message-events rule flow of the commercial rules engine (ProcessMessageEvents; its rule set is
 * not in the repository). It raises the one outbound message event the program's jobs need: the ORU~Z05 to the
 * sites of record of a person whose permanent address changed.
 */
package stubs.esr.rule;

import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO;
import gov.va.med.esr.common.rule.service.AssociationRuleService;
import gov.va.med.fw.rule.SimpleRuleDataAware;

import java.util.Iterator;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.FunctorException;

/**
 * A message-events rule flow: when the person's permanent address changed (its change date) after the last ORU~Z05
 * logged for the person, it raises the TRIGGER_Z05 person event through AssociationRuleService.triggerZ05, which
 * the trigger router delivers to the messaging module once the transaction commits.
 */
public class MessageEventsFlow implements Closure
{
    private static final String Z05_TYPE = "ORUZ05-S";

    private AssociationRuleService associationRuleService;

    private MessageLogEntryDAO messageLogEntryDAO;

    public void execute(Object input)
    {
        Person person = (Person)((SimpleRuleDataAware)input).getResultData();
        Address address = person == null ? null : person.getPermanentAddress();
        if (address == null || address.getChangeDate() == null || person.getEntityKey() == null)
        {
            return;
        }
        try
        {
            for (Iterator i = messageLogEntryDAO.find(person).iterator(); i.hasNext();)
            {
                MessageLogEntry entry = (MessageLogEntry)i.next();
                if (entry.getType() != null && Z05_TYPE.equals(entry.getType().getCode()) && entry.getTransmissionDate() != null
                    && !entry.getTransmissionDate().before(address.getChangeDate()))
                {
                    return;
                }
            }
            associationRuleService.triggerZ05(null, person);
        }
        catch (Exception e)
        {
            throw new FunctorException("Could not raise the ORU~Z05 of person " + person.getEntityKey(), e);
        }
    }

    public void setAssociationRuleService(AssociationRuleService associationRuleService)
    {
        this.associationRuleService = associationRuleService;
    }

    public void setMessageLogEntryDAO(MessageLogEntryDAO messageLogEntryDAO)
    {
        this.messageLogEntryDAO = messageLogEntryDAO;
    }
}
