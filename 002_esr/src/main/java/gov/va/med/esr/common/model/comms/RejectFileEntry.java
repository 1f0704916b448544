/*
 * Holds one parsed row of the reject file as five strings: form number, bar code, SSN, person name
 * and reject reason. Values are set together through the constructor and can be changed through
 * setters afterwards.
 */
package gov.va.med.esr.common.model.comms;

/**
 * Data object for entries of the AAC reject file: form number, bar code, SSN, person name and code-1
 * reject reason. Values are kept as read.
 */
public class RejectFileEntry {

    /**
     * The null initialisers are always overwritten by the constructor, which is the only way to
     * build an entry.
     */
    private String formNumber = null;
    private String barCode = null;
    private String ssn = null;
    private String personName = null;
    private String code1Reject = null;

    public String getFormNumber() {
        return formNumber;
    }

    public void setFormNumber(String formNumber) {
        this.formNumber = formNumber;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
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
     * Declaring this constructor removes Java's default constructor, so every entry must supply
     * all five values, in this order.
     */
    public RejectFileEntry(String formNumber, String barCode, String ssn, String personName, String code1Reject) {
        this.formNumber = formNumber;
        this.barCode = barCode;
        this.ssn = ssn;
        this.personName = personName;
        this.code1Reject = code1Reject;
    }
}
