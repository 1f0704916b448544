/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.rmi.spi;

import java.io.IOException;
import java.io.ObjectInput;

/** The stream a call's arguments are read from. */
public interface MsgInput extends ObjectInput
{
    Object readObject(Class<?> expected) throws IOException, ClassNotFoundException;
}
