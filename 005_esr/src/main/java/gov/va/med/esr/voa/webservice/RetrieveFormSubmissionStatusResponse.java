package gov.va.med.esr.voa.webservice;

import java.math.BigInteger;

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
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="formSubmissionId" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element ref="{http://DNS    /schema/esr/voa/v1}message"/>
 *         &lt;element name="timeStamp" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"status", "formSubmissionId", "message", "timeStamp"})
@XmlRootElement(name = "retrieveFormSubmissionStatusResponse", namespace = "http://DNS   /schema/esr/voa/v1")
public class RetrieveFormSubmissionStatusResponse {

    // Field names are element names under field access. propOrder must name every bound field
    // exactly once, or JAXB context creation fails; marshalling writes the four elements in this
    // order.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected String status;
    // xs:integer is unbounded, hence BigInteger rather than long, so an id beyond the long range
    // still round-trips.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected BigInteger formSubmissionId;
    // required only marks the element as mandatory in the schema. A reply unmarshalled without
    // validation that lacks it leaves this null.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected Message message;
    // @XmlSchemaType makes this marshal in xs:dateTime lexical form. Calendar fields left
    // undefined, such as the timezone, are omitted from the text.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timeStamp;

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the formSubmissionId property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getFormSubmissionId() {
        return formSubmissionId;
    }

    /**
     * Sets the value of the formSubmissionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setFormSubmissionId(BigInteger value) {
        this.formSubmissionId = value;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link Message }
     *     
     */
    public Message getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link Message }
     *     
     */
    public void setMessage(Message value) {
        this.message = value;
    }

    /**
     * Gets the value of the timeStamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimeStamp() {
        return timeStamp;
    }

    /**
     * Sets the value of the timeStamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setTimeStamp(XMLGregorianCalendar value) {
        this.timeStamp = value;
    }

}
