/*
 * Routes each inbound solicited HL7 message by kind: a batch is split and each member handled
 * alone, an ACK is matched to the log entries it answers, and any other message is handled singly.
 * A single message must tie back to an existing log entry and have its acknowledgment accepted
 * before the injected InboundProcessService processes it, retrying on InboundProcessException.
 * Batched query responses are dispatched through the solicitedQueryResponses map keyed by batch
 * type. Once past the null check, failures become error log entries or logged errors, and
 * processMessage returns null.
 */
package gov.va.med.esr.messaging.service.inbound;

import gov.va.med.esr.common.model.lookup.AckType;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.messaging.service.MessageProcessServiceUtil;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.hl7.AckMessage;
import gov.va.med.fw.hl7.BatchMessage;
import gov.va.med.fw.hl7.HL7MessageUtils;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StopWatchLogger;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.Validate;

/**
 * Processes inbound solicited messages from Remote systems.  Messages can be singular or in
 * a batch.  Ensures all incoming messages' acknowledgments are updated, persisted, and reacted to.
 */
public class SolicitedInboundProcessService extends AbstractInboundMessagingService {
	
	/**
	 * Concrete service that processes non-batched solicited messages and supplies the message type
	 * for error entries. It must be set before single messages arrive, since processSingleMessage
	 * and retryProcessMessage call it without a null check.
	 */
	private InboundProcessService messageProcessService;
	
