/**
 * Puts this package's JAXB elements in the vbr schema namespace, qualified.
 */
@XmlSchema(namespace = "http://DNS   /schema/esr/vbr/v1", elementFormDefault = XmlNsForm.QUALIFIED)
package gov.va.med.esr.vbr.webservice;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
