/*
 * Reads archived message log entries through Spring's HibernateTemplate, mostly by running a named
 * query and returning either the first row or the whole list. Lookups that expect one entry return
 * null when the query finds nothing, and a Spring DataAccessException is rethrown as DAOException
 * with a short message. The criteria search takes a different path: it builds a where clause from
 * whichever MessageLogCriteria fields are set, binds the same parameters to a count query and a
 * data query, and hands both to PaginatedQueryExecutor inside a session callback. A
 * MaxRecordsExceededException raised in that callback is wrapped so it can leave the callback,
 * then found again by root-cause lookup and rethrown as itself.
 */
package gov.va.med.esr.common.persistent.messaging.hibernate;

import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.messaging.ArchivedMessageLogEntry;
import gov.va.med.esr.common.model.messaging.ArchivedMessageLogEntryLite;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.messaging.ArchivedMessageLogEntryDAO;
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
 * An object for retrieving archived message log entries.
 * 
 */
public class ArchivedMessageLogEntryDAOImpl 
    extends GenericDAOImpl
    implements ArchivedMessageLogEntryDAO
{
    /** serialVersionUID */
    private static final long serialVersionUID = -4381743890002053737L;


    /**
     * Construct this object.
     */
    public ArchivedMessageLogEntryDAOImpl()
    {
        super();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.messaging.ArchivedMessageLogEntryDAO#getById(java.math.BigDecimal)
     */
    public ArchivedMessageLogEntry getById(BigDecimal identifier)
        throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();

            List results = tpl.findByNamedQueryAndNamedParam(
                    "arc_messageLogEntryQuery_Identifier",
                    "identifier", identifier);
            // Only the first row is used, so if the named query matches several entries the rest
            // are dropped; an empty result gives null rather than an exception.
            return results.isEmpty() ? null : (ArchivedMessageLogEntry) results.get(0);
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
     * gov.va.med.esr.common.persistent.messaging.ArchivedMessageLogEntryDAO#getMessageLogEntryLiteById(java.math.BigDecimal)
     */
    public ArchivedMessageLogEntryLite getMessageLogEntryLiteById(BigDecimal identifier)
        throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();

            List results = tpl.findByNamedQueryAndNamedParam(
                    "arc_messageLogEntryQueryLite_Identifier",
                    "identifier", identifier);
            // Same first-row-or-null rule as getById, but a separate named query loads the lite
            // form of the entry.
            return results.isEmpty() ? null : (ArchivedMessageLogEntryLite) results.get(0);
        }
        catch(DataAccessException e)
        {
            throw new DAOException("Failed to get the message log entry lite by identifier", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.messaging.ArchivedMessageLogEntryDAO#getByControlId(java.lang.String)
     */
    public ArchivedMessageLogEntry getByControlId(String controlIdentifier)
        throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();

            // Binds the control number under the parameter name "controlIdentifier";
            // getByBatchControlId binds the same name but runs a different named query.
            List results = tpl.findByNamedQueryAndNamedParam(
                    "arc_messageLogEntryQuery_ControlIdentifier",
                    "controlIdentifier",
                    controlIdentifier);
            return results.isEmpty() ? null : (ArchivedMessageLogEntry) results.get(0);
        }
        catch(DataAccessException e)
        {
            throw new DAOException("Failed to get the message log entry", e);
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.messaging.ArchivedMessageLogEntryDAO#getByBatchControlId(java.lang.String)
     */
    public ArchivedMessageLogEntry getByBatchControlId(String controlIdentifier)
        throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();

            // Same parameter name as getByControlId, so the two methods differ only in which named
            // query reads it.
            List results = tpl.findByNamedQueryAndNamedParam(
                    "arc_messageLogEntryQuery_BatchControlIdentifier",
                    "controlIdentifier",
                    controlIdentifier);
            return results.isEmpty() ? null : (ArchivedMessageLogEntry) results.get(0);
        }
        catch(DataAccessException e)
        {
            throw new DAOException("Failed to get the message log entry", e);
        }
    }

    /* (non-Javadoc)
     * @see gov.va.med.esr.common.persistent.messaging.ArchivedMessageLogEntryDAO#find(gov.va.med.esr.common.model.person.Person)
     */
    public List find(Person person)
        throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();

            // The person must be non-null and its entity key value must be a BigDecimal, or the
            // call or the cast fails before any query runs.
            List results = tpl.findByNamedQueryAndNamedParam(
                    "arc_messageLogEntryQuery_FindByPerson",
                    "personId",
                    (BigDecimal)person.getEntityKey().getKeyValue());
            // The template's list is returned as is, so no match gives an empty list, not null.
            return results;
        }
        catch(DataAccessException e)
        {
            throw new DAOException("Failed to load the message log entries", e);
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.messaging.ArchivedMessageLogEntryDAO#find(gov.va.med.fw.service.pagination.SearchQueryInfo)
     */
    public List find(SearchQueryInfo criteria)
        throws DAOException, MaxRecordsExceededException
    {
        // Callers must pass a MessageLogCriteria; any other SearchQueryInfo fails here with a
        // ClassCastException.
        final MessageLogCriteria searchCriteria = (MessageLogCriteria)criteria;

        Map contextData = new HashMap();
        // The callback reads the criteria back from this map by the key "searchCriteria", so both
        // places must use the same key.
        contextData.put("searchCriteria", searchCriteria);

        AbstractDAOAction callback = new AbstractDAOAction(contextData)
        {
            public Object execute(Session session) throws DAOException
            {
                List paramList = new ArrayList();
                List valueList = new ArrayList();
                MessageLogCriteria targetQueryInfo = (MessageLogCriteria)getContextData().get("searchCriteria");
                // createWhereClause fills paramList and valueList in step, so the name at index i
                // belongs to the value at index i.
                String whereClause = createWhereClause(targetQueryInfo, paramList, valueList);

                // Count and data queries share one where clause, so the total the executor sees
                // matches the rows it pages through.
                Query countQuery = session.createQuery(
                        "select count(*) from ArchivedMessageLogEntryLite as logEntry " + whereClause);
                Query dataQuery = session.createQuery(
                        "from ArchivedMessageLogEntryLite as logEntry " + whereClause);

                // Every name and value pair is bound to both queries; leaving one out of either
                // query would leave a named parameter in its where clause unset.
                for(int i = 0; i < paramList.size(); i++)
                {
                    countQuery.setParameter((String)paramList.get(i), valueList.get(i));
                    dataQuery.setParameter((String)paramList.get(i), valueList.get(i));
                }
                // The criteria object goes to the executor as well as to the where clause, since
                // it also carries the paging information for the query.
                PaginatedQueryExecutor queryExecutor = new PaginatedQueryExecutor(countQuery, dataQuery, targetQueryInfo);
                try
                {
                    return queryExecutor.executeQuery();
                }
                catch(MaxRecordsExceededException e)
                {
                    // execute may only throw DAOException, so the max-records exception is wrapped
                    // here and dug out again in the catch below.
                    throw new DAOException("max records exceeded", e);
                }
            }
        };
        try
        {
            return (List)executeFind(callback);
        }
        catch(HibernateSystemException e)
        {
            // Searches the cause chain of the Hibernate exception; if a
            // MaxRecordsExceededException is in it, that one is rethrown so callers get the
            // declared checked exception, otherwise the original exception propagates.
            MaxRecordsExceededException rootCause = (MaxRecordsExceededException)getRootExceptionOfType(
                    e, MaxRecordsExceededException.class);
            if(rootCause != null)
                throw rootCause;
            else
                throw e;
        }
    }

    /**
     * Create a where clause for the given criteria
     * 
     * @param searchCriteria the search search criteria
     * @param paramList a list of parameters to add to
     * @param valueList a list of values to add to
     * @return the where clause
     */
    private String createWhereClause(MessageLogCriteria searchCriteria, List paramList,
            List valueList)
    {
        // Resolves a date range before building the conditions, with an exclusive upper bound one
        // day past the chosen day. A single transmission date D gives D <= transmissionDate < D
        // plus one day. Calendar.add keeps the time of day carried by the Date, so the bounds
        // start at that time, not at midnight.
        Date startDate = null;
        Date endDate = null;
        Calendar cal = Calendar.getInstance();
        // A single transmission date takes precedence; the start and end range is used only when
        // it is null.
        if(searchCriteria.getTransmissionDate() != null)
        {
            startDate = searchCriteria.getTransmissionDate();
            cal.setTime(searchCriteria.getTransmissionDate());
            cal.add(Calendar.DATE, 1);
            endDate = cal.getTime();
        }
        else if(searchCriteria.getTransmissionStartDate() != null
                && searchCriteria.getTransmissionEndDate() != null)
        {
            // Both ends must be set; with only one of them given, no date condition is added. For
            // start S and end E the filter is S <= transmissionDate < E plus one day, which
            // includes the whole end day.
            startDate = searchCriteria.getTransmissionStartDate();
            cal.setTime(searchCriteria.getTransmissionEndDate());
            cal.add(Calendar.DATE, 1);
            endDate = cal.getTime();
        }

        List criteriaList = new ArrayList();
        
        // Two names and two values are added together, keeping paramList and valueList aligned.
        if(startDate != null && endDate != null)
        {
            criteriaList
                    .add(" logEntry.transmissionDate >= :transmissionStartDate and logEntry.transmissionDate <  :transmissionEndDate");
            paramList.add("transmissionStartDate");
            paramList.add("transmissionEndDate");
            valueList.add(startDate);
            valueList.add(endDate);
        }
        
        // Each remaining filter is an equality test added only when its criteria field is
        // non-null; null fields don't narrow the search.
        if(searchCriteria.getPersonId() != null)
        {
            criteriaList.add("logEntry.personId = :personId");
            paramList.add("personId");
            valueList.add(searchCriteria.getPersonId());
        }
        
        if(searchCriteria.getFacility() != null)
        {
            criteriaList.add("logEntry.vaFacility = :vaFacility");
            paramList.add("vaFacility");
            valueList.add(searchCriteria.getFacility());
        }
        
        if(searchCriteria.getType() != null)
        {
            criteriaList.add("logEntry.type = :type");
            paramList.add("type");
            valueList.add(searchCriteria.getType());
        }

        if(searchCriteria.getStatus() != null)
        {
            criteriaList.add("logEntry.status = :status");
            paramList.add("status");
            valueList.add(searchCriteria.getStatus());
        }
        
        // Joins the conditions with " and " after one leading " where ". With only personId and
        // status set the result is " where logEntry.personId = :personId and logEntry.status =
        // :status"; with nothing set it is an empty string, and both queries run over all archived
        // entries.
        StringBuffer whereClause = new StringBuffer();
        if(criteriaList.isEmpty() == false)
        {
            whereClause.append(" where ").append(criteriaList.get(0));
            for(int index = 1;index < criteriaList.size(); index++)
            {
                whereClause.append(" and ").append(criteriaList.get(index));
            }
        }
        return whereClause.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.esr.common.persistent.messaging.ArchivedMessageLogEntryDAO#findByReceivedEligiblityStatus(
     *gov.va.med.esr.common.model.person.Person, java.lang.String)
     */
    public ArchivedMessageLogEntry findByReceivedEligiblityStatus(Person person, String eligibilityStatus)
        throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();

            // Parameter names and values are parallel arrays; the template pairs them by position.
            String[] params = new String[2];
            params[0] = "personId";
            params[1] = "siteReceivedEligibilityStatus";
            Object[] values = new Object[2];
            // Same precondition as find(Person): a non-null person whose key value is a
            // BigDecimal.
            values[0] = (BigDecimal)person.getEntityKey().getKeyValue();
            values[1] = eligibilityStatus;
            
            List results = tpl.findByNamedQueryAndNamedParam(
                    "arc_messageLogEntryQuery_ElgbtyStatusAndPerson",
                    params, values);
            return results.isEmpty() ? null : (ArchivedMessageLogEntry) results.get(0);
        }
        catch(DataAccessException e)
        {
            throw new DAOException("Failed to load the message log entries", e);
        }
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.esr.common.persistent.messaging.ArchivedMessageLogEntryDAO#findSiteLastTransmittedMsg(gov.va.med.fw.model.EntityKey)
     */
    public String findSiteLastTransmittedMsg(EntityKey personId)
        throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();

            String[] params = new String[1];
            params[0] = "personId";
            Object[] values = new Object[1];
            values[0] = (BigDecimal)personId.getKeyValue();
            
            List results = tpl.findByNamedQueryAndNamedParam(
                    "arc_messageLogEntryQuery_findSiteLastTransmittedMsg",
                    params, values);
            // The named query yields String rows, not entities; the first row is returned, or null
            // when there is none.
            return results.isEmpty() ? null : (String) results.get(0);
        }
        catch(DataAccessException e)
        {
            throw new DAOException("Failed to load the message log entries", e);
        }
    }

    /**
     * Loads entries that match a message status, a retransmission wait period and a retransmission
     * count. The flag only selects which of two named queries runs; all four parameters, including
     * the message type fixed to the MFNZEG to-site code, are bound either way. An empty match
     * gives an empty list.
     */
    public List findByRetransmissionWaitPeriodAndCount(Integer retransmissionWaitPeriod, Integer retransmissionCount, String messageStatusCode, boolean isEGTRetransmission)
        throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();
            
            String[] params = new String[4];
            params[0] = "messageStatus";
            params[1] = "retransmissionWaitPeriod";
            params[2] = "retransmissionCount";
            params[3] = "messageType";
            Object[] values = new Object[4];
            values[0] = messageStatusCode;
            values[1] = retransmissionWaitPeriod;
            values[2] = retransmissionCount;
            values[3] = MessageType.CODE_MFNZEG_TO_SITE.getCode();
            
            List results = tpl.findByNamedQueryAndNamedParam(
                    isEGTRetransmission ? 
                    ArchivedMessageLogEntryDAO.FIND_BY_RETRANSMISSION_WAIT_PERIOD_AND_COUNT_FOR_EGT : 
                    ArchivedMessageLogEntryDAO.FIND_BY_RETRANSMISSION_WAIT_PERIOD_AND_COUNT, 
                    params, values);
            return results;
        }
        catch(DataAccessException e)
        {
            throw new DAOException("Failed to load the message log entries by retransmission wait period and count", e);
        }
    }       
    
    /*
     * (non-Javadoc)
     * @see gov.va.med.esr.common.persistent.messaging.ArchivedMessageLogEntryDAO#hasProcessedInboundMessage(java.lang.String, java.lang.String)
     */
    public boolean hasProcessedInboundMessage(String messageControlNumber, String stationNumber)
        throws DAOException
    {
        // Validate.notNull throws IllegalArgumentException before any query runs when either
        // argument is null.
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
            // Uses the inherited findByNamedQueryAndNamedParam rather than the template; the
            // answer is true when at least one row matches the control number and station, and a
            // null or empty result counts as none.
            List results = findByNamedQueryAndNamedParam(
                            "arc_messageLogEntryQuery_findInboundMessages",
                            paramNames,
                            values);
            if (results != null && !results.isEmpty())
            {
                hasProcessedInboundMessage = true;
            }
        }
        catch (DataAccessException ex)
        {
            throw new DAOException("Failed to execute hasProcessedInboundMessage", ex);
        }
        
        return hasProcessedInboundMessage;
    }

    /* (non-Javadoc)
     * @see gov.va.med.esr.common.persistent.messaging.ArchivedMessageLogEntryDAO#findVoaAaAckLogEntryByPersonId(gov.va.med.fw.model.EntityKey)
     */
    public List findVoaAaAckLogEntryByPersonId(EntityKey personId)
        throws DAOException
    {
        try
        {
            HibernateTemplate tpl = this.getHibernateTemplate();
            
            // The key value must be a BigDecimal; the matching entries come back as an unfiltered
            // list, empty when none match.
            List results = tpl.findByNamedQueryAndNamedParam(
                    "arc_messageLogEntryQuery_findVoaAaAckLogEntryByPersonId",
                    "personId",
                    (BigDecimal)personId.getKeyValue());
            return results;
        }
        catch(DataAccessException e)
        {
            throw new DAOException("Failed to get the VOA AA Ack message log entries by identifier", e);
        }
    }
}
