package gov.va.med.fw.batchprocess;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A data file process that processes the records of a file one row at a time: for each record
 * the current row is set and {@link #processDataRecords(DataFileProcessExecutionContext, List)}
 * gets a list of that one record.
 */
public abstract class AbstractDataFileSingleRowIncrementProcess extends AbstractDataFileProcess {

    private boolean keepProcessedData;

    /**
     * Each record gets its own call, so a RuntimeException from one record is recorded and the
     * loop goes on with the next one.
     */
    protected void processData(DataProcessExecutionContext context, List acquiredData) {
        DataFileProcessExecutionContext fileContext = (DataFileProcessExecutionContext) context;
        // Interruption is checked before each record, so records after an interruption are left
        // unprocessed.
        for (Iterator i = acquiredData.iterator(); i.hasNext() && !isInterrupted(context);) {
            Object record = i.next();
            // Set before processing so the record's file row is at hand while it is processed;
            // without a remembered row this is the record as text.
            fileContext.setCurrentRowRawData(fileContext.getRowRawData(record));
            try {
                processDataRecords(fileContext, Collections.singletonList(record));
            } catch (RuntimeException e) {
                recordFailure(fileContext, record, e);
            }
        }
    }

    /**
     * Processes each record; a record processed successfully counts as successful (and is kept
     * when processed data is kept), any other as an error whose row goes to the failed data.
     */
    public void processDataRecords(DataFileProcessExecutionContext context, List acquiredData) {
        for (Iterator i = acquiredData.iterator(); i.hasNext();) {
            Object record = i.next();
            if (processDataRecord(context, record)) {
                context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
                // Off unless set, so successful records are counted but not kept.
                if (keepProcessedData) {
                    context.getProcessedData().add(record);
                }
            } else {
                context.getProcessStatistics().incrementNumberOfErrorRecords();
                // The failed data get the row text, not the record, so the row can be written back
                // out as read.
                context.getFailedData().add(context.getRowRawData(record));
            }
        }
    }

    /**
     * @return whether the record was processed successfully
     */
    protected abstract boolean processDataRecord(DataFileProcessExecutionContext context, Object bean);

    public boolean isKeepProcessedData() {
        return keepProcessedData;
    }

    public void setKeepProcessedData(boolean keepProcessedData) {
        this.keepProcessedData = keepProcessedData;
    }
}
