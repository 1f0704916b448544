package gov.va.med.fw.hl7;

import java.util.List;

/**
 * An acknowledgment of messages sent: a single ACK (with its MSA segment) or a batch of
 * acknowledgments or of query responses.
 */
public class AckMessage extends Message {

    private static final long serialVersionUID = -3016655286574317441L;

    public AckMessage(List segments, String type, boolean validate) throws InvalidMessageException {
        super(segments, type, validate);
    }

    public AckMessage(String messageData) throws InvalidMessageException {
        super(messageData);
    }

    public boolean isBatch() throws InvalidMessageException {
        // The header is the first segment; getHeader throws when the first segment is not a
        // header.
        return "BHS".equals(getHeader().getName());
    }

    public BatchMessage getAsBatch() throws InvalidMessageException {
        // The batch is built from a copy of this message's segments and keeps its type.
        return new BatchMessage(getSegments(), getType(), true);
    }

    /**
     * @return whether the batch answers a query (ORF or RSP messages) rather than acknowledging
     *         messages
     */
    public boolean isQueryResponse() throws InvalidMessageException {
        // Only a batch can be a query response; the type is tested by its prefix, such as "ORF" in
        // "ORFZ11".
        return isBatch() && (getType().startsWith("ORF") || getType().startsWith("RSP"));
    }

    /**
     * @return the control number of what is acknowledged: the reference batch control id (BHS-12)
     *         of a batch, else the message control id of the MSA segment (MSA-2)
     */
    public String getReferencedControlNumber() throws InvalidMessageException {
        // Throws when a message that is not a batch has no MSA segment, where HL7MessageUtils
        // would return null.
        return isBatch() ? getHeader().getField(12) : getRequiredSegment("MSA").getField(2);
    }
}
