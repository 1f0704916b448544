/*
 * Stand-in for the EJB container and the home and component stubs it generates (the EJB 2 client
 * view of a stateless session bean, remote or local). deploy() takes the home interface and a
 * plain bean object whose public methods match the component interface by name and parameter
 * types, and returns the home; create() on it returns a stub that calls the bean. Remote calls
 * pass arguments and results by value (serialized, as RMI does), rethrow the application
 * exceptions the interface method declares, and turn any other failure of the bean into a
 * RemoteException whose cause it is (EJBException for a local call). remove() does nothing.
 */
package stubs.services.ejb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.MarshalException;
import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;

public final class StubEjbContainer {

    private StubEjbContainer() {
    }

    /**
     * @param homeInterface an interface extending EJBHome or EJBLocalHome, whose create methods
     *                      return the component interface
     * @param bean the bean serving every stub created through the home
     * @return the home
     */
    public static Object deploy(Class<?> homeInterface, Object bean) {
        boolean remote = EJBHome.class.isAssignableFrom(homeInterface);
        return Proxy.newProxyInstance(homeInterface.getClassLoader(), new Class<?>[] {homeInterface},
                (home, method, args) -> {
                    if (method.getName().startsWith("create")) {
                        Class<?> component = method.getReturnType();
                        return Proxy.newProxyInstance(component.getClassLoader(), new Class<?>[] {component},
                                (stub, called, params) -> call(home, stub, bean, remote, called, params));
                    }
                    return objectMethod(home, method, args, remote);
                });
    }

    private static Object call(Object home, Object stub, Object bean, boolean remote, Method called, Object[] params)
            throws Throwable {
        String name = called.getName();
        if (called.getDeclaringClass().getName().startsWith("javax.ejb.") || called.getDeclaringClass() == Object.class) {
            if (name.equals("remove")) {
                return null;
            }
            if (name.startsWith("getEJB") && name.endsWith("Home")) {
                return home;
            }
            // Stubs are identical only if they are the same object, so two stubs from one home
            // never are, unlike EJB 2, where all stateless session objects of one home are
            // identical.
            if (name.equals("isIdentical")) {
                return stub == params[0];
            }
            // getHandle falls to a failure here, whereas a real container returns a Handle.
            return objectMethod(stub, called, params, remote);
        }
        Method target;
        try {
            target = bean.getClass().getMethod(name, called.getParameterTypes());
        } catch (NoSuchMethodException e) {
            throw failure(remote, "The bean has no method " + called, e);
        }
        try {
            Object result = target.invoke(bean, remote ? copy(params) : params);
            return remote ? copy(result) : result;
        } catch (InvocationTargetException e) {
            Throwable thrown = e.getCause();
            if (!(thrown instanceof RuntimeException || thrown instanceof Error)) {
                for (Class<?> declared : called.getExceptionTypes()) {
                    if (declared.isInstance(thrown)) {
                        throw thrown;
                    }
                }
            }
            throw failure(remote, "The bean failed in " + name, thrown);
        }
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args, boolean remote) throws Exception {
        switch (method.getName()) {
            case "toString": return "stub of " + proxy.getClass().getInterfaces()[0].getName();
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            default: throw failure(remote, method.getName() + " is not supported by this container", null);
        }
    }

    private static Exception failure(boolean remote, String message, Throwable cause) {
        if (remote) {
            return new RemoteException(message, cause);
        }
        return new EJBException(message, cause instanceof Exception || cause == null ? (Exception) cause : new Exception(cause));
    }

    /** Passes a value the way RMI does: a serialized copy. */
    private static <T> T copy(T value) throws MarshalException {
        if (value == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                @SuppressWarnings("unchecked")
                T copied = (T) in.readObject();
                return copied;
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new MarshalException("Cannot pass " + value.getClass().getName() + " by value", e);
        }
    }
}
