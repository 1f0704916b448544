/*
 * Stand-in for the RMI-IIOP runtime (the ORB's PortableRemoteObjectDelegate) that
 * javax.rmi.PortableRemoteObject hands its calls to; StubInitialContextFactory names it through the
 * system property javax.rmi.CORBA.PortableRemoteObjectClass. The stand-in servers hand out
 * in-process stubs that already implement their remote interfaces, so narrowing is a checked cast,
 * and there is nothing to export or connect.
 */
package stubs.services.jndi;

import java.rmi.Remote;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

public class StubPortableRemoteObject implements PortableRemoteObjectDelegate {

    @Override
    public Object narrow(Object narrowFrom, Class narrowTo) throws ClassCastException {
        if (narrowFrom == null || narrowTo.isInstance(narrowFrom)) {
            return narrowFrom;
        }
        throw new ClassCastException(narrowFrom.getClass().getName() + " cannot be narrowed to " + narrowTo.getName());
    }

    @Override
    public void exportObject(Remote obj) {
    }

    @Override
    public Remote toStub(Remote obj) {
        // Returns the object itself, where the RMI-IIOP runtime returns its stub.
        return obj;
    }

    @Override
    public void unexportObject(Remote obj) {
    }

    @Override
    public void connect(Remote target, Remote source) {
    }
}
