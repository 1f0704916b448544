/*
 * Abstract base for a person's insurance policies that holds only the person the policy belongs
 * to; subclasses such as Medicare and PrivateInsurance add their own fields.
 */
package gov.va.med.esr.common.model.insurance;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * An insurance policy of a person.
 */
public abstract class InsurancePolicy extends AbstractKeyedEntity {

    private static final long serialVersionUID = -800402105010953358L;

    private Person person = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }
}
