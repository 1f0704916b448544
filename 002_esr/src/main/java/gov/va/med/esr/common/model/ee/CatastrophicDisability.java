/*
 * Records a catastrophic disability determination: a yes or no flag, several dates, who decided
 * and by which method, and three child sets of conditions, diagnoses and procedures. Each set is
 * created lazily and exposed only as a read-only view. The typed add and remove methods change the
 * set and then set or clear the child's back-reference. addCDDescriptor and removeCDDescriptor
 * pick the right typed method by the descriptor's runtime class.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.fw.model.lookup.AbstractLookup;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A catastrophic disability determination: who decided it, how and when, with the conditions,
 * diagnoses and procedures it rests on.
 */
public class CatastrophicDisability extends ClinicalDetermination {

    private static final long serialVersionUID = 672741684915310200L;

    /**
     * A Boolean object, so null means undecided, as distinct from false.
     */
    private Boolean catastrophicallyDisabled = null;
    private Date decisionDate = null;
    private Date reviewDate = null;
    private String determinedBy = null;
    /**
     * Typed as the general lookup base, so any lookup subtype can be stored.
     */
    private AbstractLookup determinationMethod = null;
    private Date veteranRequestedCDReviewDate = null;
    private Date veteranWasNotifiedCDDate = null;
    /**
     * These three sets stay null until first used, because each private getter builds an empty
     * HashSet on demand.
     */
    private Set internalConditions = null;
    private Set internalDiagnoses = null;
    private Set internalProcedures = null;

    public Boolean getCatastrophicallyDisabled() {
        return catastrophicallyDisabled;
    }

    public void setCatastrophicallyDisabled(Boolean catastrophicallyDisabled) {
        this.catastrophicallyDisabled = catastrophicallyDisabled;
    }

    public Date getDecisionDate() {
        return decisionDate;
    }

    public void setDecisionDate(Date decisionDate) {
        this.decisionDate = decisionDate;
    }

    public Date getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(Date reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getDeterminedBy() {
        return determinedBy;
    }

    public void setDeterminedBy(String determinedBy) {
        this.determinedBy = determinedBy;
    }

    public AbstractLookup getDeterminationMethod() {
        return determinationMethod;
    }

    public void setDeterminationMethod(AbstractLookup determinationMethod) {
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

    /**
     * Callers never see null: an empty HashSet is created once and kept.
     */
    private Set getInternalConditions() {
        if (internalConditions == null) {
            internalConditions = new HashSet();
        }
        return internalConditions;
    }

    /**
     * Not called in this class; being private, it can be reached only from inside the class or by
     * reflection.
     */
    private void setInternalConditions(Set conditions) {
        this.internalConditions = conditions;
    }

    public Set getConditions() {
        // A live view: later adds show through it, but changing it directly throws
        // UnsupportedOperationException.
        return Collections.unmodifiableSet(getInternalConditions());
    }

    public void addCondition(CDCondition condition) {
        // A null condition throws IllegalArgumentException before the set changes.
        Validate.notNull(condition, "Null condition specified.");
        getInternalConditions().add(condition);
        // The back-reference is set even when the set already held an equal condition and the add
        // did nothing.
        condition.setCatastrophicDisability(this);
    }

    public void removeCondition(CDCondition condition) {
        Validate.notNull(condition, "Null condition specified.");
        // Removing a condition that is not in the set leaves the set unchanged, but the next line
        // still clears the condition's back-reference.
        getInternalConditions().remove(condition);
        condition.setCatastrophicDisability(null);
    }

    /**
     * Lazily creates the diagnosis set on the same terms as the conditions.
     */
    private Set getInternalDiagnoses() {
        if (internalDiagnoses == null) {
            internalDiagnoses = new HashSet();
        }
        return internalDiagnoses;
    }

    private void setInternalDiagnoses(Set diagnoses) {
        this.internalDiagnoses = diagnoses;
    }

    public Set getDiagnoses() {
        return Collections.unmodifiableSet(getInternalDiagnoses());
    }

    /**
     * Rejects null, adds the diagnosis, then points it back at this disability.
     */
    public void addDiagnosis(CDDiagnosis diagnosis) {
        Validate.notNull(diagnosis, "Null diagnosis specified.");
        getInternalDiagnoses().add(diagnosis);
        diagnosis.setCatastrophicDisability(this);
    }

    public void removeDiagnosis(CDDiagnosis diagnosis) {
        // Rejects null, removes the diagnosis, then clears its back-reference even if it was
        // absent.
        Validate.notNull(diagnosis, "Null diagnosis specified.");
        getInternalDiagnoses().remove(diagnosis);
        diagnosis.setCatastrophicDisability(null);
    }

    /**
     * Lazily creates the procedure set on the same terms as the conditions.
     */
    private Set getInternalProcedures() {
        if (internalProcedures == null) {
            internalProcedures = new HashSet();
        }
        return internalProcedures;
    }

    private void setInternalProcedures(Set procedures) {
        this.internalProcedures = procedures;
    }

    public Set getProcedures() {
        return Collections.unmodifiableSet(getInternalProcedures());
    }

    /**
     * Rejects null, adds the procedure, then points it back at this disability.
     */
    public void addProcedure(CDProcedure procedure) {
        Validate.notNull(procedure, "Null procedure specified.");
        getInternalProcedures().add(procedure);
        procedure.setCatastrophicDisability(this);
    }

    public void removeProcedure(CDProcedure procedure) {
        // Rejects null, removes the procedure, then clears its back-reference whether or not it
        // was present.
        Validate.notNull(procedure, "Null procedure specified.");
        getInternalProcedures().remove(procedure);
        procedure.setCatastrophicDisability(null);
    }

    /**
     * Adds a descriptor to the set of its kind.
     */
    public void addCDDescriptor(CDDescriptor descriptor) {
        // The runtime class chooses the set: for example a CDDiagnosis fails the first test,
        // passes the second, and goes to addDiagnosis.
        if (descriptor instanceof CDCondition) {
            addCondition((CDCondition) descriptor);
        } else if (descriptor instanceof CDDiagnosis) {
            addDiagnosis((CDDiagnosis) descriptor);
        } else if (descriptor instanceof CDProcedure) {
            addProcedure((CDProcedure) descriptor);
        } else {
            // Reached for null too, since null fails every instanceof test, so a null descriptor
            // gives "Unknown descriptor null".
            throw new IllegalArgumentException("Unknown descriptor " + descriptor);
        }
    }

    public void removeCDDescriptor(CDDescriptor descriptor) {
        // Unlike addCDDescriptor there is no final else, so a null or unrecognised descriptor
        // returns without any effect or error.
        if (descriptor instanceof CDCondition) {
            removeCondition((CDCondition) descriptor);
        } else if (descriptor instanceof CDDiagnosis) {
            removeDiagnosis((CDDiagnosis) descriptor);
        } else if (descriptor instanceof CDProcedure) {
            removeProcedure((CDProcedure) descriptor);
        }
    }
}
