package gov.va.med.esr.voa.webservice;

import javax.xml.ws.WebFault;

/**
 * The JAX-WS runtime maps a SOAP fault whose detail is the VoaFaultException element to this
 * exception, so the name must equal that root element.
 */
@WebFault(name = "VoaFaultException", targetNamespace = "http://DNS   /schema/esr/voa/v1")
public class VoaFault
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private VoaFaultException faultInfo;

    /**
     * 
     * @param faultInfo
     * @param message
     */
    public VoaFault(String message, VoaFaultException faultInfo) {
        super(message);
        // Kept as given, possibly null; it is sent as the fault detail.
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param faultInfo
     * @param cause
     * @param message
     */
    public VoaFault(String message, VoaFaultException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: gov.va.med.esr.voa.webservice.VoaFaultException
     */
    public VoaFaultException getFaultInfo() {
        return faultInfo;
    }

}
