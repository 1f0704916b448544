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
	"xmlData"
})
@XmlRootElement(name = "getHandbookRequest")
public class GetHandbookRequest {

    // Required in the schema, but a null array is not rejected here; it is simply omitted when
    // marshalled.
    @XmlElement(required = true)
    protected byte[] xmlData;

    /**
     * Gets the value of the xmlData property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getXmlData() {
        return xmlData;
    }

    /**
     * Sets the value of the xmlData property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setXmlData(byte[] value) {
        // The caller's array is stored as given, not copied, so later changes to it show up in the
        // request.
        this.xmlData = ((byte[]) value);
    }

}
