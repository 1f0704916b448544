/*
 * Holds one reject row of a CMS response file as six strings, filled together by the constructor
 * or one at a time by the setters. Nothing is validated or converted, so a caller receives exactly
 * what the file reader supplied, including nulls.
 */
package gov.va.med.esr.common.model.comms;

/**
 * Data object for reject entries in a CMS response file: form number, communication id (the comms
 * log id), ICN, SSN, person name and code-1 reject reason. Values are kept as read.
 */
public class CmsRejectFileEntry {

    private String formNumber = null;
    private String communicationId = null;
    private String icn = null;
    private String ssn = null;
    private String personName = null;
    /**
     * Stored as raw text. No reject reason is looked up or checked, so an unknown or empty reason
     * is kept as it came.
     */
    private String code1Reject = null;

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

    public String getCode1Reject() {
        return code1Reject;
    }

    public void setCode1Reject(String code1Reject) {
        this.code1Reject = code1Reject;
    }

    /**
     * All six arguments are strings stored positionally without checks. Passing the SSN where the
     * ICN belongs, for example, compiles and goes unnoticed here.
     */
    public CmsRejectFileEntry(String formNumber, String communicationId, String icn, String ssn, String personName,
            String code1Reject) {
        this.formNumber = formNumber;
        this.communicationId = communicationId;
        this.icn = icn;
        this.ssn = ssn;
        this.personName = personName;
        this.code1Reject = code1Reject;
    }
}
