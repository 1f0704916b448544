/*
 * Holds a person's service connection award: the connected flag, the combined percentage, the
 * unemployability flag and the set of RatedDisability entries that belong to it. The disabilities
 * live in a private set that is created on first use. Callers read that set only through an
 * unmodifiable view and change it only through addRatedDisability and removeRatedDisability, which
 * also keep each disability's link back to this award in step.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A person's service connection award: whether service connected, the combined percentage,
 * unemployability and the rated disabilities.
 */
public class ServiceConnectionAward extends AbstractKeyedEntity {

    private static final long serialVersionUID = 654665313330539603L;

    private Person person = null;
    /**
     * A Boolean object rather than a boolean, so null can mean not yet known alongside true and
     * false; unemployable works the same way.
     */
    private Boolean serviceConnectedIndicator = null;
    private Integer serviceConnectedPercentage = null;
    private Boolean unemployable = null;
    /**
     * Null until first accessed. getInternalRatedDisabilities swaps in an empty HashSet on demand,
     * so every read below sees a set and never null.
     */
    private Set internalRatedDisabilities = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Boolean getServiceConnectedIndicator() {
        return serviceConnectedIndicator;
    }

    public void setServiceConnectedIndicator(Boolean serviceConnectedIndicator) {
        this.serviceConnectedIndicator = serviceConnectedIndicator;
    }

    public Integer getServiceConnectedPercentage() {
        return serviceConnectedPercentage;
    }

    public void setServiceConnectedPercentage(Integer serviceConnectedPercentage) {
        this.serviceConnectedPercentage = serviceConnectedPercentage;
    }

    public Boolean getUnemployable() {
        return unemployable;
    }

    public void setUnemployable(Boolean unemployable) {
        this.unemployable = unemployable;
    }

    private Set getInternalRatedDisabilities() {
        if (internalRatedDisabilities == null) {
            internalRatedDisabilities = new HashSet();
        }
        return internalRatedDisabilities;
    }

    private void setInternalRatedDisabilities(Set ratedDisabilities) {
        this.internalRatedDisabilities = ratedDisabilities;
    }

    public Set getRatedDisabilities() {
        // The view shows later adds and removes, but any attempt to change it throws
        // UnsupportedOperationException, so all edits must go through the two methods below.
        return Collections.unmodifiableSet(getInternalRatedDisabilities());
    }

    public void addRatedDisability(RatedDisability ratedDisability) {
        // Validate.notNull throws IllegalArgumentException with this message when the argument is
        // null, so nothing is changed in that case.
        Validate.notNull(ratedDisability, "Null ratedDisability specified.");
        // Membership follows the disability's equals and hashCode. Adding one that is already
        // present leaves the set unchanged, but its award link is still set to this award.
        getInternalRatedDisabilities().add(ratedDisability);
        ratedDisability.setServiceConnectionAward(this);
    }

    public void removeRatedDisability(RatedDisability ratedDisability) {
        Validate.notNull(ratedDisability, "Null ratedDisability specified.");
        getInternalRatedDisabilities().remove(ratedDisability);
        // The link is cleared even when the disability was not in this set, so removing one that
        // belongs to another award detaches it from that award.
        ratedDisability.setServiceConnectionAward(null);
    }
}
