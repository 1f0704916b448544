package stubs.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gov.va.med.caip.client.businessdelegate.BusinessDelegateInfo;
import gov.va.med.caip.client.businessdelegate.BusinessDelegateJMS;
import gov.va.med.caip.client.businessdelegate.BusinessDelegateLocalEJB;
import gov.va.med.caip.client.businessdelegate.BusinessDelegateRemoteEJB;
import gov.va.med.caip.client.businessdelegate.BusinessDelegateWebService;
import gov.va.med.caip.client.exceptions.CaipException;
import gov.va.med.caip.client.exceptions.CaipInvocationException;
import gov.va.med.caip.client.factory.BusinessDelegateFactory;
import gov.va.med.caip.client.location.ServiceFacadeJMS;
import gov.va.med.caip.client.location.ServiceFacadeLocalEJB;
import gov.va.med.caip.client.location.ServiceFacadeRemoteEJB;
import gov.va.med.caip.client.location.ServiceFacadeWebService;
import gov.va.med.caip.client.utils.JMSUtilities;
import gov.va.med.soa.utils.service.ServiceVersion;
import gov.va.med.soa.utils.service.ServiceVersionVO;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The CAIP client (001_med) binding delegates to the services that the stand-in naming directory
 * locates (test resources nds-registry.xml and stub-jndi.properties). The first NDS entry names a
 * server that does not answer, so every lookup also goes through the NDS entry failover.
 */
class CaipDelegateBindingTest {

    private static final String FACTORY = "stubs.services.jndi.StubInitialContextFactory";

