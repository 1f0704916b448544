/**
 * Puts this package's elements, children included, in the schemas namespace as qualified names.
 */
@XmlSchema(namespace = "http://ws.handbook.vbh.va.gov/schemas", elementFormDefault = XmlNsForm.QUALIFIED)
package gov.va.med.esr.vcg.webservice.generated;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
