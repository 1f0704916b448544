package gov.va.med.esr.messaging.util;

import gov.va.med.fw.hl7.MessageParser;
import gov.va.med.fw.hl7.Segment;

/**
 * Reads numbered fields of HL7 segments from their ER7 text, for the segments whose classes offer no
 * getter for the field. Numbering is HL7's: MSH-1 is the field separator itself, other segments'
 * field 1 is the first after the name.
 */
public final class HL7Fields
{
    private HL7Fields()
    {
    }

    /**
     * @return the field's text, or null when the segment is null or shorter
     */
    public static String field(Segment segment, int position)
    {
        if (segment == null)
        {
            return null;
        }
        String text = segment.toString();
        boolean header = text.startsWith("MSH") || text.startsWith("BHS") || text.startsWith("FHS");
        // A header segment defines its separator as the character after its name, e.g. '^' in
        // "MSH^~|\&". Other segments use the default delimiter.
        String separator = header && text.length() > 3 ? text.substring(3, 4) : Segment.FIELD_DELIMITER;
        if (header && position == 1)
        {
            return separator;
        }
        String[] fields = MessageParser.parseElement(text, separator);
        // In a header the separator itself counts as field 1, so the split is one behind. In
        // "MSH^~|\&^VISTA", MSH-3 is index 2 (VISTA). PID-3 is index 3.
        int index = header ? position - 1 : position;
        return index < fields.length ? fields[index] : null;
    }

    /**
     * @return the first component of the field, or null
     */
    public static String component(Segment segment, int position, int component)
    {
        String field = field(segment, position);
        if (field == null || segment == null)
        {
            return null;
        }
        String[] components = MessageParser.parseElement(field, segment.getComponentDelimiter());
        // Components count from 1. A component of 0 would index -1 and throw.
        return component - 1 < components.length ? components[component - 1] : null;
    }
}
