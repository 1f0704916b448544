/*
 * Declares the operations for recording MSDS message traffic: generating control identifiers,
 * saving message and error log entries, storing message payloads, and looking up entries by id,
 * control id or entity key.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.messaging.MsdsErrorLogEntry;
import gov.va.med.esr.common.model.messaging.MsdsMessageLogEntry;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Service for logging MSDS message transmissions and errors.
 */
public interface LogTransmissionService extends Serializable
{
    public String generateControlIdentifier() throws ServiceException;

    /**
     * Overloaded by the error-entry variant below; this one hands back a message log entry, while
     * logging an error entry returns nothing.
     */
    public MsdsMessageLogEntry logMessage (MsdsMessageLogEntry entry) throws ServiceException;

    public void logMessage (MsdsErrorLogEntry entry) throws ServiceException;

    public MsdsMessageLogEntry getMessageLogEntryById (BigDecimal messageId) throws ServiceException;

    /**
     * Takes the same BigDecimal type as the id lookup above, so only the method name tells the two
     * lookups apart.
     */
    public MsdsMessageLogEntry getMessageLogEntry (BigDecimal message_control_id) throws ServiceException;

    public boolean findCountCompletion (EntityKey entryId) throws ServiceException;

    public MsdsMessageLogEntry getClockEntry (EntityKey logEntryKey) throws ServiceException;

    public void logMessagePayload(MsdsMessageLogEntry logEntry, String messageType, String messageBody) throws ServiceException;
}
