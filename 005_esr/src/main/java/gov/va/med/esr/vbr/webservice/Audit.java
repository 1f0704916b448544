package gov.va.med.esr.vbr.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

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
 *         &lt;element name="createdDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="createdBy" type="{http://DNS   /schema/esr/vbr/v1}sysOwnerType"/>
 *         &lt;element name="modifiedDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="modifiedBy" type="{http://DNS   /schema/esr/vbr/v1}sysOwnerType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "createdDate",
        "createdBy",
        "modifiedDate",
        "modifiedBy"
})
@XmlRootElement(name = "audit")
public class Audit {

    // Optional in the schema (minOccurs 0), so null is a normal value here and the element is then
    // left out of the XML.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // Required by the schema; leaving it null still marshals, but the document will not validate
    // against the schema.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected SysOwnerType createdBy;
    // Optional like createdDate; may stay null when the record was never modified.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar modifiedDate;
    // Optional, and unlike createdBy carries no required flag, so null omits the element.
    @XmlSchemaType(name = "string")
    protected SysOwnerType modifiedBy;

    /**
     * Gets the value of the createdDate property.
     *
     * @return possible object is
     * {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    /**
     * Gets the value of the createdBy property.
     *
     * @return possible object is
     * {@link gov.va.med.esr.vbr.webservice.SysOwnerType }
     */
    public SysOwnerType getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.
     *
     * @param value allowed object is
     *              {@link gov.va.med.esr.vbr.webservice.SysOwnerType }
     */
    public void setCreatedBy(SysOwnerType value) {
        this.createdBy = value;
    }

    /**
     * Gets the value of the modifiedDate property.
     *
     * @return possible object is
     * {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getModifiedDate() {
        return modifiedDate;
    }

    /**
     * Sets the value of the modifiedDate property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setModifiedDate(XMLGregorianCalendar value) {
        this.modifiedDate = value;
    }

    /**
     * Gets the value of the modifiedBy property.
     *
     * @return possible object is
     * {@link gov.va.med.esr.vbr.webservice.SysOwnerType }
     */
    public SysOwnerType getModifiedBy() {
        return modifiedBy;
    }

    /**
     * Sets the value of the modifiedBy property.
     *
     * @param value allowed object is
     *              {@link SysOwnerType }
     */
    public void setModifiedBy(SysOwnerType value) {
        this.modifiedBy = value;
    }

}
