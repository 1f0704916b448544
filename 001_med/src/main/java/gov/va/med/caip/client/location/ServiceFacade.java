package gov.va.med.caip.client.location;

import gov.va.med.soa.utils.service.ServiceInfo;

/**
 * Top level interface for Service Facades
 * 
 */
public interface ServiceFacade {
    
    /**
     * May return null when the facade was built with the no-argument constructor.
     */
    public ServiceInfo getServiceInfo();
    
} //end interface ServiceFacade
