/*
 * Ties a person's check amount to a set of MonetaryBenefit lines. The set is created lazily,
 * exposed read-only, and changed through add and remove methods that also keep each benefit's
 * back-reference. Lookup by type scans the set and returns the first benefit whose type code
 * matches, and removal by type builds on that lookup.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.MonetaryBenefitType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A person's monetary benefit award: the check amount and the benefits it pays.
 */
public class MonetaryBenefitAward extends AbstractKeyedEntity {

    private static final long serialVersionUID = 516020314108975338L;

    private Person person = null;
    /**
     * A BigDecimal with no scale or sign check; null means not recorded.
     */
    private BigDecimal checkAmount = null;
    private Set internalMonetaryBenefits = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public BigDecimal getCheckAmount() {
        return checkAmount;
    }

    public void setCheckAmount(BigDecimal checkAmount) {
        this.checkAmount = checkAmount;
    }

    private Set getInternalMonetaryBenefits() {
        if (internalMonetaryBenefits == null) {
            internalMonetaryBenefits = new HashSet();
        }
        return internalMonetaryBenefits;
    }

    private void setInternalMonetaryBenefits(Set monetaryBenefits) {
        this.internalMonetaryBenefits = monetaryBenefits;
    }

    public Set getMonetaryBenefits() {
        return Collections.unmodifiableSet(getInternalMonetaryBenefits());
    }

    public void addMonetaryBenefit(MonetaryBenefit monetaryBenefit) {
        Validate.notNull(monetaryBenefit, "Null monetaryBenefit specified.");
        getInternalMonetaryBenefits().add(monetaryBenefit);
        // The benefit is not removed from any earlier award's set; only its back-reference moves
        // to this award.
        monetaryBenefit.setMonetaryBenefitAward(this);
    }

    public void removeMonetaryBenefit(MonetaryBenefit monetaryBenefit) {
        Validate.notNull(monetaryBenefit, "Null monetaryBenefit specified.");
        getInternalMonetaryBenefits().remove(monetaryBenefit);
        monetaryBenefit.setMonetaryBenefitAward(null);
    }

    /**
     * The benefit of the given type, or null.
     */
    public MonetaryBenefit getMonetaryBenefitByType(MonetaryBenefitType.Code type) {
        for (Iterator i = getInternalMonetaryBenefits().iterator(); i.hasNext();) {
            MonetaryBenefit benefit = (MonetaryBenefit) i.next();
            // Benefits with a null type are skipped. The argument is dereferenced only when a
            // typed benefit is reached, so a null type throws NullPointerException at that point
            // but returns null on an empty set. HashSet order decides which of several same-type
            // benefits is returned.
            if (benefit.getType() != null && type.getCode().equals(benefit.getType().getCode())) {
                return benefit;
            }
        }
        return null;
    }

    public void removeMonetaryBenefitByType(MonetaryBenefitType.Code type) {
        // Removes only the one benefit the lookup returns, and others of the same type stay; does
        // nothing when none matches.
        MonetaryBenefit benefit = getMonetaryBenefitByType(type);
        if (benefit != null) {
            removeMonetaryBenefit(benefit);
        }
    }
}
