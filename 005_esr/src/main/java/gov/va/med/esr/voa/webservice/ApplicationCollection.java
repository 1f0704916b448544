package gov.va.med.esr.voa.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for applicationCollection complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="applicationCollection">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="applicationInfo" type="{http://DNS/schema/esr/voa/v1}applicationInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "applicationCollection", namespace = "http://DNS   /schema/esr/voa/v1", propOrder = {
    "applicationInfo"
})
public class ApplicationCollection {

    // The schema allows zero applicationInfo elements, and an empty list writes none of them.
    protected List<ApplicationInfo> applicationInfo;

    /**
     * Gets the value of the applicationInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the applicationInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getApplicationInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ApplicationInfo }
     * 
     * 
     */
    public List<ApplicationInfo> getApplicationInfo() {
        // The list is created lazily so the getter never returns null. With no setter, callers
        // fill the returned live list directly.
        if (applicationInfo == null) {
            applicationInfo = new ArrayList<ApplicationInfo>();
        }
        return this.applicationInfo;
    }

}
