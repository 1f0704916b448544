package gov.va.med.esr.service.trigger;

import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.service.PersonIdentityTraits;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * An event about a person's record that is sent on to the sites: the person's key and identity
 * traits, the person being the payload.
 */
public class PersonTriggerEvent extends CommonTriggerEvent {

    private static final long serialVersionUID = -7034722829003316823L;

    private PersonEntityKey personId = null;
    private PersonIdentityTraits identityTraits = null;

    public PersonTriggerEvent(PersonTriggerIdentity triggerIdentity) {
        // The person key and identity traits start null and are set afterwards.
        super(triggerIdentity);
    }

    public PersonEntityKey getPersonId() {
        return personId;
    }

    public void setPersonId(PersonEntityKey personId) {
        this.personId = personId;
    }

    public PersonIdentityTraits getIdentityTraits() {
        return identityTraits;
    }

    public void setIdentityTraits(PersonIdentityTraits identityTraits) {
        this.identityTraits = identityTraits;
    }

    protected void buildToString(ToStringBuilder builder) {
        super.buildToString(builder);
        // Only the person key goes into the text; the identity traits are left out.
        builder.append("personId", personId);
    }
}
