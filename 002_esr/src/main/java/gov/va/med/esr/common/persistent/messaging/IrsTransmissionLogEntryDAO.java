package gov.va.med.esr.common.persistent.messaging;

import gov.va.med.esr.common.model.messaging.IrsTransmissionLogEntry;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.math.BigDecimal;
import java.util.List;

/**
 * A data access object for {@link IrsTransmissionLogEntry}.
 * 
 */
public interface IrsTransmissionLogEntryDAO extends DAOOperations
{
    /**
     * IrsTransmissionLogEntryDAOImpl passes these strings straight to
     * findByNamedQueryAndNamedParam, so they must match the mapped query names exactly.
     */
    public static final String FIND_BY_IDENTIFIER = "IrsTransmissionLogEntryQuery_Identifier";

    public static final String FIND_FAILURES = "IrsTransmissionLogEntryQuery_findFailures";

    /**
     * Used by getByReceiptId together with PARAM_RECEIPT.
     */
    public static final String FIND_BY_RECEIPT_ID = "IrsTransmissionLogEntryQuery_ReceiptId";
    
    public static final String PARAM_IDENTIFIER = "identifier";

    /**
     * Must match the parameter name inside the FIND_BY_RECEIPT_ID query.
     */
    public static final String PARAM_RECEIPT = "receiptId";
    
    public static final String PARAM_TRANSMISSION_STATUS = "transmissionStatus";

    /**
     * Get a IrsTransmissionLogEntry by identifier
     * 
     * @param identifier - the unique identifier
     * @return IrsTransmissionLogEntry
     * @throws DAOException
     */
    public IrsTransmissionLogEntry getById(BigDecimal identifier) throws DAOException;

    /**
     * Find Batch transmissions which have failed
     * 
     * @return a list of failed IrsTransmissionLogEntry objects
     * @throws DAOException
     */
    public List getFailedBatchTransmissions() throws DAOException;

    /**
     * Get a IrsTransmissionLogEntry by receiptId
     * 
     * @param receiptId
     * @return
     * @throws DAOException
     */
    public IrsTransmissionLogEntry getByReceiptId(String receiptId) throws DAOException;

}
