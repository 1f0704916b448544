/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.rmi.internal;

/** Base of the generated client-side stubs. */
public abstract class Stub
{
    private final StubInfo stubInfo;

    public Stub(StubInfo stubInfo)
    {
        this.stubInfo = stubInfo;
    }

    public StubInfo getStubInfo()
    {
        return stubInfo;
    }
}
