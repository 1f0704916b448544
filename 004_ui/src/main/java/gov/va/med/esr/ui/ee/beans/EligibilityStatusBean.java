package gov.va.med.esr.ui.ee.beans;

import gov.va.med.esr.common.model.lookup.EligibilityStatus;

import java.io.Serializable;

/**
 * A serializable holder for an eligibility status lookup together with a code and description that
 * are set independently of it.
 */
public class EligibilityStatusBean implements Serializable {

	/**
     * The serial id.
     */
    private static final long serialVersionUID = 6839918715971388689L;

    private EligibilityStatus status = null;
    private String eligibilityStatusCode;
    private String eligibilityStatusDesc;

    /**
     * Constructor
     */
    public EligibilityStatusBean() {
    }

    /**
     * Constructor
     *
     * @param eligibilityStatusCode
     * @param eligibilityStatusDesc
     * @param status
     */
    public EligibilityStatusBean(String eligibilityStatusCode, String eligibilityStatusDesc, EligibilityStatus status) {
        this.eligibilityStatusCode = eligibilityStatusCode;
        this.eligibilityStatusDesc = eligibilityStatusDesc;
        this.status = status;
    }

    /**
     * @return the eligibilityStatusCode
     */
    public String getEligibilityStatusCode() {
        return eligibilityStatusCode;
    }

    /**
     * @param eligibilityStatusCode the eligibilityStatusCode to set
     */
    public void setEligibilityStatusCode(String eligibilityStatusCode) {
        this.eligibilityStatusCode = eligibilityStatusCode;
    }

    /**
     * @return the eligibilityStatusDesc
     */
    public String getEligibilityStatusDesc() {
        return eligibilityStatusDesc;
    }

    /**
     * @param eligibilityStatusDesc the eligibilityStatusDesc to set
     */
    public void setEligibilityStatusDesc(String eligibilityStatusDesc) {
        this.eligibilityStatusDesc = eligibilityStatusDesc;
    }
    /**
     * @return the status
     */
    public EligibilityStatus getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(EligibilityStatus status) {
        this.status = status;
    }

}
