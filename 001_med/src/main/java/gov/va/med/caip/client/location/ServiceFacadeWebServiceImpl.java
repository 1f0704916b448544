/*
 * Stores a web service endpoint URL and a proxy object with the service info; the URL can be given
 * as a string, which is parsed, or as a URL.
 */
package gov.va.med.caip.client.location;

import gov.va.med.soa.utils.service.ServiceInfo;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Service Facade for WebService Services
 * 
 *
 */
public class ServiceFacadeWebServiceImpl
    extends ServiceFacadeImpl
    implements ServiceFacadeWebService {


    protected URL    url;
    protected Object proxyObject;

    /**
     * A URL must be set before getWebServiceURLAsString is called, since that method dereferences
     * url.
     */
    public ServiceFacadeWebServiceImpl() {
    }

    public ServiceFacadeWebServiceImpl(ServiceInfo serviceInfo, String url, Object proxyObject)
        throws MalformedURLException{
        super(serviceInfo);
        this.setWebServiceUrl(url);
        this.proxyObject = proxyObject;
    }

    public String getWebServiceURLAsString() {
        return url.toExternalForm();
    }

    public Object getWebServiceProxyObject() {
        return proxyObject;
    }

    public void setWebServiceProxyObject(Object proxyObject) {
        this.proxyObject = proxyObject;
    }

    public void setWebServiceUrl(String url)
        throws MalformedURLException {
        // A malformed string throws MalformedURLException and leaves the previous url unchanged.
        this.url = new URL(url);
    }

    public void setWebServiceUrl(URL url) {
        this.url = url;
    }

    public URL getWebServiceURL() {
        return url;
    }
}
