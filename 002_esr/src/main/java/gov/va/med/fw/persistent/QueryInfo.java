package gov.va.med.fw.persistent;

import java.io.Serializable;

/**
 * A named query to scroll through, and how many rows to fetch (and hand on) at a time.
 */
public class QueryInfo implements Serializable
{
    private static final long serialVersionUID = -2210893880620930371L;

    private String queryName;

    /**
     * Zero, the default, or a negative value makes GenericDAOImpl.scroll use 100 rows per
     * increment.
     */
    private int fetchSize;

    public QueryInfo(String queryName)
    {
        this.queryName = queryName;
    }

    public String getQueryName()
    {
        return queryName;
    }

    public int getFetchSize()
    {
        return fetchSize;
    }

    public void setFetchSize(int fetchSize)
    {
        this.fetchSize = fetchSize;
    }
}
