package gov.va.med.esr.service.trigger;

import java.util.Collection;

/**
 * A person trigger event about some entities of the person's record only: their keys.
 */
public class PartialPersonTriggerEvent extends PersonTriggerEvent {

    private static final long serialVersionUID = 1903860373327474236L;

    private Collection entityKeys = null;

    public PartialPersonTriggerEvent(PersonTriggerIdentity triggerIdentity, Collection entityKeys) {
        super(triggerIdentity);
        // The collection is kept as given, not copied. It may be null, as
        // FilterSitesPersonTriggerEvent passes.
        this.entityKeys = entityKeys;
    }

    public Collection getEntityKeys() {
        return entityKeys;
    }
}
