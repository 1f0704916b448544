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
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="formSubmissionId" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element ref="{http://DNS    /schema/esr/voa/v1}identity"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"formSubmissionId", "identity"})
@XmlRootElement(name = "retrieveFormSubmissionStatusRequest", namespace = "http://DNS   /schema/esr/voa/v1")
public class RetrieveFormSubmissionStatusRequest {

    // Under field access the field itself is bound, so its name becomes the element name and
    // renaming it changes the XML. It is marked required, but unmarshalling without a schema still
    // leaves it null when the element is absent.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected BigInteger formSubmissionId;
    // Must stay after formSubmissionId to match propOrder and the schema sequence. The namespace
    // is set on each element to override the package default.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected Identity identity;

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
     * Gets the value of the identity property.
     * 
     * @return
     *     possible object is
     *     {@link Identity }
     *     
     */
    public Identity getIdentity() {
        return identity;
    }

    /**
     * Sets the value of the identity property.
     * 
     * @param value
     *     allowed object is
     *     {@link Identity }
     *     
     */
    public void setIdentity(Identity value) {
        this.identity = value;
    }

}
