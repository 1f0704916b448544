package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;

import java.util.List;

/**
 * Produces output file given some data.  Also incrementally supported.
 */
public interface TPAProcessOutputFileProducer{
    /**
     * Generate output file.
     * @param context this method takes a data processor execution context
     * @param data that is to be written to an output file
     */
    void generateOutputFile(DataQueryProcessExecutionContext context, List data);

}
