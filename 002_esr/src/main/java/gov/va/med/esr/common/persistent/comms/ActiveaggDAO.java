package gov.va.med.esr.common.persistent.comms;

import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.math.BigDecimal;
import java.util.List;

/**
 * This DAO allows retrieval of active aggregate data for a person.
 * 
 * 
 */
public interface ActiveaggDAO extends DAOOperations {

    /**
     * The person id here is a BigDecimal, not a String as in CommsLogEntryDAO.
     */
    public List findActiveAggByPersonId(BigDecimal personId) throws DAOException;
    
}
