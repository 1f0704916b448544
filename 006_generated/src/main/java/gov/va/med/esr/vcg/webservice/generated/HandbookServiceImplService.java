/*
 * Creates JAX-WS client proxies for the handbook service. The WSDL location is resolved once in
 * the static initializer. The no-argument constructor passes that location with the fixed service
 * name to Service, and either getHandbookService method then returns a HandbookServicePortType
 * proxy for the HandbookService port.
 */
package gov.va.med.esr.vcg.webservice.generated;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "HandbookServiceImplService", targetNamespace = "http://ws.handbook.vbh.va.gov/", wsdlLocation = "http://handbook-app.example:8001/VCG-ws/services/HandbookService?wsdl")
public class HandbookServiceImplService
    extends Service
{

    private final static URL HANDBOOKSERVICEIMPLSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(gov.va.med.esr.vcg.webservice.generated.HandbookServiceImplService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = gov.va.med.esr.vcg.webservice.generated.HandbookServiceImplService.class.getResource(".");
            // The spec is a complete http URL, so its scheme, host and path determine the result
            // rather than the class's resource directory.
            url = new URL(baseUrl, "http://handbook-app.example:8001/VCG-ws/services/HandbookService?wsdl");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'http://handbook-app.example:8001/VCG-ws/services/HandbookService?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // Assigned after the try so the final field is set exactly once even when construction
        // failed, leaving it null in that case.
        HANDBOOKSERVICEIMPLSERVICE_WSDL_LOCATION = url;
    }

    /**
     * Lets callers point at another WSDL copy or service name instead of the built-in ones.
     */
    public HandbookServiceImplService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public HandbookServiceImplService() {
        super(HANDBOOKSERVICEIMPLSERVICE_WSDL_LOCATION, new QName("http://ws.handbook.vbh.va.gov/", "HandbookServiceImplService"));
    }

    /**
     * 
     * @return
     *     returns HandbookServicePortType
     */
    @WebEndpoint(name = "HandbookService")
    public HandbookServicePortType getHandbookService() {
        // The port name shares the service's target namespace; getPort returns a proxy that
        // implements the interface.
        return super.getPort(new QName("http://ws.handbook.vbh.va.gov/", "HandbookService"), HandbookServicePortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns HandbookServicePortType
     */
    @WebEndpoint(name = "HandbookService")
    public HandbookServicePortType getHandbookService(WebServiceFeature... features) {
        return super.getPort(new QName("http://ws.handbook.vbh.va.gov/", "HandbookService"), HandbookServicePortType.class, features);
    }

}
