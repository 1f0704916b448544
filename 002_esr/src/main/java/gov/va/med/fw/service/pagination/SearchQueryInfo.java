package gov.va.med.fw.service.pagination;

import java.io.Serializable;

/**
 * Criteria of a search whose size is limited: the most records the search may return (0 for no
 * limit) and, once it has run, how many records it found.
 */
public class SearchQueryInfo implements Serializable
{
    private static final long serialVersionUID = -8251286566430574396L;

    /**
     * 0 means no limit.
     */
    private int maxAllowedRecords;

    /**
     * Stays 0 until a search has run and set it.
     */
    private int totalNumberOfEntries;

    public int getMaxAllowedRecords()
    {
        return maxAllowedRecords;
    }

    public void setMaxAllowedRecords(int maxAllowedRecords)
    {
        this.maxAllowedRecords = maxAllowedRecords;
    }

    public int getTotalNumberOfEntries()
    {
        return totalNumberOfEntries;
    }

    public void setTotalNumberOfEntries(int totalNumberOfEntries)
    {
        this.totalNumberOfEntries = totalNumberOfEntries;
    }
}
