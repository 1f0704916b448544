package gov.va.med.esr.voa.webservice;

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
 *         &lt;element ref="{http://DNS    /schema/esr/voa/v1}form"/>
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
@XmlType(name = "", propOrder = {"form", "identity"})
@XmlRootElement(name = "submitFormRequest", namespace = "http://DNS   /schema/esr/voa/v1")
public class SubmitFormRequest {

    // form comes first because propOrder and the schema sequence put it before identity, and
    // marshalling follows propOrder. Under field access the field name is the element name.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected Form form;
    // Carries its own namespace because the package default differs. Without it, identity would be
    // written in the package namespace and would not match the schema's element.
    @XmlElement(namespace = "http://DNS   /schema/esr/voa/v1", required = true)
    protected Identity identity;

    /**
     * Gets the value of the form property.
     * 
     * @return
     *     possible object is
     *     {@link Form }
     *     
     */
    public Form getForm() {
        return form;
    }

    /**
     * Sets the value of the form property.
     * 
     * @param value
     *     allowed object is
     *     {@link Form }
     *     
     */
    public void setForm(Form value) {
        this.form = value;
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
