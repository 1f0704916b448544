/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.rmi.extensions.server;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.internal.Stub;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.internal.StubInfoIntf;
import weblogic.rmi.utils.Utilities;

/**
 * Reference from a stub to an exported object of this JVM: a call goes through the object's generated
 * skeleton (class name + "_WLSkel") with the method's index, and a result that is itself an exported
 * kind of object (one with a generated stub) comes back as a stub.
 */
public class RemoteReference
{
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int objectId;
    private final Object target;
    private final Skeleton skeleton;

    private RemoteReference(Object target) throws ReflectiveOperationException
    {
        this.objectId = NEXT_ID.getAndIncrement();
        this.target = target;
        this.skeleton = (Skeleton) Class.forName(target.getClass().getName() + "_WLSkel").getDeclaredConstructor()
            .newInstance();
    }

    /** Exports a server object: its stub (class name + "_12212_WLStub") bound to a reference to it. */
    public static Object export(Object target) throws ReflectiveOperationException
    {
        Class<?> stubClass = Class.forName(target.getClass().getName() + "_12212_WLStub");
        Class<?>[] interfaces = Arrays.stream(stubClass.getInterfaces()).filter(c -> c != StubInfoIntf.class)
            .toArray(Class<?>[]::new);
        return stubClass.getConstructor(StubInfo.class)
            .newInstance(new StubInfo(new RemoteReference(target), interfaces));
    }

    public int getObjectID()
    {
        return objectId;
    }

    public Object invoke(Stub stub, RuntimeMethodDescriptor descriptor, Object[] args, Method method) throws Throwable
    {
        int index = Arrays.asList(Utilities.getRemoteRMIMethods(((StubInfoIntf) stub).getStubInfo().getInterfaces()))
            .indexOf(method);
        Object result = skeleton.invoke(index, args, target);
        if (result != null && !(result instanceof Stub))
        {
            try
            {
                return export(result);
            }
            catch (ClassNotFoundException notExported)
            {
                return result;
            }
        }
        return result;
    }
}
