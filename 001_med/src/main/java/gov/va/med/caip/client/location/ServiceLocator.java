package gov.va.med.caip.client.location;

import gov.va.med.caip.client.config.BusinessDelegateDDInfo;
import gov.va.med.caip.client.config.PerformanceMetricsInfo;
import gov.va.med.caip.client.exceptions.CaipInvocationException;
import gov.va.med.caip.client.location.exception.CaipServiceLocatorException;
import gov.va.med.soa.utils.service.ServiceInfoVO;
import gov.va.med.soa.utils.service.ServiceLocationVO;
import gov.va.med.soa.utils.service.ServiceVersion;

/**
 * Main interface for communicating with Service Locator sub components
 *
 */
public interface ServiceLocator {
    
    /**
     * Locates the primary service location for a delegate and returns a facade of the transport
     * specific subtype.
     */
    public ServiceFacade getService( BusinessDelegateDDInfo bdddInfo, ServiceVersion serviceOwner,
        PerformanceMetricsInfo performanceMetricsInfo, String serviceName )
        throws CaipServiceLocatorException, CaipInvocationException;

    /**
     * Get the service facade for the given alternate service location
     *
     * @param serviceInfo the service info with all locations found for the service
     * @param serviceLocation the service location to bind to
     * @param performanceMetricsInfo performance metrics info
     *
     * @return ServiceFacade for the service location
     *
     */
    public ServiceFacade getServiceFailover ( ServiceInfoVO serviceInfo, ServiceLocationVO serviceLocation,
          PerformanceMetricsInfo performanceMetricsInfo )
       throws CaipServiceLocatorException, CaipInvocationException;


    /**
     * Drops the cached binding for the named service so the next lookup resolves it again.
     */
    public void removeService( String serviceName );
    
    /**
     * Clears only the cached location list for the service, not the binding itself.
     */
    public void removeServiceLocations( String serviceName );
    
    /**
     * Returns the locations and priorities used by the proxy to choose failover targets in index
     * order.
     */
    public ServiceInfoVO getServiceLocations( String serviceName );

} //end interface ServiceLocator
