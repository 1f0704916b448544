package gov.va.med.esr.messaging.service.retransmission;

import gov.va.med.fw.service.ServiceException;

import java.util.List;

/**
 * This is the interface with basic finder methods for
 * message log entries.
 *
 */
public interface MessageLogFinder {
	/**
	 * @return a <code>List</code> of MessageLogEntry instances
	 * @throws ServiceException
	 */
	public abstract List find() throws ServiceException;

}
