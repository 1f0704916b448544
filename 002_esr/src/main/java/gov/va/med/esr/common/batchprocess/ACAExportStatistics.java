package gov.va.med.esr.common.batchprocess;

import java.io.Serializable;
import java.util.Date;

/**
 * Counts of one ACA MEC extract file: the records written, per form (800A for living, 800D for
 * deceased beneficiaries), and the beneficiaries left out, per reason. The spawned tasks of the
 * extract count into it at the same time.
 */
public class ACAExportStatistics implements Serializable {

    private static final long serialVersionUID = -7115630236580221873L;

    private String filename;
    private Date startTime;
    private Date endTime;
    private int numberSent;
    private int numberRejected;
    private int numberForm800A;
    private int numberForm800D;
    private int numberErrAddress;
    private int numberErrDuplicate;
    private int numberErrIdentity;
    private int numberErrSuppress;
    private int numberErrOther;

    /**
     * Counts a record written for form 800D when deceased, else for form 800A.
     */
    public synchronized void incrementNumberSent(boolean deceased) {
        // Only this method changes these three counts, so numberSent always equals numberForm800A
        // plus numberForm800D.
        numberSent++;
        if (deceased) {
            numberForm800D++;
        } else {
            numberForm800A++;
        }
    }

    /** A beneficiary without an address to mail to. */
    public synchronized void incrementNumberErrAddress() {
        // Every reject method also bumps numberRejected, so numberRejected is always the sum of
        // the five reason counts.
        numberRejected++;
        numberErrAddress++;
    }

    /** A beneficiary already in the extract. */
    public synchronized void incrementNumberErrDuplicate() {
        numberRejected++;
        numberErrDuplicate++;
    }

    /** A beneficiary whose identity traits were not found. */
    public synchronized void incrementNumberErrIdentity() {
        numberRejected++;
        numberErrIdentity++;
    }

    /** A beneficiary whose mail is suppressed (presumed deceased). */
    public synchronized void incrementNumberErrSuppress() {
        numberRejected++;
        numberErrSuppress++;
    }

    /** A beneficiary left out for any other reason. */
    public synchronized void incrementNumberErrOther() {
        numberRejected++;
        numberErrOther++;
    }

    /**
     * The getters are synchronized too, so a reader sees counts that other tasks have just made.
     */
    public synchronized int getNumberSent() { return numberSent; }
    public synchronized int getNumberRejected() { return numberRejected; }
    public synchronized int getNumberForm800A() { return numberForm800A; }
    public synchronized int getNumberForm800D() { return numberForm800D; }
    public synchronized int getNumberErrAddress() { return numberErrAddress; }
    public synchronized int getNumberErrDuplicate() { return numberErrDuplicate; }
    public synchronized int getNumberErrIdentity() { return numberErrIdentity; }
    public synchronized int getNumberErrSuppress() { return numberErrSuppress; }
    public synchronized int getNumberErrOther() { return numberErrOther; }

    /**
     * The file name and times are not synchronized, unlike the counts.
     */
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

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
}
