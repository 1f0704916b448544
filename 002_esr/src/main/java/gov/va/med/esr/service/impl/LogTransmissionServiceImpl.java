package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.messaging.MsdsErrorLogEntry;
import gov.va.med.esr.common.model.messaging.MsdsMessageLogEntry;
import gov.va.med.esr.common.model.messaging.MsdsMessagePayloadEntry;
import gov.va.med.esr.service.LogTransmissionService;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.spi.SessionFactoryImplementor;

/**
 * Logs the military services data (MSDS) message transmissions and their errors and payloads, in
 * the tables of MsdsMessageLogEntry, MsdsErrorLogEntry and MsdsMessagePayloadEntry. Control identifiers are
 * numbers from a database sequence (property controlIdentifierSequence, by default the program's ESR_ID_SEQ),
 * so they are unique across processes and restarts.
 */
public class LogTransmissionServiceImpl extends AbstractComponent implements LogTransmissionService
{
    private static final long serialVersionUID = -2268150237851736092L;

    private DAOOperations dao = null;
    /**
     * The name of the database sequence that control identifiers come from. The setter can point
     * it at another sequence.
     */
    private String controlIdentifierSequence = "ESR_ID_SEQ";

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // Checked when the bean is set up, so a missing DAO fails at startup rather than on the
        // first message logged.
        if (dao == null)
        {
            throw new IllegalStateException("dao is required");
        }
    }

    /**
     * @return the next value of the control identifier sequence, as a plain number string
     */
    public String generateControlIdentifier() throws ServiceException
    {
        // Read once, so the query and both error messages name the same sequence.
        final String sequence = controlIdentifierSequence;
        try
        {
            Object next = dao.execute(new AbstractDAOAction() {
                public Object execute(Session session) throws DAOException
                {
                    // The dialect supplies the SQL that takes the sequence's next value, so no
                    // database-specific text is written here.
                    Dialect dialect = ((SessionFactoryImplementor)session.getSessionFactory()).getJdbcServices()
                        .getDialect();
                    return session.createNativeQuery(dialect.getSequenceNextValString(sequence)).uniqueResult();
                }
            });
            if (next == null)
            {
                throw new ServiceException("Sequence " + sequence + " gave no value");
            }
            // The driver may return a BigDecimal, a Long or another number type. Going through
            // BigDecimal and toPlainString always gives plain digits: 1E+3 becomes "1000".
            return new BigDecimal(next.toString()).toPlainString();
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to generate a control identifier from sequence " + sequence, e);
        }
    }

    /**
     * Saves the entry (and the error entry it holds); an entry without a transmission date gets the current time.
     */
    public MsdsMessageLogEntry logMessage(MsdsMessageLogEntry entry) throws ServiceException
    {
        if (entry == null)
        {
            throw new ServiceException("No MSDS message log entry to log");
        }
        // A date that is already set is kept. Otherwise the entry gets the current time before it
        // is saved, so the saved row always has a date.
        if (entry.getTransmissionDate() == null)
        {
            entry.setTransmissionDate(new Date());
        }
        try
        {
            dao.saveObject(entry);
            return entry;
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to log the MSDS message " + entry, e);
        }
    }

    /**
     * Saves an error entry as given, with no defaults filled in. A null entry is refused before
     * the DAO is reached.
     */
    public void logMessage(MsdsErrorLogEntry entry) throws ServiceException
    {
        if (entry == null)
        {
            throw new ServiceException("No MSDS error log entry to log");
        }
        try
        {
            dao.saveObject(entry);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to log the MSDS error " + entry, e);
        }
    }

    public MsdsMessageLogEntry getMessageLogEntryById(BigDecimal messageId) throws ServiceException
    {
        if (messageId == null)
        {
            return null;
        }
        // If more than one row matches, the first one is returned.
        List result = find("from MsdsMessageLogEntry m where m.identifier = :value", messageId);
        return result.isEmpty() ? null : (MsdsMessageLogEntry)result.get(0);
    }

    /**
     * @return the entry of that control identifier (the latest one if it was logged more than once), or null
     */
    public MsdsMessageLogEntry getMessageLogEntry(BigDecimal message_control_id) throws ServiceException
    {
        if (message_control_id == null)
        {
            return null;
        }
        // Sorted by newest transmission first, with ties broken by the highest identifier, so a
        // control identifier that was logged more than once gives its latest entry.
        List result = find("from MsdsMessageLogEntry m where m.controlIdentifier = :value"
            + " order by m.transmissionDate desc, m.identifier desc", message_control_id);
        return result.isEmpty() ? null : (MsdsMessageLogEntry)result.get(0);
    }

    /**
     * @return whether the log entry of that key has completed (its status is complete)
     */
    public boolean findCountCompletion(EntityKey entryId) throws ServiceException
    {
        // A missing key, or a key without a value, counts as not completed rather than as an
        // error.
        if (entryId == null || entryId.getKeyValue() == null)
        {
            return false;
        }
        final BigDecimal id = toBigDecimal(entryId);
        List result;
        try
        {
            result = (List)dao.execute(new AbstractDAOAction() {
                public Object execute(Session session) throws DAOException
                {
                    return session.createQuery("select count(m) from MsdsMessageLogEntry m where m.identifier = :id"
                        + " and m.status.code = :status").setParameter("id", id)
                        .setParameter("status", MessageStatus.COMPLETE.getCode()).list();
                }
            });
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to count the completion of MSDS message " + id, e);
        }
        // The count query gives one number, and any count above zero means the entry is complete.
        return !result.isEmpty() && ((Number)result.get(0)).longValue() > 0;
    }

    /**
     * @return the log entry a clock of that key watches
     */
    public MsdsMessageLogEntry getClockEntry(EntityKey logEntryKey) throws ServiceException
    {
        // A missing key gives null, the same as getMessageLogEntryById does for a null id.
        if (logEntryKey == null || logEntryKey.getKeyValue() == null)
        {
            return null;
        }
        return getMessageLogEntryById(toBigDecimal(logEntryKey));
    }

    /**
     * Stores the message body as the payload of the log entry's person (a payload belongs to the message of the
     * same person sent no earlier). The payload entity has no place for the message type; an entry without
     * transmission information gets it there.
     */
    public void logMessagePayload(MsdsMessageLogEntry logEntry, String messageType, String messageBody)
        throws ServiceException
    {
        if (logEntry == null)
        {
            throw new ServiceException("No MSDS message log entry for the payload");
        }
        try
        {
            MsdsMessagePayloadEntry payload = new MsdsMessagePayloadEntry();
            // The payload is tied only to the person, not to the log entry itself.
            payload.setPersonId(logEntry.getPersonId());
            payload.setPayload(messageBody);
            dao.saveObject(payload);
            // The message type is stored only when it is not blank, when the entry has no
            // transmission info yet (info that is already set is never overwritten), and when the
            // entry already has an identifier.
            if (StringUtils.isNotBlank(messageType) && StringUtils.isBlank(logEntry.getTransmissionInfo())
                && logEntry.getIdentifier() != null)
            {
                logEntry.setTransmissionInfo(messageType);
                // The entry is saved again only when its info was filled in here.
                dao.saveObject(logEntry);
            }
            // Guarded so that the message string is built only when debug logging is on.
            if (logger.isDebugEnabled())
            {
                logger.debug("Logged " + messageType + " payload of MSDS message " + logEntry.getIdentifier());
            }
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to log the payload of MSDS message " + logEntry, e);
        }
    }

    /**
     * Runs HQL with the single named parameter "value". A DAO failure becomes a ServiceException
     * that names the query.
     */
    private List find(final String hql, final Object value) throws ServiceException
    {
        try
        {
            return (List)dao.execute(new AbstractDAOAction() {
                public Object execute(Session session) throws DAOException
                {
                    return session.createQuery(hql).setParameter("value", value).list();
                }
            });
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to query the MSDS message log: " + hql, e);
        }
    }

    private BigDecimal toBigDecimal(EntityKey key)
    {
        Object value = key.getKeyValue();
        // A key value that is not a BigDecimal goes through its string form: Long 42 becomes 42. A
        // value whose string is not a number throws NumberFormatException.
        return value instanceof BigDecimal ? (BigDecimal)value : new BigDecimal(value.toString());
    }

    public DAOOperations getDao()
    {
        return dao;
    }

    public void setDao(DAOOperations dao)
    {
        this.dao = dao;
    }

    public String getControlIdentifierSequence()
    {
        return controlIdentifierSequence;
    }

    public void setControlIdentifierSequence(String controlIdentifierSequence)
    {
        this.controlIdentifierSequence = controlIdentifierSequence;
    }
}
