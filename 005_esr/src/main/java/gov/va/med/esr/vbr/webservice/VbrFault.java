/*
 * Checked exception whose payload, a VbrFaultException with its list of code and message pairs, is
 * the SOAP fault detail for the endpoint operations.
 */
package gov.va.med.esr.vbr.webservice;

import javax.xml.ws.WebFault;

@WebFault(name = "VbrFaultException", targetNamespace = "http://DNS   /schema/esr/vbr/v1")
public class VbrFault extends Exception {

    /**
     * Stored as passed, without copying or a null check.
     */
    private VbrFaultException faultInfo;

    public VbrFault(String message, VbrFaultException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public VbrFault(String message, VbrFaultException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public VbrFaultException getFaultInfo() {
        return this.faultInfo;
    }
}
