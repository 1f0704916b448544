/*
 * Reads and writes letter print requests through Spring's HibernateTemplate. Most finders go
 * through the private query helper, which binds named parameters, expands collections for in
 * clauses and can cap the row count; the lookup by id, delete and merge call the template
 * directly. Each DataAccessException is rethrown as a DAOException that carries the id or the HQL.
 * The three stream finders share one HQL and differ only in the form-number list they bind.
 */
package gov.va.med.esr.common.persistent.comms.hibernate;

import gov.va.med.esr.common.model.comms.AacLetterRequest;
import gov.va.med.esr.common.persistent.comms.AacLetterRequestDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Session;
import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the letter (print) requests. A request is still to be exported while its
 * dupe check is empty; the export writes the request or log id there once it handled it. The
 * per-stream finders select the pending requests whose form number belongs to that stream; the
 * form numbers of each stream are settings.
 */
public class AacLetterRequestDAOImpl extends GenericDAOImpl implements AacLetterRequestDAO
{
    private static final long serialVersionUID = 3018246915077104626L;

    /**
     * Shared by the three stream finders, so :forms must always be bound as a collection; ordering
     * by identifier returns pending requests in ascending id order.
     */
    private static final String PENDING_BY_FORMS = "from AacLetterRequest r where r.commsPrintRequestDupeCheck is null "
        + "and r.commsTemplateFormNumber in (:forms) order by r.identifier";

    /** Optional DAO that saveObject hands to; this DAO itself when not set. */
    private DAOOperations dao = null;

    /**
     * Arrays.asList gives a fixed-size list, so replace the set through setCmsFormNumbers rather
     * than adding to what getCmsFormNumbers returns; the same holds for the PLC and CC lists.
     */
    private List cmsFormNumbers = Arrays.asList(new String[] {"742-650", "742-650A", "742-651", "742-652", "742-652A"});

    private List plcFormNumbers = Arrays.asList(new String[] {"742-680N", "742-683A"});

    private List ccFormNumbers = Arrays.asList(new String[] {"742-900", "742-901", "742-903"});

    public void setDao(DAOOperations dao)
    {
        this.dao = dao;
    }

    public void saveObject(Object entity) throws DAOException
    {
        // The dao != this check keeps a DAO wired to itself from calling back into this method
        // without end; when unset or self, the generic save runs.
        if (dao != null && dao != this)
        {
            dao.saveObject(entity);
        }
        else
        {
            super.saveObject(entity);
        }
    }

    public AacLetterRequest findAacLetterRequestById(BigDecimal letterReqId) throws DAOException
    {
        try
        {
            // HibernateTemplate.get returns null rather than failing when no row has this id.
            return (AacLetterRequest)getHibernateTemplate().get(AacLetterRequest.class, letterReqId);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to get the letter request " + letterReqId, e);
        }
    }

    /**
     * The unique code of a request is the barcode of the comms log entry it prints.
     */
    public AacLetterRequest findAacLetterRequestByUniqueCode(String aacUniqueCode) throws DAOException
    {
        // Capped at one row and ordered by id descending, so when several requests share the
        // barcode the one with the highest id is returned; no match gives null.
        List list = query("from AacLetterRequest r where r.commsLogEntry.barcode = :code order by r.identifier desc",
            new String[] {"code"}, new Object[] {aacUniqueCode}, 1);
        return list.isEmpty() ? null : (AacLetterRequest)list.get(0);
    }

    public List findAacLetterRequestByPartyId(BigDecimal partyId) throws DAOException
    {
        return query("from AacLetterRequest r where r.commsLogEntry.personId = :partyId order by r.identifier",
            new String[] {"partyId"}, new Object[] {partyId}, 0);
    }

    /**
     * @return the requests with an id above minRequestId and up to maxRequestId, by id
     */
    public List findAacLetterRequestBetweenRequestIds(BigDecimal minRequestId, BigDecimal maxRequestId) throws DAOException
    {
        // Batch size 0 means no row cap. The lower bound is exclusive and the upper inclusive: min
        // 100 and max 105 return ids 101 to 105, so a previous max can be passed as the next min
        // without repeats.
        return findAacLetterRequestBetweenRequestIdsByBatch(minRequestId, maxRequestId, 0);
    }

