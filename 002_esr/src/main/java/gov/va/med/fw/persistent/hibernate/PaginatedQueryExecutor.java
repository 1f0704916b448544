package gov.va.med.fw.persistent.hibernate;

import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;

/**
 * Runs a search as a count query and a data query: the count is checked against the search's
 * record limit and recorded on the search criteria before the data query runs. Give either two
 * queries or two criteria; the count one must select the row count.
 */
public class PaginatedQueryExecutor
{
    private Query countQuery;

    private Query dataQuery;

    private Criteria countCriteria;

    private Criteria dataCriteria;

    private SearchQueryInfo searchQueryInfo;

    public PaginatedQueryExecutor(Query countQuery, Query dataQuery, SearchQueryInfo searchQueryInfo)
    {
        this.countQuery = countQuery;
        this.dataQuery = dataQuery;
        this.searchQueryInfo = searchQueryInfo;
    }

    /**
     * @param distinct true to return each root entity once even when joins repeat it
     */
    public PaginatedQueryExecutor(Criteria countCriteria, Criteria dataCriteria, SearchQueryInfo searchQueryInfo, boolean distinct)
    {
        this.countCriteria = countCriteria;
        // This transformer drops repeated roots only after the rows are read, so the count
        // criteria must count distinct roots itself, or the recorded total can exceed the rows
        // returned.
        this.dataCriteria = distinct ? dataCriteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY) : dataCriteria;
        this.searchQueryInfo = searchQueryInfo;
    }

    /**
     * @return the rows of the data query
     * @throws MaxRecordsExceededException if the count is above the search's limit (a limit of 0
     *             or less means none)
     */
    public List executeQuery() throws MaxRecordsExceededException
    {
        // The constructors set exactly one pair, so a null count query means the criteria pair is
        // in use.
        Object count = countQuery != null ? countQuery.uniqueResult() : countCriteria.uniqueResult();
        // A null count reads as 0. Count results can be Long or Integer, hence Number.
        int total = count == null ? 0 : ((Number)count).intValue();
        int limit = searchQueryInfo.getMaxAllowedRecords();
        // With a limit of 500, a count of 500 passes and 501 throws. A limit of 0 never throws.
        if (limit > 0 && total > limit)
        {
            throw new MaxRecordsExceededException(total, limit);
        }
        // The total is recorded only once the limit check passes, and before the data query, so it
        // stays set even if the data query fails.
        searchQueryInfo.setTotalNumberOfEntries(total);
        return dataQuery != null ? dataQuery.list() : dataCriteria.list();
    }
}
