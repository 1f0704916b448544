package gov.va.med.esr.vbr.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="type" type="{http://DNS   /schema/esr/vbr/v1}documentType"/>
 *         &lt;element name="format" type="{http://DNS   /schema/esr/vbr/v1}formatType"/>
 *         &lt;element name="content" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *         &lt;element name="versionNumber" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="releaseControlNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="requestNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="audit" type="{http://DNS   /schema/esr/vbr/v1}auditService"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "name",
        "type",
        "format",
        "content",
        "versionNumber",
        "releaseControlNumber",
        "requestNumber",
        "audit"
})
@XmlRootElement(name = "document")
public class Document {

    // Every field but versionNumber is marked required; a null value is still marshalled by
    // omitting the element, which then fails schema validation.
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected DocumentType type;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FormatType format;
    // Marshalled as base64Binary, so the bytes are encoded on the wire and decoded back into this
    // array on unmarshal.
    @XmlElement(required = true)
    protected byte[] content;
    // A primitive int, so it can never be null: an unset value goes out as 0 rather than being
    // omitted.
    protected int versionNumber;
    @XmlElement(required = true)
    protected String releaseControlNumber;
    @XmlElement(required = true)
    protected String requestNumber;
    // Nested Audit element; its own createdBy is required even though the dates inside it are
    // optional.
    @XmlElement(required = true)
    protected Audit audit;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link gov.va.med.esr.vbr.webservice.DocumentType }
     */
    public DocumentType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is
     *              {@link gov.va.med.esr.vbr.webservice.DocumentType }
     */
    public void setType(DocumentType value) {
        this.type = value;
    }

    /**
     * Gets the value of the format property.
     *
     * @return possible object is
     * {@link FormatType }
     */
    public FormatType getFormat() {
        return format;
    }

    /**
     * Sets the value of the format property.
     *
     * @param value allowed object is
     *              {@link FormatType }
     */
    public void setFormat(FormatType value) {
        this.format = value;
    }

    /**
     * Gets the value of the content property.
     *
     * @return possible object is
     * {@link byte[]}
     */
    public byte[] getContent() {
        return content;
    }

    /**
     * Sets the value of the content property.
     *
     * @param value allowed object is
     *              {@link byte[]}
     */
    public void setContent(byte[] value) {
        this.content = value;
    }

    /**
     * Gets the value of the versionNumber property.
     */
    public int getVersionNumber() {
        return versionNumber;
    }

    /**
     * Sets the value of the versionNumber property.
     */
    public void setVersionNumber(int value) {
        this.versionNumber = value;
    }

    /**
     * Gets the value of the releaseControlNumber property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getReleaseControlNumber() {
        return releaseControlNumber;
    }

    /**
     * Sets the value of the releaseControlNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setReleaseControlNumber(String value) {
        this.releaseControlNumber = value;
    }

    /**
     * Gets the value of the requestNumber property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRequestNumber() {
        return requestNumber;
    }

    /**
     * Sets the value of the requestNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRequestNumber(String value) {
        this.requestNumber = value;
    }

    /**
     * Gets the value of the audit property.
     *
     * @return possible object is
     * {@link Audit }
     */
    public Audit getAudit() {
        return audit;
    }

    /**
     * Sets the value of the audit property.
     *
     * @param value allowed object is
     *              {@link Audit }
     */
    public void setAudit(Audit value) {
        this.audit = value;
    }

}
