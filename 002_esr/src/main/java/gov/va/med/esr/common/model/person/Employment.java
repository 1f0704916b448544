/*
 * Pairs one person with an employer name and an employment status lookup through plain accessors.
 * There is no logic or validation.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.AbstractLookup;

/**
 * A person's employment.
 */
public class Employment extends AbstractKeyedEntity {

    private static final long serialVersionUID = -84618029421588703L;

    private Person person = null;
    private String employerName = null;
    /**
     * Typed as the generic AbstractLookup, so the status is not restricted to one lookup subclass
     * by the compiler.
     */
    private AbstractLookup employmentStatus = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public AbstractLookup getEmploymentStatus() {
        return employmentStatus;
    }

    public void setEmploymentStatus(AbstractLookup employmentStatus) {
        this.employmentStatus = employmentStatus;
    }
}
