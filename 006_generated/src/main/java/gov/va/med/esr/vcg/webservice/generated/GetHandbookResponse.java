package gov.va.med.esr.vcg.webservice.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so the accessors play no part in marshalling. The empty type name
 * makes this an anonymous type inside the root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"pdfData"
})
@XmlRootElement(name = "getHandbookResponse")
public class GetHandbookResponse {

    // Required in the schema, but a null value is not rejected here when the response is read.
    @XmlElement(required = true)
    protected byte[] pdfData;

    /**
     * Gets the value of the pdfData property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getPdfData() {
        return pdfData;
    }

    /**
     * Sets the value of the pdfData property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setPdfData(byte[] value) {
        // The array is stored as given, not copied, so changes made by the caller show up here.
        this.pdfData = ((byte[]) value);
    }

}
