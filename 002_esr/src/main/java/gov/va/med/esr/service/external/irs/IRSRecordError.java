/*
 * A field-bound JAXB type for one rejected record in a transmission status. JAXB fills it through
 * the no-argument constructor and the fields, and the three-argument constructor lets code build
 * an error directly.
 */
package gov.va.med.esr.service.external.irs;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An error the IRS reports on one record of a submission, by the record's id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recordError", namespace = IRS1095BTransmissionPort.NAMESPACE)
public class IRSRecordError implements Serializable
{
    private static final long serialVersionUID = 6029138867455372270L;

    /**
     * This matches the recordId of an IRSSubmissionRecord, which ties the error back to the
     * transmission log detail entry it concerns.
     */
    private String recordId = null;
    private String errorCode = null;
    private String errorMessage = null;

    /**
     * JAXB needs a no-argument constructor to create instances while unmarshalling; without it the
     * status could not be read.
     */
    public IRSRecordError() { }

    public IRSRecordError(String recordId, String errorCode, String errorMessage)
    {
        this.recordId = recordId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
}
