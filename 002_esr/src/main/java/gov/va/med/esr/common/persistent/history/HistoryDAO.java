package gov.va.med.esr.common.persistent.history;

import gov.va.med.esr.service.impl.ChangeEvent;
import gov.va.med.esr.service.impl.HistoricalInfo;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.util.List;
import java.util.Set;

/**
 * Data access for the history (audit) of an entity: when it changed, and how it looked then.
 */
public interface HistoryDAO extends DAOOperations
{
    /**
     * @param entityKey the key of the current record
     * @return the sorted Set of ChangeEvents at which the record or its children changed
     */
    public Set getHistoryChangeTimes(EntityKey entityKey) throws DAOException;

    /**
     * @return the record as it was at the change, with its previous version
     */
    public HistoricalInfo getHistoryByChangeTime(ChangeEvent changeEvent) throws DAOException;

    /**
     * @return the history entities of the class that record a deletion
     */
    public List getDeletedEntities(Class clazz) throws DAOException;
}
