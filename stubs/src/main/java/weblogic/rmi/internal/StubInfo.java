/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.rmi.internal;

import java.lang.reflect.Method;

import weblogic.rmi.extensions.server.RemoteReference;

/** What a stub is built from: its remote reference and the remote interfaces it implements. */
public class StubInfo
{
    private final RemoteReference remoteRef;
    private final Class<?>[] interfaces;

    public StubInfo(RemoteReference remoteRef, Class<?>[] interfaces)
    {
        this.remoteRef = remoteRef;
        this.interfaces = interfaces;
    }

    public RemoteReference getRemoteRef()
    {
        return remoteRef;
    }

    public Class<?>[] getInterfaces()
    {
        return interfaces;
    }

    /** No call times out within one JVM. */
    public int getTimeOut(Method method)
    {
        return 0;
    }

    /** Remote exceptions reach the caller unwrapped. */
    public String getRemoteExceptionWrapperClassName(Method method)
    {
        return null;
    }
}
