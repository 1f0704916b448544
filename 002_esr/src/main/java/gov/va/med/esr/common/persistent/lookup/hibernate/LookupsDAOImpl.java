/*
 * Reads lookup (reference-data) entities through Hibernate, inside callbacks run by the inherited
 * getHibernateTemplate() and executeFind helpers. Each read either runs a named query, when that
 * query's name has been configured, or builds a Criteria for the requested entity class through
 * createBaseCriteria. createBaseCriteria applies the shared active-row and valid-code filters and
 * turns on second-level query caching. The lookup class and key reach each callback through the
 * context map given to AbstractDAOAction. Hibernate failures are rethrown as DAOException,
 * carrying the lookup type and key where the method has them.
 */
package gov.va.med.esr.common.persistent.lookup.hibernate;

import gov.va.med.esr.common.persistent.lookup.LookupsDAO;
import gov.va.med.fw.model.lookup.AbstractLookup;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate5.HibernateCallback;

/**
 * Configured through its setters; every setting is read inside the callbacks on each call, so
 * changing one affects only the lookups made after the change.
 */
public class LookupsDAOImpl extends GenericDAOImpl implements LookupsDAO
{
    private static final long serialVersionUID = -8031874358812536848L;
    /**
     * When true, only the named-query paths mark their queries cacheable; every Criteria built by
     * createBaseCriteria is cached whatever this flag says.
     */
    private boolean cacheQuery = false;
    /**
     * Second-level query cache region shared by the named-query paths and every Criteria built
     * here.
     */
    private String cacheRegion = null;
    /**
     * When set, findAll runs this mapped query instead of the Criteria search; null selects the
     * Criteria path.
     */
    private String queryNameFindAll = null;
    /**
     * When set, getByCode runs this mapped query, which must take a string parameter named "code";
     * null selects the Criteria path.
     */
    private String queryNameGetByCode = null;
    /**
     * Entity property that orders findAll's Criteria results; null adds no ordering. It has no
     * effect when queryNameFindAll is set.
     */
    private String sortByColumnName = null;
    /**
     * Flips the order on sortByColumnName from ascending to descending.
     */
    private boolean reverseSort = false;
    /**
     * Defaults to true, but it only restricts lookup classes that extend
     * AbstractNamedActiveLookup.
     */
    private boolean filterInactiveRows = true;
    /**
     * When non-null, filtered Criteria searches keep only rows whose code is in this list;
     * getByCode's Criteria path ignores it.
     */
    private List validCodes = null;

    public boolean isCacheQuery()
    {
        return cacheQuery;
    }

    public void setCacheQuery(boolean cacheQuery)
    {
        this.cacheQuery = cacheQuery;
    }

    public String getCacheRegion()
    {
        return cacheRegion;
    }

    public void setCacheRegion(String cacheRegion)
    {
        this.cacheRegion = cacheRegion;
    }

    public String getQueryNameFindAll()
    {
        return queryNameFindAll;
    }

    public void setQueryNameFindAll(String queryNameFindAll)
    {
        this.queryNameFindAll = queryNameFindAll;
    }

    public String getQueryNameGetByCode()
    {
        return queryNameGetByCode;
    }

    public void setQueryNameGetByCode(String queryNameGetByCode)
    {
        this.queryNameGetByCode = queryNameGetByCode;
    }

