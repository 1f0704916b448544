package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;

/**
 * The state of one run of the TPA extract, whose query is scrolled with this context as tracker.
 */
public class TPAFileProcessExecutionContext extends DataQueryProcessExecutionContext {
}
