/*
 * Holds one returned-by-post-office row of a CMS response file as six strings, set together by the
 * constructor or one at a time through the setters. No field is trimmed, parsed or validated when
 * it is stored or read back.
 */
package gov.va.med.esr.common.model.comms;

/**
 * Data object for returned-by-post-office entries in a CMS response file: form number,
 * communication id (the comms log id), ICN, SSN, person name and returned date. Values are kept as
 * read.
 */
public class CmsReturnedByUSPSFileEntry {

    private String formNumber = null;
    private String communicationId = null;
    private String icn = null;
    private String ssn = null;
    private String personName = null;
    /**
     * Stays a string here, unlike the mailed entry, whose date is parsed as MMddyyyy when it is
     * read. No date format is checked for this field, so malformed text is returned unchanged.
     */
    private String returnedDate = null;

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

    public String getReturnedDate() {
        return returnedDate;
    }

    public void setReturnedDate(String returnedDate) {
        this.returnedDate = returnedDate;
    }

    /**
     * Arguments are assigned in order with no checks. Because every parameter is a String,
     * swapping two of them compiles and stores the values under the wrong fields.
     */
    public CmsReturnedByUSPSFileEntry(String formNumber, String communicationId, String icn, String ssn,
            String personName, String returnedDate) {
        this.formNumber = formNumber;
        this.communicationId = communicationId;
        this.icn = icn;
        this.ssn = ssn;
        this.personName = personName;
        this.returnedDate = returnedDate;
    }
}
