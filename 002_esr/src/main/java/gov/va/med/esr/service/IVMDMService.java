package gov.va.med.esr.service;

import gov.va.med.esr.common.model.ivmdm.IVMMigration;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.Set;

/**
 * Keeps the records of income verification (IVM) data migrated for persons.
 */
public interface IVMDMService extends Serializable {

    /**
     * The income year currently active for IVM.
     */
    public Integer getCurrentActiveIVMIncomeYear() throws ServiceException;

    /**
     * The income year after the active one.
     */
    public Integer getNextVMIncomeYear() throws ServiceException;

    /**
     * The person's migrations whose status is complete or pending.
     */
    public Set findIVMMigrationsWithCompleteOrPendingStatus(PersonEntityKey personKey) throws ServiceException;

    /**
     * Saves the migration with the given message status code.
     */
    public void saveIVMMigration(IVMMigration migration, MessageStatus.Code status) throws ServiceException;
}
