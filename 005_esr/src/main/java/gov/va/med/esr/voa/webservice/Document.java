package gov.va.med.esr.voa.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *         <element ref="{http://DNS/schema/esr/voa/v1}name"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}format"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}type" minOccurs="0"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}content"/>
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
    "name",
    "format",
    "type",
    "content"
})
@XmlRootElement(name = "document", namespace = "http://DNS   /schema/esr/voa/v1")
public class Document {

    // name, format and content are required by the schema, yet no setter here rejects null.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected String name;
    // Written as the enum constant name. Input text other than WORD, PDF, RTF or JPG does not map
    // to a constant.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    @XmlSchemaType(name = "string")
    protected FormatType format;
    // Optional, so a null value leaves the type element out.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1")
    protected String type;
    // byte[] is carried as base64 text in the XML.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected byte[] content;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the format property.
     * 
     * @return
     *     possible object is
     *     {@link FormatType }
     *     
     */
    public FormatType getFormat() {
        return format;
    }

    /**
     * Sets the value of the format property.
     * 
     * @param value
     *     allowed object is
     *     {@link FormatType }
     *     
     */
    public void setFormat(FormatType value) {
        this.format = value;
    }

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
     * Gets the value of the content property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getContent() {
        // Returns the stored array itself, not a copy, so changes to it alter this document's
        // content.
        return content;
    }

    /**
     * Sets the value of the content property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setContent(byte[] value) {
        // Keeps the caller's array reference, so later changes to that array show up when
        // marshalling.
        this.content = value;
    }

}
