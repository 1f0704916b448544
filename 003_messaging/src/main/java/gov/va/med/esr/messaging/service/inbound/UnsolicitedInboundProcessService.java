package gov.va.med.esr.messaging.service.inbound;

import gov.va.med.esr.common.model.lookup.AckType;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.messaging.service.outbound.OutboundProcessService;
import gov.va.med.fw.hl7.BatchMessage;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StopWatchLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.Validate;

/**
 * Processes individual inbound unsolicited messages from Remote systems and delegates
 * to the configured InboundProcessService.  Is not responsible for processing Acks coming
 * into the ESR system, if so would be handled by SolicitedInboundProcess service.
 * 
 */
public class UnsolicitedInboundProcessService extends AbstractInboundMessagingService {
	
	//Outgoing message process services
	private OutboundProcessService aaAckService;
	private OutboundProcessService aeAckService;

	//Incoming message process services
	private InboundProcessService messageProcessService;
	//When false, inbound messages that were already processed are skipped
	private boolean allowDuplicateInboundMessages = false;

	public OutboundProcessService getAaAckService() {
		return aaAckService;
	}
	public void setAaAckService(OutboundProcessService aaAckService) {
		this.aaAckService = aaAckService;
	}
	public OutboundProcessService getAeAckService() {
		return aeAckService;
	}
	public void setAeAckService(OutboundProcessService aeAckService) {
		this.aeAckService = aeAckService;
	}
	public InboundProcessService getMessageProcessService() {
		return messageProcessService;
	}
	public void setMessageProcessService(InboundProcessService messageProcessService) {
		this.messageProcessService = messageProcessService;
	}
	
	

	/* (non-Javadoc)
	 * @see gov.va.med.esr.messaging.service.inbound.AbstractInboundMessagingService#processMessage(gov.va.med.fw.hl7.Message)
	 */
	public MessageLogEntry processMessage(Message message) throws InboundProcessException {
		// As with solicited messages, all failures are caught and logged, and null is always
		// returned.
		Validate.notNull(message, "Message cannot be null");
		StopWatchLogger watch =  null;
		if(logger.isDebugEnabled()) {
			watch = new StopWatchLogger(ClassUtils.getShortClassName(this.getClass()) +" processMessage");
			if(watch != null) {  watch.start();  }
		}
		List messageLogEntries = null;
		try {
			super.initAuditIdFromMessage(message);
			if(message instanceof BatchMessage) {
				messageLogEntries = processBatchMessage((BatchMessage) message);
			} else {
				messageLogEntries = processSingleMessage(message);
			}
			// An ack is sent only when at least one entry exists. A single message skipped as a
			// duplicate therefore gets no ack.
			if(messageLogEntries != null && !messageLogEntries.isEmpty()) {
				sendAcknowledgement(message, messageLogEntries);
			}
		} catch (Throwable ex) {
			logger.error("Could not process Unsolicitated batch message.  "+message.getMessageData(), ex);
		} finally {
			if(logger.isDebugEnabled()) {
				try {
					StringBuffer info = new StringBuffer("Total time to process ");
					// messageProcessService is dereferenced without a null check. Any exception
					// from this debug text is ignored.
					info.append(messageLogEntries == null ? 0 : messageLogEntries.size()).append(" ").append(this.getMessageProcessService().getMessageType().getCode()).append(" ID: ").append(message.getMessageID());
					if(watch != null) {  watch.stopAndLog(info.toString());}  
				} catch(Exception e) {
					//ignore
				}
			}
		}
		return null;  //This method should always return null.
	}
	
	
	private List processBatchMessage(BatchMessage batch) {
		
		try {
			String batchControlIdentifier = super.getControlIdentifier(batch);
			Date batchTransmissionDate = super.getTransmissionDate(batch);
			StopWatchLogger watch =  null;
			if(logger.isDebugEnabled()) {
				watch = new StopWatchLogger("BatchMessage.getMessages");
				if(watch != null) {  watch.start();  }
			}
			List messages = batch.getMessages();
			if(logger.isDebugEnabled() && watch != null) {
				watch.stopAndLog();
			}
			// Null results from skipped duplicates are left out, so the list may be shorter than
			// the batch, or empty.
			List messageLogEntries = new ArrayList(messages.size());
			for(int index=0; index < messages.size(); index++) {
				Message message = (Message) messages.get(index);
				MessageLogEntry mle = processSingleMessage(batchControlIdentifier, batchTransmissionDate, message);
				if(mle != null) {
					messageLogEntries.add(mle);
				}
			}
			return messageLogEntries;
		} catch (InvalidMessageException e) {
			throw new RuntimeException("Failed extracting list of messages from incoming batch message: ", e);
		}
	}
	
	private List processSingleMessage(Message message) {
		List messageLogEntries = new ArrayList(1);
		MessageLogEntry mle = processSingleMessage(null, null, message);
		if(mle != null) {
			messageLogEntries.add(mle);
		}
		return messageLogEntries;
	}

