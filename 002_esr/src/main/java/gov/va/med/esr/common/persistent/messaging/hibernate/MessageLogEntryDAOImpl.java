/*
 * Reads message log entries through Hibernate, mostly by running named queries with named
 * parameters through the inherited Hibernate template. The single-entry lookups return the first
 * row, or null when nothing matches, and the list lookups return the result list as it comes. Each
 * catch turns a Spring DataAccessException into a DAOException whose message names the lookup that
 * failed. The paginated search builds an HQL where clause from the criteria and binds the same
 * parameters to a count query and a data query. It runs both through a PaginatedQueryExecutor
 * inside a session callback.
 */
package gov.va.med.esr.common.persistent.messaging.hibernate;

import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.messaging.MessageLogEntryLite;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO;
import gov.va.med.esr.service.MessageLogCriteria;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;
import gov.va.med.fw.persistent.hibernate.PaginatedQueryExecutor;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate5.HibernateSystemException;
import org.springframework.orm.hibernate5.HibernateTemplate;

/**
 * Adds no instance fields of its own; the Hibernate template, executeFind,
 * findByNamedQueryAndNamedParam and getRootExceptionOfType it calls are inherited from
 * GenericDAOImpl.
 */
public class MessageLogEntryDAOImpl 
    extends GenericDAOImpl
    implements MessageLogEntryDAO
        
