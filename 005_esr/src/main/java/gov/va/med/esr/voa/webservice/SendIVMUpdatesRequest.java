package gov.va.med.esr.voa.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         <element name="sendIVMInfo" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element name="ivmLetterInfo" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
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
    "sendIVMInfo",
    "ivmLetterInfo"
})
@XmlRootElement(name = "sendIVMUpdatesRequest")
public class SendIVMUpdatesRequest {

    // These field names must match the propOrder entries, which also fix the marshalled element
    // order: sendIVMInfo before ivmLetterInfo. Both elements are optional, so either field may be
    // null.
    protected SendIVMUpdatesRequest.SendIVMInfo sendIVMInfo;
    // Both nested types are static, so they can be created without an enclosing request.
    protected SendIVMUpdatesRequest.IvmLetterInfo ivmLetterInfo;

    /**
     * Gets the value of the sendIVMInfo property.
     * 
     * @return
     *     possible object is
     *     {@link SendIVMUpdatesRequest.SendIVMInfo }
     *     
     */
    public SendIVMUpdatesRequest.SendIVMInfo getSendIVMInfo() {
        // Null means the element was absent; since SendIVMInfo carries no content, a non-null
        // instance only records that the element was present.
        return sendIVMInfo;
    }

    /**
     * Sets the value of the sendIVMInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link SendIVMUpdatesRequest.SendIVMInfo }
     *     
     */
    public void setSendIVMInfo(SendIVMUpdatesRequest.SendIVMInfo value) {
        // Passing null leaves the element out of the marshalled request.
        this.sendIVMInfo = value;
    }

    /**
     * Gets the value of the ivmLetterInfo property.
     * 
     * @return
     *     possible object is
     *     {@link SendIVMUpdatesRequest.IvmLetterInfo }
     *     
     */
    public SendIVMUpdatesRequest.IvmLetterInfo getIvmLetterInfo() {
        // As with sendIVMInfo, null means absent and an instance is just an empty marker element.
        return ivmLetterInfo;
    }

    /**
     * Sets the value of the ivmLetterInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link SendIVMUpdatesRequest.IvmLetterInfo }
     *     
     */
    public void setIvmLetterInfo(SendIVMUpdatesRequest.IvmLetterInfo value) {
        // Set an empty IvmLetterInfo to emit the element, or null to leave it out.
        this.ivmLetterInfo = value;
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
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class IvmLetterInfo {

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
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SendIVMInfo {

    }

}
