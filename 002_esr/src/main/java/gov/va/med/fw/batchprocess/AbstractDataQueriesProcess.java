package gov.va.med.fw.batchprocess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate5.HibernateTemplate;

/**
 * A data process whose data are the rows of several named queries, run one after the other. The
 * run's context is a {@link DataQueryProcessExecutionContext}; each query's rows are its increment
 * and go to {@link #processData(DataQueryProcessExecutionContext, List)} in turn.
 */
public abstract class AbstractDataQueriesProcess extends AbstractDataProcess {

    private HibernateTemplate hibernateTemplate;
    /**
     * Starts empty; afterPropertiesSet rejects a process left with no query names.
     */
    private List queryNames = new ArrayList();

    protected DataProcessExecutionContext createDataProcessExecutionContext() {
        DataQueryProcessExecutionContext context = new DataQueryProcessExecutionContext();
        context.setProcessStatistics(createProcessStatistics());
        return context;
    }

    /**
     * @return the rows of the queries, one List per query
     */
    protected List acquireData(DataProcessExecutionContext context) throws Exception {
        // All queries run before any row is processed; one list per query, in the order of
        // queryNames, and a query with no rows still adds an empty list.
        List increments = new ArrayList();
        for (Iterator i = queryNames.iterator(); i.hasNext();) {
            increments.add(hibernateTemplate.findByNamedQuery((String) i.next()));
        }
        return increments;
    }

    protected void processData(DataProcessExecutionContext context, List acquiredData) {
        DataQueryProcessExecutionContext queryContext = (DataQueryProcessExecutionContext) context;
        // Interruption is checked between queries only, not within one query's rows.
        for (Iterator i = acquiredData.iterator(); i.hasNext() && !isInterrupted(context);) {
            List increment = (List) i.next();
            // Set first so the subclass can read the current increment from the context.
            queryContext.setIncrementalData(increment);
            // The static type of queryContext selects the abstract overload rather than this
            // method.
            processData(queryContext, increment);
        }
    }

    protected abstract void processData(DataQueryProcessExecutionContext context, List acquiredData);

    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        // Runs after super, so the job name is already defaulted.
        if (hibernateTemplate == null || queryNames.isEmpty()) {
            throw new IllegalStateException(getClass().getName() + " needs a sessionFactory and queryNames");
        }
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    public void setQueryNames(List queryNames) {
        this.queryNames = queryNames;
    }
}
