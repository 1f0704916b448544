package gov.va.med.esr.common.builder.comms;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.person.Person;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Everything besides the person that a letter request is built from: the form, the transmission,
 * the comms log entry it is logged under and the export it goes out with.
 */
public class GenerateValues implements Serializable {

    /**
     * Keep this unchanged so serialized instances written earlier can still be read.
     */
    private static final long serialVersionUID = 5012766387413927105L;

    /**
     * The final fields are fixed at construction; the other fields start null until their setters
     * run.
     */
    private final Person person;
    private final String formNumber;
    private final Date letterDate;
    private final BigDecimal workflowCaseId;
    private final ITransmission transmission;
    private String aacExtractId;
    private String categoryType;
    private CommsLogEntry commsLog;
    private CommsTemplate origTemplate;
    private String printLocationCd;

    /**
     * @param letterDate the date the letter carries; null for today
     */
    public GenerateValues(Person person, String formNumber, Date letterDate, BigDecimal workflowCaseId,
        ITransmission transmission) {
        this.person = person;
        this.formNumber = formNumber;
        // A null date becomes the time these values are built, so getLetterDate never returns
        // null. A given Date object is kept as it is, not copied.
        this.letterDate = (letterDate == null) ? new Date() : letterDate;
        this.workflowCaseId = workflowCaseId;
        this.transmission = transmission;
    }

    public Person getPerson() {
        return person;
    }

    public String getFormNumber() {
        return formNumber;
    }

    public Date getLetterDate() {
        return letterDate;
    }

    public BigDecimal getWorkflowCaseId() {
        return workflowCaseId;
    }

    public ITransmission getTransmission() {
        return transmission;
    }

    public String getAacExtractId() {
        return aacExtractId;
    }

    public void setAacExtractId(String aacExtractId) {
        this.aacExtractId = aacExtractId;
    }

    /**
     * @return V, S or D: whether the letter is about the veteran, the spouse or a dependent
     */
    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public CommsLogEntry getCommsLog() {
        return commsLog;
    }

    public void setCommsLog(CommsLogEntry commsLog) {
        this.commsLog = commsLog;
    }

    public CommsTemplate getOrigTemplate() {
        return origTemplate;
    }

    public void setOrigTemplate(CommsTemplate origTemplate) {
        this.origTemplate = origTemplate;
    }

    /**
     * @return the mail center the letter is printed at (see CommsLetterConstants)
     */
    public String getPrintLocationCd() {
        return printLocationCd;
    }

    public void setPrintLocationCd(String printLocationCd) {
        this.printLocationCd = printLocationCd;
    }

    public String toString() {
        // The person and workflow case id are left out, so this text carries only letter settings
        // and the extract id.
        return "form " + formNumber + ", category " + categoryType + ", print location " + printLocationCd
            + ", extract " + aacExtractId;
    }
}
