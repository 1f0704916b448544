package gov.va.med.fw.batchprocess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of one run of a data process. Spawned tasks share it with the process, so the context
 * data map and the exception list are synchronized; callers that read and then write an entry
 * lock the context itself.
 */
public class DataProcessExecutionContext {

    /**
     * Single calls are atomic; a read followed by a write needs an outer lock.
     */
    private final Map contextData = Collections.synchronizedMap(new HashMap());
    /**
     * Iterating needs the list's own lock, as ExceptionWriterProcessCompletedHandler.takeAll holds
     * it.
     */
    private final List exceptionData = Collections.synchronizedList(new ArrayList());
    private volatile ProcessStatistics processStatistics;
    private volatile Object executionArguments;
    /**
     * Volatile so an interruption set on one thread stops a loop running on another; only
     * setInterrupted(false) clears it.
     */
    private volatile boolean interrupted;

    /**
     * @return data the process and its tasks keep for the run (null values allowed)
     */
    public Map getContextData() {
        return contextData;
    }

    /**
     * @return what went wrong in the run: messages, failed records and exceptions
     */
    public List getExceptionData() {
        return exceptionData;
    }

    public ProcessStatistics getProcessStatistics() {
        return processStatistics;
    }

    public void setProcessStatistics(ProcessStatistics processStatistics) {
        this.processStatistics = processStatistics;
    }

    /**
     * @return the arguments the run was started with: null, a String or a String[]
     */
    public Object getExecutionArguments() {
        return executionArguments;
    }

    public void setExecutionArguments(Object executionArguments) {
        this.executionArguments = executionArguments;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }
}
