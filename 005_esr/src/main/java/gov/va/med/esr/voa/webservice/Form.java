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
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://DNS/schema/esr/voa/v1}formIdentifier"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}summary"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}attachments" minOccurs="0"/>
 *         <element ref="{http://DNS/schema/esr/voa/v1}applications"/>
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
    "formIdentifier",
    "summary",
    "attachments",
    "applications"
})
@XmlRootElement(name = "form", namespace = "http://DNS   /schema/esr/voa/v1")
public class Form {

    // formIdentifier, summary and applications are required elements, and they are written in
    // propOrder order. The setters still accept null.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected FormIdentifier formIdentifier;
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected EeSummary summary;
    // Optional wrapper. A null value writes no attachments element at all. An Attachments with an
    // empty list writes an empty attachments element.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1")
    protected Form.Attachments attachments;
    // Required, yet a null collection drops the applications element entirely. An empty collection
    // still writes it, with no applicationInfo children.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected ApplicationCollection applications;

    /**
     * Gets the value of the formIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link FormIdentifier }
     *     
     */
    public FormIdentifier getFormIdentifier() {
        return formIdentifier;
    }

    /**
     * Sets the value of the formIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link FormIdentifier }
     *     
     */
    public void setFormIdentifier(FormIdentifier value) {
        this.formIdentifier = value;
    }

    /**
     * Gets the value of the summary property.
     * 
     * @return
     *     possible object is
     *     {@link EeSummary }
     *     
     */
    public EeSummary getSummary() {
        return summary;
    }

    /**
     * Sets the value of the summary property.
     * 
     * @param value
     *     allowed object is
     *     {@link EeSummary }
     *     
     */
    public void setSummary(EeSummary value) {
        this.summary = value;
    }

    /**
     * Gets the value of the attachments property.
     * 
     * @return
     *     possible object is
     *     {@link Form.Attachments }
     *     
     */
    public Form.Attachments getAttachments() {
        return attachments;
    }

    /**
     * Sets the value of the attachments property.
     * 
     * @param value
     *     allowed object is
     *     {@link Form.Attachments }
     *     
     */
    public void setAttachments(Form.Attachments value) {
        this.attachments = value;
    }

    /**
     * Gets the value of the applications property.
     * 
     * @return
     *     possible object is
     *     {@link ApplicationCollection }
     *     
     */
    public ApplicationCollection getApplications() {
        return applications;
    }

    /**
     * Sets the value of the applications property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApplicationCollection }
     *     
     */
    public void setApplications(ApplicationCollection value) {
        this.applications = value;
    }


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
     *         <element ref="{http://DNS/schema/esr/voa/v1}document" maxOccurs="unbounded" minOccurs="0"/>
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
        "document"
    })
    public static class Attachments {

        // Each list entry becomes one document element inside attachments, in list order.
        @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1")
        protected List<Document> document;

        /**
         * Gets the value of the document property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the document property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDocument().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Document }
         * 
         * 
         */
        public List<Document> getDocument() {
            // The list is created lazily so the getter never returns null. There is no setter, so
            // callers add documents to the returned live list.
            if (document == null) {
                document = new ArrayList<Document>();
            }
            return this.document;
        }

    }

}
