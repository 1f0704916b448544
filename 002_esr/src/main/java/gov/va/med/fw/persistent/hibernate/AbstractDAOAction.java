package gov.va.med.fw.persistent.hibernate;

import gov.va.med.fw.persistent.DAOException;

import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate5.HibernateCallback;

/**
 * Work done in a Hibernate session, run through a HibernateTemplate. The values the work needs
 * travel in the context data map. A DAOException thrown by execute reaches the template's caller
 * as the cause of a HibernateException, which the template turns into a HibernateSystemException;
 * GenericDAOImpl.getRootExceptionOfType digs it (or its own cause) out again.
 */
public abstract class AbstractDAOAction implements HibernateCallback<Object>
{
    /**
     * Null when the no-argument constructor is used, so execute must allow for that.
     */
    private Map contextData;

    public AbstractDAOAction()
    {
        this(null);
    }

    public AbstractDAOAction(Map contextData)
    {
        this.contextData = contextData;
    }

    public Map getContextData()
    {
        return contextData;
    }

    /**
     * The work.
     * @return the result handed to the template's caller
     */
    public abstract Object execute(Session session) throws DAOException;

    public Object doInHibernate(Session session) throws HibernateException
    {
        try
        {
            return execute(session);
        }
        catch (DAOException e)
        {
            // doInHibernate may throw only HibernateException, so the DAOException is wrapped and
            // stays reachable as the cause. Other runtime exceptions pass through unwrapped.
            throw new HibernateException(e.getMessage(), e);
        }
    }
}