	/**
	 * Maps a batch type to the InboundProcessService for batched ACK query responses. A type with
	 * no entry produces an ERROR-status log entry instead of processing.
	 */
	private Map solicitedQueryResponses;
	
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
		Validate.notNull(message, "Message cannot be null");
		StopWatchLogger watch =  null;
		if(logger.isDebugEnabled()) {
			// The watch exists only when debug logging is on, which is why the finally block
			// checks it for null.
			watch = new StopWatchLogger(ClassUtils.getShortClassName(this.getClass()) +" processMessage");
			if(watch != null) {  watch.start();  }
		}
		try {
			super.initAuditIdFromMessage(message);
			if(message instanceof BatchMessage) {
				processBatchMessage((BatchMessage) message);
			} else if(message instanceof AckMessage) {
				processAckMessage(((AckMessage) message));
			} else {
				// Null batch identifier and date mean the entry gets no batch id and keeps its own
				// transmission date when logged.
				processSingleMessage(null, null, message);
			}
		} catch(Throwable e){
			logger.error("Failed to process Solicitated message " +message.getMessageData(), e);
		} finally {
			if(logger.isDebugEnabled()) {
				try {
					// Uses the injected service's type code when present, else the message's own
					// type; any exception here is swallowed so timing output never replaces the
					// processing outcome.
					StringBuffer info = new StringBuffer("Total time to process ").append(this.getMessageProcessService() == null ? message.getMessageType() : this.getMessageProcessService().getMessageType().getCode()).append(" ID: ").append(super.getControlIdentifier(message));
					if(watch != null) {  watch.stopAndLog(info.toString());}  
				} catch(Exception e) {
					//ignore
				}
			}
		}
		return null;  //This method should always return null.
	}
	
	private void processAckMessage(AckMessage ack) throws InboundProcessException {
		String referencedControlNumber = null;
		try {
			referencedControlNumber = ack.getReferencedControlNumber();
			if(ack.isBatch()) {
				BatchMessage batch = ack.getAsBatch();
				if(ack.isQueryResponse()) {
					// Only the first message of a batched query response is examined; any further
					// members are not processed.
					Message msg = (Message) batch.getMessages().get(0);
					MessageLogEntry referencedLogEntry = getReferencedMessageLogEntry(msg);
					// When this returns false, the response is still turned into an "ignored"
					// error entry below but is never persisted.
					final boolean ackOk = logAcknowledgment(msg, referencedLogEntry);
					MessageLogEntry logEntry = null;
					String batchControlIdentifier = getControlIdentifier(batch);
					Date batchTransmissionDate = getTransmissionDate(batch);
					try {
						InboundProcessService ips = (InboundProcessService) this.getSolicitedQueryResponses().get(batch.getType());
						if(ips == null) {
							MessageType messageType = null;
							try {
								// The error message type is looked up as the batch type plus "-E";
								// a lookup failure is logged and leaves messageType null, so the
								// entry is still created.
								messageType = getLookupService().getMessageTypeByCode(batch.getType() + "-E");
							}catch(Exception e) {
								logger.error("Received an exception", e);
							}
							LookupService lookupService = getLookupService();
							VAFacility vaFacility = lookupService.getVaFacilityByCode(msg.getSendingFacility());
							AckType.Code code = AckType.Code.getByCode(HL7MessageUtils.getAcknowledgmentCode(msg));
							AckType ackType = lookupService.getAckTypeByCode(code);
							// Records the unroutable response with ERROR status, the
							// acknowledgment code read from the message itself, and the batch's
							// control id and transmission date.
							logEntry = MessageProcessServiceUtil.createMessageLog(getControlIdentifier(msg), batchControlIdentifier, messageType, 
									lookupService.getMessageStatusByCode(MessageStatus.ERROR), vaFacility, msg.getMessageData(), null, batchTransmissionDate, 
									new Date(), ackType, null, 
									"Can not find the InboundProcessService for the solicited (ACK) query response that came in as a batch message for messageType: "+batch.getType());
						}else if(ackOk){
							logEntry = ips.processMessage(msg);
						}else {
							logEntry = createErrorMessageLogEntry(msg, new IllegalStateException("Ignored this message since initiating message was already updated by an ACK or ORF"), ips.getMessageType());
						}
					}catch(InboundProcessException e) {
						logEntry = e.getLogEntry();
					}
					// Persisting depends only on ackOk, so entries built from an
					// InboundProcessException or the missing-service branch are dropped when the
					// acknowledgment was rejected.
					if(ackOk) {
						logSingleMessage(logEntry, batchControlIdentifier, batchTransmissionDate);
					}
				}else {
					List messages = batch.getMessages();
                    // Non-query batches only have each member's acknowledgment recorded against
                    // its referenced entry; no processing service is called.
                    for(int index=0; index < messages.size(); index++) {
                        Message message = (Message) messages.get(index);
                        MessageLogEntry referencedLogEntry = getReferencedMessageLogEntry(message);
                        logAcknowledgment(message, referencedLogEntry);
                    }
				}
			}else {
				// A non-batch ACK is matched by looking up its referenced control number as a
				// batch control number.
				MessageLogEntry referencedLogEntry = super.getMessagingService().getMessageLogEntryByBatchControlNumber(referencedControlNumber);
				logAcknowledgment(ack, referencedLogEntry);
			}
		}catch(Exception e) {
			// Any failure is wrapped with the referenced control number; processMessage's catch
			// logs it rather than rethrowing.
			throw new InboundProcessException(null, "Failed to process the ACK message for referenced control number: " +referencedControlNumber, e);
		}
	}

    /**
     * A null entry passes through unlogged; an existing transmission date is kept and the batch
     * date only fills a gap.
     */
    private MessageLogEntry logSingleMessage(MessageLogEntry logEntry, String batchControlIdentifier, Date transmissionDate) {
        if(logEntry != null) {
            logEntry.setBatchControlIdentifier(batchControlIdentifier);
            if(logEntry.getTransmissionDate() == null) {
                logEntry.setTransmissionDate(transmissionDate);
            }
            super.logMessage(logEntry);
        }
        return logEntry;
    }
	
	/**
	 * An InvalidMessageException from reading the batch header or members becomes a
	 * RuntimeException; failures of individual members do not, because processSingleMessage
	 * catches Throwable.
	 */
	private void processBatchMessage(BatchMessage batch) {
		final List messages;
		String batchControlIdentifier = null;
		try {
			batchControlIdentifier = super.getControlIdentifier(batch);
			Date batchTransmissionDate = super.getTransmissionDate(batch);
			messages = batch.getMessages();
			for(int index=0; index < messages.size(); index++) {
				Message message = (Message) messages.get(index);
				processSingleMessage(batchControlIdentifier, batchTransmissionDate, message);
			}
		} catch (InvalidMessageException e) {
			throw new RuntimeException("Failed process batch message due to an exception ", e);
		}
	}

	/**
	 * For solicited messages, all processing is done inside processSingleMessage.  Any Throwable raised
	 * while processing is caught here and turned into an error log entry; nothing is thrown to the caller.
	 * 
	 * For unsolicited messages, please see UnsolicitedInboundProcessService.processSingleMessage for Exception
	 * handling of the result of this instance.  
	 * 
	 * @param batchControlIdentifier
	 * @param batchTransmissionDate
	 * @param message
	 * @return the log entry for the message, logged only when the acknowledgment was accepted
	 */
	protected final MessageLogEntry processSingleMessage(String batchControlIdentifier, Date batchTransmissionDate, Message message) {
		MessageLogEntry logEntry = null;
		boolean ackOk = false;
		try {
			MessageLogEntry referencedLogEntry = getReferencedMessageLogEntry(message);
			// No referenced entry means the message answers nothing sent earlier. The error entry
			// built here is returned but never persisted, because ackOk stays false.
			if(referencedLogEntry == null) {
				Exception ex = new ServiceException("Solicited Message can not be tied to an existing MessageLogEntry with control id:"+message.getMessageID());
        		logEntry = super.createErrorMessageLogEntry(message, ex, this.getMessageProcessService().getMessageType());
        		// Only ORFZ11 messages trigger the no-match bulletin; other types just get the
        		// error entry.
        		if("ORFZ11".equals(message.getType())) {
                    sendSolictedZ11NoMatchBulletin(message);
                }
			} else {
                ackOk = logAcknowledgment(message, referencedLogEntry);
                if(ackOk) {
                    // Retries start at zero; the outcome is persisted below only because ackOk is
                    // true on this path.
                    logEntry = retryProcessMessage(message, 0); //Invoke the concrete service to process the message.
                }else {
                    logEntry = createErrorMessageLogEntry(message, new IllegalStateException("Ignored this message since initiating message was already updated by an ACK or ORF"), this.messageProcessService.getMessageType());
                }
            }
		} catch(InboundProcessException e){
		    logger.info("Exception processing Solicitated message ", e);
		    logEntry = e.getLogEntry();
		} catch (Throwable ex){
			try {
				logEntry = super.createErrorMessageLogEntry(message, ex, this.getMessageProcessService().getMessageType());
			} catch(ServiceException e) {
				logger.error("Could not process Solicited message nor log into transaction log: "+message.getMessageData(), e);
			}
		}
		// Persists only accepted acknowledgments, so a rejected or unmatched message never
		// overwrites the transaction log.
		if(ackOk) {
			return logSingleMessage(logEntry, batchControlIdentifier, batchTransmissionDate);
		} else {
			return logEntry;
		}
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
			// Each InboundProcessException triggers a recursive call with one more retry. With a
			// retry count of 2, calls run at retryTimes 0, 1 and 2, and the third failure is
			// rethrown to processSingleMessage, which takes the log entry carried by the
			// exception.
			if(retryTimes >= getRetryAppMessagingCount()) {
				logger.info("HibernateOptimisticLockingFailureException exceeds MAX count - " +getRetryAppMessagingCount());
				throw ex;
			}else {
				retryTimes++;
				// Retries immediately with no delay, and each retry adds one stack frame, so the
				// depth is bounded by the retry count.
				logEntry = retryProcessMessage(message, retryTimes);
			}
		}
		return logEntry;
	}

	public Map getSolicitedQueryResponses() {
		return solicitedQueryResponses;
	}
	public void setSolicitedQueryResponses(Map solicitedQueryResponses) {
		this.solicitedQueryResponses = solicitedQueryResponses;
	}
}
