package gov.va.med.caip.client.location;

import gov.va.med.soa.utils.service.ServiceInfo;

/**
 * Top level Service Facade That contains the service info object
 *
 */
public class ServiceFacadeImpl implements ServiceFacade {
    
    /**
     * Set either through the constructor or setServiceInfo; package-private mutators keep changes
     * inside the location package.
     */
    protected ServiceInfo serviceInfo;
    
    ServiceFacadeImpl() {}

    ServiceFacadeImpl( ServiceInfo serviceInfo ) {
        this.serviceInfo = serviceInfo;
    }
    
    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }
    
    /**
     * Package-private, so only locator code in this package can replace the info after
     * construction.
     */
    void setServiceInfo( ServiceInfo serviceInfo ) {
        this.serviceInfo = serviceInfo;
    }

} //end class ServiceFacadeImpl
