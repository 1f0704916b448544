package gov.va.med.esr.messaging.service.retransmission;

import gov.va.med.esr.service.trigger.RetransmitTriggerEvent;
import gov.va.med.fw.service.ServiceException;

import java.util.List;

/**
 * Retransmit un-acknowledged messages
 *
 */
public interface Retransmission {
	
	/**
	 * 
	 * @return number of message retransmitted
	 * @throws ServiceException
	 */
	public int retransmit() throws ServiceException;
	
	/**
	 * 
	 * @param messageLogEntries
	 * @throws ServiceException
	 */
	public void retransmit(List messageLogEntries) throws ServiceException;
	
	/**
	 * 
	 * @param retransmitTriggerEvent
	 * @throws ServiceException
	 */
	public void retransmit(RetransmitTriggerEvent retransmitTriggerEvent) throws ServiceException;

}
