package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;
import gov.va.med.fw.persistent.DAOOperations;

/**
 * Common interface for all file-based Data Processes. It contains the CommonFileProcessor which is the incremental model implemented
 * via the {@link TPAPositiveFileProcessQueryProcessorImpl}. Incremental is supported as Hibernate objects are iterated from the result set of the
 * query/HQL.
 */
public interface TPAPositiveFileProcessQueryProcessor extends DAOOperations {
    
    /**
     * Process positive TPA extract data.
     * 
     * @param context the execution context
     */
	public void processPositiveExtractData(DataQueryProcessExecutionContext context);
	
	/**
	 * Receives the owning process, which is needed for the job-result and interrupt callbacks made
	 * during scrolling.
	 */
	public void setCommonFileProcess(TPAPositiveFileProcess commonFileProcess);
}
