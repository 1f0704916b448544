package gov.va.med.esr.service.trigger;

import java.util.Map;

/**
 * A partial person trigger event that goes only to some sites: it maps each changed entity to the
 * site (VAFacility) that sent it, which is not sent the change back.
 */
public class FilterSitesPersonTriggerEvent extends PartialPersonTriggerEvent {

    private static final long serialVersionUID = -5270104322411843208L;

    private Map entityKeysAndSites = null;

    public FilterSitesPersonTriggerEvent(CommonTrigger.DestinationType destinationType,
        CommonTrigger.TargetType targetType, CommonTrigger.DispatchType dispatchType, PersonTrigger.DataType dataType,
        Map entityKeysAndSites) {
        // No entity keys are passed, so getEntityKeys gives null. The entities come with their
        // sites in entityKeysAndSites.
        super(new PersonTriggerIdentity(destinationType, targetType, dispatchType, dataType), null);
        // The map is kept as given, not copied.
        this.entityKeysAndSites = entityKeysAndSites;
    }

    public Map getEntityKeysAndSites() {
        return entityKeysAndSites;
    }

    public void setEntityKeysAndSites(Map entityKeysAndSites) {
        this.entityKeysAndSites = entityKeysAndSites;
    }
}
