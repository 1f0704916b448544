/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.rmi.internal;

import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.OutboundResponse;

/** Server side of a remote object: dispatches a call, by method index, to the object. */
public abstract class Skeleton
{
    public abstract OutboundResponse invoke(int methodIndex, InboundRequest request, OutboundResponse response,
        Object target) throws Exception;

    public abstract Object invoke(int methodIndex, Object[] args, Object target) throws Exception;

    /** Carries the request's context over to the response; calls within one JVM share their context already. */
    protected void associateResponseData(InboundRequest request, OutboundResponse response)
    {
    }
}
