package gov.va.med.esr.common.model.messaging;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A transmission of 1095-B data to the IRS: its receipt id, when it was sent and its status.
 */
public class IrsTransmissionLogEntry extends AbstractKeyedEntity {

    private static final long serialVersionUID = -380824287008372886L;

    private String receiptId = null;
    private Date transmissionDate = null;
    /**
     * A plain String, not a lookup, so any text is accepted.
     */
    private String status = null;

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public Date getTransmissionDate() {
        return transmissionDate;
    }

    public void setTransmissionDate(Date transmissionDate) {
        // Stores the Date itself; changing it afterwards changes this entry.
        this.transmissionDate = transmissionDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
