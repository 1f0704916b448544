package gov.va.med.esr.service.external.person.collections;

import gov.va.med.esr.service.external.person.MonetaryBenefitInfo;

import java.io.Serializable;

/**
 * The monetary benefits of a person, as an array that travels to remote callers.
 */
public class MonetaryBenefitCollection implements Serializable {

    private static final long serialVersionUID = 1491197476514042720L;

    /**
     * The array is stored and returned as given, not copied, so either side's changes show
     * through; null is accepted.
     */
    private final MonetaryBenefitInfo[] monetaryBenefits;

    public MonetaryBenefitCollection(MonetaryBenefitInfo[] monetaryBenefits) {
        this.monetaryBenefits = monetaryBenefits;
    }

    public MonetaryBenefitInfo[] getMonetaryBenefits() {
        return monetaryBenefits;
    }
}
