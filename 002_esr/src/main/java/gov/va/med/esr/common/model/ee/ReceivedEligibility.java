/*
 * Records one eligibility type received for a person and a flag that marks it as primary or
 * secondary.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.EligibilityType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * An eligibility a site reported for a person, primary or secondary.
 */
public class ReceivedEligibility extends AbstractKeyedEntity {

    private static final long serialVersionUID = 103438916988315810L;

    private Person person = null;
    private EligibilityType type = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public EligibilityType getType() {
        return type;
    }

    public void setType(EligibilityType type) {
        this.type = type;
    }

    /**
     * False by default, so a new instance counts as secondary until setPrimary is called. The flag
     * changes only through setPrimary and setSecondary, and neither takes an argument.
     */
    private boolean primary = false;

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary() {
        this.primary = true;
    }

    public void setSecondary() {
        this.primary = false;
    }
}
