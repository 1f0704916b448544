package gov.va.med.fw.batchprocess;

import java.util.Collections;
import java.util.List;

/**
 * A data process that does all its work in its own
 * {@link #executeProcess(DataProcessExecutionContext)}, usually through a command component; it
 * acquires no data of its own.
 */
public abstract class AbstractLegacyDataProcess extends AbstractDataProcess {

    protected List acquireData(DataProcessExecutionContext context) {
        // An empty list lets the default executeProcess go straight to completion handling.
        return Collections.EMPTY_LIST;
    }

    /**
     * Nothing is acquired, so there is nothing to process here.
     */
    protected void processData(DataProcessExecutionContext context, List acquiredData) {
    }
}
