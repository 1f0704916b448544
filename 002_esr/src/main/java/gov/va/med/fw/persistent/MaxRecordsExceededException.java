package gov.va.med.fw.persistent;

/**
 * Raised when a search finds more records than it may return. It is a DAOException, so callers
 * that handle data access failures handle it too.
 */
public class MaxRecordsExceededException extends DAOException
{
    private static final long serialVersionUID = -4716046245730522183L;

    /**
     * Kept as fields, so callers can report both numbers without parsing the message.
     */
    private int totalRecords;

    private int recordLimit;

    public MaxRecordsExceededException(int totalRecords, int recordLimit)
    {
        // For example: "Found 1200 records, more than the 1000 allowed".
        super("Found " + totalRecords + " records, more than the " + recordLimit + " allowed");
        this.totalRecords = totalRecords;
        this.recordLimit = recordLimit;
    }

    public int getTotalRecords()
    {
        return totalRecords;
    }

    public int getRecordLimit()
    {
        return recordLimit;
    }
}
