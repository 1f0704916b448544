package gov.va.med.caip.client.location;

import javax.ejb.EJBHome;

/**
 * Remote EJB Service Facade
 * 
 * 
 */
public interface ServiceFacadeRemoteEJB extends ServiceFacade {
    
    /**
     * Remote home, unlike the local home of ServiceFacadeLocalEJB.
     */
    public EJBHome getEjbHomeReference();
    
} //end interface ServiceFacadeRemoteEJB
