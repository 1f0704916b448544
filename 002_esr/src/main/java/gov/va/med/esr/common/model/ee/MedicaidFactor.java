/*
 * Records one person's Medicaid eligibility as a nullable Boolean linked to that person.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * Whether a person is eligible for Medicaid.
 */
public class MedicaidFactor extends AbstractKeyedEntity {

    private static final long serialVersionUID = -48846892002738024L;

    private Person person = null;
    private Boolean eligibleForMedicaid = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Boolean getEligibleForMedicaid() {
        return eligibleForMedicaid;
    }

    public void setEligibleForMedicaid(Boolean eligibleForMedicaid) {
        this.eligibleForMedicaid = eligibleForMedicaid;
    }

    /**
     * Returns the same value as getEligibleForMedicaid, including null, so using either result
     * directly in an if or with ! throws NullPointerException when the value is unset.
     */
    public Boolean isEligibleForMedicaid() {
        return eligibleForMedicaid;
    }
}
