/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.rmi.spi;

import java.io.IOException;
import java.io.ObjectOutput;

/** The stream a call's result is written to. */
public interface MsgOutput extends ObjectOutput
{
    void writeObject(Object value, Class<?> declared) throws IOException;
}
