package gov.va.med.esr.service;

import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.List;

/**
 * Keeps persons' preferred facilities.
 */
public interface PreferredFacilityService extends Serializable {

    /**
     * The VA facilities whose parent is one of the facilities with the given identifiers.
     */
    public List getChildVAFacility(List parentFacilityIds) throws ServiceException;
}
