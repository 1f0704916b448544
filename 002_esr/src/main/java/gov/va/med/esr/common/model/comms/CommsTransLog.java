/*
 * Records one transmitted file and owns a set of per-form-number rows. The set is created on first
 * use as a HashSet and exposed only as a read-only view. It grows through addTransByFormNumber,
 * which also sets each row's back-reference; dates, count and type are plain fields with no checks
 * between them.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * One communications file sent or received: its type, file name, dates, record count and the counts
 * per form number.
 */
public class CommsTransLog extends AbstractKeyedEntity {

    private static final long serialVersionUID = 129157412024239169L;

    private MessageType transmissionType = null;
    private String fileName = null;
    private Date fileReceivedDate = null;
    /**
     * Received, start and end dates are independent; nothing here checks that start precedes end
     * or follows receipt.
     */
    private Date fileProcessStartDate = null;
    private Date fileProcessEndDate = null;
    /**
     * Integer, so null means not set; it is not derived from the per-form rows or their counts.
     */
    private Integer fileRecordCount = null;
    private Set internalTransByFormNumbers = null;

    public MessageType getTransmissionType() {
        return transmissionType;
    }

    public void setTransmissionType(MessageType transmissionType) {
        this.transmissionType = transmissionType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Date getFileReceivedDate() {
        return fileReceivedDate;
    }

    public void setFileReceivedDate(Date fileReceivedDate) {
        this.fileReceivedDate = fileReceivedDate;
    }

    public Date getFileProcessStartDate() {
        return fileProcessStartDate;
    }

    public void setFileProcessStartDate(Date fileProcessStartDate) {
        this.fileProcessStartDate = fileProcessStartDate;
    }

    public Date getFileProcessEndDate() {
        return fileProcessEndDate;
    }

    public void setFileProcessEndDate(Date fileProcessEndDate) {
        this.fileProcessEndDate = fileProcessEndDate;
    }

    public Integer getFileRecordCount() {
        return fileRecordCount;
    }

    public void setFileRecordCount(Integer fileRecordCount) {
        this.fileRecordCount = fileRecordCount;
    }

    /**
     * Creates the set on first call, so readers never get null.
     */
    private Set getInternalTransByFormNumbers() {
        if (internalTransByFormNumbers == null) {
            internalTransByFormNumbers = new HashSet();
        }
        return internalTransByFormNumbers;
    }

    /**
     * Replaces the whole set; views taken earlier still wrap the old one.
     */
    private void setInternalTransByFormNumbers(Set transByFormNumbers) {
        this.internalTransByFormNumbers = transByFormNumbers;
    }

    /**
     * Live read-only view; changing it throws UnsupportedOperationException.
     */
    public Set getTransByFormNumbers() {
        return Collections.unmodifiableSet(getInternalTransByFormNumbers());
    }

    public void addTransByFormNumber(CommsTransByFormNumber transByFormNumber) {
        Validate.notNull(transByFormNumber, "Null transByFormNumber specified.");
        // A null row is refused with IllegalArgumentException before either step; otherwise the
        // row is added first and its back-reference set after.
        getInternalTransByFormNumbers().add(transByFormNumber);
        transByFormNumber.setCommsTransLog(this);
    }
}
