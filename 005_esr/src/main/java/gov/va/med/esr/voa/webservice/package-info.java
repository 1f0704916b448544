/**
 * Gives the package's JAXB types a default namespace with qualified elements.
 */
@XmlSchema(namespace = "http://jaxws.webservices.esr.URL       /schemas", elementFormDefault = XmlNsForm.QUALIFIED)
package gov.va.med.esr.voa.webservice;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
