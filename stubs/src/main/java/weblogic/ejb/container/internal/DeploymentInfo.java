/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.ejb.container.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ejb.ApplicationException;
import javax.ejb.EJBHome;

/** What the container knows of a deployed stateless session bean. */
public class DeploymentInfo
{
    private final Class<?> beanClass;
    private final Class<?> homeInterface;
    private final Class<?> remoteInterface;

    DeploymentInfo(Class<?> beanClass, Class<?> homeInterface, Class<?> remoteInterface)
    {
        this.beanClass = beanClass;
        this.homeInterface = homeInterface;
        this.remoteInterface = remoteInterface;
    }

    /**
     * Deploys a bean: makes its home, and sets the method descriptors of the generated home and EJB
     * object classes, as the container does, matching each field name (md_ or md_eo_, the method name
     * and its parameter types) to its method.
     */
    public static <H extends StatelessEJBHome> H deploy(Class<H> homeImplClass, Class<?> beanClass) throws Exception
    {
        H home = homeImplClass.getDeclaredConstructor().newInstance();
        Class<?> homeInterface = null;
        for (Class<?> c : homeImplClass.getInterfaces())
        {
            if (EJBHome.class.isAssignableFrom(c))
            {
                homeInterface = c;
            }
        }
        Class<?> remoteInterface = homeInterface.getMethod("create").getReturnType();
        home.deploymentInfo = new DeploymentInfo(beanClass, homeInterface, remoteInterface);

        List<Method> homeMethods = new ArrayList<Method>(Arrays.asList(beanClass.getMethods()));
        homeMethods.addAll(Arrays.asList(homeImplClass.getMethods()));
        setDescriptors(homeImplClass, home, "md_", homeMethods);
        setDescriptors(home.getEJBObjectClass(), null, "md_eo_", Arrays.asList(remoteInterface.getMethods()));
        home.createDescriptor = (MethodDescriptor) homeImplClass.getField("md_ejbCreate").get(home);
        return home;
    }

    private static void setDescriptors(Class<?> c, Object target, String prefix, List<Method> methods)
        throws IllegalAccessException
    {
        for (Field field : c.getFields())
        {
            if (field.getType() != MethodDescriptor.class || Modifier.isStatic(field.getModifiers()) != (target == null)
                || !field.getName().startsWith(prefix))
            {
                continue;
            }
            String name = field.getName().substring(prefix.length());
            Method method = find(methods, name);
            if (method == null && name.startsWith("ejb"))
            {
                method = find(methods, Character.toLowerCase(name.charAt(3)) + name.substring(4));
            }
            if (method == null)
            {
                throw new IllegalStateException("No method for descriptor " + c.getName() + "." + field.getName());
            }
            field.set(target, new MethodDescriptor(method));
        }
    }

    private static Method find(List<Method> methods, String mangledName)
    {
        for (Method m : methods)
        {
            StringBuilder mangled = new StringBuilder(m.getName());
            if (m.getParameterTypes().length > 0)
            {
                mangled.append('_');
            }
            for (Class<?> p : m.getParameterTypes())
            {
                mangled.append(p == String.class ? "S" : p == Object.class ? "O" : p.getName().replace('.', '_'));
            }
            if (mangled.toString().equals(mangledName))
            {
                return m;
            }
        }
        return null;
    }

    public Class<?> getBeanClass()
    {
        return beanClass;
    }

    public Class<?> getHomeInterface()
    {
        return homeInterface;
    }

    public Class<?> getRemoteInterface()
    {
        return remoteInterface;
    }

    public ExceptionInfo getExceptionInfo(Method method, Exception exception)
    {
        return new ExceptionInfo(method, exception);
    }

    /** Whether an exception of a method is an application exception, which reaches the client as it is. */
    public static class ExceptionInfo
    {
        private final boolean appException;

        ExceptionInfo(Method method, Exception exception)
        {
            boolean declared = false;
            for (Class<?> c : method.getExceptionTypes())
            {
                declared |= c.isInstance(exception);
            }
            appException = exception.getClass().isAnnotationPresent(ApplicationException.class)
                || (declared && !(exception instanceof RuntimeException));
        }

        public boolean isAppException()
        {
            return appException;
        }
    }
}
