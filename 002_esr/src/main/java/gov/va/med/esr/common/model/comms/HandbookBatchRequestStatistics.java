package gov.va.med.esr.common.model.comms;

/**
 * Counts of the handbook batch requests released on a date, as the handbook service reports them:
 * one per batch request, with its estimated count of handbooks (the release size) and its limit.
 */
public class HandbookBatchRequestStatistics {

    private final HandBookBatchRequest batchRequest;

    /**
     * batchRequest is not checked here; if it is null, the count getters throw
     * NullPointerException.
     */
    public HandbookBatchRequestStatistics(HandBookBatchRequest batchRequest) {
        this.batchRequest = batchRequest;
    }

    public HandBookBatchRequest getBatchRequest() {
        return batchRequest;
    }

    /**
     * The release size string as stored on the request, possibly null.
     */
    public String getEstimatedCount() {
        return batchRequest.getBatchReleaseSize();
    }

    public String getMaximumCount() {
        return batchRequest.getMaxPerJobNumber();
    }
}
