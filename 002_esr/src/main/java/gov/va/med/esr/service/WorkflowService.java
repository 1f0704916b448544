package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

/**
 * Opens work items (workflow cases) for the staff.
 */
public interface WorkflowService extends Serializable {

    /**
     * Opens a case of the given type for the person in the functional group's queue; the site is
     * the one the case came from, null for none.
     */
    public void autoCreateCase(Person person, FunctionalGroup group, WkfCaseType caseType, VAFacility site,
        String description) throws ServiceException;
}
