/*
 * Declares three ways to ask for a logged message to be sent again: by passing the log entry
 * itself, only its control identifier, or a retransmit trigger event.
 */
package gov.va.med.esr.messaging.service.retransmission;

import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.service.trigger.RetransmitTriggerEvent;
import gov.va.med.fw.service.ServiceException;

/**
 * This class does the re-sending of messages from MessageLogEntry.
 *
 */
public interface MessageResender {

	public abstract void resend(MessageLogEntry messageLogEntry)
			throws ServiceException;
	 void resend(String controlId) throws ServiceException;
	 public void resend(RetransmitTriggerEvent triggerEvent) throws ServiceException;

}
