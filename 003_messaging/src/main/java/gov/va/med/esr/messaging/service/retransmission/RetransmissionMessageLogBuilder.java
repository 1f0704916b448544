package gov.va.med.esr.messaging.service.retransmission;

import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.fw.hl7.builder.JMSMetaData;
import gov.va.med.fw.service.ServiceConfigurationException;
import gov.va.med.fw.util.builder.AbstractBuilder;
import gov.va.med.fw.util.builder.BuilderException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This builder class retrieves an
 * entire message log from the database based on control ID
 *
 */
public class RetransmissionMessageLogBuilder extends AbstractBuilder {

	private static final long serialVersionUID = -8591370693519241083L;

	private MessagingService messagingService = null;
	
	
	/**
	 * This method builds the entire message log entry
	 * from the database based on the control ID in the
	 * TextMessage. 
	 */
	public Object build(JMSMetaData aJmsMetaData) throws BuilderException {
		
		MessageLogEntry msgLog = null;
		String id = null;
		try {
		    // The text body of the JMS message is the control id used for the lookup.
		    id = aJmsMetaData.getTextMessage();
			msgLog = this.messagingService.getMessageLogEntry(id); 
			return msgLog;
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				String msg = "Controller ID " + id;
				logger.debug(msg);
				logger.debug(ToStringBuilder.reflectionToString(aJmsMetaData));
			}
			throw new BuilderException("Failed to build a message log entry from id " + id, e);
		} 
	}

	public MessagingService getMessagingService() {
		return this.messagingService;
	}

	public void setMessagingService(MessagingService messagingService) {
		this.messagingService = messagingService;
	}


	
	/**
	 * Stops startup without a messaging service, which build depends on for every lookup.
	 */
	public void afterPropertiesSet() throws Exception {
		if (this.messagingService == null) {
			throw new ServiceConfigurationException(
					"Missing required messaging service");
		}

	}

}
