/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import weblogic.ejb20.interfaces.RemoteHome;

/** Base of the generated homes of stateless session beans: hands out EJB objects and pools the beans. */
public abstract class StatelessEJBHome implements RemoteHome
{
    protected DeploymentInfo deploymentInfo;

    private final Class<?> ejbObjectClass;
    private final Deque<Object> pool = new ArrayDeque<Object>();
    MethodDescriptor createDescriptor;
    private boolean undeployed;

    Class<?> getEJBObjectClass()
    {
        return ejbObjectClass;
    }

    public StatelessEJBHome(Class<?> ejbObjectClass)
    {
        this.ejbObjectClass = ejbObjectClass;
    }

    /** Creates an EJB object; its beans are made with the given ejbCreate method as calls need them. */
    protected Object create(MethodDescriptor md) throws CreateException
    {
        if (undeployed)
        {
            throw new CreateException("The bean " + deploymentInfo.getBeanClass().getName() + " is undeployed");
        }
        createDescriptor = md;
        try
        {
            StatelessEJBObject ejbObject = (StatelessEJBObject) ejbObjectClass.getDeclaredConstructor().newInstance();
            ejbObject.setHome(this);
            return ejbObject;
        }
        catch (ReflectiveOperationException e)
        {
            throw new CreateException("Error while creating EJB object: " + e);
        }
    }

    synchronized Object allocateBean() throws RemoteException
    {
        if (!pool.isEmpty())
        {
            return pool.pop();
        }
        try
        {
            Object bean = deploymentInfo.getBeanClass().getDeclaredConstructor().newInstance();
            if (createDescriptor != null)
            {
                createDescriptor.getMethod().invoke(bean);
            }
            return bean;
        }
        catch (ReflectiveOperationException e)
        {
            throw new RemoteException("Error while creating bean", e);
        }
    }

    synchronized void releaseBean(Object bean)
    {
        if (!undeployed)
        {
            pool.push(bean);
        }
    }

    protected EJBMetaData getEJBMetaData(MethodDescriptor md)
    {
        final EJBHome home = (EJBHome) this;
        final Class<?> remoteInterface = deploymentInfo.getRemoteInterface();
        return new EJBMetaData()
        {
            public EJBHome getEJBHome()
            {
                return home;
            }

            public Class getHomeInterfaceClass()
            {
                return deploymentInfo.getHomeInterface();
            }

            public Class getRemoteInterfaceClass()
            {
                return remoteInterface;
            }

            public Class getPrimaryKeyClass()
            {
                throw new javax.ejb.EJBException("A session bean has no primary key class");
            }

            public boolean isSession()
            {
                return true;
            }

            public boolean isStatelessSession()
            {
                return true;
            }
        };
    }

    protected HomeHandle getHomeHandle(MethodDescriptor md)
    {
        final EJBHome home = (EJBHome) this;
        return new HomeHandle()
        {
            private static final long serialVersionUID = 1L;

            public EJBHome getEJBHome()
            {
                return home;
            }
        };
    }

    /** Session objects have no primary key to remove by. */
    protected void remove(MethodDescriptor md, Object primaryKey) throws RemoveException
    {
        throw new RemoveException("A session object cannot be removed by primary key");
    }

    /** A stateless session object lives on in the pool: nothing to remove. */
    protected void remove(MethodDescriptor md, Handle handle)
    {
    }

    public EJBObject allocateEJBObject() throws RemoteException
    {
        try
        {
            return (EJBObject) create(createDescriptor);
        }
        catch (CreateException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    public EJBObject allocateEJBObject(Object primaryKey) throws RemoteException
    {
        return allocateEJBObject();
    }

    public String getIsIdenticalKey()
    {
        return deploymentInfo.getBeanClass().getName();
    }

    public synchronized void undeploy()
    {
        undeployed = true;
        pool.clear();
    }

    public boolean usesBeanManagedTx()
    {
        TransactionManagement tm = deploymentInfo.getBeanClass().getAnnotation(TransactionManagement.class);
        return tm != null && tm.value() == TransactionManagementType.BEAN;
    }
}
