package gov.va.med.fw.hl7;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An HL7 message: its segments, header (MSH, or BHS for a batch) first, and its type, such as
 * "ORUZ07". The message data is the ER7 text of the segments, each ended by a carriage return.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = -8045338429217718311L;

    /**
     * Every segment, the last included, is ended by this terminator.
     */
    private static final String SEGMENT_TERMINATOR = "\r";

    private final List segments;
    private final String type;

    /**
     * @param segments the {@link Segment}s of the message
     * @param type the message type; null takes it from the MSH segment
     * @param validate whether to check that the message starts with a header segment
     */
    public Message(List segments, String type, boolean validate) throws InvalidMessageException {
        // Copied, so later changes to the caller's list don't change the message.
        this.segments = new ArrayList(segments);
        if (validate) {
            // Called only for its check: it throws when the first segment is not MSH or BHS.
            getHeader();
        }
        // Read even without validation, so a message with no MSH segment must be given its type.
        this.type = type != null ? type : getMessageType();
    }

    /**
     * Parses the ER7 text of a message; its delimiters are read from its header.
     */
    public Message(String messageData) throws InvalidMessageException {
        this(parse(messageData), null, true);
    }

    private static List parse(String messageData) throws InvalidMessageException {
        // Eight characters cover the segment name, the field delimiter and the four encoding
        // characters, as in "MSH|^~\&".
        if (messageData == null || messageData.length() < 8
                || !(messageData.startsWith("MSH") || messageData.startsWith("BHS"))) {
            throw new InvalidMessageException("Not an HL7 message: " + messageData);
        }
        String fieldDelimiter = messageData.substring(3, 4);
        String encodingCharacters = messageData.substring(4, 8);
        List segments = new ArrayList();
        // Splitting on runs of CR and LF accepts CRLF endings and skips empty lines; lines of only
        // whitespace are skipped too.
        String[] lines = messageData.split("[\r\n]+");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].trim().length() > 0) {
                segments.add(Segment.parse(lines[i], fieldDelimiter, encodingCharacters));
            }
        }
        return segments;
    }

    /**
     * @return the ER7 text of the message
     */
    public String getMessageData() {
        StringBuffer data = new StringBuffer();
        for (Iterator i = segments.iterator(); i.hasNext();) {
            data.append(((Segment) i.next()).getSegmentData()).append(SEGMENT_TERMINATOR);
        }
        return data.toString();
    }

    /**
     * @return the header segment, MSH or BHS
     */
    protected Segment getHeader() throws InvalidMessageException {
        if (segments.isEmpty() || !((Segment) segments.get(0)).isHeader()) {
            throw new InvalidMessageException("The message has no header segment");
        }
        return (Segment) segments.get(0);
    }

    /**
     * @return the message control id (MSH-10, or BHS-11 for a batch)
     */
    public String getMessageID() throws InvalidMessageException {
        Segment header = getHeader();
        // A batch header keeps its control id in field 11 rather than field 10.
        return header.getField("BHS".equals(header.getName()) ? 11 : 10);
    }

    /**
     * @return the type the message was given or read as
     */
    public String getType() {
        return type;
    }

    /**
     * @return the type written in the (first) MSH segment: message type and trigger event, such as
     *         "ORUZ07"
     */
    public String getMessageType() throws InvalidMessageException {
        Segment msh = getRequiredSegment("MSH");
        // The first two components of MSH-9 are joined: "ORU^Z07" gives "ORUZ07"; a single
        // component is returned alone.
        String[] type = MessageParser.parseElement(msh.getField(9), msh.getComponentDelimiter());
        if (type == null || type.length == 0 || type[0].length() == 0) {
            throw new InvalidMessageException("The MSH segment has no message type");
        }
        return type.length > 1 ? type[0] + type[1] : type[0];
    }

    /**
     * @return the sending facility (station number) of the header
     */
    public String getSendingFacility() throws InvalidMessageException {
        // For a batch this reads the BHS, the first segment.
        return getHeader().getFirstComponent(4);
    }

    /**
     * @return the sending facility (station number) of the named header segment, such as BHS
     */
    public String getSendingFacility(String segmentName) throws InvalidMessageException {
        return getRequiredSegment(segmentName).getFirstComponent(4);
    }

    public String getReceivingApplication() throws InvalidMessageException {
        return getHeader().getFirstComponent(5);
    }

    public String getReceivingFacility() throws InvalidMessageException {
        return getHeader().getFirstComponent(6);
    }

    /**
     * @return the first segment of that name, or null
     */
    public Segment getSegment(String name) throws InvalidMessageException {
        for (Iterator i = segments.iterator(); i.hasNext();) {
            Segment segment = (Segment) i.next();
            if (segment.getName().equals(name)) {
                return segment;
            }
        }
        return null;
    }

    /**
     * @return the segments of that name, in message order
     */
    public List getSegments(String name) throws InvalidMessageException {
        List named = new ArrayList();
        for (Iterator i = segments.iterator(); i.hasNext();) {
            Segment segment = (Segment) i.next();
            if (segment.getName().equals(name)) {
                named.add(segment);
            }
        }
        return named;
    }

    public List getSegments() throws InvalidMessageException {
        // A copy, so callers can't change the message's segments.
        return new ArrayList(segments);
    }

    Segment getRequiredSegment(String name) throws InvalidMessageException {
        Segment segment = getSegment(name);
        if (segment == null) {
            throw new InvalidMessageException("The message has no " + name + " segment");
        }
        return segment;
    }

    public String toString() {
        return getMessageData();
    }
}
