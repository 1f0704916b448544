package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.ProcessStatistics;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Statistics of the MVI address export: besides the records sent and failed, the records ignored
 * because the person's address or phone changed after the seeding batch.
 */
public class MVIAddressExportProcessStatistics extends ProcessStatistics {

    private static final long serialVersionUID = 4083771263880371458L;

    /**
     * Spawned tasks may increment this concurrently; the AtomicInteger keeps every increment.
     */
    private final AtomicInteger numberOfIgnoredRecords = new AtomicInteger();

    public void incrementNumberOfIgnoredRecords() {
        numberOfIgnoredRecords.incrementAndGet();
    }

    public String toString() {
        // Appends to the base summary, for example "..., 3 ignored".
        return super.toString() + ", " + numberOfIgnoredRecords + " ignored";
    }
}
