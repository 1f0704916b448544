package gov.va.med.esr.service.external.demographics;

import gov.va.med.esr.service.DemographicService;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerEvent;

/**
 * Takes the demographics change events that the demographics session bean publishes
 * ("crossApplication.notification.demographicsChange", payload a DemographicsChangeSummary) from
 * the trigger router and has the demographic service apply them.
 */
public class DemographicsChangeProcessor {

    /**
     * This must be set before any event is processed.
     */
    private DemographicService demographicService = null;

    public DemographicService getDemographicService() {
        return demographicService;
    }

    public void setDemographicService(DemographicService demographicService) {
        this.demographicService = demographicService;
    }

    public void processDemographicsChange(TriggerEvent event) throws ServiceException {
        // The cast throws ClassCastException if the payload is not a DemographicsChangeSummary; a
        // null payload passes through as null.
        demographicService.processExternalDemographicsChange((DemographicsChangeSummary) event.getPayload());
    }
}
