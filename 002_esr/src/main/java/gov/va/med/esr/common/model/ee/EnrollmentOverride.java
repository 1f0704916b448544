/*
 * Links a person to a Boolean override flag with three states: null when never set, true or false.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * An override of a person's enrollment.
 */
public class EnrollmentOverride extends AbstractKeyedEntity {

    private static final long serialVersionUID = 446383718936821552L;

    private Person person = null;
    /**
     * Boxed Boolean, so unboxing a getter result that is still null throws NullPointerException.
     */
    private Boolean override = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Boolean getOverride() {
        return override;
    }

    public void setOverride(Boolean override) {
        this.override = override;
    }
}
