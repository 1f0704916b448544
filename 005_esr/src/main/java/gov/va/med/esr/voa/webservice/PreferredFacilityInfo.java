package gov.va.med.esr.voa.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for preferredFacilityInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="preferredFacilityInfo">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="facility" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "preferredFacilityInfo", propOrder = {
    "facility"
})
@XmlRootElement(name = "preferredFacilityInfo")
public class PreferredFacilityInfo {

    // The station number of the applicant's preferred facility (a STD_VA_FACILITY code).
    protected String facility;

    // With FIELD access JAXB binds the field itself, not this getter or the setter below.
    public String getFacility() {
        return facility;
    }

    // The value is stored unchecked, null included; renaming the field breaks the propOrder entry
    // "facility".
    public void setFacility(String value) {
        this.facility = value;
    }
}
