/*
 * Holds a remote EJB home reference next to the service info, so callers of a remotely located
 * service get the home through the facade.
 */
package gov.va.med.caip.client.location;

import gov.va.med.soa.utils.service.ServiceInfo;

import javax.ejb.EJBHome;

/**
 * Remote EJB Service Facade
 * 
 *
 */
public class ServiceFacadeRemoteEJBImpl extends ServiceFacadeImpl implements ServiceFacadeRemoteEJB {
    
    protected EJBHome ejbHomeReference = null;
    
    /**
     * Both fields stay null until set through the package-private setters, which only this package
     * can call.
     */
    ServiceFacadeRemoteEJBImpl() {}
    
    ServiceFacadeRemoteEJBImpl( ServiceInfo serviceInfo, EJBHome ejbHomeReference ) {
        super( serviceInfo );
        this.ejbHomeReference = ejbHomeReference;
    }
    
    public EJBHome getEjbHomeReference() {
        return ejbHomeReference;
    }
    
    void setEjbHomeReference( EJBHome ejbHomeReference ) {
        this.ejbHomeReference = ejbHomeReference;
    }

} //end class ServiceFacadeRemoteEJBImpl
