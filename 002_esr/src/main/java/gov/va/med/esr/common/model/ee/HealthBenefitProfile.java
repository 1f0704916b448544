/*
 * Holds a person's health benefit profile and its plans in a private HashSet created on first
 * access. Callers read the plans through a read-only live view and change them only through add
 * and remove, which also set or clear each plan's back reference to this profile.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A person's health benefit profile and the plans in it.
 */
public class HealthBenefitProfile extends AbstractKeyedEntity {

    private static final long serialVersionUID = -148390388086177751L;

    private Person person = null;
    private Set internalHealthBenefitPlans = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    private Set getInternalHealthBenefitPlans() {
        // Lazy creation keeps the read-only view, add, remove and the emptiness check free of null
        // handling; an untouched profile reports no plans.
        if (internalHealthBenefitPlans == null) {
            internalHealthBenefitPlans = new HashSet();
        }
        return internalHealthBenefitPlans;
    }

    private void setInternalHealthBenefitPlans(Set healthBenefitPlans) {
        this.internalHealthBenefitPlans = healthBenefitPlans;
    }

    public Set getHealthBenefitPlans() {
        return Collections.unmodifiableSet(getInternalHealthBenefitPlans());
    }

    public void addHealthBenefitPlan(HealthBenefitPlan healthBenefitPlan) {
        // Null is rejected with IllegalArgumentException before any change; a plan equal to one
        // already held is not added twice, but its back reference is still set.
        Validate.notNull(healthBenefitPlan, "Null healthBenefitPlan specified.");
        getInternalHealthBenefitPlans().add(healthBenefitPlan);
        healthBenefitPlan.setHealthBenefitProfile(this);
    }

    public void removeHealthBenefitPlan(HealthBenefitPlan healthBenefitPlan) {
        Validate.notNull(healthBenefitPlan, "Null healthBenefitPlan specified.");
        getInternalHealthBenefitPlans().remove(healthBenefitPlan);
        healthBenefitPlan.setHealthBenefitProfile(null);
    }

    public boolean containsHealthBenefitPlans() {
        return !getInternalHealthBenefitPlans().isEmpty();
    }
}
