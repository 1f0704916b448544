package gov.va.med.esr.common.persistent.comms.hibernate;

import gov.va.med.esr.common.model.comms.CommsTransLog;
import gov.va.med.esr.common.persistent.comms.CommsTransLogDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

/**
 * Hibernate DAO for the transmission log of the letter files; the per form number counts are
 * stored with the log through its mapping.
 */
public class CommsTransLogDAOImpl extends GenericDAOImpl implements CommsTransLogDAO
{
    private static final long serialVersionUID = 5526016387317937135L;

    public void save(CommsTransLog transLog) throws DAOException
    {
        // Only the log is passed to saveObject; its per form number counts reach the database
        // solely through the log's mapping.
        saveObject(transLog);
    }
}
