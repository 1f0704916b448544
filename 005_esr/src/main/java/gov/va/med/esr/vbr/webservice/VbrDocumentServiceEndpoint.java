/*
 * Declares the SOAP contract of a veteran document repository with two operations: one saves a
 * request's documents and one returns documents matching search criteria. With the bare parameter
 * style, each request or response element is the whole message body, with no wrapper named after
 * the operation. Both operations signal failure with VbrFault.
 */
package gov.va.med.esr.vbr.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Listing ObjectFactory lets JAXB also bind the loose elements it declares, such as status and
 * timeStamp.
 */
@WebService(targetNamespace = "http://DNS   /service/esr/vbr/v1",
        name = "VbrDocumentServiceEndpoint")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface VbrDocumentServiceEndpoint {

    @WebMethod(operationName = "saveDocumentInRepository")
    @WebResult(name = "SaveDocumentResponse", targetNamespace = "http://DNS   /schema/esr/vbr/v1", partName = "SaveDocumentResponse")
    public gov.va.med.esr.vbr.webservice.SaveDocumentResponse saveDocumentInRepository(
            @WebParam(partName = "SaveDocumentRequest", name = "SaveDocumentRequest", targetNamespace = "http://DNS   /schema/esr/vbr/v1")
            gov.va.med.esr.vbr.webservice.SaveDocumentRequest saveDocumentRequest
    ) throws VbrFault;

    // The criteria take one veteran identifier, one or more document types, a version number, a
    // release control number and a format.
    @WebMethod(operationName = "getDocumentFromRepository")
    @WebResult(name = "RetrieveDocumentResponse", targetNamespace = "http://DNS   /schema/esr/vbr/v1", partName = "RetrieveDocumentResponse")
    public gov.va.med.esr.vbr.webservice.RetrieveDocumentResponse getDocumentFromRepository(
            @WebParam(partName = "RetrieveDocumentRequest", name = "RetrieveDocumentRequest", targetNamespace = "http://DNS   /schema/esr/vbr/v1")
            gov.va.med.esr.vbr.webservice.RetrieveDocumentRequest retrieveDocumentRequest
    ) throws VbrFault;
}
