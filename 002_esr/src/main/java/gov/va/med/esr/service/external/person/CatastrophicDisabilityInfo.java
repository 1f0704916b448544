/*
 * Bundles a catastrophic disability decision: a yes-or-no flag, who decided it and where and how,
 * four dates, and three collections for diagnoses, procedures and conditions. Each value goes in
 * and out through a plain setter and getter pair with no checks between them, so a decision date
 * may be set while the flag stays null. Callers fill the object field by field and read it back
 * the same way; no call order is needed.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.person.collections.CDConditionCollection;
import gov.va.med.esr.service.external.person.collections.CDDiagnosisCollection;
import gov.va.med.esr.service.external.person.collections.CDProcedureCollection;

import java.io.Serializable;
import java.util.Date;

/**
 * A person's catastrophic disability determination with its diagnoses, procedures and conditions.
 */
public class CatastrophicDisabilityInfo implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 3440722070116361979L;

    /**
     * Null means the determination is not known, which is distinct from false.
     */
    private Boolean catastrophicallyDisabled = null;
    private Date reviewDate = null;
    private Date decisionDate = null;
    private String determinedBy = null;
    private String determinationFacility = null;
    private String determinationMethod = null;
    private Date veteranRequestedCDReviewDate = null;
    private Date veteranWasNotifiedCDDate = null;
    /**
     * The three collections start as null rather than empty, so a reader has to tell a missing
     * collection (null) apart from one that was set.
     */
    private CDDiagnosisCollection diagnoses = null;
    private CDProcedureCollection cdProcedures = null;
    private CDConditionCollection cdConditions = null;

    public Boolean getCatastrophicallyDisabled() {
        return catastrophicallyDisabled;
    }

    public void setCatastrophicallyDisabled(Boolean catastrophicallyDisabled) {
        this.catastrophicallyDisabled = catastrophicallyDisabled;
    }

    public Date getReviewDate() {
        return reviewDate;
    }

    /**
     * Dates are stored by reference, not copied, so a caller that later changes the Date it passed
     * also changes the value this object returns.
     */
    public void setReviewDate(Date reviewDate) {
        this.reviewDate = reviewDate;
    }

    public Date getDecisionDate() {
        return decisionDate;
    }

    public void setDecisionDate(Date decisionDate) {
        this.decisionDate = decisionDate;
    }

    public String getDeterminedBy() {
        return determinedBy;
    }

    public void setDeterminedBy(String determinedBy) {
        this.determinedBy = determinedBy;
    }

    public String getDeterminationFacility() {
        return determinationFacility;
    }

    public void setDeterminationFacility(String determinationFacility) {
        this.determinationFacility = determinationFacility;
    }

    public String getDeterminationMethod() {
        return determinationMethod;
    }

    public void setDeterminationMethod(String determinationMethod) {
        this.determinationMethod = determinationMethod;
    }

    public Date getVeteranRequestedCDReviewDate() {
        return veteranRequestedCDReviewDate;
    }

    public void setVeteranRequestedCDReviewDate(Date veteranRequestedCDReviewDate) {
        this.veteranRequestedCDReviewDate = veteranRequestedCDReviewDate;
    }

    public Date getVeteranWasNotifiedCDDate() {
        return veteranWasNotifiedCDDate;
    }

    public void setVeteranWasNotifiedCDDate(Date veteranWasNotifiedCDDate) {
        this.veteranWasNotifiedCDDate = veteranWasNotifiedCDDate;
    }

    public CDDiagnosisCollection getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(CDDiagnosisCollection diagnoses) {
        this.diagnoses = diagnoses;
    }

    public CDProcedureCollection getCdProcedures() {
        return cdProcedures;
    }

    public void setCdProcedures(CDProcedureCollection cdProcedures) {
        this.cdProcedures = cdProcedures;
    }

    public CDConditionCollection getCdConditions() {
        return cdConditions;
    }

    public void setCdConditions(CDConditionCollection cdConditions) {
        this.cdConditions = cdConditions;
    }
}
