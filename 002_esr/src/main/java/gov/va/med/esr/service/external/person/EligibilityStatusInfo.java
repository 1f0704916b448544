package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * Whether a person is eligible for VA health care ("Eligible" or "Not Eligible").
 */
public class EligibilityStatusInfo implements Serializable {

    private static final long serialVersionUID = 8570958893785647937L;

    /**
     * Any string is accepted. Nothing here restricts it to the two values named above, and it
     * stays null until set.
     */
    private String eligibilityStatus = null;

    public String getEligibilityStatus() {
        return eligibilityStatus;
    }

    public void setEligibilityStatus(String eligibilityStatus) {
        this.eligibilityStatus = eligibilityStatus;
    }
}
