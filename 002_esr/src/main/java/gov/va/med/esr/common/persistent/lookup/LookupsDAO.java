package gov.va.med.esr.common.persistent.lookup;

import gov.va.med.fw.model.lookup.AbstractLookup;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.util.List;

/**
 * Reads the lookup (reference) data of any lookup class.
 */
public interface LookupsDAO extends DAOOperations
{
    /**
     * @return every lookup of the type
     */
    public List findAll(Class lookupType) throws DAOException;

    /**
     * @return the lookup of the type with this code, or null
     */
    public AbstractLookup getByCode(Class lookupType, String code) throws DAOException;

    /**
     * @return the first lookup of the type whose description starts with the text (any case), or
     *         null
     */
    public AbstractLookup getByDescription(Class lookupType, String description) throws DAOException;

    /**
     * @return the lookup of the type with this name, or null
     */
    public AbstractLookup getByName(Class lookupType, String name) throws DAOException;
}
