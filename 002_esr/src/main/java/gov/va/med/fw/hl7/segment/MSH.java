package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Message header segment.
 */
public class MSH extends Segment {

    private static final long serialVersionUID = -6218370826317419512L;

    /**
     * @return the date and time the message was created (MSH-7)
     */
    public String getCreationDate() {
        // Through the header numbering this reads list index 6 of the parsed parts.
        return getField(7);
    }
}
