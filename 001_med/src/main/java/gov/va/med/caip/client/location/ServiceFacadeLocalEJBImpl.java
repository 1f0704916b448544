/*
 * Holds a local EJB home reference alongside the service info, so a caller can get the home for a
 * locally located service through the facade.
 */
package gov.va.med.caip.client.location;

import gov.va.med.soa.utils.service.ServiceInfo;

import javax.ejb.EJBLocalHome;

/**
 * Local EJB Service Facade
 * 
 */
public class ServiceFacadeLocalEJBImpl extends ServiceFacadeImpl implements ServiceFacadeLocalEJB {
    
    protected EJBLocalHome ejbHomeReference = null;
    
    /**
     * Leaves both the service info and the home reference null until the package-private setters
     * fill them.
     */
    ServiceFacadeLocalEJBImpl() {}

    ServiceFacadeLocalEJBImpl( ServiceInfo serviceInfo, EJBLocalHome ejbHomeReference ) {
        super( serviceInfo );
        this.ejbHomeReference = ejbHomeReference;
    }
    
    public EJBLocalHome getEjbHomeReference() {
        return ejbHomeReference;
    }
    
    void setEjbHomeReference( EJBLocalHome ejbHomeReference ) {
        this.ejbHomeReference = ejbHomeReference;
    }

} //end class ServiceFacadeLocalEJBImpl