    @BeforeAll
    static void configureCaip() throws Exception {
        String nds = "<nds-connection jndiName='NamingDirectory' provider='" + FACTORY + "' user='caip' password='secret'";
        String config = "<caip-configuration><site>500</site>"
                + "<performance-metrics timeConfigureCaip='true' timeServiceNarrowingRebinding='true'"
                + " timeNDSLookup='true' timeProxyInvocation='true'/>"
                + nds + " url='stub://nds-down' priority='1'/>" + nds + " url='stub://nds' priority='2'/>"
                + delegate("echo.remote", RemoteEcho.class, "RemoteEJB")
                + delegate("echo.failover", RemoteEcho.class, "RemoteEJB")
                + delegate("echo.dead", RemoteEcho.class, "RemoteEJB")
                + delegate("echo.local", LocalEcho.class, "LocalEJB")
                + delegate("echo.jms", JmsEcho.class, "JMS")
                + delegate("echo.ws", WsEcho.class, "WebService")
                + delegate("echo.database", RemoteEcho.class, "Database")
                + delegate("echo.unregistered", RemoteEcho.class, "RemoteEJB")
                + "</caip-configuration>";
        BusinessDelegateFactory.configureCaip(new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void bindsADelegateForEachTechnology() throws Exception {
        assertEquals("echo:hi", echo("echo.remote").echo("hi"));
        assertEquals("echo:hi", echo("echo.local").echo("hi"));
        assertEquals("http://localhost:8080/echo hi", echo("echo.ws").echo("hi"));

        String messageId = echo("echo.jms").echo("hi");
        QueueConnection connection = new ActiveMQConnectionFactory("vm://caip?create=false").createQueueConnection();
        try {
            connection.start();
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            TextMessage received = (TextMessage) session.createReceiver(session.createQueue("caip.echo")).receive(5000);
            assertEquals("hi", received.getText());
            assertEquals(messageId, received.getJMSMessageID());
        } finally {
            connection.close();
        }
    }

    @Test
    void rebindsThenFailsOverWhenACallFails() throws Exception {
        int failedCalls = BrokenEchoBean.CALLS.get();
        Echo echo = echo("echo.failover");
        assertEquals("echo:hi", echo.echo("hi"));
        // the primary location failed, was bound again and failed again before the failover
        assertEquals(2, BrokenEchoBean.CALLS.get() - failedCalls);
        assertEquals("echo:again", echo.echo("again"));
        assertEquals(2, BrokenEchoBean.CALLS.get() - failedCalls);

        Echo dead = echo("echo.dead");
        assertThrows(CaipInvocationException.class, () -> dead.echo("hi"));
    }

    @Test
    void refusesServicesItCannotBind() {
        assertThrows(CaipException.class, () -> BusinessDelegateFactory.getBusinessDelegate("echo.database"));
        assertThrows(CaipException.class, () -> BusinessDelegateFactory.getBusinessDelegate("echo.unregistered"));
    }

    private static Echo echo(String delegateId) throws CaipException {
        return (Echo) BusinessDelegateFactory.getBusinessDelegate(delegateId);
    }

    private static String delegate(String id, Class<?> implementation, String technology) {
        return "<business-delegate delegateId='" + id + "' signature='" + id + "' implementationClassName='"
                + implementation.getName() + "' technologyType='" + technology + "' application='echo'/>";
    }

    public interface Echo {
        String echo(String text) throws CaipException;
    }

    public abstract static class EchoDelegate implements Echo {
        public BusinessDelegateInfo getBusinessDelegateInterfaceInfo() {
            return new BusinessDelegateInfo() {
                public String getSignature() {
                    return Echo.class.getName();
                }

                public ServiceVersion getVersion() {
                    return new ServiceVersionVO("1", "0", "0", "0");
                }
            };
        }
    }

    public static class RemoteEcho extends EchoDelegate implements BusinessDelegateRemoteEJB {
        private ServiceFacadeRemoteEJB facade;

        public void setServiceFacade(ServiceFacadeRemoteEJB serviceFacade) {
            facade = serviceFacade;
        }

        public String echo(String text) throws CaipException {
            try {
                return ((EchoHome) facade.getEjbHomeReference()).create().echo(text);
            } catch (RemoteException | CreateException e) {
                throw new CaipInvocationException(e);
            }
        }
    }

    public static class LocalEcho extends EchoDelegate implements BusinessDelegateLocalEJB {
        private ServiceFacadeLocalEJB facade;

        public void setServiceFacade(ServiceFacadeLocalEJB serviceFacade) {
            facade = serviceFacade;
        }

        public String echo(String text) throws CaipException {
            try {
                return ((EchoLocalHome) facade.getEjbHomeReference()).create().echo(text);
            } catch (CreateException e) {
                throw new CaipInvocationException(e);
            }
        }
    }

    public static class JmsEcho extends EchoDelegate implements BusinessDelegateJMS {
        private ServiceFacadeJMS facade;

        public void setServiceFacade(ServiceFacadeJMS serviceFacade) {
            facade = serviceFacade;
        }

        public String echo(String text) throws CaipException {
            try {
                TextMessage message = JMSUtilities.createTextMessage(facade.getSession());
                message.setText(text);
                JMSUtilities.sendMessage(facade.getConnection(), facade.getSession(), facade.getDestination(), message);
                return message.getJMSMessageID();
            } catch (JMSException e) {
                throw new CaipInvocationException(e);
            }
        }
    }

    public static class WsEcho extends EchoDelegate implements BusinessDelegateWebService {
        private ServiceFacadeWebService facade;

        public void setServiceFacade(ServiceFacadeWebService serviceFacade) {
            facade = serviceFacade;
        }

        public String echo(String text) {
            return ((EchoWsClient) facade.getWebServiceProxyObject()).call(facade.getWebServiceURL(), text);
        }
    }

    /** The client proxy class the NDS names for the web service. */
    public static class EchoWsClient {
        public String call(URL endpoint, String text) {
            return endpoint + " " + text;
        }
    }

    public interface EchoHome extends EJBHome {
        EchoRemote create() throws CreateException, RemoteException;
    }

    public interface EchoRemote extends EJBObject {
        String echo(String text) throws RemoteException;
    }

    public interface EchoLocalHome extends EJBLocalHome {
        EchoLocal create() throws CreateException;
    }

    public interface EchoLocal extends EJBLocalObject {
        String echo(String text);
    }

    public static class EchoBean {
        public String echo(String text) {
            return "echo:" + text;
        }
    }

    public static class BrokenEchoBean {
        static final AtomicInteger CALLS = new AtomicInteger();

        public String echo(String text) {
            CALLS.incrementAndGet();
            throw new IllegalStateException("out of service");
        }
    }
}
