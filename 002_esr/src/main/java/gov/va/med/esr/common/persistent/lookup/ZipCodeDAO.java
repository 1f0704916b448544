package gov.va.med.esr.common.persistent.lookup;

import gov.va.med.esr.common.model.lookup.ZipCode;
import gov.va.med.fw.persistent.DAOException;

import java.util.List;

/**
 * Reads partly filled zip codes (id, code, and the state, county and cities where known).
 */
public interface ZipCodeDAO extends LookupsDAO
{
    /**
     * @return the zip code with its cities, or null when the code is unknown
     */
    public ZipCode getPartialZipCodeByCode(String code) throws DAOException;

    /**
     * @return the zip codes of the city in the state; empty when there are none
     */
    public List getPartialZipCodeByCityState(String cityName, String stateCode) throws DAOException;

    /**
     * @return the zip codes of the city; empty when there are none
     */
    public List getPartialZipCodeByCity(String cityName) throws DAOException;
}
