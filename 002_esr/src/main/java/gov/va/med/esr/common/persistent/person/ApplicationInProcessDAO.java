package gov.va.med.esr.common.persistent.person;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

/**
 * Data access for the online registrations in process, kept per ICN.
 */
public interface ApplicationInProcessDAO extends DAOOperations
{
    /**
     * @param icn the short VPID (ICN) of the applicant
     * @return the person stored when the application was completed, or null
     */
    public Person getCompletedPersonByIcn(String icn) throws DAOException;
}
