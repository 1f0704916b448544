package gov.va.med.esr.common.persistent.lookup;

import gov.va.med.esr.common.model.lookup.State;
import gov.va.med.fw.persistent.DAOException;

/**
 * Reads states by code or name; each gives null when none matches.
 */
public interface StateDAO extends LookupsDAO
{
    /**
     * Typed variants of the LookupsDAO finders. The generic class-based finders still apply to
     * State, since this interface extends LookupsDAO.
     */
    public State getStateByCode(String code) throws DAOException;

    public State getStateByName(String name) throws DAOException;
}
