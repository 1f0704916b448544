package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A special eligibility factor of a person (an exposure or a service fact), with its yes/no/unknown
 * indicator.
 */
public abstract class SpecialFactor extends AbstractKeyedEntity {

    private static final long serialVersionUID = 929806408839563082L;

    /**
     * Abstract. Subclasses add their own fields and share the person and indicator here.
     */
    private Person person = null;
    /**
     * Null until set, which is distinct from any of the indicator's values.
     */
    private Indicator specialFactorIndicator = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Indicator getSpecialFactorIndicator() {
        return specialFactorIndicator;
    }

    public void setSpecialFactorIndicator(Indicator specialFactorIndicator) {
        this.specialFactorIndicator = specialFactorIndicator;
    }
}
