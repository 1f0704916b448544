package gov.va.med.esr.voa.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for applicationInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="applicationInfo">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="benefitType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="appDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         <element name="appMethod" type="{http://www.w3.org/2001/XMLSchema}string" default="1"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "applicationInfo", namespace = "http://DNS   /schema/esr/voa/v1", propOrder = {
    "benefitType",
    "appDate",
    "appMethod"
})
public class ApplicationInfo {

    // Optional, so a null value leaves the benefitType element out.
    protected String benefitType;
    // Read and written as an xs:date value, not a full date-time.
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar appDate;
    // Required by the schema, but a null value is still accepted here and the element is then
    // omitted. The default of "1" only fills an element that is present but empty on input.
    @XmlElement(required = true, defaultValue = "1")
    protected String appMethod;

    /**
     * Gets the value of the benefitType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBenefitType() {
        return benefitType;
    }

    /**
     * Sets the value of the benefitType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBenefitType(String value) {
        this.benefitType = value;
    }

    /**
     * Gets the value of the appDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getAppDate() {
        return appDate;
    }

    /**
     * Sets the value of the appDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setAppDate(XMLGregorianCalendar value) {
        // Stores the caller's calendar itself. XMLGregorianCalendar is mutable, so later changes
        // by the caller show up here.
        this.appDate = value;
    }

    /**
     * Gets the value of the appMethod property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAppMethod() {
        return appMethod;
    }

    /**
     * Sets the value of the appMethod property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAppMethod(String value) {
        this.appMethod = value;
    }

}
