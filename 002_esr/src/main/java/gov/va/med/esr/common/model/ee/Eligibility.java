/*
 * Represents one eligibility within an enrollment determination, carrying its type lookup, a
 * factor lookup and a free-text indicator, plus two flags that mark it as primary or secondary.
 * The flags change only through no-argument methods that turn one on and the other off, so at most
 * one is ever true; a new instance has both false.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.EligibilityType;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.AbstractLookup;

/**
 * An eligibility of an enrollment determination: its type, and for other eligibilities the factor
 * and indicator.
 */
public class Eligibility extends AbstractKeyedEntity {

    private static final long serialVersionUID = -1075922053624870307L;

    /**
     * Back reference kept by the determination's add and remove methods, which set it to that
     * determination or clear it to null.
     */
    private EnrollmentDetermination enrollmentDetermination = null;
    private EligibilityType type = null;
    private AbstractLookup factor = null;
    private String indicator = null;

    public EnrollmentDetermination getEnrollmentDetermination() {
        return enrollmentDetermination;
    }

    public void setEnrollmentDetermination(EnrollmentDetermination enrollmentDetermination) {
        this.enrollmentDetermination = enrollmentDetermination;
    }

    public EligibilityType getType() {
        return type;
    }

    public void setType(EligibilityType type) {
        this.type = type;
    }

    public AbstractLookup getFactor() {
        return factor;
    }

    public void setFactor(AbstractLookup factor) {
        this.factor = factor;
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    private boolean primary = false;

    private boolean secondary = false;

    public boolean isPrimary() {
        return primary;
    }

    /**
     * Marks this as the primary eligibility.
     */
    public void setPrimary() {
        // Clearing secondary keeps the two flags exclusive; once either method has run there is no
        // way back to the state where both are false.
        this.primary = true;
        this.secondary = false;
    }

    public boolean isSecondary() {
        return secondary;
    }

    /**
     * Marks this as a secondary eligibility.
     */
    public void setSecondary() {
        this.secondary = true;
        this.primary = false;
    }
}
