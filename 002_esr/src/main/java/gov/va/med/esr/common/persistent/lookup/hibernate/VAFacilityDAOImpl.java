/*
 * Fetches one VAFacility by its numeric identifier through a configured named query, alongside the
 * inherited lookup reads. The BigDecimal id is bound as the "Id" parameter. Query caching follows
 * the parent's cacheQuery and cacheRegion settings, and Hibernate failures become DAOException.
 */
package gov.va.med.esr.common.persistent.lookup.hibernate;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.persistent.lookup.VAFacilityDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate5.HibernateCallback;

public class VAFacilityDAOImpl extends LookupsDAOImpl implements VAFacilityDAO
{
    private static final long serialVersionUID = 750952748836339280L;

    /**
     * Mapped query that must declare a BigDecimal parameter named "Id"; the case of the name must
     * match.
     */
    private String queryGetById = null;

    public VAFacility getById(BigDecimal identifier) throws DAOException
    {
        try
        {
            Map contextData = new HashMap();
            contextData.put("Id", identifier);

            HibernateCallback callback = new AbstractDAOAction(contextData)
                {
                    public Object execute(Session session)
                    {
                        Query query = session.getNamedQuery(queryGetById);
                        // setBigDecimal binds the identifier as a BigDecimal, as the query
                        // declares it.
                        query.setBigDecimal("Id", (BigDecimal)getContextData().get("Id"));
                        if (isCacheQuery())
                        {
                            query.setCacheable(true);
                            query.setCacheRegion(getCacheRegion());
                        }
                        // At most one row comes back; null when no facility has that id.
                        return query.setMaxResults(1).uniqueResult();
                    }
                };
            return (VAFacility)getHibernateTemplate().execute(callback);
        }
        catch (HibernateException e)
        {
            // The message omits the identifier.
            throw new DAOException("Failed to get VAFacility by Id.", e);
        }
    }

    public String getQueryGetById()
    {
        return queryGetById;
    }

    public void setQueryGetById(String queryGetById)
    {
        this.queryGetById = queryGetById;
    }

}
