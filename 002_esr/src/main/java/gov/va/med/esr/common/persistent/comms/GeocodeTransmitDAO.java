package gov.va.med.esr.common.persistent.comms;

import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.math.BigDecimal;
import java.util.List;

/**
 * This DAO allows retrieval of geocode transmit data for a person.
 * 
 * 
 */
public interface GeocodeTransmitDAO extends DAOOperations {

    /**
     * Takes the numeric person id, like ActiveaggDAO and WaittimeDAO.
     */
    public List findGeocodeTransmitByPersonId(BigDecimal personId) throws DAOException;
    
}
