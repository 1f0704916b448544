package gov.va.med.esr.common.persistent.messaging;

import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.messaging.MessageLogEntryLite;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Data access for the log of the HL7 messages sent and received. Single-entry getters give null
 * when nothing matches.
 */
public interface MessageLogEntryDAO extends DAOOperations
{
    /**
     * Named query of the messages awaiting a retransmission (parameters messageStatus,
     * retransmissionWaitPeriod, retransmissionCount, messageType).
     */
    public static final String FIND_BY_RETRANSMISSION_WAIT_PERIOD_AND_COUNT = "messageLogEntryQuery_findByRetransmissionWaitPeriodAndCount";

    /**
     * Same as FIND_BY_RETRANSMISSION_WAIT_PERIOD_AND_COUNT, for the EGT messages.
     */
    public static final String FIND_BY_RETRANSMISSION_WAIT_PERIOD_AND_COUNT_FOR_EGT = "messageLogEntryQuery_findByRetransmissionWaitPeriodAndCountForEGT";

    public MessageLogEntry getById(BigDecimal identifier) throws DAOException;

    /**
     * Takes the same id as getById but gives the lighter MessageLogEntryLite type. Use it where
     * the full entry is not needed.
     */
    public MessageLogEntryLite getMessageLogEntryLiteById(BigDecimal identifier) throws DAOException;

    public MessageLogEntry getByControlId(String controlIdentifier) throws DAOException;

    /**
     * Takes the control id of the batch. getByControlId takes the message's own control id; the
     * two are separate values, so passing one to the other's getter finds a different entry or
     * none.
     */
    public MessageLogEntry getByBatchControlId(String controlIdentifier) throws DAOException;

    /**
     * @return the log entries of the person
     */
    public List find(Person person) throws DAOException;

    /**
     * Paged search by a MessageLogCriteria.
     */
    public List find(SearchQueryInfo criteria) throws DAOException, MaxRecordsExceededException;

    public MessageLogEntry findByReceivedEligiblityStatus(Person person, String eligibilityStatus) throws DAOException;

    /**
     * @return the site of the last message transmitted for the person, or null
     */
    public String findSiteLastTransmittedMsg(EntityKey personId) throws DAOException;

    /**
     * @return the MessageLogEntry objects in the status that waited at least the period since their
     *         last transmission and were retransmitted fewer times than the count
     */
    public List findByRetransmissionWaitPeriodAndCount(Integer retransmissionWaitPeriod, Integer retransmissionCount,
        String messageStatusCode, boolean isEGTRetransmission) throws DAOException;

    /**
     * @return whether an inbound message of that control number from the station was logged
     */
    public boolean hasProcessedInboundMessage(String messageControlNumber, String stationNumber) throws DAOException;

    public List findVoaAaAckLogEntryByPersonId(EntityKey personId) throws DAOException;
}
