package gov.va.med.esr.voa.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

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
 *         <element ref="{http://DNS/schema/esr/voa/v1}firstName"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}lastName"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}gender"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}DOB"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}SSN"/>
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
    "firstName",
    "lastName",
    "gender",
    "dob",
    "ssn"
})
@XmlRootElement(name = "identityTrait", namespace = "http://DNS   /schema/esr/voa/v1")
public class IdentityTrait {

    // All five elements are required by the schema. The setters still accept null, and a null
    // field is omitted when written.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected String firstName;
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected String lastName;
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected String gender;
    // The XML element is DOB while the field is dob, and propOrder lists the field name. Renaming
    // the field means changing the propOrder entry too.
    @XmlElement(name = "DOB", namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dob;
    // Maps like DOB: the element is SSN and the field is ssn. As a string, leading zeros and any
    // separators are kept exactly as given.
    @XmlElement(name = "SSN", namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected String ssn;

    /**
     * Gets the value of the firstName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the value of the firstName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }

    /**
     * Gets the value of the lastName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the value of the lastName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastName(String value) {
        this.lastName = value;
    }

    /**
     * Gets the value of the gender property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGender() {
        return gender;
    }

    /**
     * Sets the value of the gender property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGender(String value) {
        this.gender = value;
    }

    /**
     * Gets the value of the dob property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDOB() {
        return dob;
    }

    /**
     * Sets the value of the dob property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDOB(XMLGregorianCalendar value) {
        // Stores the caller's calendar itself. It is mutable, so later changes by the caller show
        // up here.
        this.dob = value;
    }

    /**
     * Gets the value of the ssn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSSN() {
        return ssn;
    }

    /**
     * Sets the value of the ssn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSSN(String value) {
        this.ssn = value;
    }

}
