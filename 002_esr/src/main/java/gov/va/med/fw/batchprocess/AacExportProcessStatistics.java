package gov.va.med.fw.batchprocess;

/**
 * Statistics of a letter export: besides the records, the number of requests that failed with an
 * exception.
 */
public class AacExportProcessStatistics extends ProcessStatistics {

    private static final long serialVersionUID = 4426394133218004563L;

    /**
     * Volatile, so a count set on one thread shows in toString on another.
     */
    private volatile int numberWithException;

    public void setNumberWithException(int numberWithException) {
        this.numberWithException = numberWithException;
    }

    public String toString() {
        return super.toString() + ", " + numberWithException + " with exception";
    }
}
