/*
 * Builds client proxies for the form endpoint. A static block parses a fixed WSDL file location
 * once, when the class loads. If parsing fails, the exception is kept rather than thrown, and only
 * the constructors without a URL argument rethrow it, through __getWsdlLocation. Constructors that
 * take an explicit URL never touch the stored location, so callers can point at any WSDL.
 */
package gov.va.med.esr.voa.webservice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.jws.HandlerChain;
import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "voaService", targetNamespace = "http://DNS   /service/esr/voa/v1", wsdlLocation = "file:/home/RTC_LOAD_DIRS/HECMS/HECMS_ES_Mercury_DEV/HECMS_voa/config/webservice/voa.wsdl")
@HandlerChain(file = "VoaService_handler.xml")
public class VoaService
    extends Service
{

    /**
     * Null when the built-in URL string could not be parsed.
     */
    private final static URL VOASERVICE_WSDL_LOCATION;
    /**
     * Holds the parse failure, if any, so the class still loads and the error appears only when a
     * default constructor runs.
     */
    private final static WebServiceException VOASERVICE_EXCEPTION;
    private final static QName VOASERVICE_QNAME = new QName("http://DNS   /service/esr/voa/v1", "voaService");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/home/RTC_LOAD_DIRS/HECMS/HECMS_ES_Mercury_DEV/HECMS_voa/config/webservice/voa.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        // The try/catch writes locals and copies them here, so each final field is set exactly
        // once, whether the parse succeeded or failed.
        VOASERVICE_WSDL_LOCATION = url;
        VOASERVICE_EXCEPTION = e;
    }

    /**
     * Uses the built-in WSDL location and service name, and throws the stored WebServiceException
     * if that location failed to parse.
     */
    public VoaService() {
        super(__getWsdlLocation(), VOASERVICE_QNAME);
    }

    public VoaService(WebServiceFeature... features) {
        super(__getWsdlLocation(), VOASERVICE_QNAME, features);
    }

    /**
     * Ignores the stored location, so it works even when the built-in URL was malformed.
     */
    public VoaService(URL wsdlLocation) {
        super(wsdlLocation, VOASERVICE_QNAME);
    }

    public VoaService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, VOASERVICE_QNAME, features);
    }

    /**
     * Overrides the service name too, so it must name a service present in the given WSDL.
     */
    public VoaService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public VoaService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns VoaFormServiceEndpoint
     */
    @WebEndpoint(name = "VoaFormServiceEndpointPort")
    public VoaFormServiceEndpoint getVoaFormServiceEndpointPort() {
        // Returns a proxy typed to VoaFormServiceEndpoint for the VoaFormServiceEndpointPort port
        // of the loaded WSDL.
        return super.getPort(new QName("http://DNS   /service/esr/voa/v1", "VoaFormServiceEndpointPort"), VoaFormServiceEndpoint.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns VoaFormServiceEndpoint
     */
    @WebEndpoint(name = "VoaFormServiceEndpointPort")
    public VoaFormServiceEndpoint getVoaFormServiceEndpointPort(WebServiceFeature... features) {
        // The given features configure only this proxy, and unlisted features keep their defaults.
        return super.getPort(new QName("http://DNS   /service/esr/voa/v1", "VoaFormServiceEndpointPort"), VoaFormServiceEndpoint.class, features);
    }

    /**
     * Rethrows the same stored exception instance on every call, so each default construction
     * fails the same way.
     */
    private static URL __getWsdlLocation() {
        if (VOASERVICE_EXCEPTION!= null) {
            throw VOASERVICE_EXCEPTION;
        }
        return VOASERVICE_WSDL_LOCATION;
    }

}