    public List findAacLetterRequestBetweenRequestIdsByBatch(BigDecimal minRequestId, BigDecimal maxRequestId, int batchSize)
        throws DAOException
    {
        return query("from AacLetterRequest r where r.identifier > :minId and r.identifier <= :maxId order by r.identifier",
            new String[] {"minId", "maxId"}, new Object[] {minRequestId, maxRequestId}, batchSize);
    }

    public List findAacLetterRequestsByLogId(BigDecimal logId) throws DAOException
    {
        return query("from AacLetterRequest r where r.commsLogEntry.identifier = :logId order by r.identifier",
            new String[] {"logId"}, new Object[] {logId}, 0);
    }

    public void insert(AacLetterRequest letter) throws DAOException
    {
        insertObject(letter);
    }

    /**
     * Deletes the stored request with the letter's id.
     */
    public void deleteById(AacLetterRequest letter) throws DAOException
    {
        try
        {
            // Deletes the instance loaded by id, so the caller's object need not be attached to
            // the session; an unknown id deletes nothing and raises no error.
            Object stored = getHibernateTemplate().get(AacLetterRequest.class, letter.getIdentifier());
            if (stored != null)
            {
                getHibernateTemplate().delete(stored);
            }
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to delete the letter request " + letter.getIdentifier(), e);
        }
    }

    public void mergeObject(AacLetterRequest letter) throws DAOException
    {
        try
        {
            // Hibernate merge copies the letter's state onto the session's persistent instance;
            // the returned copy is dropped here, so the argument itself stays detached.
            getHibernateTemplate().merge(letter);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to merge the letter request " + letter.getIdentifier(), e);
        }
    }

    public List findCmsLetterRequests() throws DAOException
    {
        return query(PENDING_BY_FORMS, new String[] {"forms"}, new Object[] {cmsFormNumbers}, 0);
    }

    public List findPlcLetterRequests() throws DAOException
    {
        return query(PENDING_BY_FORMS, new String[] {"forms"}, new Object[] {plcFormNumbers}, 0);
    }

    public List findCcLetterRequests() throws DAOException
    {
        return query(PENDING_BY_FORMS, new String[] {"forms"}, new Object[] {ccFormNumbers}, 0);
    }

    /** Runs the HQL with the named parameters (collections bind as lists); maxResults 0 = all. */
    private List query(final String hql, final String[] names, final Object[] values, final int maxResults)
        throws DAOException
    {
        try
        {
            return (List)getHibernateTemplate().execute((Session session) -> {
                org.hibernate.Query q = session.createQuery(hql);
                for (int i = 0; i < names.length; i++)
                {
                    // Collections go through setParameterList so that in (:forms) expands to one
                    // bind per element; any other value binds as a single parameter.
                    if (values[i] instanceof java.util.Collection)
                    {
                        q.setParameterList(names[i], (java.util.Collection)values[i]);
                    }
                    else
                    {
                        q.setParameter(names[i], values[i]);
                    }
                }
                // Only a positive cap is applied; 0 or a negative value returns every matching
                // row.
                if (maxResults > 0)
                {
                    q.setMaxResults(maxResults);
                }
                return q.list();
            });
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to find letter requests: " + hql, e);
        }
    }

    public List getCmsFormNumbers() { return cmsFormNumbers; }

    public void setCmsFormNumbers(List cmsFormNumbers) { this.cmsFormNumbers = cmsFormNumbers; }

    public List getPlcFormNumbers() { return plcFormNumbers; }

    public void setPlcFormNumbers(List plcFormNumbers) { this.plcFormNumbers = plcFormNumbers; }

    public List getCcFormNumbers() { return ccFormNumbers; }

    public void setCcFormNumbers(List ccFormNumbers) { this.ccFormNumbers = ccFormNumbers; }
}
