package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.ProcessStatistics;

/**
 * Statistics of the TPA extract: besides the records written, the positive records among them.
 */
public class TPAFileProcessStatistics extends ProcessStatistics {

    private static final long serialVersionUID = -2471066013969925893L;

    private int numberOfPositiveRecords;

    /**
     * Counts a number of records written at once as successful (and in the total).
     */
    public synchronized void incrementNumberOfSuccessfulRecords(int count) {
        // A batch of 5 written records raises both the successful and the total count by 5. It is
        // synchronized so concurrent writers do not lose counts.
        setNumberOfSuccessfulRecords(getNumberOfSuccessfulRecords() + count);
        setNumberOfTotalRecords(getNumberOfTotalRecords() + count);
    }

    public synchronized void incrementNumberOfPositiveRecords(int count) {
        numberOfPositiveRecords += count;
    }

    public synchronized String toString() {
        // Appends the positive count, for example ", 3 positive".
        return super.toString() + ", " + numberOfPositiveRecords + " positive";
    }
}
