package gov.va.med.esr.service;

import java.io.Serializable;
import java.util.Date;

/**
 * The income verification (IVM) case results that decide which IVM letters a person gets.
 */
public class IVMFinancialInfo implements Serializable {

    /**
     * Kept fixed so serialized instances stay compatible.
     */
    private static final long serialVersionUID = -6620734102867313412L;

    /**
     * The case number and closure date together identify the closed IVM case; both are null until
     * set.
     */
    private String ivmCaseNumber = null;
    private Date ivmCaseClosureDate = null;
    /**
     * Null until a final letter code is set.
     */
    private String ivmLetterCode = null;

    public String getIvmCaseNumber() {
        return ivmCaseNumber;
    }

    public void setIvmCaseNumber(String ivmCaseNumber) {
        this.ivmCaseNumber = ivmCaseNumber;
    }

    public Date getIvmCaseClosureDate() {
        return ivmCaseClosureDate;
    }

    public void setIvmCaseClosureDate(Date ivmCaseClosureDate) {
        this.ivmCaseClosureDate = ivmCaseClosureDate;
    }

    /**
     * The code of the final IVM letter to send.
     */
    public String getIvmLetterCode() {
        return ivmLetterCode;
    }

    public void setIvmLetterCode(String ivmLetterCode) {
        this.ivmLetterCode = ivmLetterCode;
    }
}
