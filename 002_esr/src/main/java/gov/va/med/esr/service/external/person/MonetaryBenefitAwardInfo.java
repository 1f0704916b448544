/*
 * Combines a check amount with a collection of the individual monetary benefits. The amount is not
 * computed from the collection, so the two can disagree if they are set inconsistently.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.person.collections.MonetaryBenefitCollection;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The monetary benefits VA pays a person and the check amount.
 */
public class MonetaryBenefitAwardInfo implements Serializable {

    private static final long serialVersionUID = -5052009653679200561L;

    /**
     * BigDecimal keeps the exact decimal amount, so 123.45 stays 123.45 where a double could round
     * it.
     */
    private BigDecimal checkAmount = null;
    private MonetaryBenefitCollection monetaryBenefits = null;

    public BigDecimal getCheckAmount() {
        return checkAmount;
    }

    public void setCheckAmount(BigDecimal checkAmount) {
        this.checkAmount = checkAmount;
    }

    public MonetaryBenefitCollection getMonetaryBenefits() {
        return monetaryBenefits;
    }

    public void setMonetaryBenefits(MonetaryBenefitCollection monetaryBenefits) {
        this.monetaryBenefits = monetaryBenefits;
    }
}
