/*
 * Looks up log entries that are still awaiting acknowledgement and are due for retransmission. The
 * isEGTRetransmission flag picks which pair of system parameters supplies the wait in days and the
 * maximum retry count. The same flag is also passed to the DAO query. Both the parameter service
 * and the DAO must be injected before find is called.
 */
package gov.va.med.esr.messaging.service.retransmission;

import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO;
import gov.va.med.esr.service.SystemParameterService;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.ServiceException;

import java.util.List;

/**
 * Implementation of MessageLogFinder which looks
 * to the database for matching messageLogEntries.
 * 
 *
 */
public class RetransmissionMessageLogFinder
				implements MessageLogFinder {

	private MessageLogEntryDAO messageLogEntryDAO;
	/**
	 * When true, find reads the EGT variants of the two parameters.
	 */
	private boolean isEGTRetransmission;
	private SystemParameterService systemParameterService;

	public SystemParameterService getSystemParameterService() {
		return systemParameterService;
	}

	public void setSystemParameterService(
			SystemParameterService systemParameterService) {
		this.systemParameterService = systemParameterService;
	}

	public boolean isEGTRetransmission() {
		return isEGTRetransmission;
	}

	public void setEGTRetransmission(boolean isEGTRetransmission) {
		this.isEGTRetransmission = isEGTRetransmission;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.esr.messaging.service.retransmission.MessageLogFinder#find()
	 */
	public List find() throws ServiceException {
		String retransmitDays = null;
		String maxRetransmissionCount = null;
		try {
			// Each parameter value is a string, and both must parse as integers below; otherwise
			// new Integer throws NumberFormatException, which the DAOException catch does not
			// handle.
			if(isEGTRetransmission()){
				retransmitDays = systemParameterService.getByName("Retransmit Days for EGT").getValue();
				maxRetransmissionCount = systemParameterService.getByName("Maximum Retransmission Count for EGT").getValue();
			}else {
				retransmitDays = systemParameterService.getByName("Retransmit Days").getValue();
				maxRetransmissionCount = systemParameterService.getByName("Maximum Retransmission Count").getValue();
			}
			
			// For example, parameter values "3" and "5" reach the DAO as Integer 3 and 5, along
			// with the awaiting-acknowledgement status code.
			List messageLogEntries = messageLogEntryDAO.findByRetransmissionWaitPeriodAndCount( new Integer(retransmitDays), new Integer(maxRetransmissionCount), MessageStatus.AWAITING_ACKNOWLEDGEMENT.getCode(),isEGTRetransmission() );
			return messageLogEntries;
		} catch (DAOException e) {
			throw new ServiceException(
				"Exception getting list of MessageLogEntryDAOs by RetransmissionWaitPeriod and Count", e);
		}
	}
	
	public MessageLogEntryDAO getMessageLogEntryDAO() {
		return messageLogEntryDAO;
	}

	public void setMessageLogEntryDAO(MessageLogEntryDAO messageLogEntryDAO) {
		this.messageLogEntryDAO = messageLogEntryDAO;
	}

}
