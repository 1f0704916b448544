/*
 * Wraps a JMS connection factory and destination for a located service. It opens a connection and
 * a non-transacted, auto-acknowledged session as soon as it is constructed. The constructor stores
 * the factory and destination first, then calls initSession, which picks the queue or topic API
 * from the factory's type. Callers then read the connection, session and destination through the
 * getters.
 */
package gov.va.med.caip.client.location;

import gov.va.med.caip.client.exceptions.CaipInvocationException;
import gov.va.med.soa.utils.service.ServiceInfo;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;

/**
 * Service Facade for JMS Services
 * 
 *
 */
public class ServiceFacadeJMSImpl
    extends ServiceFacadeImpl
    implements ServiceFacadeJMS {
    
    protected ConnectionFactory connectionFactory;
    protected Connection conn;
    protected Session session;
    protected Destination destination;
    
    public ServiceFacadeJMSImpl( ServiceInfo serviceInfo,
                                 ConnectionFactory cf,
                                 Destination destination )
        throws CaipInvocationException {

        super( serviceInfo );
        this.connectionFactory = cf;
        this.destination = destination;
        
        // Runs last because initSession reads connectionFactory; if it fails, the constructor
        // throws and no facade is returned.
        initSession();
    }
    
    private void  initSession()
        throws CaipInvocationException {
        try {
            // A factory that is both a queue and a topic factory takes the queue branch, because
            // this test comes first.
            if( connectionFactory instanceof QueueConnectionFactory ) {
                QueueConnectionFactory qcf = (QueueConnectionFactory) connectionFactory;
                QueueConnection qc = qcf.createQueueConnection();
                conn = qc;
                session = qc.createQueueSession( false, Session.AUTO_ACKNOWLEDGE );
            }
            else if ( connectionFactory instanceof TopicConnectionFactory ) {
                TopicConnectionFactory tcf = (TopicConnectionFactory) connectionFactory;
                TopicConnection tc = tcf.createTopicConnection();
                conn = tc;
                session = tc.createTopicSession( false, Session.AUTO_ACKNOWLEDGE );
            }
            else {
                // Reached when neither type matches, including a null factory, so no connection or
                // session is created.
                throw new CaipInvocationException( "Invalid JMS Connection Factory" );
            }
        }
        catch( JMSException  e ) {
            // JMS failures are rewrapped so that callers only have to handle
            // CaipInvocationException.
            throw new CaipInvocationException( e );
        }
    } //end initSession
    
    public Destination getDestination() {
        return destination;
    }
    
    public Connection getConnection() {
        return conn;
    }

    public Session getSession() {
        return session;
    }
    
} //end class ServiceFacadeJMSImpl
