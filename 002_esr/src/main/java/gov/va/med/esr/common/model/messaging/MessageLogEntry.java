/*
 * Full HL7 message log entry: to the fields of MessageLogEntryLite it adds the raw and formatted
 * body, internal error text, retransmission details, the eligibility status the site received, and
 * a link to the message that started the exchange. Like its base, it is a plain holder whose
 * setters store values without checks.
 */
package gov.va.med.esr.common.model.messaging;

/**
 * An HL7 message sent or received, with its body, the message it answers and what went wrong.
 */
public class MessageLogEntry extends MessageLogEntryLite {

    private static final long serialVersionUID = -627608770063512921L;

    private String body = null;
    /**
     * Set separately from the raw body; nothing here keeps the two in step.
     */
    private String formattedBody = null;
    /**
     * Separate from the base class's errorText; each has its own setter.
     */
    private String internalErrorText = null;
    private String retransmissionInfo = null;
    /**
     * Points to another full entry, so a reply can be followed back to the message it answers;
     * null until set.
     */
    private MessageLogEntry initiatingMessage = null;
    private String siteReceivedEligibilityStatus = null;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFormattedBody() {
        return formattedBody;
    }

    public void setFormattedBody(String formattedBody) {
        this.formattedBody = formattedBody;
    }

    public String getInternalErrorText() {
        return internalErrorText;
    }

    public void setInternalErrorText(String internalErrorText) {
        this.internalErrorText = internalErrorText;
    }

    public String getRetransmissionInfo() {
        return retransmissionInfo;
    }

    public void setRetransmissionInfo(String retransmissionInfo) {
        this.retransmissionInfo = retransmissionInfo;
    }

    public MessageLogEntry getInitiatingMessage() {
        return initiatingMessage;
    }

    public void setInitiatingMessage(MessageLogEntry initiatingMessage) {
        this.initiatingMessage = initiatingMessage;
    }

    public String getSiteReceivedEligibilityStatus() {
        return siteReceivedEligibilityStatus;
    }

    public void setSiteReceivedEligibilityStatus(String siteReceivedEligibilityStatus) {
        this.siteReceivedEligibilityStatus = siteReceivedEligibilityStatus;
    }
}
