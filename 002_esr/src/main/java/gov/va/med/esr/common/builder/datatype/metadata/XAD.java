package gov.va.med.esr.common.builder.datatype.metadata;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * An HL7 extended address (XAD): street address, other designation, city, state or province, zip
 * or postal code, country, address type, other geographic designation and county code.
 */
public class XAD implements Serializable {

    private static final long serialVersionUID = 3398143059014367581L;

    private final String[] components;

    private XAD(String[] components) {
        this.components = components;
    }

    /**
     * @return one XAD per repetition of the field; an empty array for an empty field
     */
    public static XAD[] create(String field, String repeatDelimiter, String componentDelimiter) {
        String[] repetitions = split(field, repeatDelimiter);
        XAD[] xads = new XAD[repetitions.length];
        for (int i = 0; i < repetitions.length; i++) {
            xads[i] = new XAD(split(repetitions[i], componentDelimiter));
        }
        return xads;
    }

    /**
     * Splits a field at a delimiter, keeping empty parts; an empty field gives no parts.
     */
    static String[] split(String field, String delimiter) {
        // A null or empty field gives no parts, so create returns no XADs.
        if (field == null || field.length() == 0) {
            return new String[0];
        }
        // Pattern.quote makes delimiters such as ^ or | match literally. Limit -1 keeps trailing
        // empty parts, so a^^ gives three parts and later positions stay aligned.
        return field.split(Pattern.quote(delimiter), -1);
    }

    /**
     * @return the component at the 1-based HL7 position, null when absent or empty
     */
    static String component(String[] components, int position) {
        // Positions past the end give null instead of throwing. The position must be at least 1; 0
        // would index -1 and throw.
        String value = (position <= components.length) ? components[position - 1] : null;
        // An empty component is treated the same as an absent one.
        return (value == null || value.length() == 0) ? null : value;
    }

    public String getStreetAddress() {
        return component(components, 1);
    }

    public String getOtherDesignation() {
        return component(components, 2);
    }

    public String getCity() {
        return component(components, 3);
    }

    public String getStateOrProvince() {
        return component(components, 4);
    }

    public String getZipOrPostalCode() {
        return component(components, 5);
    }

    public String getCountry() {
        return component(components, 6);
    }

    public String getAddressType() {
        return component(components, 7);
    }

    public String getOtherGeographicDesignation() {
        return component(components, 8);
    }

    public String getCountyCode() {
        return component(components, 9);
    }
}
