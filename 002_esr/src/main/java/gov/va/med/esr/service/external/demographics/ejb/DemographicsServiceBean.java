package gov.va.med.esr.service.external.demographics.ejb;

import gov.va.med.esr.service.external.ESRException;
import gov.va.med.esr.service.external.ExternalServiceBean;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;
import gov.va.med.esr.service.external.demographics.DemographicsService;

import javax.ejb.Stateless;

/**
 * Provides the Demographics external system regarding notifications of changes for 
 * Bio-demographic data. Since no response is required the 
 * <code>notifyOfDemographicsChange</code> method simply passes on the data provided
 * to the internal publish subscribe service and returns.
 */
@Stateless
public class DemographicsServiceBean extends ExternalServiceBean implements DemographicsService {

  private static final long serialVersionUID = 2226592045862205103L;

  /**
   * Notifies ESR that demographics about a person have changed.
   */
  @Override
  public void notifyOfDemographicsChange(
    final DemographicsChangeSummary changeSummary) throws ESRException {

    // Authentication and publishing failures are both wrapped in ESRException with the cause kept,
    // so callers handle one checked type.
    try {
      // Runs before publishing, so if authentication throws, the event is never published.
      processAuthenticate("PSD demographics change");
      publishExternalEventForInternalProcessing(
        "crossApplication.notification.demographicsChange", changeSummary);
    } catch (Exception e) {
      throw new ESRException(
        "Unable to trigger event for: crossApplication.notification.demographicsChange", e);
    }
  }
}
