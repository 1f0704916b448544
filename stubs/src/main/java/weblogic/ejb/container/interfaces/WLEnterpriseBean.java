/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.ejb.container.interfaces;

import javax.ejb.EJBContext;

/** The state the container keeps on each bean instance. */
public interface WLEnterpriseBean
{
    int __WL_getMethodState();

    void __WL_setMethodState(int methodState);

    EJBContext __WL_getEJBContext();

    void __WL_setEJBContext(EJBContext context);
}