    public List findAll(final Class lookupType) throws DAOException
    {
        List data = null;
        try
        {
            // A configured named query wins. It takes no parameters, so lookupType is unused on
            // this path and the query alone decides which rows come back.
            if (getQueryNameFindAll() != null)
            {
                AbstractDAOAction callback = new AbstractDAOAction()
                    {
                        public Object execute(Session session)
                        {
                            Query query = session.getNamedQuery(getQueryNameFindAll());
                            // Caching here follows cacheQuery, unlike the Criteria path, which
                            // always caches.
                            if (isCacheQuery())
                            {
                                query.setCacheable(true);
                                query.setCacheRegion(getCacheRegion());
                            }
                            return query.list();
                        }
                    };
                data = executeFind(callback);
            }
            else
            {
                // The lookup class reaches the callback through the context map.
                Map contextData = new HashMap();
                contextData.put("lookupType", lookupType);

                AbstractDAOAction callback = new AbstractDAOAction(contextData)
                    {
                public Object execute(Session session)
                {
                    // Applies the active-row and valid-code filters before any ordering is added.
                    Criteria criteria = createBaseCriteria(session, (Class)getContextData().get("lookupType"));
                    String orderColumn = getSortByColumnName();
                    // With no sort column the row order is left to the database, and isReverseSort
                    // is never consulted.
                    if (orderColumn != null)
                    {
                        if (isReverseSort())
                        {
                            criteria.addOrder(Order.desc(orderColumn));
                        }
                        else
                        {
                            criteria.addOrder(Order.asc(orderColumn));
                        }
                    }
                    return criteria.list();
                }
            };
                data = executeFind(callback);
            }
        }
        catch (HibernateException e)
        {
            // Wraps the Hibernate failure without naming the lookup type.
            throw new DAOException("Failed to find all the lookups.", e);
        }
        return data;
    }

    /**
     * Overload that always applies the active-row and valid-code filters.
     */
    private Criteria createBaseCriteria(Session session, Class lookupType)
    {
        return createBaseCriteria(session, lookupType, true);
    }

    /**
     * doFiltering decides whether the active and valid-code restrictions are added; caching is set
     * either way.
     */
    private Criteria createBaseCriteria(Session session, Class lookupType, boolean doFiltering)
    {
        Criteria criteria = session.createCriteria(lookupType);
        if (doFiltering)
        {
            // Only lookups that can be retired have the active property.
            if (isFilterInactiveRows() && AbstractNamedActiveLookup.class.isAssignableFrom(lookupType))
            {
                criteria.add(Restrictions.eq("active", Boolean.TRUE));
            }
            // A null list means no code restriction.
            if (getValidCodes() != null)
            {
                criteria.add(Restrictions.in("code", getValidCodes()));
            }
        }

        // CacheMode.NORMAL lets the session both read from and write to the second-level cache for
        // this Criteria.
        criteria.setCacheable(true);
        criteria.setCacheRegion(cacheRegion);
        criteria.setCacheMode(CacheMode.NORMAL);
        return criteria;
    }

    /**
     * Finds one lookup whose code equals the argument, through the configured named query or
     * through an unfiltered Criteria; returns null when nothing matches.
     */
    public AbstractLookup getByCode(final Class lookupType, String code) throws DAOException
    {
        AbstractLookup lookupObj = null;
        try
        {
            if (getQueryNameGetByCode() != null)
            {
                Map contextData = new HashMap();
                contextData.put("lookupType", lookupType);
                contextData.put("code", code);

                HibernateCallback callback = new AbstractDAOAction(contextData)
                    {
                        public Object execute(Session session)
                        {
                            Query query = session.getNamedQuery(getQueryNameGetByCode());
                            // The value comes from the context map, because code is not final and
                            // the anonymous class cannot capture it directly.
                            query.setString("code", (String)getContextData().get("code"));
                            if (isCacheQuery())
                            {
                                query.setCacheable(true);
                                query.setCacheRegion(getCacheRegion());
                                query.setCacheMode(CacheMode.NORMAL);
                            }
                            // Capping at one row keeps uniqueResult from failing when several rows
                            // share a code, and it yields null when none match.
                            return query.setMaxResults(1).uniqueResult();
                        }
                    };
                lookupObj = (AbstractLookup)getHibernateTemplate().execute(callback);
            }
            else
            {
                Map contextData = new HashMap();
                contextData.put("lookupType", lookupType);
                contextData.put("code", code);

                HibernateCallback callback = new AbstractDAOAction(contextData)
                    {
                        public Object execute(Session session)
                        {
                            // Filtering is off, so a code still resolves when its row is inactive
                            // or outside validCodes.
                            Criteria criteria = createBaseCriteria(session, (Class)getContextData().get(
                                   "lookupType"), false);
                            criteria.add(Restrictions.eq("code", getContextData().get("code")));
                            Iterator iter = criteria.list().iterator();
                            // Takes the first row in whatever order the database returns, or null
                            // when the list is empty.
                            return iter.hasNext() ? iter.next() : null;
                        }
                    };
                lookupObj = (AbstractLookup)getHibernateTemplate().execute(callback);
            }
        }
        catch (HibernateException e)
        {
            // The message names the lookup class and the code that was searched for.
            throw new DAOException("Failed to get the lookup by code.  \n LookupType = " + lookupType.getName()
                + ", code = " + code + ".\n exception = " + e.getMessage(), e);
        }
        return lookupObj;
    }

