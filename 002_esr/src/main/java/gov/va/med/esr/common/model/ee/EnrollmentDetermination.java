/*
 * Models a person's enrollment decision: current and initial priority group and subgroup, status,
 * calculation source, receiving facility, three dates, and the eligibilities behind it. The
 * primary eligibility is a single reference, while secondary and other eligibilities live in two
 * private HashSets created lazily on first access. Callers see those sets only as read-only views
 * and change them through add and remove methods, which also set or clear each eligibility's back
 * reference to this determination so both sides stay linked.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.AbstractLookup;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A person's enrollment: status, priority group, dates and the eligibilities it rests on.
 */
public class EnrollmentDetermination extends AbstractKeyedEntity {

    private static final long serialVersionUID = 1046560212098721108L;

    private Person person = null;
    private EnrollmentStatus enrollmentStatus = null;
    private EnrollmentPriorityGroup priorityGroup = null;
    private EnrollmentPrioritySubGroup prioritySubGroup = null;
    /**
     * The initial group and subgroup are kept apart from the current pair; no method here copies
     * one pair into the other, so each is set on its own.
     */
    private EnrollmentPriorityGroup initialPriorityGroup = null;
    private EnrollmentPrioritySubGroup initialPrioritySubGroup = null;
    private AbstractLookup calculationSource = null;
    private VAFacility facilityReceived = null;
    private Date effectiveDate = null;
    private Date enrollmentDate = null;
    /**
     * The dates keep the caller's mutable Date objects, and nothing checks their order or that any
     * of them is set.
     */
    private Date endDate = null;
    private Eligibility primaryEligibility = null;
    private Set internalSecondaryEligibilities = null;
    private Set internalOtherEligibilities = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public EnrollmentStatus getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(EnrollmentStatus enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    public EnrollmentPriorityGroup getPriorityGroup() {
        return priorityGroup;
    }

    public void setPriorityGroup(EnrollmentPriorityGroup priorityGroup) {
        this.priorityGroup = priorityGroup;
    }

    public EnrollmentPrioritySubGroup getPrioritySubGroup() {
        return prioritySubGroup;
    }

    public void setPrioritySubGroup(EnrollmentPrioritySubGroup prioritySubGroup) {
        this.prioritySubGroup = prioritySubGroup;
    }

    public EnrollmentPriorityGroup getInitialPriorityGroup() {
        return initialPriorityGroup;
    }

    public void setInitialPriorityGroup(EnrollmentPriorityGroup initialPriorityGroup) {
        this.initialPriorityGroup = initialPriorityGroup;
    }

    public EnrollmentPrioritySubGroup getInitialPrioritySubGroup() {
        return initialPrioritySubGroup;
    }

    public void setInitialPrioritySubGroup(EnrollmentPrioritySubGroup initialPrioritySubGroup) {
        this.initialPrioritySubGroup = initialPrioritySubGroup;
    }

    public AbstractLookup getCalculationSource() {
        return calculationSource;
    }

    public void setCalculationSource(AbstractLookup calculationSource) {
        this.calculationSource = calculationSource;
    }

    public VAFacility getFacilityReceived() {
        return facilityReceived;
    }

    public void setFacilityReceived(VAFacility facilityReceived) {
        this.facilityReceived = facilityReceived;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Date getEnrollmentDate() {
        return enrollmentDate;
    }

    public void setEnrollmentDate(Date enrollmentDate) {
        this.enrollmentDate = enrollmentDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Eligibility getPrimaryEligibility() {
        return primaryEligibility;
    }

    /**
     * Unlike the add methods for the two sets, this setter neither sets the eligibility's back
     * reference nor calls its setPrimary method.
     */
    public void setPrimaryEligibility(Eligibility primaryEligibility) {
        this.primaryEligibility = primaryEligibility;
    }

    private Set getInternalSecondaryEligibilities() {
        // Lazy creation means this getter never returns null, so the public view and the add and
        // remove methods work even when no set was ever assigned.
        if (internalSecondaryEligibilities == null) {
            internalSecondaryEligibilities = new HashSet();
        }
        return internalSecondaryEligibilities;
    }

    /**
     * Replaces the backing set with the given reference as is; if null is passed, the next call to
     * the getter creates a fresh empty set.
     */
    private void setInternalSecondaryEligibilities(Set secondaryEligibilities) {
        this.internalSecondaryEligibilities = secondaryEligibilities;
    }

    public Set getSecondaryEligibilities() {
        // The view is live: later adds and removes show through it, while any attempt to change it
        // directly throws UnsupportedOperationException.
        return Collections.unmodifiableSet(getInternalSecondaryEligibilities());
    }

    public void addSecondaryEligibility(Eligibility secondaryEligibility) {
        // Validate.notNull throws IllegalArgumentException with this message on null, before any
        // change is made. The HashSet decides duplicates by the eligibility's equals and hashCode,
        // so adding an equal one twice keeps one entry but sets the back reference again. The
        // eligibility's secondary flag is not changed here.
        Validate.notNull(secondaryEligibility, "Null secondaryEligibility specified.");
        getInternalSecondaryEligibilities().add(secondaryEligibility);
        secondaryEligibility.setEnrollmentDetermination(this);
    }

    public void removeSecondaryEligibility(Eligibility secondaryEligibility) {
        Validate.notNull(secondaryEligibility, "Null secondaryEligibility specified.");
        getInternalSecondaryEligibilities().remove(secondaryEligibility);
        // The back reference is cleared even when the eligibility was not in this set.
        secondaryEligibility.setEnrollmentDetermination(null);
    }

    private Set getInternalOtherEligibilities() {
        if (internalOtherEligibilities == null) {
            internalOtherEligibilities = new HashSet();
        }
        return internalOtherEligibilities;
    }

    private void setInternalOtherEligibilities(Set otherEligibilities) {
        this.internalOtherEligibilities = otherEligibilities;
    }

    public Set getOtherEligibilities() {
        return Collections.unmodifiableSet(getInternalOtherEligibilities());
    }

    public void addOtherEligibility(Eligibility otherEligibility) {
        Validate.notNull(otherEligibility, "Null otherEligibility specified.");
        // This set is separate from the secondary one; nothing stops the same eligibility from
        // being added to both.
        getInternalOtherEligibilities().add(otherEligibility);
        otherEligibility.setEnrollmentDetermination(this);
    }

    public void removeOtherEligibility(Eligibility otherEligibility) {
        Validate.notNull(otherEligibility, "Null otherEligibility specified.");
        // Removing from a set that was never created first creates it empty through the getter,
        // then removes nothing.
        getInternalOtherEligibilities().remove(otherEligibility);
        otherEligibility.setEnrollmentDetermination(null);
    }
}
