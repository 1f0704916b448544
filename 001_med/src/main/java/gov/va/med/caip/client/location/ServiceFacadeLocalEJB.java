package gov.va.med.caip.client.location;

import javax.ejb.EJBLocalHome;

/**
 * Local EJB Service Facade
 * 
 */
public interface ServiceFacadeLocalEJB extends ServiceFacade {
    
    /**
     * The home returned by the facade built through the no-argument constructor is null until it
     * is set.
     */
    public EJBLocalHome getEjbHomeReference();
    
} //end interface ServiceFacadeLocalEJB
