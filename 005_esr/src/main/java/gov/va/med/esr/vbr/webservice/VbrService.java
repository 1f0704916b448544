/*
 * Builds JAX-WS clients for the vbrService: a static block resolves the built-in WSDL file URL
 * once at class load and keeps any URL failure aside instead of throwing it. Constructors without
 * a URL argument fetch that default through __getWsdlLocation, which rethrows the kept failure,
 * while constructors given a URL skip it. The port getters then return VbrDocumentServiceEndpoint
 * proxies bound to the service's namespace.
 */
package gov.va.med.esr.vbr.webservice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "vbrService", 
                  wsdlLocation = "file:/home/RTC_LOAD_DIRS/HECMS/HECMS_ES_Mercury_DEV/HECMS_vbr/config/vbr.wsdl",
                  targetNamespace = "http://DNS   /service/esr/vbr/v1") 
public class VbrService extends Service {

    private final static URL VBRSERVICE_WSDL_LOCATION;
    private final static WebServiceException VBRSERVICE_EXCEPTION;
    private final static QName VBRSERVICE_QNAME = new QName("http://DNS   /service/esr/vbr/v1", "vbrService");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/home/RTC_LOAD_DIRS/HECMS/HECMS_ES_Mercury_DEV/HECMS_vbr/config/vbr.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        // Exactly one of url and e is non-null, and each final field is assigned once here.
        VBRSERVICE_WSDL_LOCATION = url;
        VBRSERVICE_EXCEPTION = e;
    }

    public VbrService() {
        super(__getWsdlLocation(), VBRSERVICE_QNAME);
    }
    
    public VbrService(WebServiceFeature ... features) {
        super(__getWsdlLocation(), VBRSERVICE_QNAME, features);
    }
    
    /**
     * Explicit-URL constructors never touch the default location, so a malformed built-in URL does
     * not affect them.
     */
    public VbrService(java.net.URL wsdlLocation) {
        super(wsdlLocation, VBRSERVICE_QNAME);
    }
    
    public VbrService(java.net.URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, VBRSERVICE_QNAME, features);
    }

    public VbrService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public VbrService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns VbrDocumentServiceEndpoint
     */
    @WebEndpoint(name = "VbrDocumentServiceEndpointPort")
    public VbrDocumentServiceEndpoint getVbrDocumentServiceEndpointPort() {
        // The port QName must match the port name in the WSDL, or getPort cannot bind the proxy.
        return super.getPort(new QName("http://DNS   /service/esr/vbr/v1", "VbrDocumentServiceEndpointPort"), VbrDocumentServiceEndpoint.class);
    }
    
    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns VbrDocumentServiceEndpoint
     */
    @WebEndpoint(name = "VbrDocumentServiceEndpointPort")
    public VbrDocumentServiceEndpoint getVbrDocumentServiceEndpointPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://DNS   /service/esr/vbr/v1", "VbrDocumentServiceEndpointPort"), VbrDocumentServiceEndpoint.class, features);
    }

    private static java.net.URL __getWsdlLocation() {
        // Raises the same stored failure on every call that needs the default.
        if (VBRSERVICE_EXCEPTION!= null) {
            throw VBRSERVICE_EXCEPTION;
        }
        return VBRSERVICE_WSDL_LOCATION;
    }

}
