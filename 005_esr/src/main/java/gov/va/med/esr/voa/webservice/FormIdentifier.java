package gov.va.med.esr.voa.webservice;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://DNS/schema/esr/voa/v1}type"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}value" minOccurs="0"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}version" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "type",
    "value",
    "version"
})
@XmlRootElement(name = "formIdentifier", namespace = "http://DNS   /schema/esr/voa/v1")
public class FormIdentifier {

    // Required by the schema. It is the only one of the three elements that must be present.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected String type;
    // Optional, so a null value leaves the value element out.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1")
    protected String value;
    // Arbitrary precision, so any integer version in the XML fits without overflow. BigInteger is
    // immutable, so sharing the reference through the setter is harmless.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1")
    protected BigInteger version;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setVersion(BigInteger value) {
        this.version = value;
    }

}
