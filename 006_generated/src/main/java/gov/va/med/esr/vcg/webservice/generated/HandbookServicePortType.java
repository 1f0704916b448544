/*
 * Declares the SOAP contract: one getHandbook operation sends a request carrying XML bytes and
 * returns a response carrying PDF bytes.
 */
package gov.va.med.esr.vcg.webservice.generated;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * BARE style sends each request and response element directly as the body, qualified by the
 * schemas namespace.
 */
@WebService(name = "HandbookServicePortType", targetNamespace = "http://ws.handbook.vbh.va.gov/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
	// Pulls the factory, and through it both message classes, into the JAXB context.
	ObjectFactory.class
})
public interface HandbookServicePortType {


    /**
     * 
     * @param getHandbookRequest
     * @return
     *     returns gov.va.med.esr.vcg.webservice.generated.GetHandbookResponse
     */
    @WebMethod
    @WebResult(name = "getHandbookResponse", targetNamespace = "http://ws.handbook.vbh.va.gov/schemas", partName = "getHandbookResponse")
    public GetHandbookResponse getHandbook(
        @WebParam(name = "getHandbookRequest", targetNamespace = "http://ws.handbook.vbh.va.gov/schemas", partName = "getHandbookRequest")
        GetHandbookRequest getHandbookRequest);

}
