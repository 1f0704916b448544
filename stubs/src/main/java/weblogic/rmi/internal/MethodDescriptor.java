/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.rmi.internal;

import java.lang.reflect.Method;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;

/**
 * A stub's description of one remote method. Calls within this JVM need none of its wire settings
 * (timeout, transactions, one-way), so the stand-in keeps none.
 */
public class MethodDescriptor implements RuntimeMethodDescriptor
{
    public MethodDescriptor(Method method, Class<?> remoteInterface, boolean oneway, boolean transactional,
        boolean idempotent, boolean idempotentSet, int timeOut, int objectId, boolean async,
        String remoteExceptionWrapperClassName)
    {
    }
}
