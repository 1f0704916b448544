package gov.va.med.esr.common.builder.datatype.metadata;

import java.io.Serializable;

/**
 * An HL7 extended composite identifier (CX): identifier, check digit, check digit scheme, assigning
 * authority, identifier type code (such as PI, the patient internal identifier) and assigning
 * facility.
 */
public class CX implements Serializable {

    private static final long serialVersionUID = -7250843369130815102L;

    private final String[] components;
    private final String subComponentDelimiter;

    private CX(String[] components, String subComponentDelimiter) {
        this.components = components;
        this.subComponentDelimiter = subComponentDelimiter;
    }

    /**
     * @return one CX per repetition of the field; an empty array for an empty field
     */
    public static CX[] create(String field, String repeatDelimiter, String componentDelimiter,
        String subComponentDelimiter) {
        // A null or empty field gives no repetitions, so the result is an empty array, not null.
        String[] repetitions = XAD.split(field, repeatDelimiter);
        CX[] cxs = new CX[repetitions.length];
        for (int i = 0; i < repetitions.length; i++) {
            // The subcomponent delimiter is kept so getID can cut the identifier out of its
            // component.
            cxs[i] = new CX(XAD.split(repetitions[i], componentDelimiter), subComponentDelimiter);
        }
        return cxs;
    }

    /**
     * @return the identifier of the first CX with the given identifier type code, or null
     */
    public static String getIdentifierByIdentifierType(CX[] cxs, String identifierType) {
        // A null array or a null identifier type gives null.
        for (int i = 0; cxs != null && i < cxs.length; i++) {
            if (identifierType != null && identifierType.equals(cxs[i].getIdentifierTypeCode())) {
                // The first match wins; later repetitions of the same type are ignored.
                return cxs[i].getID();
            }
        }
        return null;
    }

    /**
     * @return the identifier, without any subcomponents it carries
     */
    public String getID() {
        // For example, the first component 12345&X with delimiter & gives 12345.
        String[] parts = XAD.split(XAD.component(components, 1), subComponentDelimiter);
        // An empty first subcomponent gives null, not "".
        return (parts.length == 0 || parts[0].length() == 0) ? null : parts[0];
    }

    public String getIdentifierTypeCode() {
        return XAD.component(components, 5);
    }
}
