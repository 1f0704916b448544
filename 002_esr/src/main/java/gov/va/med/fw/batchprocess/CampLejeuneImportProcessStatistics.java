package gov.va.med.fw.batchprocess;

/**
 * Statistics of an import that reports its records in detail: the text of the successful and of
 * the unsuccessful records, one record a line after a header line.
 */
public class CampLejeuneImportProcessStatistics extends ProcessStatistics {

    /**
     * Kept fixed so serialized statistics stay readable.
     */
    private static final long serialVersionUID = -1937312164315309526L;

    /**
     * Volatile so a detail text set by one thread is seen by others; each set replaces the whole
     * text.
     */
    private volatile String detailSuccess;
    private volatile String detailUnsuccess;

    public String getDetailSuccess() {
        return detailSuccess;
    }

    public void setDetailSuccess(String detailSuccess) {
        this.detailSuccess = detailSuccess;
    }

    public String getDetailUnsuccess() {
        return detailUnsuccess;
    }

    public void setDetailUnsuccess(String detailUnsuccess) {
        this.detailUnsuccess = detailUnsuccess;
    }
}
