package gov.va.med.esr.common.persistent.messaging;

import gov.va.med.esr.common.model.messaging.MsdsMessageLogEntry;
import gov.va.med.esr.common.model.messaging.MsdsMessagePayloadEntry;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.math.BigDecimal;

/**
 * A data access object for {@link MsdsMessagePayloadEntry}.
 * 
 */
public interface MsdsMessagePayloadEntryDAO extends DAOOperations
{
    /**
     * Named query for finding the MsdsMessagePayloadEntry by identifier
     */
    public static final String FIND_BY_IDENTIFIER = "MsdsMessagePayloadEntryQuery_Identifier";
    
    /** 
     * Parameter needed to locate the MsdsMessagePayloadEntry by unique identifier
     */
    public static final String PARAM_IDENTIFIER = "identifier";
    
    /**
     * Named query to find the payload associated to a given message
     */
    public static final String FIND_BY_MSG_LOG_ID = "MsdsMessagePayloadEntryQuery_FindByMsdsMessageLogId";

    /** 
     * parameter needed to locate payload by the message's identifier
     */
    public static final String PARAM_MSG_LOG_ID = "msdsMessageLogId";
    
    /**
     * Get a MsdsMessagePayloadEntry by identifier
     * 
     * @param identifier
     * @return MsdsMessagePayloadEntry
     * @throws DAOException
     */
    public MsdsMessagePayloadEntry getById(BigDecimal identifier) throws DAOException;
    
    /**
     * Find the MessagePayload for a given message
     * 
     * @param msdsMessageLogEntry
     * @return
     * @throws DAOException
     */
    public MsdsMessagePayloadEntry find(MsdsMessageLogEntry msdsMessageLogEntry) throws DAOException;
}
