package gov.va.med.esr.vbr.webservice;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for sysOwnerType.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;simpleType name="sysOwnerType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="VCG"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "sysOwnerType")
@XmlEnum
public enum SysOwnerType {

    /**
     * Only one owner value exists, so every audit createdBy or modifiedBy must be VCG or null.
     */
    VCG;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for any other string and NullPointerException for
     * null.
     */
    public static SysOwnerType fromValue(String v) {
        return valueOf(v);
    }

}
