package gov.va.med.fw.hl7;

/**
 * Reads the data of HL7 messages that the services act on. A value of a missing segment is
 * null, except for the acknowledgment segment (MSA), which an acknowledgment must have.
 */
public class HL7MessageUtils {

    private HL7MessageUtils() {
    }

    /**
     * @return the acknowledgment code (MSA-1): AA, AE or AR
     */
    public static String getAcknowledgmentCode(Message message) throws InvalidMessageException {
        Segment msa = message.getSegment("MSA");
        // Null when there is no MSA segment, instead of an exception.
        return msa == null ? null : msa.getField(1);
    }

    /**
     * @return the control id of the message acknowledged (MSA-2); null for a message without MSA
     */
    public static String getMessageID(Message message) throws InvalidMessageException {
        Segment msa = message.getSegment("MSA");
        return msa == null ? null : msa.getField(2);
    }

    /**
     * @return the text of the acknowledgment (MSA-3); null for a message without MSA
     */
    public static String getErrorText(Message message) throws InvalidMessageException {
        Segment msa = message.getSegment("MSA");
        return msa == null ? null : msa.getField(3);
    }

    /**
     * @return the error of the acknowledgment: the error segment's text (ERR-1) when there is one,
     *         else the text of the acknowledgment
     */
    public static String getErrorMessage(Message message) throws InvalidMessageException {
        Segment err = message.getSegment("ERR");
        // When an ERR segment is present its text is used even if it is empty; only the first
        // component of ERR-1 is taken.
        return err != null ? err.getFirstComponent(1) : getErrorText(message);
    }

    /**
     * @return the date and time of the message (or batch) header (MSH-7, BHS-7)
     */
    public static String getTransmissionDate(Message message) throws InvalidMessageException {
        // Unlike the other readers here, this one throws when the message has no header.
        return message.getHeader().getField(7);
    }

    /**
     * @return the eligibility (entitlement) code of the ZEL segment (ZEL-2)
     */
    public static String getEntitlementCode(Message message) throws InvalidMessageException {
        // Only the first component of the field is returned.
        return getFirstComponent(message, "ZEL", 2);
    }

    /**
     * @return the service connected percentage of the ZSP segment (ZSP-3)
     */
    public static String getCombinedPercentage(Message message) throws InvalidMessageException {
        return getFirstComponent(message, "ZSP", 3);
    }

    /**
     * @return the event reason of the EVN segment (EVN-4), which tells why an unsolicited
     *         message was sent
     */
    public static String getUnsolicitedType(Message message) throws InvalidMessageException {
        return getFirstComponent(message, "EVN", 4);
    }

    private static String getFirstComponent(Message message, String segmentName, int position)
            throws InvalidMessageException {
        Segment segment = message.getSegment(segmentName);
        // A missing segment gives null, not an exception.
        return segment == null ? null : segment.getFirstComponent(position);
    }
}
