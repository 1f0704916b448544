package gov.va.med.esr.common.persistent.demographic;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.fw.persistent.DAOException;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reads addresses as lightweight Address objects, without loading the person.
 */
public interface AddressDAO
{
    /**
     * @return the person's addresses; null for a null person id
     */
    public List getPersonAddresses(BigDecimal personId) throws DAOException;

    /**
     * @return the address of that id, or null
     */
    public Address getAddressById(BigDecimal addressId) throws DAOException;
}
