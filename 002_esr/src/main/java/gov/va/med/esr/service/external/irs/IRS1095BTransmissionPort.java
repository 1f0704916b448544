package gov.va.med.esr.service.external.irs;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * The SOAP port of the IRS 1095-B transmission service (the IRS's ACA information returns system),
 * as the program uses it: a submission of 1095-B records is accepted and answered with the receipt
 * id the IRS assigns; the processing status of a receipt (accepted, or the records rejected and
 * why) is asked for later. IRSWebServiceDelegateImpl is its client (a CXF JAX-WS proxy whose
 * outbound SOAP CxfOutInterceptor logs); the stand-in in module stubs/esr implements it.
 */
@WebService(name = "IRS1095BTransmissionPort", targetNamespace = IRS1095BTransmissionPort.NAMESPACE)
public interface IRS1095BTransmissionPort
{
    /** Namespace of the port and its messages. */
    String NAMESPACE = "http://irs.external.service.esr.med.va.gov/";

    /**
     * Accepts a submission.
     *
     * @return the receipt id the IRS assigns to it
     */
    @WebMethod(operationName = "submit")
    @WebResult(name = "receiptId")
    String submit(@WebParam(name = "submission") IRSSubmission submission);

    /**
     * @return the processing status of the submission of that receipt id, with the records it rejected
     */
    @WebMethod(operationName = "getStatus")
    @WebResult(name = "status")
    IRSTransmissionStatus getStatus(@WebParam(name = "receiptId") String receiptId);
}