	/**
	 * Processes one message and persists its log entry.  Unless duplicate inbound messages are allowed,
	 * a message already processed for the same control number and sending facility is skipped.
	 * 
	 * @param batchControlIdentifier
	 * @param batchTransmissionDate
	 * @param message
	 * @return the log entry, or null if the message was skipped as a duplicate
	 */
	protected final MessageLogEntry processSingleMessage(String batchControlIdentifier, Date batchTransmissionDate, Message message) {
		MessageLogEntry logEntry = null;
		// Duplicates are detected by control number together with sending facility. If the check
		// itself fails, the message is processed anyway rather than dropped.
		if(!this.allowDuplicateInboundMessages) {
			try {
					String messageControlNumber = message.getMessageID();
					String sendingFacility = message.getSendingFacility();
				if(super.getMessagingService().hasProcessedInboundMessage(messageControlNumber, sendingFacility)) {
					//Duplicate inbound message, do not process, do not send ack
					logger.warn("Ignoring processSingleMessage for DUPLICATE incoming ORU with [messageType="+message.getMessageType() +" ,stationNumber="+sendingFacility+" ,messageControlNumber="+messageControlNumber+"]");
					return null;
				}
			} catch(Exception e) {
				if(logger.isErrorEnabled()) { logger.error("Unable to determine if already processed inbound messages due to exception...so processing message anyway", e); }
			}
		}
		try {
			// Unlike the solicited path, there is no acknowledgment check before processing.
			logEntry = retryProcessMessage(message, 0);  //This is where the actual message processing logic is executed.
		}catch(InboundProcessException e){
			logEntry = e.getLogEntry();
			if(logger.isInfoEnabled()) { logger.info("Exception processing unsolicitated inbound message "+message, e); }
		}catch(Throwable ex) {
			try {
				logEntry = super.createErrorMessageLogEntry(message, ex, this.getMessageProcessService().getMessageType());
			} catch (ServiceException e) {
				logger.error("Could not process Solicited message nor log into transaction log: "+message.getMessageData(), e);
			}
		}
		// Every non-null entry is persisted, whatever its outcome. For a single message the batch
		// id is set to null, and the transmission date stays null unless the entry has one.
		if(logEntry != null) {
			logEntry.setBatchControlIdentifier(batchControlIdentifier);
			if(logEntry.getTransmissionDate() == null) {
				logEntry.setTransmissionDate(batchTransmissionDate);
			}
			if(logger.isDebugEnabled()) { logger.debug("Persisting message into transaction log for Message Control Number "+logEntry.getControlIdentifier()); }
			super.logMessage(logEntry);
		}
		return logEntry;
	}
	
	/**
	 * Retries processing the message while an InboundProcessException is thrown, up to
	 * getRetryAppMessagingCount() retries; after that the exception is rethrown.
	 * 
	 * @param message
	 * @param retryTimes
	 * @return
	 * @throws InboundProcessException
	 */
	private MessageLogEntry retryProcessMessage(Message message, int retryTimes) throws InboundProcessException {
		MessageLogEntry logEntry = null;

		try {
			logger.info("Invoking retryProcessMessage with retryTimes as " +retryTimes);
			logEntry = this.messageProcessService.processMessage(message);
		}catch(InboundProcessException ex) {
			logger.info("HibernateOptimisticLockingFailureException received, error is " +ex.getMessage());
			// Counting starts at 0, so a retry count of 2 allows up to 3 calls before the
			// exception propagates to processSingleMessage.
			if(retryTimes >= getRetryAppMessagingCount()) {
				logger.info("HibernateOptimisticLockingFailureException exceeds MAX count - " +getRetryAppMessagingCount());
				throw ex;
			}else {
				retryTimes++;
				logEntry = retryProcessMessage(message, retryTimes);
			}
		}
		return logEntry;
	}

	/**
	 * Sends an AA acknowledgment when all log entries were accepted, otherwise an AE acknowledgment
	 * carrying the entries that were not.  If sending fails, the ack date of every entry is cleared.
	 * 
	 * @param message
	 * @param messageLogEntries
	 */
	private void sendAcknowledgement(Message message, List messageLogEntries) {
		List errorEntries = new ArrayList();
		boolean hasErrorEntries = false;
		for(int index=0; index < messageLogEntries.size(); index++) {
			MessageLogEntry logEntry = (MessageLogEntry) messageLogEntries.get(index);
			// A missing ack type counts as an error, the same as any code other than AA.
			String ackType = logEntry.getAckType() == null ? null : logEntry.getAckType().getCode();
			if(!AckType.CODE_AA.getName().equals(ackType) ){
				hasErrorEntries = true;
				errorEntries.add(logEntry);
			}
		}
		try {
			if(!hasErrorEntries) {
				// The AA service receives the original inbound message. The AE service receives an
				// array of the message and the failed entries.
				this.aaAckService.processMessage(message);
			} else {
				this.aeAckService.processMessage(new Object[]{message, errorEntries});
			}
		}catch(ServiceException e) {
			if(super.logger.isErrorEnabled()) { super.logger.error("Could not send the acknowledgement", e); }
			// A failed send clears the ack date on every entry, including the accepted ones. These
			// entries were already passed to logMessage in processSingleMessage.
			for(int index=0; index < messageLogEntries.size(); index++) {
				MessageLogEntry logEntry = (MessageLogEntry) messageLogEntries.get(index);
				logEntry.setAckDate(null);
			}
		}
	}
	
	
	public boolean isAllowDuplicateInboundMessages() {
		return allowDuplicateInboundMessages;
	}
	public void setAllowDuplicateInboundMessages(boolean allowDuplicateInboundMessages) {
		this.allowDuplicateInboundMessages = allowDuplicateInboundMessages;
	}
}
