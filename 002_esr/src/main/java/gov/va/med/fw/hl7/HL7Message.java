package gov.va.med.fw.hl7;

import gov.va.med.fw.hl7.segment.ZEL;

/**
 * Reads the acknowledgment and eligibility data of an HL7 message.
 */
public class HL7Message {

    private final Message message;

    public HL7Message(Message message) {
        this.message = message;
    }

    public HL7Message(String messageData) throws InvalidMessageException {
        this(new Message(messageData));
    }

    /**
     * @return the acknowledgment code (MSA-1): AA, AE or AR
     */
    public String getAcknowledgmentCode() throws InvalidMessageException {
        // Null when the message has no MSA segment.
        return HL7MessageUtils.getAcknowledgmentCode(message);
    }

    /**
     * @return the text of the acknowledgment (MSA-3)
     */
    public String getAcknowledgmentTextMessage() throws InvalidMessageException {
        return HL7MessageUtils.getErrorText(message);
    }

    /**
     * @return the ZEL segment, or null when the message has none
     */
    public ZEL getZELSegment() throws InvalidMessageException {
        // Null when the message has no ZEL segment.
        return (ZEL) message.getSegment("ZEL");
    }
}
