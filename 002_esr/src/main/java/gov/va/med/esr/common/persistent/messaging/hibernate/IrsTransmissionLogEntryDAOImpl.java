/*
 * Loads IRS transmission log entries with named queries whose names and parameter names are
 * constants in IrsTransmissionLogEntryDAO. Lookups by identifier and by receipt id return the
 * first match or null, and the failure lookup returns the whole list. getById and getByReceiptId
 * run under @Transactional, while getFailedBatchTransmissions does not. In every method a Spring
 * DataAccessException is rethrown as DAOException.
 */
package gov.va.med.esr.common.persistent.messaging.hibernate;

import gov.va.med.esr.common.model.messaging.IrsTransmissionLogEntry;
import gov.va.med.esr.common.persistent.messaging.IrsTransmissionLogEntryDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate5.HibernateTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 * An object for retrieving IrsTransmissionLogEntries.
 * 
 */
public class IrsTransmissionLogEntryDAOImpl
    extends GenericDAOImpl
    implements IrsTransmissionLogEntryDAO
{
	private static final long serialVersionUID = -4381743890112053737L;

	/**
     * Construct this object.
     */
    public IrsTransmissionLogEntryDAOImpl()
    {
        super();
    }


    /* (non-Javadoc)
     * @see gov.va.med.esr.common.persistent.messaging.IrsTransmissionLogEntryDAO#getById(java.math.BigDecimal)
     */
    @Transactional
    public IrsTransmissionLogEntry getById(BigDecimal identifier)
        throws DAOException
    {
        IrsTransmissionLogEntry result = null;

        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();

            List results = tpl.findByNamedQueryAndNamedParam(
                IrsTransmissionLogEntryDAO.FIND_BY_IDENTIFIER,
                IrsTransmissionLogEntryDAO.PARAM_IDENTIFIER,
                identifier);

            // An empty result gives null; if several rows match, only the first is returned.
            result = results.isEmpty() ? null : (IrsTransmissionLogEntry) results.get(0);
            return result;
        }
        catch(DataAccessException e)
        {
            throw new DAOException("Failed to get the message log entry by identifier", e);
        }
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.messaging.IrsTransmissionLogEntryDAO#getByReceiptId(java.lang.String)
     */
    @Transactional
    public IrsTransmissionLogEntry getByReceiptId(String receiptId)
        throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();

            List results = tpl.findByNamedQueryAndNamedParam(
                IrsTransmissionLogEntryDAO.FIND_BY_RECEIPT_ID,
                IrsTransmissionLogEntryDAO.PARAM_RECEIPT,
                receiptId);
            // Same first-row-or-null rule as getById, keyed on the receipt id instead of the
            // identifier.
            return results.isEmpty() ? null : (IrsTransmissionLogEntry) results.get(0);
        }
        catch(DataAccessException e)
        {
            throw new DAOException("Failed to get the message log entry by receiptId", e);
        }
    }


    /* (non-Javadoc)
     * @see gov.va.med.esr.common.persistent.messaging.IrsTransmissionLogEntryDAO#getFailedBatchTransmissions()
     */
    public List getFailedBatchTransmissions()
        throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();

            // The failure query runs with an empty argument array, so it binds no parameters; the
            // list is returned as is, empty when no batch matches.
            List results = tpl.findByNamedQuery(IrsTransmissionLogEntryDAO.FIND_FAILURES, new Object[] {});
            return results;
        }
        catch(DataAccessException e)
        {
            throw new DAOException("Failed to get the failed transmission list", e);
        }
    }


}
