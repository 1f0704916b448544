package gov.va.med.fw.hl7.builder;

import javax.jms.JMSException;
import javax.jms.TextMessage;

/**
 * The data of a JMS text message received, given to the builders that turn it into an entity.
 */
public class JMSMetaData {

    private final String textMessage;

    public JMSMetaData(TextMessage message) throws JMSException {
        // The body is read once here, so later reads do not go back to the JMS message.
        this.textMessage = message.getText();
    }

    /**
     * @return the body of the text message
     */
    public String getTextMessage() {
        return textMessage;
    }
}
