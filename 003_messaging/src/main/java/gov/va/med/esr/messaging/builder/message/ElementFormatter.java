package gov.va.med.esr.messaging.builder.message;

import gov.va.med.esr.common.model.person.Name;

/**
 * Formats values as HL7 elements in the encoding the messages use: "~" between components, "|"
 * between repetitions and "&" between subcomponents. Delimiters within a value are escaped.
 */
public final class ElementFormatter {

    /**
     * DELIMITERS and ESCAPES are parallel arrays. The character at index i becomes ESCAPES[i],
     * e.g. "&" becomes \T\, so their orders must stay aligned.
     */
    private static final String DELIMITERS = "^~|\\&";
    private static final String[] ESCAPES = { "\\F\\", "\\S\\", "\\R\\", "\\E\\", "\\T\\" };

    private ElementFormatter() {
    }

    /**
     * Formats a name as HL7 XPN: family~given~middle~suffix~prefix, e.g. "DOE~JOHN~Q".
     *
     * @return the name, or null for no name
     */
    public static String formatName(Name name) {
        if (name == null) {
            return null;
        }
        return join(new String[] { escape(name.getFamilyName()), escape(name.getGivenName()),
            escape(name.getMiddleName()), escape(name.getSuffix()), escape(name.getPrefix()) }, "~");
    }

    /**
     * Joins the values with the delimiter; a null value leaves its place empty, and empty places
     * at the end are dropped.
     */
    static String join(String[] values, String delimiter) {
        int last = values.length;
        // Only trailing empty values are trimmed. {"A", null, "B"} gives "A~~B", {"A", null, ""}
        // gives "A", and all empty gives "".
        while (last > 0 && (values[last - 1] == null || values[last - 1].length() == 0)) {
            last--;
        }
        StringBuffer element = new StringBuffer();
        for (int i = 0; i < last; i++) {
            if (i > 0) {
                element.append(delimiter);
            }
            element.append(values[i] == null ? "" : values[i]);
        }
        return element.toString();
    }

    /**
     * @return the value with each delimiter replaced by its HL7 escape sequence; null for null
     */
    static String escape(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            int delimiter = DELIMITERS.indexOf(value.charAt(i));
            if (delimiter < 0) {
                escaped.append(value.charAt(i));
            }
            else {
                // The escape character itself is in DELIMITERS. A single pass therefore never
                // re-escapes an inserted sequence.
                escaped.append(ESCAPES[delimiter]);
            }
        }
        return escaped.toString();
    }
}
