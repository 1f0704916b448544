/*
 * Declares the web service facade: the endpoint URL, as an object or a string, and a proxy object
 * for calling it.
 */
package gov.va.med.caip.client.location;

import java.net.URL;

/**
 * Service Facade for WebService Services
 * 
 * 
 */
public interface ServiceFacadeWebService
    extends ServiceFacade {
    
    public String getWebServiceURLAsString();
    public URL    getWebServiceURL();
    public Object getWebServiceProxyObject();

}
