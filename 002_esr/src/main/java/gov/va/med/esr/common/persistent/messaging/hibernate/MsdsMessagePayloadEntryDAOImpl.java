package gov.va.med.esr.common.persistent.messaging.hibernate;

import gov.va.med.esr.common.model.messaging.MsdsMessageLogEntry;
import gov.va.med.esr.common.model.messaging.MsdsMessagePayloadEntry;
import gov.va.med.esr.common.persistent.messaging.MsdsMessagePayloadEntryDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.List;

/**
 * Hibernate DAO for the payloads of military services data (MSDS) messages, through the named
 * queries of MsdsMessagePayloadEntryQueries.hbm.xml. A payload is tied to its message only by the
 * person: the payload of a message is the latest one stored for the message's person.
 */
public class MsdsMessagePayloadEntryDAOImpl extends GenericDAOImpl implements MsdsMessagePayloadEntryDAO
{
    private static final long serialVersionUID = -1879284010593820470L;

    public MsdsMessagePayloadEntry getById(BigDecimal identifier) throws DAOException
    {
        List result = findByNamedQueryAndNamedParam(FIND_BY_IDENTIFIER, PARAM_IDENTIFIER, identifier);
        return result.isEmpty() ? null : (MsdsMessagePayloadEntry)result.get(0);
    }

    /**
     * @return the payload of the message, or null if the message is not stored or none is found
     */
    public MsdsMessagePayloadEntry find(MsdsMessageLogEntry msdsMessageLogEntry) throws DAOException
    {
        // A message that was never stored has no identifier, so there is nothing to look the
        // payload up by.
        Object id = msdsMessageLogEntry == null ? null : msdsMessageLogEntry.getIdentifier();
        if (id == null)
        {
            return null;
        }
        List result = findByNamedQueryAndNamedParam(FIND_BY_MSG_LOG_ID, PARAM_MSG_LOG_ID,
            id instanceof BigDecimal ? id : new BigDecimal(id.toString()));
        // The first row is taken as the latest payload; this relies on the named query's order.
        return result.isEmpty() ? null : (MsdsMessagePayloadEntry)result.get(0);
    }
}
