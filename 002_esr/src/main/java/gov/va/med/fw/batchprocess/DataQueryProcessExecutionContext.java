package gov.va.med.fw.batchprocess;

import gov.va.med.fw.persistent.QueryIncrementTracker;

import java.util.List;

/**
 * The state of one run of a data query process. It also tracks the increment of a scrolled query,
 * so a scroll callback handed this context gets the context back as its tracker.
 */
public class DataQueryProcessExecutionContext extends DataProcessExecutionContext implements
        QueryIncrementTracker {

    /**
     * Replaced before each query's rows are processed; volatile so spawned tasks see the current
     * increment.
     */
    private volatile List incrementalData;

    public List getIncrementalData() {
        return incrementalData;
    }

    public void setIncrementalData(List incrementalData) {
        this.incrementalData = incrementalData;
    }
}
