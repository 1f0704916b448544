package gov.va.med.fw.persistent.hibernate;

import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.QueryIncrementTracker;
import gov.va.med.fw.persistent.QueryInfo;
import gov.va.med.fw.persistent.ScrollableCallback;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate5.HibernateCallback;

/**
 * The general DAO: stores, finds and removes any mapped entity, runs named queries and session
 * work (AbstractDAOAction), and scrolls through large query results. Data access failures reach
 * callers as DAOException, except from executeFind and evict, which leave Spring's
 * DataAccessException to the caller.
 */
public class GenericDAOImpl extends AbstractDAOImpl implements DAOOperations, BeanNameAware
{
    /** Rows handed on per increment when a scroll gives no fetch size. */
    private static final int DEFAULT_INCREMENT_SIZE = 100;

    /**
     * Used only to label debug log lines.
     */
    private String beanName;

    public GenericDAOImpl()
    {
        super();
    }

    public void setBeanName(String beanName)
    {
        this.beanName = beanName;
    }

    /**
     * Runs the named query that takes no parameters.
     */
    public List find(String queryName) throws DAOException
    {
        try
        {
            return getHibernateTemplate().findByNamedQuery(queryName);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to run query " + queryName, e);
        }
    }

    public List findByNamedQuery(String queryName, Object value) throws DAOException
    {
        try
        {
            return getHibernateTemplate().findByNamedQuery(queryName, value);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to run query " + queryName, e);
        }
    }

    public List findByNamedQueryAndNamedParam(String queryName, String paramName, Object value) throws DAOException
    {
        // Wraps the one name and value as single-element arrays.
        return findByNamedQueryAndNamedParam(queryName, new String[] {paramName}, new Object[] {value});
    }

    public List findByNamedQueryAndNamedParam(String queryName, String[] paramNames, Object[] values) throws DAOException
    {
        try
        {
            return getHibernateTemplate().findByNamedQueryAndNamedParam(queryName, paramNames, values);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to run query " + queryName, e);
        }
    }

    /**
     * Runs the callback in a session and returns its list result.
     */
    public List executeFind(HibernateCallback<?> callback)
    {
        // The callback must return a List or null. Any other result fails the cast, and Spring
        // exceptions are not wrapped here.
        return (List)getHibernateTemplate().execute(callback);
    }

    public Object execute(AbstractDAOAction action) throws DAOException
    {
        try
        {
            // The template turns the HibernateException from AbstractDAOAction into a
            // DataAccessException, and the action's DAOException lies in its cause chain.
            return getHibernateTemplate().execute(action);
        }
        catch (DataAccessException e)
        {
            // Rethrows the outermost DAOException below the Spring exception, unlike
            // getRootExceptionOfType, which finds the innermost. The walk also stops at an
            // exception that reports itself as its cause.
            for (Throwable t = e.getCause(); t != null && t != t.getCause(); t = t.getCause())
            {
                if (t instanceof DAOException)
                {
                    throw (DAOException)t;
                }
            }
            // Any other failure is wrapped, with the Spring exception kept as the cause.
            throw new DAOException("Failed to execute a DAO action", e);
        }
    }

    public Object getByKey(EntityKey key) throws DAOException
    {
        try
        {
            // The key's version is not compared here. The key value must already have the mapped
            // identifier type, which is why EntityKeyFactory turns numeric strings into
            // BigDecimal.
            return getHibernateTemplate().get(key.getEntityClass(), key.getKeyValue());
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to get the entity with key " + key, e);
        }
    }

    /**
     * Inserts the entity, or updates it if it is already stored.
     */
    public void saveObject(Object entity) throws DAOException
    {
        try
        {
            // Hibernate decides from the identifier and version whether to insert or update.
            getHibernateTemplate().saveOrUpdate(entity);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to save " + entity, e);
        }
    }

    public void insertObject(Object entity) throws DAOException
    {
        try
        {
            // Always inserts, and Hibernate sets the generated identifier on the entity.
            getHibernateTemplate().save(entity);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to insert " + entity, e);
        }
    }

