package gov.va.med.fw.persistent;

/**
 * A data access object that stores entities.
 */
public interface DAO
{
    /**
     * Inserts the entity, or updates it if it is already stored.
     */
    public void saveObject(Object entity) throws DAOException;
}
