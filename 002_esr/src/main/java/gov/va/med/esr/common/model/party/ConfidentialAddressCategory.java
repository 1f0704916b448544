/*
 * Pairs one person with one confidential address category type through two independent properties.
 * There is no logic and no checks, so either side may be null until a caller sets it.
 */
package gov.va.med.esr.common.model.party;

import gov.va.med.esr.common.model.lookup.ConfidentialAddressCategoryType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A category of correspondence a person's confidential address is to be used for.
 */
public class ConfidentialAddressCategory extends AbstractKeyedEntity {

    private static final long serialVersionUID = 795334229911601586L;

    /**
     * Reference back to the owning Person; nothing here adds this category to that person's side,
     * so callers keep both in step.
     */
    private Person person = null;
    private ConfidentialAddressCategoryType type = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public ConfidentialAddressCategoryType getType() {
        return type;
    }

    public void setType(ConfidentialAddressCategoryType type) {
        this.type = type;
    }
}
