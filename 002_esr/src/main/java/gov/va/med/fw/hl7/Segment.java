package gov.va.med.fw.hl7;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * A segment of an HL7 message: its name and fields, written with the delimiters of its message,
 * by default the field delimiter "^" and the encoding characters "~|\&" (component, repetition,
 * escape and subcomponent delimiters). Fields are numbered as in HL7: in a header segment (MSH,
 * BHS) field 1 is the field delimiter itself and field 2 the encoding characters.
 */
public class Segment implements Serializable {

    private static final long serialVersionUID = -2183954871245069751L;

    public static final String FIELD_DELIMITER = "^";
    public static final String ENCODING_CHARACTERS = "~|\\&";

    private final String name;
    private final List fields = new ArrayList();
    private String fieldDelimiter = FIELD_DELIMITER;
    private String encodingCharacters = ENCODING_CHARACTERS;

    /**
     * A new segment named after its class.
     */
    protected Segment() {
        this(null);
    }

    /**
     * A new empty segment of that name.
     */
    public Segment(String name) {
        // A null name, as from the protected constructor, takes the class's simple name, so new
        // MSH() is named MSH.
        this.name = name != null ? name : getClass().getSimpleName();
        // List index 0 holds the name, so getSegmentData writes it first, before any field.
        fields.add(this.name);
        if (isHeader()) {
            // A header's field 1 is never stored; getField answers it from fieldDelimiter, so list
            // index 1 holds field 2, the encoding characters.
            fields.add(encodingCharacters);
        }
    }

    /**
     * @return the segment of the text, of the segment class of its name when there is one
     */
    static Segment parse(String text, String fieldDelimiter, String encodingCharacters) {
        String[] parts = MessageParser.parseElement(text, fieldDelimiter);
        Segment segment;
        try {
            // A class in the segment package named after the segment, such as segment.PID, is used
            // when it loads and has a no-argument constructor; any failure gives a plain segment.
            segment = (Segment) Class.forName(Segment.class.getPackage().getName() + ".segment." + parts[0])
                    .getDeclaredConstructor().newInstance();
        } catch (Exception noSegmentClass) {
            segment = new Segment(parts[0]);
        }
        segment.fieldDelimiter = fieldDelimiter;
        segment.encodingCharacters = encodingCharacters;
        // The fields the constructor added are replaced by the parsed parts, which already hold
        // the name at index 0.
        segment.fields.clear();
        segment.fields.addAll(Arrays.asList(parts));
        return segment;
    }

    String getName() {
        return name;
    }

    boolean isHeader() {
        return "MSH".equals(name) || "BHS".equals(name) || "FHS".equals(name);
    }

    /**
     * @return the text of the field, or null when the segment has no such field
     */
    protected String getField(int position) {
        if (isHeader() && position == 1) {
            return fieldDelimiter;
        }
        // Header fields sit one list index lower because field 1 is not stored: MSH-7 is list
        // index 6.
        int index = isHeader() ? position - 1 : position;
        return index < fields.size() ? (String) fields.get(index) : null;
    }

    protected void setField(int position, String value) {
        int index = isHeader() ? position - 1 : position;
        // Pads with empty fields so a later field can be set first: setting PID-5 on a new PID
        // adds four empty fields before it.
        while (fields.size() <= index) {
            fields.add("");
        }
        // Null is stored as empty text, so the joined segment never holds "null".
        fields.set(index, value == null ? "" : value);
    }

    /**
     * @return the first component of the field
     */
    protected String getFirstComponent(int position) {
        String[] components = MessageParser.parseElement(getField(position), getComponentDelimiter());
        // Null for a missing field and also for an empty one, since splitting empty text gives no
        // parts.
        return components == null || components.length == 0 ? null : components[0];
    }

    String getSegmentData() {
        return StringUtils.join(fields.iterator(), fieldDelimiter);
    }

    public String getComponentDelimiter() {
        // The encoding characters run component, repetition, escape, subcomponent; the escape
        // character at index 2 is not read here.
        return encodingCharacters.substring(0, 1);
    }

    public String getRepeatDelimiter() {
        return encodingCharacters.substring(1, 2);
    }

    public String getSubComponentDelimiter() {
        return encodingCharacters.substring(3, 4);
    }

    public String toString() {
        return getSegmentData();
    }
}
