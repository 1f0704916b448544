package gov.va.med.esr.service.external.irs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One submission to the IRS 1095-B transmission service: the kind of transmission (O original,
 * C correction, R replacement of a rejected one), the batch type, the tax year, the receipt id of
 * the transmission it corrects or replaces, and either its 1095-B records or a ready-made
 * submission text (a custom file).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "submission", namespace = IRS1095BTransmissionPort.NAMESPACE)
public class IRSSubmission implements Serializable
{
    private static final long serialVersionUID = 4213305947271937604L;

    /**
     * One letter, O, C or R, as the class comment lists; it is not checked here.
     */
    private String transmissionType = null;
    private String batchType = null;
    private String taxYear = null;
    /**
     * Names the earlier transmission for a C or an R; an original has none to name.
     */
    private String originalReceiptId = null;
    /**
     * Either this text or the records carries the content of the submission.
     */
    private String customContent = null;
    /**
     * Starts as an empty list, not null, so records can be added without calling the setter first;
     * setRecords can still store null.
     */
    private List<IRSSubmissionRecord> records = new ArrayList<IRSSubmissionRecord>();

    public String getTransmissionType() { return transmissionType; }
    public void setTransmissionType(String transmissionType) { this.transmissionType = transmissionType; }
    public String getBatchType() { return batchType; }
    public void setBatchType(String batchType) { this.batchType = batchType; }
    public String getTaxYear() { return taxYear; }
    public void setTaxYear(String taxYear) { this.taxYear = taxYear; }
    public String getOriginalReceiptId() { return originalReceiptId; }
    public void setOriginalReceiptId(String originalReceiptId) { this.originalReceiptId = originalReceiptId; }
    public String getCustomContent() { return customContent; }
    public void setCustomContent(String customContent) { this.customContent = customContent; }
    public List<IRSSubmissionRecord> getRecords() { return records; }
    /**
     * Keeps the list that is passed, not a copy.
     */
    public void setRecords(List<IRSSubmissionRecord> records) { this.records = records; }
}
