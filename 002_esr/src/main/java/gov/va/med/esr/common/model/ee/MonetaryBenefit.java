/*
 * Holds one benefit line of a MonetaryBenefitAward: its type and an Indicator of whether it
 * applies. The award's addMonetaryBenefit and removeMonetaryBenefit set and clear the
 * back-reference held here.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.lookup.MonetaryBenefitType;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A monetary benefit of an award (for example VA pension), with whether the person receives it.
 */
public class MonetaryBenefit extends AbstractKeyedEntity {

    private static final long serialVersionUID = 1002734591847309439L;

    private MonetaryBenefitAward monetaryBenefitAward = null;
    /**
     * MonetaryBenefitAward.getMonetaryBenefitByType matches on this type's code, so a benefit with
     * a null type is never found there.
     */
    private MonetaryBenefitType type = null;
    private Indicator monetaryBenefitIndicator = null;

    public MonetaryBenefitAward getMonetaryBenefitAward() {
        return monetaryBenefitAward;
    }

    public void setMonetaryBenefitAward(MonetaryBenefitAward monetaryBenefitAward) {
        this.monetaryBenefitAward = monetaryBenefitAward;
    }

    public MonetaryBenefitType getType() {
        return type;
    }

    public void setType(MonetaryBenefitType type) {
        this.type = type;
    }

    public Indicator getMonetaryBenefitIndicator() {
        return monetaryBenefitIndicator;
    }

    public void setMonetaryBenefitIndicator(Indicator monetaryBenefitIndicator) {
        this.monetaryBenefitIndicator = monetaryBenefitIndicator;
    }
}
