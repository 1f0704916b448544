/*
 * Supplies a run's data as the rows of one named Hibernate query and leaves their processing to
 * subclasses. The session factory and query name must be set before afterPropertiesSet, which
 * fails without them; parameters are optional.
 */
package gov.va.med.fw.batchprocess;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate5.HibernateTemplate;

/**
 * A data process whose data are the rows of a named query, run with the named parameters set
 * before the run.
 */
public abstract class AbstractDataQueryProcess extends AbstractDataProcess {

    private HibernateTemplate hibernateTemplate;
    private String queryName;
    private String[] paramNames;
    private String[] paramValues;

    protected List acquireData(DataProcessExecutionContext context) throws Exception {
        // A null or empty paramNames runs the query with no parameters, and any paramValues are
        // ignored. Otherwise names and values are paired by position, so both arrays need the same
        // length.
        if (paramNames == null || paramNames.length == 0) {
            return hibernateTemplate.findByNamedQuery(queryName);
        }
        return hibernateTemplate.findByNamedQueryAndNamedParam(queryName, paramNames, paramValues);
    }

    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        if (hibernateTemplate == null || queryName == null) {
            throw new IllegalStateException(getClass().getName() + " needs a sessionFactory and a queryName");
        }
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public void setParamNames(String[] paramNames) {
        this.paramNames = paramNames;
    }

    public void setParamValues(String[] paramValues) {
        this.paramValues = paramValues;
    }
}
