/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.ejb.container.internal;

/** One call on an EJB object: the method it is for. */
public final class InvocationWrapper
{
    private final MethodDescriptor methodDescriptor;

    private InvocationWrapper(MethodDescriptor methodDescriptor)
    {
        this.methodDescriptor = methodDescriptor;
    }

    public static InvocationWrapper newInstance(MethodDescriptor methodDescriptor)
    {
        return new InvocationWrapper(methodDescriptor);
    }

    public MethodDescriptor getMethodDescriptor()
    {
        return methodDescriptor;
    }
}
