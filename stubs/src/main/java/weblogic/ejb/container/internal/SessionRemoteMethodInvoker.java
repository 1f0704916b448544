/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;

import weblogic.ejb.container.interfaces.Invokable;

/** Runs a business call of a stateless EJB object on a bean instance of its home's pool. */
public final class SessionRemoteMethodInvoker
{
    private SessionRemoteMethodInvoker()
    {
    }

    /**
     * Hands the call to a pooled bean. An application exception of the method reaches the caller as
     * it is; any other failure is a system exception: the bean is discarded and the caller gets a
     * RemoteException.
     */
    public static Object invoke(StatelessEJBObject ejbObject, Invokable invokable, InvocationWrapper wrapper,
        Object[] args, int methodIndex) throws RemoteException
    {
        StatelessEJBHome home = ejbObject.getHome();
        Object bean = home.allocateBean();
        Object result;
        try
        {
            result = invokable.__WL_invoke(bean, args, methodIndex);
        }
        catch (Throwable t)
        {
            try
            {
                invokable.__WL_handleException(methodIndex, t);
            }
            catch (Throwable applicationException)
            {
                home.releaseBean(bean);
                throw SessionRemoteMethodInvoker.<RuntimeException> rethrow(applicationException);
            }
            throw new RemoteException("EJB exception in " + wrapper.getMethodDescriptor().getMethod(), t);
        }
        home.releaseBean(bean);
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T
    {
        throw (T) t;
    }
}
