package gov.va.med.fw.util;

import java.io.Serializable;

/**
 * One sort key of a result list: the property (column) to sort on and the direction, "asc" or
 * "desc".
 */
public class SortElement implements Serializable
{
    private static final long serialVersionUID = 4370474738393318370L;

    private String sortColumn;

    private String sortDirection;

    /**
     * Neither value is checked; the direction is kept as passed, so anything other than "asc" or
     * "desc", or null, gets through.
     */
    public SortElement(String sortColumn, String sortDirection)
    {
        this.sortColumn = sortColumn;
        this.sortDirection = sortDirection;
    }

    public String getSortColumn()
    {
        return sortColumn;
    }

    public String getSortDirection()
    {
        return sortDirection;
    }
}
