/*
 * Holds the counters and tables of one letter export run, each kept twice: once for pending
 * requests and once for closed ones. Callers read and write the plain int counters through getters
 * and setters. The four table methods take whichever pending or closed table the caller passes and
 * delegate to the static helpers of CommsExportStatistics, so counting and report text match that
 * class exactly. None of the methods are synchronized.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.comms.AacLetterRequest;
import gov.va.med.esr.common.model.comms.CommsLogEntry;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

/**
 * Counts of one letter export run that tells pending requests from closed ones: letters sent,
 * rejected, remailed, cancelled and failed, each kept for pending and for closed requests, with
 * per-form and per-reason tables for each.
 */
public class CCExportStatistics implements Serializable {

    private static final long serialVersionUID = 3024178365917745520L;

    private Date startTime;
    private Date endTime;
    private String fileName;
    private String originalFileName;
    /**
     * Each Pending/Closed pair counts the same outcome, and the caller decides which field of the
     * pair to bump.
     */
    private int numberSentPending;
    private int numberSentClosed;
    private int numberRejectedPending;
    private int numberRejectedClosed;
    private int numberRemailedPending;
    private int numberRemailedClosed;
    private int numberCancelledPending;
    private int numberCancelledClosed;
    private int numberWithExceptionPending;
    private int numberWithExceptionClosed;
    /**
     * Maps form number string to Integer count of sent requests, filled only by passing it to
     * addToCountPerFormTable.
     */
    private Hashtable countPerFormTablePending = new Hashtable();
    private Hashtable countPerFormTableClosed = new Hashtable();
    /**
     * Maps form number to a Hashtable of reject reason to Integer count.
     */
    private Hashtable rejectPerReasonPerformTablePending = new Hashtable();
    private Hashtable rejectPerReasonPerformTableClosed = new Hashtable();

    /**
     * Counts one sent request under its form number in the given table (form number to Integer).
     */
    public void addToCountPerFormTable(Hashtable table, AacLetterRequest request) {
        // The helper reads the form number of the request's comms log entry, using "Unknown" when
        // the entry or its number is null. It then adds one, starting at 1, so two requests on one
        // form leave that key at 2.
        CommsExportStatistics.addToCountPerFormTable(table, request);
    }

    /**
     * Counts one rejected entry under its form number and reasons in the given table.
     */
    public void updateRejectPerReasonPerformTable(Hashtable table, CommsLogEntry log) {
        // Each HEC reject reason of the entry adds one, so an entry with two reasons raises two
        // counts. A null description, or an entry with no reasons at all, counts under "Unknown".
        CommsExportStatistics.updateRejectPerReasonPerformTable(table, log);
    }

    public String getCountPerFormTableText(Hashtable table) {
        // Copies the table into a TreeMap so lines come out sorted by form number, each line being
        // form, ten spaces, count, newline. An empty table gives "".
        return CommsExportStatistics.getCountPerFormTableText(table);
    }

    public String getRejectPerReasonPerFormText(Hashtable table) {
        // Both form numbers and the reasons within each form are sorted, giving one line per form
        // and reason pair.
        return CommsExportStatistics.getRejectPerReasonPerFormText(table);
    }

    /**
     * Returns the live table, not a copy, which callers pass back into the counting methods.
     */
    public Hashtable getCountPerFormTablePending() {
        return countPerFormTablePending;
    }

    public Hashtable getCountPerFormTableClosed() {
        return countPerFormTableClosed;
    }

    public Hashtable getRejectPerReasonPerformTablePending() {
        return rejectPerReasonPerformTablePending;
    }

    public Hashtable getRejectPerReasonPerformTableClosed() {
        return rejectPerReasonPerformTableClosed;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public int getNumberSentPending() {
        return numberSentPending;
    }

    public void setNumberSentPending(int numberSentPending) {
        this.numberSentPending = numberSentPending;
    }

    public int getNumberSentClosed() {
        return numberSentClosed;
    }

    public void setNumberSentClosed(int numberSentClosed) {
        this.numberSentClosed = numberSentClosed;
    }

    public int getNumberRejectedPending() {
        return numberRejectedPending;
    }

    public void setNumberRejectedPending(int numberRejectedPending) {
        this.numberRejectedPending = numberRejectedPending;
    }

    public int getNumberRejectedClosed() {
        return numberRejectedClosed;
    }

    public void setNumberRejectedClosed(int numberRejectedClosed) {
        this.numberRejectedClosed = numberRejectedClosed;
    }

    public int getNumberRemailedPending() {
        return numberRemailedPending;
    }

    public void setNumberRemailedPending(int numberRemailedPending) {
        this.numberRemailedPending = numberRemailedPending;
    }

    public int getNumberRemailedClosed() {
        return numberRemailedClosed;
    }

    public void setNumberRemailedClosed(int numberRemailedClosed) {
        this.numberRemailedClosed = numberRemailedClosed;
    }

    public int getNumberCancelledPending() {
        return numberCancelledPending;
    }

    public void setNumberCancelledPending(int numberCancelledPending) {
        this.numberCancelledPending = numberCancelledPending;
    }

    public int getNumberCancelledClosed() {
        return numberCancelledClosed;
    }

    public void setNumberCancelledClosed(int numberCancelledClosed) {
        this.numberCancelledClosed = numberCancelledClosed;
    }

    public int getNumberWithExceptionPending() {
        return numberWithExceptionPending;
    }

    public void setNumberWithExceptionPending(int numberWithExceptionPending) {
        this.numberWithExceptionPending = numberWithExceptionPending;
    }

    public int getNumberWithExceptionClosed() {
        return numberWithExceptionClosed;
    }

    public void setNumberWithExceptionClosed(int numberWithExceptionClosed) {
        this.numberWithExceptionClosed = numberWithExceptionClosed;
    }
}
