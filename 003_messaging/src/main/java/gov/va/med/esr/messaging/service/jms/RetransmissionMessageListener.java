/*
 * Handles each retransmission request under an anonymous identity named Retransmission. That
 * identity is set before the message is inspected and cleared in a finally block. A text message
 * is turned into a MessageLogEntry by the builder from its JMS metadata and resent. An object
 * message carrying a RetransmitTriggerEvent goes to retransmit, and anything else is logged with
 * its Message_Type property. Every exception ends in the log, so none leaves onMessage.
 */
package gov.va.med.esr.messaging.service.jms;

import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.messaging.service.retransmission.RetransmissionProcess;
import gov.va.med.esr.messaging.service.retransmission.TransmissionConstants;
import gov.va.med.esr.service.trigger.RetransmitTriggerEvent;
import gov.va.med.fw.hl7.builder.JMSMetaData;
import gov.va.med.fw.security.LoginManager;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.security.UserCredentials;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.util.builder.Builder;

import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

/**
 * The consumer of the retransmission queue. A text message (Message_Type "RetransmissionID") holds the
 * control id of a logged outbound message: the retransmission builder reads its log entry and the
 * retransmission process sends it again. An object message (Message_Type "RetransmissionFromUI")
 * holds the RetransmitTriggerEvent a screen raised. Runs signed on as the anonymous process user.
 */
public class RetransmissionMessageListener extends AbstractComponent implements MessageListener
{
    /**
     * Reads the logged outbound message named by a text request's control id.
     */
    private Builder messageLogBuilder;

    private RetransmissionProcess retransmission;

    private LoginManager loginManager;

    public void onMessage(javax.jms.Message jmsMessage)
    {
        try
        {
            UserCredentials credentials = new UserCredentials();
            credentials.setAnonymous(true);
            credentials.setLogicalID("Retransmission");
            SecurityContextHelper.initSecurityContextOnThread(loginManager, credentials);
            try
            {
                if (jmsMessage instanceof TextMessage)
                {
                    // The builder works from the JMS metadata of the text message and returns the
                    // stored log entry that resend sends again.
                    MessageLogEntry entry = (MessageLogEntry)messageLogBuilder.build(new JMSMetaData((TextMessage)jmsMessage));
                    retransmission.resend(entry, false);
                }
                else if (jmsMessage instanceof ObjectMessage
                    && ((ObjectMessage)jmsMessage).getObject() instanceof RetransmitTriggerEvent)
                {
                    retransmission.retransmit((RetransmitTriggerEvent)((ObjectMessage)jmsMessage).getObject());
                }
                else
                {
                    // The Message_Type property is logged beside the two expected descriptors to
                    // show which kind of request arrived.
                    logger.error("Ignoring retransmission request " + jmsMessage + " (Message_Type "
                        + jmsMessage.getStringProperty("Message_Type") + ", expected " + TransmissionConstants.TRANSMISSION_ID_DESCRIPTOR
                        + " or " + TransmissionConstants.RETRANSMISSION_FROM_UI_DESCRIPTOR + ")");
                }
            }
            finally
            {
                // Cleared even when resend or retransmit throws, so the identity does not remain
                // on the thread.
                SecurityContextHelper.setSecurityContext(null);
            }
        }
        catch (Exception e)
        {
            // Builder, resend and sign-on failures are all logged here.
            logger.error("Could not retransmit " + jmsMessage, e);
        }
    }

    public void setMessageLogBuilder(Builder messageLogBuilder)
    {
        this.messageLogBuilder = messageLogBuilder;
    }

    public void setRetransmission(RetransmissionProcess retransmission)
    {
        this.retransmission = retransmission;
    }

    public void setLoginManager(LoginManager loginManager)
    {
        this.loginManager = loginManager;
    }
}
