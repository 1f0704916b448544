/*
 * Captures a nose and throat radium treatment determination: the verification date, method and
 * facility, the determination facility, a treatment string, two service flags, a cancer flag and
 * the date the diagnosis was verified. All nine fields are independent nullable values with plain
 * accessors, so no flag implies or clears another.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;
import java.util.Date;

/**
 * A person's nose and throat radium treatment determination.
 */
public class NoseThroatRadiumInfo implements Serializable {

    private static final long serialVersionUID = 4502454235334218584L;

    private Date verificationDate = null;
    private String verificationMethod = null;
    private String verificationFacility = null;
    private String determinationFacility = null;
    /**
     * This is held as a String, not as a Boolean like the three flags below, so its allowed values
     * are not limited here.
     */
    private String receivingTreatment = null;
    /**
     * Each of these three flags has three states: true, false, or null for not answered.
     */
    private Boolean fromAviatorServiceBefore1955 = null;
    private Boolean fromSubmarinerServiceBefore1965 = null;
    private Boolean diagnosedWithCancer = null;
    /**
     * Nothing requires diagnosedWithCancer to be true before this date is set.
     */
    private Date diagnosisVerifiedDate = null;

    public Date getVerificationDate() {
        return verificationDate;
    }

    /**
     * Dates are stored as given, by reference, so a caller that later changes the passed Date also
     * changes this field.
     */
    public void setVerificationDate(Date verificationDate) {
        this.verificationDate = verificationDate;
    }

    public String getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(String verificationMethod) {
        this.verificationMethod = verificationMethod;
    }

    public String getVerificationFacility() {
        return verificationFacility;
    }

    public void setVerificationFacility(String verificationFacility) {
        this.verificationFacility = verificationFacility;
    }

    public String getDeterminationFacility() {
        return determinationFacility;
    }

    public void setDeterminationFacility(String determinationFacility) {
        this.determinationFacility = determinationFacility;
    }

    public String getReceivingTreatment() {
        return receivingTreatment;
    }

    public void setReceivingTreatment(String receivingTreatment) {
        this.receivingTreatment = receivingTreatment;
    }

    public Boolean getFromAviatorServiceBefore1955() {
        return fromAviatorServiceBefore1955;
    }

    /**
     * The cutoff year appears only in the property name; the setter does not check any service
     * date against it.
     */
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
}
