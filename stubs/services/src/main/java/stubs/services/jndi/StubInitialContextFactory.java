/*
 * Stand-in for the application server's JNDI client: the InitialContextFactory that the CAIP
 * configuration names for the naming directory (NDS) and that the NDS names for the services it
 * locates. The provider URL stub://SERVER reaches the stand-in server SERVER; a context with no
 * provider URL reaches the server "local" (the caller's own container). A server serves the EJBs
 * deployed on it by the stub-jndi.properties files on the class path, whose lines read
 *     SERVER/JNDI-NAME = HOME-INTERFACE BEAN-CLASS
 * Each one is deployed in StubEjbContainer at its first lookup; its home is what lookup returns.
 * A URL that names no server fails as an unreachable server does. Credentials are not checked.
 * The server's client runtime also brings the delegate behind PortableRemoteObject.narrow, so this
 * class names StubPortableRemoteObject as that delegate unless one is already named.
 */
package stubs.services.jndi;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import stubs.services.ejb.StubEjbContainer;

public class StubInitialContextFactory implements InitialContextFactory {

    private static final String URL_PREFIX = "stub://";
    private static final String LOCAL_SERVER = "local";

    private static final Properties DEPLOYMENTS = new Properties();
    private static final Map<String, Object> BOUND = new HashMap<>();

    static {
        if (System.getProperty("javax.rmi.CORBA.PortableRemoteObjectClass") == null) {
            System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", StubPortableRemoteObject.class.getName());
        }
        try {
            Enumeration<URL> files = StubInitialContextFactory.class.getClassLoader().getResources("stub-jndi.properties");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    DEPLOYMENTS.load(in);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read stub-jndi.properties", e);
        }
    }

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Object url = environment.get(Context.PROVIDER_URL);
        String server = (url == null) ? LOCAL_SERVER
                : String.valueOf(url).startsWith(URL_PREFIX) ? String.valueOf(url).substring(URL_PREFIX.length()) : null;
        if (server == null || !(server.equals(LOCAL_SERVER) || isServer(server))) {
            throw new CommunicationException("No server answers at " + url);
        }
        Hashtable<?, ?> env = (Hashtable<?, ?>) environment.clone();
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        // An empty name is looked up as a binding and so fails, unlike
                        // Context.lookup, which returns a new instance of this context.
                        case "lookup": return lookup(server, String.valueOf(args[0]));
                        case "close": return null;
                        case "getEnvironment": return env;
                        case "toString": return "context of " + server;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        // Bind, list, rename and the other Context operations throw here, unlike a
                        // server's real naming context.
                        default: throw new OperationNotSupportedException(method.getName() + " is not supported here");
                    }
                });
    }

    private static boolean isServer(String server) {
        for (Object key : DEPLOYMENTS.keySet()) {
            if (((String) key).startsWith(server + "/")) {
                return true;
            }
        }
        return false;
    }

    private static synchronized Object lookup(String server, String name) throws NamingException {
        String key = server + "/" + name;
        Object bound = BOUND.get(key);
        if (bound == null) {
            String deployment = DEPLOYMENTS.getProperty(key);
            if (deployment == null) {
                throw new NameNotFoundException(name + " is not bound on " + server);
            }
            String[] classes = deployment.trim().split("\\s+");
            try {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                bound = StubEjbContainer.deploy(Class.forName(classes[0], true, loader),
                        Class.forName(classes[1], true, loader).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | RuntimeException e) {
                NamingException failure = new NamingException("Cannot deploy " + deployment + " as " + key);
                failure.setRootCause(e);
                throw failure;
            }
            BOUND.put(key, bound);
        }
        return bound;
    }
}
