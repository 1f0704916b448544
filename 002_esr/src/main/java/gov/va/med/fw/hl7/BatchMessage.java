package gov.va.med.fw.hl7;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An HL7 batch: a BHS header, the messages (each starting with its MSH) and a BTS trailer. Its
 * type is that of its messages.
 */
public class BatchMessage extends Message {

    private static final long serialVersionUID = 2316101468736826087L;

    public BatchMessage(List segments, String type, boolean validate) throws InvalidMessageException {
        super(segments, type, validate);
    }

    public BatchMessage(String messageData) throws InvalidMessageException {
        super(messageData);
    }

    /**
     * @return the messages of the batch
     */
    public List getMessages() throws InvalidMessageException {
        List messages = new ArrayList();
        List messageSegments = null;
        // Segments before the first MSH, such as the BHS, belong to no message, and the BTS
        // trailer is left out of every message.
        for (Iterator i = getSegments().iterator(); i.hasNext();) {
            Segment segment = (Segment) i.next();
            if ("MSH".equals(segment.getName())) {
                if (messageSegments != null) {
                    // A null type makes each message read its type from its own MSH.
                    messages.add(new Message(messageSegments, null, true));
                }
                messageSegments = new ArrayList();
            }
            if (messageSegments != null && !"BTS".equals(segment.getName())) {
                messageSegments.add(segment);
            }
        }
        if (messageSegments != null) {
            messages.add(new Message(messageSegments, null, true));
        }
        // Empty when the batch holds no MSH segment.
        return messages;
    }
}
