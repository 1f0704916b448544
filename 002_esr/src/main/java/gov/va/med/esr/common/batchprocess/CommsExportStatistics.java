package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.comms.AacLetterRequest;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.HecRejectReason;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts of one letter export run: letters sent, rejected, remailed and failed, the letters sent
 * per form number and the rejects per form number and reason.
 */
public class CommsExportStatistics implements Serializable {

    private static final long serialVersionUID = -5470624125916245317L;

    private Date startTime;
    private Date endTime;
    private String fileName;
    private String originalFileName;
    private int numberSent;
    private int numberRejected;
    private int numberRemailed;
    private int numberWithException;

    /** Form number to Integer count of requests sent. */
    private Hashtable countPerFormTable = new Hashtable();

    /** Form number to a Hashtable of reject reason to Integer count. */
    private Hashtable rejectPerReasonPerFormTable = new Hashtable();

    /**
     * Counts one sent request under the form number of its comms log entry.
     */
    public void addToCountPerFormTable(AacLetterRequest request) {
        addToCountPerFormTable(countPerFormTable, request);
    }

    /**
     * Counts one rejected entry under its form number and each of its HEC reject reasons; an
     * entry without reasons is counted under "Unknown".
     */
    public void updateRejectPerReasonPerformTable(CommsLogEntry log) {
        updateRejectPerReasonPerformTable(rejectPerReasonPerFormTable, log);
    }

    public String getCountPerFormTableText() {
        return getCountPerFormTableText(countPerFormTable);
    }

    public String getRejectPerReasonPerFormText() {
        return getRejectPerReasonPerFormText(rejectPerReasonPerFormTable);
    }

    /**
     * The request must not be null. A null comms log entry counts under "Unknown".
     */
    static void addToCountPerFormTable(Hashtable table, AacLetterRequest request) {
        increment(table, formNumber(request.getCommsLogEntry()));
    }

    static void updateRejectPerReasonPerformTable(Hashtable table, CommsLogEntry log) {
        String form = formNumber(log);
        // A form's reason table is made when that form gets its first reject.
        Hashtable reasons = (Hashtable) table.get(form);
        if (reasons == null) {
            reasons = new Hashtable();
            table.put(form, reasons);
        }
        // An empty reason collection falls through to "Unknown", the same as a null one.
        boolean counted = false;
        if (log.getHecRejectionReasons() != null) {
            for (Iterator i = log.getHecRejectionReasons().iterator(); i.hasNext();) {
                String reason = ((HecRejectReason) i.next()).getHecRejectReasonDescription();
                // Hashtable rejects null keys, so a null description is mapped to "Unknown". An
                // entry with three reasons adds three counts; for example, reasons [A, null] give
                // A=1 and Unknown=1. The reason counts can therefore add up to more than
                // numberRejected.
                increment(reasons, reason == null ? "Unknown" : reason);
                counted = true;
            }
        }
        if (!counted) {
            increment(reasons, "Unknown");
        }
    }

    /**
     * One line per form number, in form order: the form number and its count.
     */
    static String getCountPerFormTableText(Hashtable table) {
        StringBuffer text = new StringBuffer();
        // The TreeMap copy sorts form numbers as strings, so "10" comes before "9". The table
        // itself is not changed.
        for (Iterator i = new TreeMap(table).entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            // Ten spaces separate the columns, for example "Unknown          2".
            text.append(entry.getKey()).append("          ").append(entry.getValue()).append("\n");
        }
        return text.toString();
    }

    /**
     * One line per form number and reason, in form order: the form number, the reason and its
     * count.
     */
    static String getRejectPerReasonPerFormText(Hashtable table) {
        StringBuffer text = new StringBuffer();
        for (Iterator i = new TreeMap(table).entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            // Within a form, reasons are sorted by name too.
            for (Iterator j = new TreeMap((Map) entry.getValue()).entrySet().iterator(); j.hasNext();) {
                Map.Entry reason = (Map.Entry) j.next();
                text.append(entry.getKey()).append("          ").append(reason.getKey())
                    .append("          ").append(reason.getValue()).append("\n");
            }
        }
        return text.toString();
    }

    private static String formNumber(CommsLogEntry log) {
        String form = (log == null) ? null : log.getFormNumber();
        // Hashtable takes no null key, so a missing log or form number becomes "Unknown", and such
        // rows group together.
        return form == null ? "Unknown" : form;
    }

    private static void increment(Hashtable table, String key) {
        Integer count = (Integer) table.get(key);
        // A key's first count is 1.
        table.put(key, new Integer(count == null ? 1 : count.intValue() + 1));
    }

    /**
     * Returns the live table, not a copy.
     */
    public Hashtable getCountPerFormTable() {
        return countPerFormTable;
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

    public int getNumberSent() {
        return numberSent;
    }

    public void setNumberSent(int numberSent) {
        this.numberSent = numberSent;
    }

    public int getNumberRejected() {
        return numberRejected;
    }

    public void setNumberRejected(int numberRejected) {
        this.numberRejected = numberRejected;
    }

    public int getNumberRemailed() {
        return numberRemailed;
    }

    public void setNumberRemailed(int numberRemailed) {
        this.numberRemailed = numberRemailed;
    }

    public int getNumberWithException() {
        return numberWithException;
    }

    public void setNumberWithException(int numberWithException) {
        this.numberWithException = numberWithException;
    }
}
