package gov.va.med.caip.client.location;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.Session;

/**
 * Service Facade for JMS Services
 * 
 *
 */
public interface ServiceFacadeJMS
    extends ServiceFacade {
    
    /**
     * Always a QueueConnection or TopicConnection for the JMS implementation here.
     */
    public Connection getConnection();
    public Destination getDestination();
    public Session getSession();
    
} //end interface ServiceFacadeJMS