    /**
     * Case-insensitive prefix match on description, with the active and valid-code filters
     * applied. Returns the first match or null; for example, "ar" matches a description of "Army".
     * No ordering is added, so when several rows match, the database decides which comes first.
     */
    public AbstractLookup getByDescription(final Class lookupType, String description) throws DAOException
    {
        try
        {
            Map contextData = new HashMap();
            contextData.put("lookupType", lookupType);
            contextData.put("description", description);

            HibernateCallback callback = new AbstractDAOAction(contextData)
                {
                    public Object execute(Session session)
                    {
                        Criteria criteria = createBaseCriteria(session, (Class)getContextData().get("lookupType"));
                        // A null description is concatenated as the text "null", giving the
                        // pattern "null%". Any % or _ in the argument acts as a LIKE wildcard.
                        criteria.add(Restrictions.ilike("description", getContextData().get("description") + "%"));
                        Iterator iter = criteria.list().iterator();
                        return iter.hasNext() ? iter.next() : null;
                    }
                };
            return (AbstractLookup)getHibernateTemplate().execute(callback);
        }
        catch (HibernateException e)
        {
            throw new DAOException("Failed to get the lookup by description.  \n LookupType = " + lookupType.getName()
                + ", description = " + description + ".\n exception = " + e.getMessage(), e);
        }
    }

    /**
     * Same prefix, case-insensitive and filtered search as getByDescription, applied to the name
     * property; returns the first match or null.
     */
    public AbstractLookup getByName(final Class lookupType, String name) throws DAOException
    {
        try
        {
            Map contextData = new HashMap();
            contextData.put("lookupType", lookupType);
            contextData.put("name", name);

            HibernateCallback callback = new AbstractDAOAction(contextData)
                {
                    public Object execute(Session session)
                    {
                        Criteria criteria = createBaseCriteria(session, (Class)getContextData().get("lookupType"));
                        // The trailing "%" makes this a starts-with test: "new" matches "New York"
                        // and "Newark".
                        criteria.add(Restrictions.ilike("name", getContextData().get("name") + "%"));
                        Iterator iter = criteria.list().iterator();
                        return iter.hasNext() ? iter.next() : null;
                    }
                };
            return (AbstractLookup)getHibernateTemplate().execute(callback);
        }
        catch (HibernateException e)
        {
            // The message names the lookup class and the name that was searched for.
            throw new DAOException("Failed to get the lookup by name.  \n LookupType = " + lookupType.getName()
                + ", name = " + name + ".\n exception = " + e.getMessage(), e);
        }
    }

    private String getSortByColumnName()
    {
        return sortByColumnName;
    }

    public void setSortByColumnName(String sortByColumnName)
    {
        this.sortByColumnName = sortByColumnName;
    }

    private boolean isReverseSort()
    {
        return reverseSort;
    }

    public void setReverseSort(boolean reverseSort)
    {
        this.reverseSort = reverseSort;
    }

    private boolean isFilterInactiveRows()
    {
        return filterInactiveRows;
    }

    /**
     * Filters based on whether active flag is TRUE. By default only active rows are returned.
     * @param filterInactiveRows
     */
    public void setFilterInactiveRows(boolean filterInactiveRows)
    {
        this.filterInactiveRows = filterInactiveRows;
    }

    public List getValidCodes()
    {
        return validCodes;
    }

    public void setValidCodes(List validCodes)
    {
        this.validCodes = validCodes;
    }
}
