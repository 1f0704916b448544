/*
 * Holds nose and throat radium treatment facts as independent nullable properties on top of
 * ClinicalDetermination. Each field is set on its own: the two service flags, the cancer diagnosis
 * and its verified date, the treatment status, and the verification date, facility and method.
 * Nothing checks that a diagnosis date comes with a diagnosis, or that the verification fields are
 * filled together.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.infra.TriState;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.lookup.AbstractLookup;

import java.util.Date;

/**
 * Nose and throat radium treatment: service qualifying for it, cancer diagnosis, treatment and how
 * it was verified.
 */
public class NoseThroatRadium extends ClinicalDetermination {

    /**
     * A fixed serial version; changing it breaks the loading of instances serialized before the
     * change.
     */
    private static final long serialVersionUID = -161459950428807764L;

    /**
     * Boxed Booleans: null means not answered and is distinct from false; unboxing null throws
     * NullPointerException.
     */
    private Boolean fromAviatorServiceBefore1955 = null;
    private Boolean fromSubmarinerServiceBefore1965 = null;
    private Boolean diagnosedWithCancer = null;
    private Date diagnosisVerifiedDate = null;
    /**
     * A TriState rather than a Boolean; its values are defined in TriState.
     */
    private TriState receivingTreatment = null;
    private Date verificationDate = null;
    private VAFacility verificationFacility = null;
    /**
     * Any lookup subtype is accepted, since the type is the general AbstractLookup.
     */
    private AbstractLookup verificationMethod = null;

    public Boolean getFromAviatorServiceBefore1955() {
        return fromAviatorServiceBefore1955;
    }

    public void setFromAviatorServiceBefore1955(Boolean fromAviatorServiceBefore1955) {
        this.fromAviatorServiceBefore1955 = fromAviatorServiceBefore1955;
    }

    public Boolean getFromSubmarinerServiceBefore1965() {
        return fromSubmarinerServiceBefore1965;
    }

    public void setFromSubmarinerServiceBefore1965(Boolean fromSubmarinerServiceBefore1965) {
        this.fromSubmarinerServiceBefore1965 = fromSubmarinerServiceBefore1965;
    }

    public Boolean getDiagnosedWithCancer() {
        return diagnosedWithCancer;
    }

    public void setDiagnosedWithCancer(Boolean diagnosedWithCancer) {
        this.diagnosedWithCancer = diagnosedWithCancer;
    }

    public Date getDiagnosisVerifiedDate() {
        return diagnosisVerifiedDate;
    }

    public void setDiagnosisVerifiedDate(Date diagnosisVerifiedDate) {
        this.diagnosisVerifiedDate = diagnosisVerifiedDate;
    }

    public TriState getReceivingTreatment() {
        return receivingTreatment;
    }

    public void setReceivingTreatment(TriState receivingTreatment) {
        this.receivingTreatment = receivingTreatment;
    }

    public Date getVerificationDate() {
        return verificationDate;
    }

    public void setVerificationDate(Date verificationDate) {
        this.verificationDate = verificationDate;
    }

    public VAFacility getVerificationFacility() {
        return verificationFacility;
    }

    public void setVerificationFacility(VAFacility verificationFacility) {
        this.verificationFacility = verificationFacility;
    }

    public AbstractLookup getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(AbstractLookup verificationMethod) {
        this.verificationMethod = verificationMethod;
    }
}
