/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

/** Base of the generated EJB objects of stateless session beans. */
public abstract class StatelessEJBObject
{
    private StatelessEJBHome home;

    void setHome(StatelessEJBHome home)
    {
        this.home = home;
    }

    StatelessEJBHome getHome()
    {
        return home;
    }

    /** A stateless session object lives on in the pool: nothing to remove. */
    protected void remove(MethodDescriptor md)
    {
    }

    protected EJBHome getEJBHome(MethodDescriptor md)
    {
        return (EJBHome) home;
    }

    protected Handle getHandle(MethodDescriptor md)
    {
        final EJBObject self = (EJBObject) this;
        return new Handle()
        {
            private static final long serialVersionUID = 1L;

            public EJBObject getEJBObject()
            {
                return self;
            }
        };
    }

    /** Session objects have no primary key. */
    protected Object getPrimaryKey(MethodDescriptor md) throws RemoteException
    {
        throw new RemoteException("A session object has no primary key");
    }

    /** All EJB objects of one stateless home are identical. */
    protected boolean isIdentical(MethodDescriptor md, EJBObject other)
    {
        return other instanceof StatelessEJBObject && ((StatelessEJBObject) other).home == home;
    }
}
