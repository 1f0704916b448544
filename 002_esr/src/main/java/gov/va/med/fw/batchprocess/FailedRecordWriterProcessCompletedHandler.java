package gov.va.med.fw.batchprocess;

import gov.va.med.fw.io.writer.FormattedFileWriter;

import java.util.List;

/**
 * Writes the exception data of a data file process run to the exception file and the rows that
 * failed to the failed record file, so they can be corrected and sent again.
 */
public class FailedRecordWriterProcessCompletedHandler extends ExceptionWriterProcessCompletedHandler {

    private FormattedFileWriter failedRecordFileWriter;

    public void dataProcessingComplete(DataProcessExecutionContext context) {
        // Exception data first, then failed rows; both are taken and cleared, so repeated calls
        // write only new entries.
        writeExceptionData(context);
        writeFailedData(context);
    }

    public void writeExceptionData(DataProcessExecutionContext context) {
        appendExceptionData(context);
    }

    /**
     * Writes the failed rows gathered so far and removes them from the context.
     */
    public void writeFailedData(DataProcessExecutionContext context) {
        // Only data file contexts hold failed rows; for any other context nothing is written.
        if (!(context instanceof DataFileProcessExecutionContext)) {
            return;
        }
        List rows = takeAll(((DataFileProcessExecutionContext) context).getFailedData());
        if (rows.isEmpty()) {
            return;
        }
        if (failedRecordFileWriter == null) {
            logger.error("Failed records of " + context.getProcessStatistics().getProcessName() + ": " + rows);
        } else {
            // Named after the run's start date, the same date as its exception file.
            failedRecordFileWriter.appendData(rows, context.getProcessStatistics().getProcessingStartDate());
        }
    }

    public void setFailedRecordFileWriter(FormattedFileWriter failedRecordFileWriter) {
        this.failedRecordFileWriter = failedRecordFileWriter;
    }
}
