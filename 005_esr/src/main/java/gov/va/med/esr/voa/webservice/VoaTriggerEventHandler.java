package gov.va.med.esr.voa.webservice;

import gov.va.med.esr.service.VOAApplicationService;
import gov.va.med.esr.service.trigger.VOATriggerEvent;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

/**
 * Handles the VOATriggerEvent that VOAApplicationService.forwardVOAApplication raises (route
 * "VOATriggerEvent" of the triggerRouter): the submitted application is processed with the
 * applicant the event carries (VOAApplicationService.processVoaApplication).
 */
public class VoaTriggerEventHandler extends AbstractComponent
{
    private VOAApplicationService voaApplicationService;

    public void setVoaApplicationService(VOAApplicationService voaApplicationService)
    {
        this.voaApplicationService = voaApplicationService;
    }

    /**
     * The application id and the person come from the event. A ServiceException from processing
     * propagates to whoever delivered the event.
     */
    public void handleVOATriggerEvent(VOATriggerEvent event) throws ServiceException
    {
        voaApplicationService.processVoaApplication(event.getApplicationId(), event.getPerson());
    }
}
