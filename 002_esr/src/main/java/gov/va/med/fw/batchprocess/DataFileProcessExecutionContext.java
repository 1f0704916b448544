package gov.va.med.fw.batchprocess;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of one run of a data file process: the file being read, the row being processed and
 * the records processed and failed so far.
 */
public class DataFileProcessExecutionContext extends DataProcessExecutionContext {

    /**
     * Iterating these synchronized lists requires holding the list's lock, as takeAll does.
     */
    private final List processedData = Collections.synchronizedList(new ArrayList());
    private final List failedData = Collections.synchronizedList(new ArrayList());
    /**
     * Keyed by identity, so records that are equal but read from different rows each keep their
     * own row.
     */
    private final Map rowRawData = Collections.synchronizedMap(new IdentityHashMap());
    private volatile File currentFile;
    private volatile String currentRowRawData;

    public File getCurrentFile() {
        return currentFile;
    }

    public void setCurrentFile(File currentFile) {
        this.currentFile = currentFile;
    }

    /**
     * @return the text of the file row being processed
     */
    public String getCurrentRowRawData() {
        return currentRowRawData;
    }

    public void setCurrentRowRawData(String currentRowRawData) {
        this.currentRowRawData = currentRowRawData;
    }

    /**
     * @return the records processed successfully, kept when the process keeps processed data
     */
    public List getProcessedData() {
        return processedData;
    }

    /**
     * @return the text of the rows that could not be read or processed
     */
    public List getFailedData() {
        return failedData;
    }

    /**
     * Remembers the file row a record was read from.
     */
    void setRowRawData(Object record, String rawData) {
        rowRawData.put(record, rawData);
    }

    /**
     * @return the file row the record was read from, or the record itself as text
     */
    String getRowRawData(Object record) {
        String rawData = (String) rowRawData.get(record);
        // Never null: a record without a remembered row gives its String.valueOf, and a null
        // record gives "null".
        return rawData != null ? rawData : String.valueOf(record);
    }

    /**
     * Forgets the rows of the file read last.
     */
    void clearRowRawData() {
        // Called between files so rows of earlier files are not kept with their records.
        rowRawData.clear();
    }
}
