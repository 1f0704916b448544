package gov.va.med.esr.voa.webservice;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for formatType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * <simpleType name="formatType">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     <enumeration value="WORD"/>
 *     <enumeration value="PDF"/>
 *     <enumeration value="RTF"/>
 *     <enumeration value="JPG"/>
 *   </restriction>
 * </simpleType>
 * </pre>
 * 
 */
@XmlType(name = "formatType", namespace = "http://DNS   /schema/esr/voa/v1")
@XmlEnum
public enum FormatType {

    WORD,
    PDF,
    RTF,
    JPG;

    /**
     * The XML text is the constant name, e.g. PDF is written as "PDF".
     */
    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive. "pdf" or an unknown name throws IllegalArgumentException, and
     * null throws NullPointerException.
     */
    public static FormatType fromValue(String v) {
        return valueOf(v);
    }

}
