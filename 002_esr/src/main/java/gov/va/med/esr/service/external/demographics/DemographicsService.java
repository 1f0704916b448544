package gov.va.med.esr.service.external.demographics;

import gov.va.med.esr.service.external.ESRException;

/**
 * How the identity management system tells ESR that a person's demographics changed.
 */
public interface DemographicsService {

    /**
     * Failures reach the caller as ESRException, with the cause kept.
     */
    public void notifyOfDemographicsChange(DemographicsChangeSummary changeSummary) throws ESRException;
}
