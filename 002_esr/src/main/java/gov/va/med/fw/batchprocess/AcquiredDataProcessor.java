package gov.va.med.fw.batchprocess;

import java.util.List;

/**
 * Processes the data a data process acquired.
 */
public interface AcquiredDataProcessor {

    /**
     * The context carries the run's statistics and its collected exception data.
     */
    void processData(DataProcessExecutionContext context, List acquiredData);
}