{
    private static final long serialVersionUID = -4381743890002053737L;

    public MessageLogEntryDAOImpl()
    {
        super();
    }

	/* (non-Javadoc)
	 * @see gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO#getById(java.math.BigDecimal)
	 */
	public MessageLogEntry getById(BigDecimal identifier) throws DAOException {
        try {
        	HibernateTemplate tpl = this.getHibernateTemplate();
            List results
                = tpl.findByNamedQueryAndNamedParam("messageLogEntryQuery_Identifier",
                                                    "identifier", identifier);
            // Only the first row is used, so if the named query ever matches several entries,
            // which one is returned depends on that query's ordering.
            return results.isEmpty()? null : (MessageLogEntry)results.get(0);
        }
        catch (DataAccessException e) {
            throw new DAOException("Failed to get the message log entry by identifier", e);
        }
	}


	 /* (non-Javadoc)
	 * @see gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO#getMessageLogEntryLiteById(java.math.BigDecimal)
	 */
	public MessageLogEntryLite getMessageLogEntryLiteById(BigDecimal identifier) throws DAOException {
        try {
        	HibernateTemplate tpl = getHibernateTemplate();
            List results
                = tpl.findByNamedQueryAndNamedParam("messageLogEntryQueryLite_Identifier",
                                                    "identifier", identifier);
            // Same lookup as getById but through a separate named query, so it returns the lighter
            // MessageLogEntryLite type instead of a full MessageLogEntry.
            return results.isEmpty()? null : (MessageLogEntryLite)results.get(0);
        }
        catch (DataAccessException e) {
            throw new DAOException("Failed to get the message log entry lite by identifier", e);
        }		
	}	


    /* (non-Javadoc)
	 * @see gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO#getByControlId(java.lang.String)
	 */
	public MessageLogEntry getByControlId(String controlIdentifier) throws DAOException {
        try {
        	HibernateTemplate tpl = this.getHibernateTemplate();
            List results
                = tpl.findByNamedQueryAndNamedParam("messageLogEntryQuery_ControlIdentifier",
                                                    "controlIdentifier", controlIdentifier);
            // Returns null rather than throwing when no entry carries the control identifier.
            return results.isEmpty()? null : (MessageLogEntry)results.get(0);
        }
        catch (DataAccessException e) {
            throw new DAOException("Failed to get the message log entry", e);
        }
	}

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO#getByBatchControlId(java.lang.String)
     */
    public MessageLogEntry getByBatchControlId(String controlIdentifier)
            throws DAOException
    {
        try {
            HibernateTemplate tpl = this.getHibernateTemplate();
            // Binds the same parameter name as getByControlId, but the named query differs, so the
            // value is matched against the batch control identifier.
            List results = tpl
                    .findByNamedQueryAndNamedParam("messageLogEntryQuery_BatchControlIdentifier",
                                                   "controlIdentifier",
                                                   controlIdentifier);
            return results.isEmpty() ? null : (MessageLogEntry)results.get(0);
        }
        catch (DataAccessException e) {
            throw new DAOException("Failed to get the message log entry", e);
        }
    }
    
	/* (non-Javadoc)
	 * @see gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO#find(gov.va.med.esr.common.model.person.Person)
	 */
	public List find(Person person) throws DAOException {
        try {
        	HibernateTemplate tpl = this.getHibernateTemplate();
            // The person's entity key must be present and hold a BigDecimal; otherwise a
            // NullPointerException or ClassCastException escapes unwrapped, since only
            // DataAccessException is caught.
            List results
                = tpl.findByNamedQueryAndNamedParam("messageLogEntryQuery_FindByPerson",
                                                    "personId", (BigDecimal)person.getEntityKey().getKeyValue());
            return results;
        }
        catch (DataAccessException e) {
            throw new DAOException("Failed to load the message log entries", e);
        }
	}

	
	
    /** 
     * 
	 * @see gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO#find(gov.va.med.fw.service.pagination.SearchQueryInfo)
	 */
	public List find(SearchQueryInfo criteria) throws DAOException, MaxRecordsExceededException
    {
        
        // A criteria object that is not a MessageLogCriteria fails here with a ClassCastException
        // before any query runs; the map hands it to the callback, which reads it back under the
        // same key.
        MessageLogCriteria searchCriteria = (MessageLogCriteria)criteria;
        Map contextData = new HashMap();
        contextData.put("searchCriteria", searchCriteria);
        
        AbstractDAOAction callback = 
            new AbstractDAOAction(contextData)
            {
                public Object execute(Session session) throws DAOException
                {
                    // createWhereClause fills these two lists in step, so the name at index i is
                    // always bound to the value at index i.
                    List paramList = new ArrayList();
                    List valueList = new ArrayList();
                    MessageLogCriteria targetQueryInfo = (MessageLogCriteria)getContextData().get("searchCriteria");
                    
                    // Create where clause based on query criteria
                    String whereClause = createWhereClause(targetQueryInfo, paramList, valueList);
                    // Create global, per-transaction Hibernate queries
                    Query countQuery = 
                        session.createQuery("select count(*) from MessageLogEntryLite as logEntry "+whereClause);
                    // Both queries share one where clause, so the count used for paging covers
                    // exactly the rows the data query can return.
                    Query dataQuery = 
                        session.createQuery("from MessageLogEntryLite as logEntry "+whereClause);
                    
                    // Set parameters for queries
                    for (int i = 0; i < paramList.size(); i++) {
                        // Every parameter goes to both queries, because both contain every named
                        // placeholder the where clause introduced.
                        countQuery.setParameter((String)paramList.get(i),valueList.get(i));
                        dataQuery.setParameter((String)paramList.get(i),valueList.get(i));
                    }
                    // The executor takes the paging settings from the same criteria object that
                    // supplied the filters.
                    PaginatedQueryExecutor queryExecutor = 
                        new PaginatedQueryExecutor(countQuery, dataQuery, targetQueryInfo);
                    
                    // execute may only throw DAOException, so the checked
                    // MaxRecordsExceededException is wrapped here; the outer catch digs it back
                    // out.
                    try { return queryExecutor.executeQuery(); }
                    catch (MaxRecordsExceededException e) { throw new DAOException("max records exceeded", e); }
                }
           };

        try { return executeFind(callback); }
        catch (HibernateSystemException e) {
            // If MaxRecordsExceededException is nested inside this HSE, throw that instead.
            MaxRecordsExceededException rootCause = 
                (MaxRecordsExceededException)getRootExceptionOfType(e, MaxRecordsExceededException.class);
            // Any other HibernateSystemException is rethrown unchanged, so callers see
            // MaxRecordsExceededException only when it caused the failure.
            if (rootCause != null) throw rootCause;
            else throw e;
        }
    }

    /**
     * Builds an HQL where clause that joins every non-null criterion with "and". It appends each
     * placeholder name and its value to the caller's lists in matching order. With no criteria set
     * it returns an empty string, and both queries then select every entry.
     */
    private String createWhereClause(MessageLogCriteria searchCriteria, List paramList, List valueList)
    {
        Date startDate = null;
        Date endDate = null;
        // Uses the default time zone, so the one-day shift below follows that zone's calendar.
        Calendar cal = Calendar.getInstance();
        // A single transmission date takes precedence over a range and becomes the half-open
        // window from that instant to one day later; for a date at midnight this covers exactly
        // that calendar day.
        if (searchCriteria.getTransmissionDate() != null) {
            startDate = searchCriteria.getTransmissionDate();
            cal.setTime(searchCriteria.getTransmissionDate());
            cal.add(Calendar.DAY_OF_MONTH, 1);
            endDate = cal.getTime();
        } else if (searchCriteria.getTransmissionStartDate() != null &&
                   searchCriteria.getTransmissionEndDate() != null) {
            // Both range ends are required; if only one is given, no date filter is applied at
            // all. The end is pushed a day forward so that entries stamped on the end date itself
            // still fall under the exclusive upper bound.
            startDate = searchCriteria.getTransmissionStartDate();
            cal.setTime(searchCriteria.getTransmissionEndDate());
            cal.add(Calendar.DAY_OF_MONTH, 1);
            endDate = cal.getTime();
        }
        
        List criteriaList = new ArrayList();
        // The date clause uses two placeholders, so two names and two values are appended in the
        // same order.
        if (startDate != null && endDate != null) {
            criteriaList.add(" logEntry.transmissionDate >= :transmissionStartDate and logEntry.transmissionDate <  :transmissionEndDate");
            paramList.add("transmissionStartDate");
            paramList.add("transmissionEndDate");
            valueList.add(startDate);
            valueList.add(endDate);
        }
        // Each remaining criterion adds one equality test with a single placeholder named after
        // its field.
        if (searchCriteria.getPersonId() != null) {
            criteriaList.add("logEntry.personId = :personId");
            paramList.add("personId");
            valueList.add(searchCriteria.getPersonId());
        }
        if (searchCriteria.getFacility() != null) {
            criteriaList.add("logEntry.vaFacility = :vaFacility");
            paramList.add("vaFacility");
            valueList.add(searchCriteria.getFacility());
        }
        if (searchCriteria.getType() != null) {
            criteriaList.add("logEntry.type = :type");
            paramList.add("type");
            valueList.add(searchCriteria.getType());
        }
        if (searchCriteria.getStatus() != null) {
            criteriaList.add("logEntry.status = :status");
            paramList.add("status");
            valueList.add(searchCriteria.getStatus());
        }
        
        StringBuffer whereClause = new StringBuffer();
        // The first clause gets the " where " prefix and each later one " and ". For example, with
        // only person and status set the result is " where logEntry.personId = :personId and
        // logEntry.status = :status".
        if (!criteriaList.isEmpty()) {
            whereClause.append(" where ").append(criteriaList.get(0));
            for (int index = 1; index < criteriaList.size(); index++) {
                whereClause.append(" and ").append(criteriaList.get(index));
            }
        }
        
        return whereClause.toString();
    }

    /** 
	 * @see gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO#findByReceivedEligiblityStatus(gov.va.med.esr.common.model.person.Person, java.lang.String)
	 */
	public MessageLogEntry findByReceivedEligiblityStatus(Person person, String eligibilityStatus) throws DAOException 
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();
            // The parameter names and the values array line up by position, so both arrays must
            // keep the same order.
            String[] params =
            {
                "personId", "siteReceivedEligibilityStatus"
            };
            Object[] values =
            {
                (BigDecimal)person.getEntityKey().getKeyValue(), eligibilityStatus
            };
            List results = tpl
                    .findByNamedQueryAndNamedParam("messageLogEntryQuery_ElgbtyStatusAndPerson",
                                                   params, values);
            // Only the first matching entry is returned, or null when the person has none with
            // that received eligibility status.
            return results.isEmpty() ? null : (MessageLogEntry)results.get(0);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to load the message log entries", e);
        }
	}


	/**
	 * @see gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO#findSiteLastTransmittedMsg(gov.va.med.fw.model.EntityKey)
	 */
	public String findSiteLastTransmittedMsg(EntityKey personId) throws DAOException 
	{
		String siteLastTransmittedMsg = null;
		try
		{
        	HibernateTemplate tpl = this.getHibernateTemplate();
            String[] params =
            {
                "personId"
            };
            Object[] values =
            {
            	(BigDecimal)personId.getKeyValue()
            };
        	List results
                = tpl.findByNamedQueryAndNamedParam("messageLogEntryQuery_findSiteLastTransmittedMsg", params, values);
            
            // The named query yields plain strings here, so the first row is cast straight to
            // String; no rows gives null.
            siteLastTransmittedMsg = results.isEmpty()? null : (String)results.get(0);
		}
		catch (DataAccessException e) {
            throw new DAOException("Failed to load the message log entries", e);
		}
		
		return siteLastTransmittedMsg;
	}

	/**
	 * @param retransmissionWaitPeriod how long the message needs to wait from last transmission
	 * @param retransmissionCount max number of retransmission for each message
	 * @param messageStatusCode the message status to search for
	 * @param isEGTRetransmission boolean for if processing EGT retransmissions
     * @return List<MessageLogEntry> for messages matching searching criteria
	 * @see gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO
	 */
    public List findByRetransmissionWaitPeriodAndCount(
            Integer retransmissionWaitPeriod, Integer retransmissionCount, String messageStatusCode, boolean isEGTRetransmission)
            throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();

            String[] params =
            {
                "messageStatus", "retransmissionWaitPeriod",
                "retransmissionCount", "messageType"
            };
            // The message type bound is always the MFNZEG-to-site code, whichever named query is
            // chosen, so both variants receive the same four parameters.
            Object[] values =
            {
                messageStatusCode, retransmissionWaitPeriod,
                retransmissionCount, MessageType.CODE_MFNZEG_TO_SITE.getCode()
            };
            // Use different named queries whether it is processing EGT
            // retransmissions or normal full data message retransmissions.
            String namedTransaction = isEGTRetransmission
                    ? FIND_BY_RETRANSMISSION_WAIT_PERIOD_AND_COUNT_FOR_EGT
                    : FIND_BY_RETRANSMISSION_WAIT_PERIOD_AND_COUNT;

            List results = tpl
                    .findByNamedQueryAndNamedParam(namedTransaction, params,
                                                   values);
            return results;
        }
        catch (DataAccessException e)
        {
            throw new DAOException(
                    "Failed to load the message log entries by retransmission wait period and count",
                     e);
        }
    }

    public boolean hasProcessedInboundMessage(String messageControlNumber, String stationNumber)
            throws DAOException
    {
        // Null arguments fail with IllegalArgumentException before any query is run.
        Validate.notNull(messageControlNumber, "NULL messageControlNumber not allowed.");
        Validate.notNull(stationNumber, "NULL stationNumber not allowed.");
        boolean hasProcessedInboundMessage = false;
        try
        {
            String[] paramNames = new String[2];
            paramNames[0] = "controlIdentifier";
            paramNames[1] = "stationNumber";
            Object[] values = new Object[2];
            values[0] = messageControlNumber;
            values[1] = stationNumber;
            // Calls the inherited findByNamedQueryAndNamedParam directly instead of going through
            // the template.
            List results = findByNamedQueryAndNamedParam("messageLogEntryQuery_findInboundMessages",
                                                         paramNames, values);
            
            // Any matching row for this control number and station counts as already processed.
            if (results != null && !results.isEmpty())
                hasProcessedInboundMessage = true;
        }
        catch (DataAccessException ex)
        {
            throw new DAOException("Failed to execute hasProcessedInboundMessage",
                                   ex);
        }
        return hasProcessedInboundMessage;
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.esr.common.persistent.messaging.MessageLogEntryDAO#findVoaAaAckLogEntryByPersonId(gov.va.med.fw.model.EntityKey)
     */
    public List findVoaAaAckLogEntryByPersonId(EntityKey personId)
            throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();
            // The key value must be a BigDecimal; the list is returned as the query produced it,
            // possibly empty.
            List results = tpl
                    .findByNamedQueryAndNamedParam("messageLogEntryQuery_findVoaAaAckLogEntryByPersonId",
                                                   "personId", (BigDecimal)personId.getKeyValue());
            return results;
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to get the VOA AA Ack message log entries by identifier", e);
        }
    }
    
}
