package gov.va.med.esr.voa.webservice;

import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element name="faultExceptions">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="faultException" maxOccurs="unbounded" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="code" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"faultExceptions"})
@XmlRootElement(name = "VoaFaultException", namespace = "http://DNS   /schema/esr/voa/v1")
public class VoaFaultException {

    // The schema requires the wrapper element, but the entries inside it may number zero, so a
    // wrapper with no children is valid.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected FaultExceptions faultExceptions;

    /**
     * Gets the value of the faultExceptions property.
     * 
     * @return
     *     possible object is
     *     {@link FaultExceptions }
     *     
     */
    public FaultExceptions getFaultExceptions() {
        // May return null when the wrapper was absent from the message, unlike getFaultException,
        // which never returns null.
        return faultExceptions;
    }

    /**
     * Sets the value of the faultExceptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link FaultExceptions }
     *     
     */
    public void setFaultExceptions(FaultExceptions value) {
        // Replacing the wrapper drops every entry held by the previous one.
        this.faultExceptions = value;
    }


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
     *         &lt;element name="faultException" maxOccurs="unbounded" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="code" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"faultException"})
    public static class FaultExceptions {

        // No required flag, because faultException has minOccurs 0 and maxOccurs unbounded. Each
        // list item marshals as one repeated element, and an empty or null list writes none.
        @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1")
        protected List<FaultExceptions.FaultException> faultException;

        /**
         * Gets the value of the faultException property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the faultException property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFaultException().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link FaultExceptions.FaultException }
         * 
         * 
         */
        public List<FaultExceptions.FaultException> getFaultException() {
            // Created on first access so callers never get null and can add entries directly. JAXB
            // sets this field while unmarshalling when entries arrive, so the list is only created
            // here when none did.
            if (faultException == null) {
                faultException = new ArrayList<FaultExceptions.FaultException>();
            }
            return this.faultException;
        }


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
         *         &lt;element name="code" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"code", "message"})
        public static class FaultException {

            // The nested classes are static so JAXB can build each one with its no-arg constructor
            // and no enclosing object. code precedes message per propOrder; both are required in
            // the schema yet may be null after unvalidated unmarshalling.
            @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
            protected String code;
            // This has the same element name and namespace as the response classes' message
            // element, but here its type is a plain string.
            @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
            protected String message;

            /**
             * Gets the value of the code property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getCode() {
                return code;
            }

            /**
             * Sets the value of the code property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setCode(String value) {
                this.code = value;
            }

            /**
             * Gets the value of the message property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getMessage() {
                return message;
            }

            /**
             * Sets the value of the message property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setMessage(String value) {
                this.message = value;
            }

        }

    }

}
