package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.EligibilityStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * The verification of a person's eligibility and its status.
 */
public class EligibilityVerification extends AbstractKeyedEntity {

    private static final long serialVersionUID = 822924527805030579L;

    /**
     * Plain references, null until set; the setters only assign and change nothing on the Person
     * or status objects.
     */
    private Person person = null;
    private EligibilityStatus eligibilityStatus = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public EligibilityStatus getEligibilityStatus() {
        return eligibilityStatus;
    }

    public void setEligibilityStatus(EligibilityStatus eligibilityStatus) {
        this.eligibilityStatus = eligibilityStatus;
    }
}
