/*
 * Plain holder for one entry of the AAC error file. Unlike the other classes here, it neither
 * extends AbstractKeyedEntity nor implements Serializable. Its only constructor takes all five
 * values, so it has no no-argument constructor.
 */
package gov.va.med.esr.common.model.comms;

/**
 * Data object for entries of the AAC error file: form number, bar code, SSN, person name and error
 * code. Values are kept as read.
 */
public class ErrorFileEntry {

    private String formNumber = null;
    private String barCode = null;
    private String ssn = null;
    private String personName = null;
    /**
     * Kept as text; no lookup into an error type is made here.
     */
    private String errorCode = null;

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

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Stores the arguments as passed, nulls included; the setters can change any value later.
     */
    public ErrorFileEntry(String formNumber, String barCode, String ssn, String personName, String errorCode) {
        this.formNumber = formNumber;
        this.barCode = barCode;
        this.ssn = ssn;
        this.personName = personName;
        this.errorCode = errorCode;
    }
}
