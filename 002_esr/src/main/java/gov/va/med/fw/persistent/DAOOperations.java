package gov.va.med.fw.persistent;

import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;

import java.util.List;

/**
 * The general data access operations every DAO offers.
 */
public interface DAOOperations extends DAO
{
    /**
     * Unlike saveObject, this updates only and never inserts.
     */
    public void update(Object entity) throws DAOException;

    /**
     * @return the stored entity the key names, or null if there is none
     */
    public Object getByKey(EntityKey key) throws DAOException;

    /**
     * Runs the named query with one positional parameter value.
     */
    public List findByNamedQuery(String queryName, Object value) throws DAOException;

    /**
     * Runs a bulk update or delete statement with positional parameter values.
     * @return the number of rows changed
     */
    public int bulkUpdate(String queryString, Object[] values) throws DAOException;

    /**
     * Runs the action in a session.
     * @return what the action returns
     * @throws DAOException the action's own DAOException, or one wrapping any other failure
     */
    public Object execute(AbstractDAOAction action) throws DAOException;

    /**
     * Writes the pending changes of the session to the database.
     */
    public void flush() throws DAOException;
}
