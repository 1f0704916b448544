package gov.va.med.esr.common.persistent.comms;

import gov.va.med.esr.common.model.comms.CommsTransLog;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

/**
 * Data access for the transmission log of the letter files exchanged with the mail vendors.
 */
public interface CommsTransLogDAO extends DAOOperations
{
    /**
     * Stores a new transmission log entry with its per form number counts.
     */
    public void save(CommsTransLog transLog) throws DAOException;
}
