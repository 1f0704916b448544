package gov.va.med.esr.common.persistent.demographic;

import gov.va.med.fw.persistent.DAOException;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reads the confidential address categories of a person.
 */
public interface ConfidentialAddressCategoryDAO
{
    /**
     * @return the ConfidentialAddressCategory entities of the person; empty when there are none
     */
    public List getConfAddCategoriesByPersonId(BigDecimal personId) throws DAOException;
}
