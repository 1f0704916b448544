package gov.va.med.esr.common.persistent.system;

import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

/**
 * Data access for the system parameters.
 */
public interface SystemParameterDAO extends DAOOperations
{
    /**
     * @return the parameter of that name, or null
     */
    public SystemParameter getByName(String name) throws DAOException;
}
