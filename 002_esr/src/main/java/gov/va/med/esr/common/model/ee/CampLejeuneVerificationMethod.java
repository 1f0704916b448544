/*
 * Records one way that service at Camp Lejeune was verified, with a link back to its verification
 * record.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.CampLejeuneVerificationType;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * One way service at Camp Lejeune was verified.
 */
public class CampLejeuneVerificationMethod extends AbstractKeyedEntity {

    private static final long serialVersionUID = -601948132174559570L;

    /**
     * Set by CampLejeuneVerification.addCampLejeuneVerificationMethod.
     */
    private CampLejeuneVerification campLejeuneVerification = null;
    /**
     * Its code is what CampLejeuneVerification.getCampLejeuneMethodByType compares against.
     */
    private CampLejeuneVerificationType verificationType = null;

    public CampLejeuneVerification getCampLejeuneVerification() {
        return campLejeuneVerification;
    }

    public void setCampLejeuneVerification(CampLejeuneVerification campLejeuneVerification) {
        this.campLejeuneVerification = campLejeuneVerification;
    }

    public CampLejeuneVerificationType getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(CampLejeuneVerificationType verificationType) {
        this.verificationType = verificationType;
    }
}
