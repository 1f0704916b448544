/*
 * Publishes retransmission requests to a JMS queue through the injected producer. Each request is
 * tagged with a Message_Type property so the consumer can tell a plain control ID from a
 * retransmission started through the UI. Each resend variant first checks its input, then rebuilds
 * the shared publisherProperties and sends. Producer failures are rewrapped as
 * RetransmissionException. The producer must be set before use, and afterPropertiesSet checks
 * this.
 */
package gov.va.med.esr.messaging.service.retransmission;

import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.service.trigger.RetransmitTriggerEvent;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceConfigurationException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.jms.QueueMessageProducer;

import java.util.Properties;

/**
 * 
 *  This publisher is used for message id to be retransmitted.  It adds a 
 *  descriptor which can tell the consumer of the message id what type of retransmission 
 *  are being sent.
 */
public class RetransmissionIDPublisher extends AbstractComponent
		implements MessageResender  {

	private QueueMessageProducer producer = null;
	/**
	 * Replaced on every send by setPublisherproperties, so it holds only the type set by the most
	 * recent call on this instance.
	 */
	private Properties publisherProperties = null;

	public QueueMessageProducer getProducer() {
		return producer;
	}
	public void setProducer(QueueMessageProducer producer) {
		this.producer = producer;
	}
	
	public RetransmissionIDPublisher(){
		super();
	}

	
	/*
	 * (non-Javadoc)
	 * @see gov.va.med.esr.messaging.service.retransmission.MessageResender#resend(gov.va.med.esr.common.model.messaging.MessageLogEntry)
	 */
	public void resend(MessageLogEntry messageLog) throws ServiceException {
		
		String id = null;
		if(messageLog != null) {
			id = messageLog.getControlIdentifier();
		}
		// A null entry and an entry without a control identifier both end here, and the message
		// then ends with the text null.
		if (id == null) {
			throw new RetransmissionException(
					"Invalid control id to send" + id);
		}
		
		try {
			// The type must be stored before sending, because send is handed this field itself.
			this.setPublisherproperties(TransmissionConstants.TRANSMISSION_ID_DESCRIPTOR);
			this.producer.send(id,publisherProperties);
		} catch (ServiceException e) {
			throw new RetransmissionException(
					"Failed to publish a message id to a queue", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see gov.va.med.esr.messaging.service.retransmission.MessageResender#resend(java.lang.String)
	 */
	public void resend(String controlId) throws ServiceException {
		if (controlId == null) {
			throw new RetransmissionException(
					"Invalid control id to send" + controlId);
		}
		
		try {
			this.setPublisherproperties(TransmissionConstants.TRANSMISSION_ID_DESCRIPTOR);
			this.producer.send(controlId,publisherProperties);
		} catch (ServiceException e) {
			throw new RetransmissionException(
					"Failed to publish a message id to a queue", e);
		}


	}
	
	/*
	 * (non-Javadoc)
	 * @see gov.va.med.esr.messaging.service.retransmission.MessageResender#resend(gov.va.med.esr.service.trigger.RetransmitTriggerEvent)
	 */
	public void resend(RetransmitTriggerEvent triggerEvent)
			throws ServiceException {
		// Only the log entry id is checked; the whole event object, not an id string, is what gets
		// queued.
		if ( triggerEvent == null || (triggerEvent != null && triggerEvent.getMessageLogEntryId() == null) ) {
			throw new RetransmissionException(
					"Invalid retransmit trigger event id to send" + triggerEvent);
		}
		
		try {
			this.setPublisherproperties(TransmissionConstants.RETRANSMISSION_FROM_UI_DESCRIPTOR);
			this.producer.send(triggerEvent,publisherProperties);
		} catch (ServiceException e) {
			throw new RetransmissionException(
					"Failed to publish a message id to a queue", e);
		}
	}
	
	/**
	 * Runs after configuration and fails fast when no producer was injected, since every resend
	 * path calls the producer.
	 */
	public void afterPropertiesSet() throws Exception {

		if (this.producer == null) {
			throw new ServiceConfigurationException(
					"Missing a required producer", null, this.getClass());
		}
	}
	
	private void setPublisherproperties(String retransmissionType){
		this.publisherProperties = new Properties();
		this.publisherProperties.remove("Message_Type");
		this.publisherProperties.put("Message_Type", retransmissionType);

		return;
	}
}
