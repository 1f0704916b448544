package gov.va.med.fw.batchprocess;

/**
 * Told when a data process run has completed, to report on it.
 */
public interface DataProcessCompletedHandler {

    /**
     * Called by handleDataProcessCompleted after the end date and the job result are recorded.
     */
    void dataProcessingComplete(DataProcessExecutionContext context);
}
