package gov.va.med.esr.common.batchprocess.datasync;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Counts of one data synchronization file: when it was started and finished, its name, the
 * entities and lines written to it and the acquired objects they came from.
 */
public class DataSynchronizationProducerStatistics implements Serializable {

    private static final long serialVersionUID = -8311204416447632510L;

    private Date startTime;
    private Date endTime;
    private String fileName;
    private int entityCount;
    private int objectCount;
    /**
     * Adds need no lock on this object. Iterating the list returned by getFileData still needs a
     * lock on the list itself, as with any Collections.synchronizedList.
     */
    private final List fileData = Collections.synchronizedList(new ArrayList());

    /**
     * The counters and their getters share this object's lock, so a reader sees the latest count.
     */
    public synchronized void incrementEntityCount() {
        entityCount++;
    }

    public synchronized void incrementObjectCount(int count) {
        objectCount += count;
    }

    /**
     * Remembers an acquired object written to this file.
     */
    public void addFileData(Object data) {
        fileData.add(data);
    }

    /**
     * This is the live list, not a copy.
     */
    public List getFileData() {
        return fileData;
    }

    public synchronized int getEntityCount() {
        return entityCount;
    }

    public synchronized int getObjectCount() {
        return objectCount;
    }

    /**
     * Unlike the counters, the times and the file name are not synchronized.
     */
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
