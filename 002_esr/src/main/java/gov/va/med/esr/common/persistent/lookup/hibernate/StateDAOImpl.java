/*
 * Looks up State rows by code or by name, each through its own configured named query taking one
 * string parameter. It reuses the parent's cacheQuery and cacheRegion settings and the inherited
 * getHibernateTemplate(). Each lookup returns at most one State, or null when nothing matches, and
 * rethrows Hibernate failures as DAOException. The inherited LookupsDAOImpl reads stay available
 * on the same instance.
 */
package gov.va.med.esr.common.persistent.lookup.hibernate;

import gov.va.med.esr.common.model.lookup.State;
import gov.va.med.esr.common.persistent.lookup.StateDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate5.HibernateCallback;

public class StateDAOImpl extends LookupsDAOImpl implements StateDAO
{
    private static final long serialVersionUID = -7086520428025810712L;

    /**
     * Shadows the parent's field of the same name. Because the getter and setter are overridden
     * too, configuring queryNameGetByCode sets only this field, and the inherited getByCode reads
     * it through getQueryNameGetByCode() as well.
     */
    private String queryNameGetByCode = null;
    /**
     * Mapped query that must take a string parameter named "name".
     */
    private String queryNameGetByName = null;

    /**
     * Runs the queryNameGetByCode query with parameter "code". Limiting it to one row means
     * duplicate codes return the first row rather than a uniqueResult error.
     */
    public State getStateByCode(String code) throws DAOException
    {
        try
        {
            Map contextData = new HashMap();
            contextData.put("code", code);

            HibernateCallback callback = new AbstractDAOAction(contextData)
                {
                    public Object execute(Session session)
                    {
                        Query query = session.getNamedQuery(queryNameGetByCode);
                        query.setString("code", (String)getContextData().get("code"));
                        // Unlike the parent's getByCode, no CacheMode is set here; only
                        // cacheability and region follow the settings.
                        if (isCacheQuery())
                        {
                            query.setCacheable(true);
                            query.setCacheRegion(getCacheRegion());
                        }
                        return query.setMaxResults(1).uniqueResult();
                    }
                };
            return (State)getHibernateTemplate().execute(callback);
        }
        catch (HibernateException e)
        {
            // The message omits the code that was searched for.
            throw new DAOException("Failed to get State by code.", e);
        }
    }

    /**
     * Exact lookup through the named query; unlike the parent's getByName, no prefix pattern is
     * added here, and any matching is up to the query text.
     */
    public State getStateByName(String name) throws DAOException
    {
        try
        {
            Map contextData = new HashMap();
            contextData.put("name", name);

            HibernateCallback callback = new AbstractDAOAction(contextData)
                {
                    public Object execute(Session session)
                    {
                        Query query = session.getNamedQuery(queryNameGetByName);
                        query.setString("name", (String)getContextData().get("name"));
                        if (isCacheQuery())
                        {
                            query.setCacheable(true);
                            query.setCacheRegion(getCacheRegion());
                        }
                        return query.setMaxResults(1).uniqueResult();
                    }
                };
            return (State)getHibernateTemplate().execute(callback);
        }
        catch (HibernateException e)
        {
            // The message omits the name that was searched for.
            throw new DAOException("Failed to get State by name.", e);
        }
    }

    /**
     * Overrides the parent's getter, so the parent's getByCode sees this class's field, not its
     * own.
     */
    public String getQueryNameGetByCode()
    {
        return queryNameGetByCode;
    }

    public void setQueryNameGetByCode(String queryNameGetByCode)
    {
        this.queryNameGetByCode = queryNameGetByCode;
    }

    public String getQueryNameGetByName()
    {
        return queryNameGetByName;
    }

    public void setQueryNameGetByName(String queryNameGetByName)
    {
        this.queryNameGetByName = queryNameGetByName;
    }

}
