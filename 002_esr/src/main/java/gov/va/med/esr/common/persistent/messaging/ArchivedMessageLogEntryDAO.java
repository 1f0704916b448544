/*
 * Declares the lookups over archived message log entries, mirroring the live log's finders: single
 * entries by identifier or control number, lists by person or by paged criteria, and checks used
 * when retransmitting or when asking whether an inbound message was already logged. The query-name
 * constants carry an arc_ prefix, so the archived named queries stay apart from the live log's.
 */
package gov.va.med.esr.common.persistent.messaging;

import gov.va.med.esr.common.model.messaging.ArchivedMessageLogEntry;
import gov.va.med.esr.common.model.messaging.ArchivedMessageLogEntryLite;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Data access for the archived copies of the message log; the same finders as MessageLogEntryDAO.
 */
public interface ArchivedMessageLogEntryDAO extends DAOOperations
{
    /**
     * Counterpart of the live log's constant of the same name, under its own arc_ query name so
     * that both named queries can exist side by side.
     */
    public static final String FIND_BY_RETRANSMISSION_WAIT_PERIOD_AND_COUNT = "arc_messageLogEntryQuery_findByRetransmissionWaitPeriodAndCount";

    public static final String FIND_BY_RETRANSMISSION_WAIT_PERIOD_AND_COUNT_FOR_EGT = "arc_messageLogEntryQuery_findByRetransmissionWaitPeriodAndCountForEGT";

    public ArchivedMessageLogEntry getById(BigDecimal identifier) throws DAOException;

    public ArchivedMessageLogEntryLite getMessageLogEntryLiteById(BigDecimal identifier) throws DAOException;

    public ArchivedMessageLogEntry getByControlId(String controlIdentifier) throws DAOException;

    public ArchivedMessageLogEntry getByBatchControlId(String controlIdentifier) throws DAOException;

    public List find(Person person) throws DAOException;

    /**
     * Besides DAOException, the paged search can throw MaxRecordsExceededException, which callers
     * must handle on its own.
     */
    public List find(SearchQueryInfo criteria) throws DAOException, MaxRecordsExceededException;

    public ArchivedMessageLogEntry findByReceivedEligiblityStatus(Person person, String eligibilityStatus) throws DAOException;

    public String findSiteLastTransmittedMsg(EntityKey personId) throws DAOException;

    public List findByRetransmissionWaitPeriodAndCount(Integer retransmissionWaitPeriod, Integer retransmissionCount,
        String messageStatusCode, boolean isEGTRetransmission) throws DAOException;

    public boolean hasProcessedInboundMessage(String messageControlNumber, String stationNumber) throws DAOException;

    public List findVoaAaAckLogEntryByPersonId(EntityKey personId) throws DAOException;
}
