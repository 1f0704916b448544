/*
 * Declares the SOAP contract with two operations: saving a submitted form, and looking up the
 * status of an earlier submission by its id. Each operation takes one request object and returns
 * one response object. Both responses carry a status, the submission id, a message and a
 * timestamp, and any failure is thrown as VoaFault with its fault details attached.
 */
package gov.va.med.esr.voa.webservice;

import javax.jws.HandlerChain;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * With the BARE parameter style below, each request or response object forms the whole SOAP body
 * element, so its root element name has to equal the WebParam or WebResult name.
 */
@WebService(name = "VoaFormServiceEndpoint", targetNamespace = "http://DNS   /service/esr/voa/v1")
@HandlerChain(file = "VoaFormServiceEndpoint_handler.xml")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    // Registers ObjectFactory with the JAXB context, so types it creates are bound even when no
    // method signature names them.
    ObjectFactory.class
})
public interface VoaFormServiceEndpoint {


    /**
     * 
     * @param submitFormRequest
     * @return
     *     returns gov.va.med.esr.voa.webservice.SubmitFormResponse
     * @throws VoaFault
     */
    @WebMethod
    @WebResult(name = "submitFormResponse", targetNamespace = "http://DNS   /schema/esr/voa/v1", partName = "submitFormResponse")
    public SubmitFormResponse saveSubmitForm(
        @WebParam(name = "submitFormRequest", targetNamespace = "http://DNS   /schema/esr/voa/v1", partName = "submitFormRequest")
        SubmitFormRequest submitFormRequest)
        throws VoaFault
    ;

    /**
     * 
     * @param retrieveFormSubmissionStatusRequest
     * @return
     *     returns gov.va.med.esr.voa.webservice.RetrieveFormSubmissionStatusResponse
     * @throws VoaFault
     */
    @WebMethod
    @WebResult(name = "retrieveFormSubmissionStatusResponse", targetNamespace = "http://DNS   /schema/esr/voa/v1", partName = "retrieveFormSubmissionStatusResponse")
    public RetrieveFormSubmissionStatusResponse getFormSubmissionStatus(
        @WebParam(name = "retrieveFormSubmissionStatusRequest", targetNamespace = "http://DNS   /schema/esr/voa/v1", partName = "retrieveFormSubmissionStatusRequest")
        RetrieveFormSubmissionStatusRequest retrieveFormSubmissionStatusRequest)
        throws VoaFault
    ;

}
