package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.IVMFinancialInfo;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.validation.ValidationMessages;

import java.io.Serializable;
import java.util.List;

/**
 * Rules around letters, the communications log, and undeliverable or returned mail and handbooks.
 */
public interface CommunicationRuleService extends Serializable
{

	/**
	 * Sets or updates the pending undeliverableProcessed flag on mail items already added to the Comms Log.
	 * @param commsLogEntries a list of (newly created) CommsLogEntries containing undeliverable information
	 * 
	 */
	public void handleUndeliverableMail(List commsLogEntries) throws ServiceException;
	
	/**
	 * Sets or updates the pending undeliverableProcessed flag on a handbook mail item.
	 * @param commsLogEntry the handbook mail queue entry containing undeliverable information
	 * 
	 */
	public void handleUndeliverableHandbook(HandBookMailQueue commsLogEntry) throws ServiceException;	

	/**
	 * Returns ValidationMessages for the request and also declares ServiceException, so callers
	 * should check both.
	 */
	public ValidationMessages processLetterSendRequest(Person p, ComLetterTemplateType letterTemplate,
            String mailGroup, LetterTriggerEvent.MailType mailType,
            Boolean letterPrintTrigger, List esrMailEntity, String bpc)
            throws ServiceException;

	/**
	 * Manages the communications log based on the old and new communication log entries
	 * @param newCommsLogEntry
	 * @param oldCommsLogEntry
	 * @throws ServiceException
	 */
	public void manageCommunicationsLog(CommsLogEntry newCommsLogEntry, CommsLogEntry oldCommsLogEntry) throws ServiceException;

	public void triggerAutomaticLetters(Person p, Clock.Type clockType, String reason)
			throws ServiceException;

	public void triggerAutomaticLettersPLC(Person p, Clock.Type clockType,
			String reason, String succTrigger, boolean addToProcessedAutoTriggerLetters)
			throws ServiceException;

	/**
	 * Same as the overload above, plus an allowPendingLetter flag.
	 */
	public void triggerAutomaticLettersPLC(Person p, Clock.Type clockType,
			String reason, String succTrigger, boolean addToProcessedAutoTriggerLetters, boolean allowPendingLetter)
			throws ServiceException;
	
	public void triggerAutomaticLetters(Person person, IVMFinancialInfo incomeTestResults) throws ServiceException;
	
	/**
	 * The mtID overloads take the clock type after the boolean flag, while the Clock.Type
	 * overloads take it second, so check argument order when switching between them.
	 */
	public void triggerAutomaticLetters(Person person, Integer mtID, boolean addToProcessedAutoTriggerLetters, Clock.Type clockType) throws ServiceException;

	public void triggerAutomaticLettersPLC(Person p, Integer mtID,
			boolean addToProcessedAutoTriggerLetters, Clock.Type clockType, String succTrigger, boolean allowPendingLetter)
			throws ServiceException;

	/**
	 * Same as the overload above, plus a trailing boolean named option.
	 */
	public void triggerAutomaticLettersPLC(Person p, Integer mtID,
			boolean addToProcessedAutoTriggerLetters, Clock.Type clockType, String succTrigger, boolean allowPendingLetter, boolean option)
			throws ServiceException;	
	
	/**
	 * Sets or updates the pending deliverableProcessed flag on mail items already added to the Comms Log.
	 * @param commsLogEntries a list of (newly created) CommsLogEntries containing response information
	 * 
	 */
	public void handleMailingResponses(List commsLogEntries) throws ServiceException;
	
	/**
	 * Single-entry form of handleMailingResponses(List).
	 */
	public void handleMailingResponses(CommsLogEntry comsLogEntry) throws ServiceException;
	
	/**
	 * Handbook counterpart of the mailing response handlers.
	 */
	public void handleHandbookMailingResponse(HandBookMailQueue handbook) throws ServiceException;

	/**
	 * Unlike the overload above, takes no clock type.
	 */
	public void triggerAutomaticLetters(Person p, String reason)
			throws ServiceException;

}
