package gov.va.med.fw.hl7;

import org.apache.commons.lang.StringUtils;

/**
 * Splits HL7 text at its delimiters.
 */
public class MessageParser {

    private MessageParser() {
    }

    /**
     * Splits an element (a field, component, ...) at the delimiter, keeping empty parts:
     * "DOE~JOHN" at "~" gives DOE and JOHN.
     * 
     * @return the parts, or null for a null element
     */
    public static String[] parseElement(String element, String delimiter) {
        if (element == null) {
            return null;
        }
        // Consecutive delimiters give empty parts, so "A~~B" at "~" gives A, an empty part and B,
        // and positions hold.
        return StringUtils.splitByWholeSeparatorPreserveAllTokens(element, delimiter);
    }
}
