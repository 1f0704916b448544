package gov.va.med.esr.common.model.comms;

import java.util.Date;

/**
 * Data object for mailed entries in a CMS response file: form number, communication id (the comms
 * log id), ICN, SSN, person name and mailed date (MMddyyyy).
 */
public class CmsMailedFileEntry {

    private String formNumber = null;
    private String communicationId = null;
    private String icn = null;
    private String ssn = null;
    private String personName = null;

    public String getFormNumber() {
        return formNumber;
    }

    public void setFormNumber(String formNumber) {
        this.formNumber = formNumber;
    }

    public String getCommunicationId() {
        return communicationId;
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    public String getIcn() {
        return icn;
    }

    public void setIcn(String icn) {
        this.icn = icn;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    /**
     * The raw text is kept here. It is parsed on every getMailedDate call, so a malformed value
     * only shows up when it is read.
     */
    private String mailedDate = null;

    public CmsMailedFileEntry(String formNumber, String communicationId, String icn, String ssn, String personName,
            String mailedDate) {
        this.formNumber = formNumber;
        this.communicationId = communicationId;
        this.icn = icn;
        this.ssn = ssn;
        this.personName = personName;
        this.mailedDate = mailedDate;
    }

    /**
     * The mailed date read as MMddyyyy; null when the field is empty. A malformed date throws
     * IllegalArgumentException.
     */
    public Date getMailedDate() {
        // A new Date on each call, since parsing runs again.
        return CommsFileDates.parse(mailedDate);
    }
}
