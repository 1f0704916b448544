package gov.va.med.esr.common.persistent.history;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Describes a history table whose change times are the times at which any of its data columns
 * changed. The data columns are the table's columns less the excluded ones and the keys; they are
 * set once, by HistoryDAOImpl, from the database dictionary. Column names are upper case.
 */
public class HistoryChangeColumns
{
    /** The column holding the time each history row was written. */
    private static final String MODIFIED_DATE_COLUMN = "RECORD_MODIFIED_DATE";

    private String table = null;

    /** The column matched with the key of the record whose history is read (parameter id). */
    private String primaryKey = null;

    /** The column telling the records of the table apart; rows are compared per record. */
    private String partitionKey = null;

    private List excludeColumnList = new ArrayList();

    private List includeColumnList = null;

    public String getTable()
    {
        return table;
    }

    public void setTable(String table)
    {
        this.table = table;
    }

    public String getPrimaryKey()
    {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey)
    {
        this.primaryKey = primaryKey;
    }

    public String getPartitionKey()
    {
        return partitionKey;
    }

    public void setPartitionKey(String partitionKey)
    {
        this.partitionKey = partitionKey;
    }

    public List getExcludeColumnList()
    {
        return excludeColumnList;
    }

    public void setExcludeColumnList(List excludeColumnList)
    {
        // Null becomes an empty list so callers can always iterate.
        this.excludeColumnList = excludeColumnList == null ? new ArrayList() : excludeColumnList;
    }

    public boolean isIncludeColumnsSet()
    {
        return includeColumnList != null;
    }

    public void setIncludeColumnList(Collection includeColumnList)
    {
        // The collection is copied, so later changes by the caller do not reach it. Null means the
        // include columns are not set.
        this.includeColumnList = includeColumnList == null ? null : new ArrayList(includeColumnList);
    }

    /**
     * Native SQL giving, as RECORD_MODIFIED_DATE, each time at which a row of the record (the
     * primary key equal to parameter id) was first written or differed in a data column from the
     * record's previous row.
     */
    public String getHistoryChangeTimesSqlQuery()
    {
        // Without a partition key, rows are compared per primary key.
        String partition = partitionKey == null ? primaryKey : partitionKey;
        String window = " over (partition by " + partition + " order by " + MODIFIED_DATE_COLUMN + ")";
        StringBuffer columns = new StringBuffer();
        // The first row of a record has no previous row, so it always counts as a change.
        StringBuffer changed = new StringBuffer("PREV_ROW is null");
        int n = 0;
        // The include columns must be set first (see isIncludeColumnsSet).
        for (Iterator i = includeColumnList.iterator(); i.hasNext();)
        {
            String column = (String)i.next();
            // The modified date differs on every row and would make every row a change, so it is
            // not compared.
            if (MODIFIED_DATE_COLUMN.equalsIgnoreCase(column))
            {
                continue;
            }
            // Numbered aliases (PREV_0, PREV_1, ...) cannot clash with real column names.
            String prev = "PREV_" + (n++);
            columns.append(", ").append(column).append(", lag(").append(column).append(")").append(window)
                .append(" ").append(prev);
            // <> alone is unknown when either side is null, so the two null tests catch changes to
            // or from null. Two nulls count as unchanged.
            changed.append(" or ").append(column).append(" <> ").append(prev).append(" or (").append(column)
                .append(" is null and ").append(prev).append(" is not null) or (").append(column)
                .append(" is not null and ").append(prev).append(" is null)");
        }
        // The id filter sits in the inner query, so lag only sees that record's rows. Distinct
        // merges change times that several rows share.
        return "select distinct " + MODIFIED_DATE_COLUMN + " from (select " + MODIFIED_DATE_COLUMN + ", lag("
            + MODIFIED_DATE_COLUMN + ")" + window + " PREV_ROW" + columns + " from " + table + " where "
            + primaryKey + " = :id) CHG where " + changed;
    }
}
