package gov.va.med.fw.batchprocess;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts of a batch process run. The counters may be changed from several threads at once: each
 * increment also counts one more record in the total.
 */
public class ProcessStatistics implements Serializable {

    private static final long serialVersionUID = -2950367185421396207L;

    /**
     * The setters do not adjust the total, so setting the part counts can leave the total
     * disagreeing with their sum.
     */
    private final AtomicInteger numberOfTotalRecords = new AtomicInteger();
    private final AtomicInteger numberOfSuccessfulRecords = new AtomicInteger();
    private final AtomicInteger numberOfErrorRecords = new AtomicInteger();
    private volatile String processName;
    /**
     * Set when the statistics are created and never changed, since there is no setter.
     */
    private volatile Date processingStartDate = new Date();
    private volatile Date processingEndDate;

    public void incrementNumberOfSuccessfulRecords() {
        numberOfSuccessfulRecords.incrementAndGet();
        // Two separate atomic steps: a concurrent reader can briefly see a part count ahead of the
        // total.
        numberOfTotalRecords.incrementAndGet();
    }

    public void incrementNumberOfErrorRecords() {
        numberOfErrorRecords.incrementAndGet();
        numberOfTotalRecords.incrementAndGet();
    }

    public int getNumberOfTotalRecords() {
        return numberOfTotalRecords.get();
    }

    public void setNumberOfTotalRecords(int numberOfTotalRecords) {
        this.numberOfTotalRecords.set(numberOfTotalRecords);
    }

    public int getNumberOfSuccessfulRecords() {
        return numberOfSuccessfulRecords.get();
    }

    public void setNumberOfSuccessfulRecords(int numberOfSuccessfulRecords) {
        this.numberOfSuccessfulRecords.set(numberOfSuccessfulRecords);
    }

    public void setNumberOfErrorRecords(int numberOfErrorRecords) {
        this.numberOfErrorRecords.set(numberOfErrorRecords);
    }

    /**
     * @return true when some records were counted and the total is a multiple of the interval,
     *         so a caller can act (say, record the job result) every <code>interval</code> records
     */
    public boolean isTotalNumberMod(int interval) {
        int total = numberOfTotalRecords.get();
        // With interval 100: total 0 gives false, 100 true, 150 false, 200 true; an interval of 0
        // or less always gives false and never divides by zero.
        return interval > 0 && total > 0 && total % interval == 0;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public Date getProcessingStartDate() {
        return processingStartDate;
    }

    public void setProcessingEndDate(Date processingEndDate) {
        this.processingEndDate = processingEndDate;
    }

    public String toString() {
        // AtomicInteger prints its value; the end is shown only once it has been set.
        return processName + ": " + numberOfTotalRecords + " records, " + numberOfSuccessfulRecords
                + " successful, " + numberOfErrorRecords + " in error, started " + processingStartDate
                + (processingEndDate == null ? "" : ", ended " + processingEndDate);
    }
}
