/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.ejb.container.interfaces;

/** An EJB object whose business methods the container invokes by index. */
public interface Invokable
{
    Object __WL_invoke(Object target, Object[] args, int methodIndex) throws Throwable;

    /** Rethrows the throwable where it is an application exception of the method; else returns. */
    void __WL_handleException(int methodIndex, Throwable e) throws Throwable;
}
