package gov.va.med.fw.ui.valuelist;

/**
 * Raised when a search for a value list finds more records than it may show.
 */
public class MaxRecordsExceededValueListException extends RuntimeException {

    private static final long serialVersionUID = -6370398251526716013L;

    private final int totalRecords;
    private final int recordLimit;

    /**
     * Unchecked, so it passes through ValueListAdapter.getValueList, which declares no exceptions.
     */
    public MaxRecordsExceededValueListException(int totalRecords, int recordLimit, Throwable cause) {
        // For example, 1200 and 1000 give "Found 1200 records, more than the 1000 allowed".
        super("Found " + totalRecords + " records, more than the " + recordLimit + " allowed", cause);
        this.totalRecords = totalRecords;
        this.recordLimit = recordLimit;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public int getRecordLimit() {
        return recordLimit;
    }
}
