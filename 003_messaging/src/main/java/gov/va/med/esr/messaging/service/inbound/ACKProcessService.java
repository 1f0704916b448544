package gov.va.med.esr.messaging.service.inbound;

import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.hl7.Message;

/**
 * Process inbound ACK messages.
 */

public class ACKProcessService extends AbstractInboundProcessService
{

    /**
     * Do the process message by doing nothing.
     * 
     * @param person
     * @param message
     * @param formattedBody the formatted body
     * @return MessageLogEntry
     * @throws InboundProcessException
     */
    @Override
    protected final MessageLogEntry doProcessMessage(Person person, Message message, String formattedBody) throws InboundProcessException
    {
        // ACK messages need no business processing. After the person lookup and lock checks in
        // processMessage, the caller receives null instead of a log entry.
        return null;
    }
}
