package gov.va.med.esr.service.external.irs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The processing status of a submission: the receipt id, the status (one of the constants) and the
 * errors on the records it rejected.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transmissionStatus", namespace = IRS1095BTransmissionPort.NAMESPACE)
public class IRSTransmissionStatus implements Serializable
{
    /**
     * Changing this number makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -1516617096066557012L;

    /** Every record accepted. */
    public static final String ACCEPTED = "ACCEPTED";
    /** Some records rejected, the others accepted. */
    public static final String ACCEPTED_WITH_ERRORS = "ACCEPTED_WITH_ERRORS";
    /** The whole submission rejected. */
    public static final String REJECTED = "REJECTED";
    /** No submission has that receipt id. */
    public static final String NOT_FOUND = "NOT_FOUND";

    /**
     * With field access, JAXB names the XML elements after these fields, so renaming a field
     * changes its element name in the message.
     */
    private String receiptId = null;
    /**
     * Any string is accepted here. Nothing limits it to the constants above, and it stays null
     * until set.
     */
    private String status = null;
    /**
     * Starts empty rather than null, so a status with no record errors still gives an empty list.
     * Only setErrors(null) makes it null.
     */
    private List<IRSRecordError> errors = new ArrayList<IRSRecordError>();

    public String getReceiptId() { return receiptId; }
    public void setReceiptId(String receiptId) { this.receiptId = receiptId; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    /**
     * Returns the list itself, not a copy, so changes the caller makes show up in this status.
     */
    public List<IRSRecordError> getErrors() { return errors; }
    public void setErrors(List<IRSRecordError> errors) { this.errors = errors; }
}
