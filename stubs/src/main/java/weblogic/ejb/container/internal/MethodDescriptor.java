/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.ejb.container.internal;

import java.lang.reflect.Method;

/** Describes one method of a home or EJB object; the container sets these on the generated classes. */
public class MethodDescriptor
{
    private final Method method;

    public MethodDescriptor(Method method)
    {
        this.method = method;
    }

    public Method getMethod()
    {
        return method;
    }
}
