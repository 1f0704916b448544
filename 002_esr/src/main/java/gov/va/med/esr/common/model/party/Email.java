/*
 * Pairs one person with one e-mail address string through plain accessors. The address is stored
 * as given, with no format check, so it may be null or empty.
 */
package gov.va.med.esr.common.model.party;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * An e-mail address of a person.
 */
public class Email extends AbstractKeyedEntity {

    private static final long serialVersionUID = -454975598842655136L;

    private Person person = null;
    private String address = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