    public void update(Object entity) throws DAOException
    {
        try
        {
            // Reattaches a detached entity for update. It never inserts.
            getHibernateTemplate().update(entity);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to update " + entity, e);
        }
    }

    /**
     * Deletes the entity the key names; nothing happens if there is none.
     */
    public void removeObject(EntityKey key) throws DAOException
    {
        // Loads first, so a missing row is skipped without error, and load failures already arrive
        // as DAOException.
        Object entity = getByKey(key);
        if (entity != null)
        {
            try
            {
                getHibernateTemplate().delete(entity);
            }
            catch (DataAccessException e)
            {
                throw new DAOException("Failed to remove the entity with key " + key, e);
            }
        }
    }

    /**
     * Detaches the entity from the session, so later changes to it are not saved.
     */
    public void evict(Object entity)
    {
        // Pending changes to the entity that were not flushed are dropped as well.
        getHibernateTemplate().evict(entity);
    }

    public void flush() throws DAOException
    {
        try
        {
            // Runs pending inserts, updates and deletes now, so constraint failures surface here
            // rather than at commit.
            getHibernateTemplate().flush();
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to flush the session", e);
        }
    }

    public int bulkUpdate(String queryString, Object[] values) throws DAOException
    {
        try
        {
            // A null values array is passed as empty, for a statement without parameters.
            return getHibernateTemplate().bulkUpdate(queryString, values == null ? new Object[0] : values);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to run bulk update " + queryString, e);
        }
    }

    /**
     * @return the innermost exception in the cause chain that is of the type, or null
     */
    public Throwable getRootExceptionOfType(Throwable exception, Class type)
    {
        Throwable found = null;
        // Keeps walking after a match, so the innermost match wins. For a DAOException wrapping a
        // DAOException, the inner one is returned.
        for (Throwable t = exception; t != null; t = (t.getCause() == t ? null : t.getCause()))
        {
            if (type.isInstance(t))
            {
                found = t;
            }
        }
        return found;
    }

    /**
     * Runs the named query and hands its rows to the callback one increment at a time, through
     * the tracker, until the rows run out or the callback asks to stop. A row of one column is
     * handed on as that column's value. The session is cleared after each increment.
     */
    public void scroll(final ScrollableCallback callback, final QueryInfo queryInfo, final QueryIncrementTracker tracker)
    {
        // All increments run in one session, so the cursor stays open between them.
        getHibernateTemplate().execute((Session session) -> {
            Query query = session.getNamedQuery(queryInfo.getQueryName());
            // One number sets both the JDBC fetch size and the rows per increment.
            int size = queryInfo.getFetchSize() > 0 ? queryInfo.getFetchSize() : DEFAULT_INCREMENT_SIZE;
            query.setFetchSize(size);
            ScrollableResults results = query.scroll(ScrollMode.FORWARD_ONLY);
            try
            {
                // Reads one row ahead, so more tells whether a row remains. An empty result calls
                // neither callback method.
                boolean more = results.next();
                // Asked before every increment. Before the first one, the tracker holds whatever
                // the caller passed in.
                while (more && callback.continueScrolling(tracker))
                {
                    // A fresh list each time, so a callback may keep the previous increment.
                    List increment = new ArrayList(size);
                    // For example, 250 rows at size 100 give increments of 100, 100 and 50.
                    while (more && increment.size() < size)
                    {
                        Object[] row = results.get();
                        // A single-column query hands on plain values, not one-element arrays.
                        increment.add(row.length == 1 ? row[0] : row);
                        more = results.next();
                    }
                    tracker.setIncrementalData(increment);
                    callback.handleScrolledData(tracker);
                    // Detaches the increment's entities so the session does not grow. Changes the
                    // callback made to them and did not flush are lost.
                    session.clear();
                }
            }
            finally
            {
                // Closed even when a callback throws, so the cursor is always released.
                results.close();
            }
            if (logger.isDebugEnabled())
            {
                logger.debug(beanName + " finished scrolling " + queryInfo.getQueryName());
            }
            // Rows reach the caller only through the callback.
            return null;
        });
    }
}
