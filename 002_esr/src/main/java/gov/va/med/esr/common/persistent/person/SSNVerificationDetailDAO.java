package gov.va.med.esr.common.persistent.person;

import gov.va.med.esr.common.model.person.SSNVerificationDetail;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

/**
 * Data access for the details of the SSN verification requests sent to SSA.
 */
public interface SSNVerificationDetailDAO extends DAOOperations
{
    /**
     * @param hecInternalId the internal id sent with the request and returned in SSA's response
     * @return the request detail, or null
     */
    public SSNVerificationDetail getSSNVerificationDetailByHECInternalId(String hecInternalId) throws DAOException;
}
