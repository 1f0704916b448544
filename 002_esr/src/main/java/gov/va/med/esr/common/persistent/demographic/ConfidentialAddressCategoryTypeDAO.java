package gov.va.med.esr.common.persistent.demographic;

import gov.va.med.esr.common.model.lookup.ConfidentialAddressCategoryType;
import gov.va.med.fw.persistent.DAOException;

import java.util.List;

/**
 * Read-only lookup of confidential address category types. getAll returns every type, and the code
 * lookup returns at most one type, or null.
 */
public interface ConfidentialAddressCategoryTypeDAO
{
    /**
     * A method to retrieve the confidential address category types list.
     * 
     * @return List of all ConfidentialAddressCategoryTypes.
     * @throws DAOException when unable to retrieve the confidential address category types
     */
    public List getAllConfidentialAddressCategoryTypes() throws DAOException;
    
    /**
     * A method to retrieve the confidential Address Category type by code.
     * 
     * @return the ConfidentialAddressCategoryType for the code, or null if none is found.
     * @throws DAOException when unable to retrieve the ConfidentialAddressCategoryTypes by code. 
     */
    public ConfidentialAddressCategoryType getConfidentialAddressCategoryTypeByCode(String code) throws DAOException;
}
