/*
 * Holds the parts of one typed name and renders them as a display string in one of two fixed
 * formats. getFormattedName picks the parts and separators for the requested format and passes
 * each part to append. append drops blank parts and adds a separator only when the buffer already
 * holds text. getNameOfType returns the first name in a collection whose type code matches, so
 * callers can pick one name type out of a set of names.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 * A name of a person, of a type (legal, alias, ...).
 */
public class Name extends AbstractKeyedEntity {

    private static final long serialVersionUID = 470957051690997398L;

    private NameType type = null;
    private String prefix = null;
    private String givenName = null;
    private String middleName = null;
    private String familyName = null;
    private String suffix = null;

    public NameType getType() {
        return type;
    }

    public void setType(NameType type) {
        this.type = type;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Format for getFormattedName: given name, a space, family name.
     */
    public static final String NAME_FORMAT_FIRST_SPACE_LAST = "FIRST_SPACE_LAST";

    /**
     * Format for getFormattedName: family name, a comma, given name and middle name.
     */
    public static final String NAME_FORMAT_LAST_COMMA_FIRST = "LAST_COMMA_FIRST";

    /**
     * The name in the given format; parts that are empty are left out.
     */
    public String getFormattedName(String format) {
        StringBuffer buffer = new StringBuffer();
        if (NAME_FORMAT_FIRST_SPACE_LAST.equals(format)) {
            append(buffer, givenName, "");
            // Neither format uses the prefix or the suffix, and FIRST_SPACE_LAST also leaves out
            // the middle name.
            append(buffer, familyName, " ");
        } else if (NAME_FORMAT_LAST_COMMA_FIRST.equals(format)) {
            append(buffer, familyName, "");
            // No space follows the comma, so family name Smith with given name John gives
            // Smith,John.
            append(buffer, givenName, ",");
            append(buffer, middleName, " ");
        } else {
            // A null or unrecognised format throws rather than falling back to a default.
            throw new IllegalArgumentException("Unknown name format " + format);
        }
        return buffer.toString();
    }

    private static void append(StringBuffer buffer, String part, String separator) {
        if (StringUtils.isNotBlank(part)) {
            // Blank parts are skipped, and the separator is added only when the buffer is
            // non-empty. In LAST_COMMA_FIRST, parts Smith, John and Q give Smith,John Q; with a
            // blank family name the result is John Q. Each part is trimmed before it is appended.
            buffer.append(buffer.length() > 0 ? separator : "").append(part.trim());
        }
    }

    /**
     * The first name of the collection whose type has the given code, or null.
     */
    public static Name getNameOfType(Collection names, String typeCode) {
        // A null collection or a null code returns null instead of throwing.
        if (names == null || typeCode == null) {
            return null;
        }
        for (Iterator i = names.iterator(); i.hasNext();) {
            Name name = (Name) i.next();
            // Entries without a type are skipped, and the first match in iteration order wins. A
            // non-Name element throws ClassCastException at the cast.
            if (name.getType() != null && typeCode.equals(name.getType().getCode())) {
                return name;
            }
        }
        return null;
    }
}
