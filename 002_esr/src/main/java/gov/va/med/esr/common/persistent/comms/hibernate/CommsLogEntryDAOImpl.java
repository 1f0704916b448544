/*
 * Wraps Spring's HibernateTemplate around the comms log entity. Person ids arrive as strings and
 * are parsed to BigDecimal before binding, so a non-numeric id fails with NumberFormatException
 * before any query runs. The plain finders share a private find that wraps DataAccessException in
 * DAOException, and both IPN clears share execUpdate, a bulk HQL update bound to one :id. The
 * address search builds its where clause once and uses it for both the count and the page query
 * given to PaginatedQueryExecutor.
 */
package gov.va.med.esr.common.persistent.comms.hibernate;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsLogSearchQueryInfo;
import gov.va.med.esr.common.model.comms.HecRejectReason;
import gov.va.med.esr.common.model.comms.MailingStatusLink;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;
import gov.va.med.fw.persistent.hibernate.PaginatedQueryExecutor;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the comms (letter) log entries of the persons: finders by barcode, person and
 * form, the IPN date handling and the paged letter search.
 */
public class CommsLogEntryDAOImpl extends GenericDAOImpl implements CommsLogEntryDAO
{
    private static final long serialVersionUID = -4170522526196133513L;

    /** Form number of the letter whose mailing findCommsLogEntryforMailed651Letter looks for. */
    private static final String FORM_651 = "742-651";

    public CommsLogEntry findCommsLogEntryByBarcode(String barcode) throws DAOException
    {
        // All entries with the barcode are read, newest id first, and only the first is kept; no
        // match gives null.
        List list = find("from CommsLogEntry e where e.barcode = :barcode order by e.identifier desc",
            new String[] {"barcode"}, new Object[] {barcode});
        return list.isEmpty() ? null : (CommsLogEntry)list.get(0);
    }

    public List findCommsLogListByPersonId(String personId) throws DAOException
    {
        // Entries created at the same moment are ordered by identifier descending, so the order
        // stays fixed between calls.
        return find("from CommsLogEntry e where e.personId = :personId order by e.createdOn desc, e.identifier desc",
            new String[] {"personId"}, new Object[] {new BigDecimal(personId)});
    }

    public void update(CommsLogEntry commsLogEntry) throws DAOException
    {
        super.update(commsLogEntry);
    }

    public void merge(CommsLogEntry commsLogEntry) throws DAOException
    {
        try
        {
            // The merged copy Hibernate returns is dropped; the argument stays detached.
            getHibernateTemplate().merge(commsLogEntry);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to merge the comms log entry " + commsLogEntry.getIdentifier(), e);
        }
    }

    public void insert(CommsLogEntry commsLogEntry) throws DAOException
    {
        insertObject(commsLogEntry);
    }

    public void insertMailingStatus(MailingStatusLink msLink) throws DAOException
    {
        insertObject(msLink);
    }

    public void insertHecRejectReason(HecRejectReason rrLink) throws DAOException
    {
        insertObject(rrLink);
    }

    /**
     * Clears the IPN date of every log entry of the person.
     */
    public void clearIpnDate(final String veteranID) throws DAOException
    {
        // A bulk HQL update writes the rows directly and does not change entries already loaded in
        // the session; the is-not-null filter leaves rows without a date untouched.
        execUpdate("update CommsLogEntry e set e.ipnDate = null where e.personId = :id and e.ipnDate is not null",
            new BigDecimal(veteranID));
    }

    /**
     * Clears the IPN date of the given log entry.
     */
    public void clearIpnDate(CommsLogEntry entry) throws DAOException
    {
        // Cleared on the in-memory object as well, since the bulk update below does not touch
        // loaded entities and the caller's entry would otherwise still show the old date.
        entry.setIpnDate(null);
        execUpdate("update CommsLogEntry e set e.ipnDate = null where e.identifier = :id", entry.getIdentifier());
    }

    public boolean isIpnDateExists(String veteranID) throws DAOException
    {
        List count = find("select count(e) from CommsLogEntry e where e.personId = :personId and e.ipnDate is not null",
            new String[] {"personId"}, new Object[] {new BigDecimal(veteranID)});
        // The count comes back as a Number; any value above zero means at least one entry of the
        // person still has an IPN date.
        return !count.isEmpty() && ((Number)count.get(0)).longValue() > 0;
    }

    public void delete(CommsLogEntry entry) throws DAOException
    {
        try
        {
            // Deletes the instance loaded by id, so a detached entry works; an unknown id deletes
            // nothing and raises no error.
            Object stored = getHibernateTemplate().get(CommsLogEntry.class, entry.getIdentifier());
            if (stored != null)
            {
                getHibernateTemplate().delete(stored);
            }
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to delete the comms log entry " + entry.getIdentifier(), e);
        }
    }

    public List findCommsLogEntryforMailed651Letter(String partyId) throws DAOException
    {
        // Only entries with a mailing date count, latest mailing first, so element 0 is the most
        // recent mailed letter of that form.
        return find("from CommsLogEntry e where e.personId = :personId and e.template.commsTemplateFormNumber = :form "
            + "and e.mailingDate is not null order by e.mailingDate desc",
            new String[] {"personId", "form"}, new Object[] {new BigDecimal(partyId), FORM_651});
    }

    /**
     * The letter search: the log entries whose address has each address part of the search (in any
     * case; every log entry when it has none), newest first, within the search's record limit.
     */
    public List find(final CommsLogSearchQueryInfo queryInfo) throws DAOException, MaxRecordsExceededException
    {
        // Parameter names equal the property names, so each criterion binds once and setProperties
        // can fill both queries from the same map.
        final StringBuilder where = new StringBuilder();
        final Map params = new LinkedHashMap();
        addAddressCriterion(where, params, "internalLine1", queryInfo.getLine1());
        addAddressCriterion(where, params, "internalCity", queryInfo.getCity());
        addAddressCriterion(where, params, "internalState", queryInfo.getState());
        addAddressCriterion(where, params, "internalZipCode", queryInfo.getZipCode());
        addAddressCriterion(where, params, "internalProvince", queryInfo.getProvince());
        addAddressCriterion(where, params, "internalPostalCode", queryInfo.getPostalCode());
        addAddressCriterion(where, params, "internalCountry", queryInfo.getCountry());
        try
        {
            // The count query and the page query share the where clause and parameters, so the
            // total always matches the rows paged through.
            return (List)getHibernateTemplate().execute((Session session) -> {
                try
                {
                    return new PaginatedQueryExecutor(
                        session.createQuery("select count(e) from CommsLogEntry e" + where).setProperties(params),
                        session.createQuery("from CommsLogEntry e" + where + " order by e.createdOn desc, e.identifier desc")
                            .setProperties(params), queryInfo).executeQuery();
                }
                catch (MaxRecordsExceededException e)
                {
                    // MaxRecordsExceededException is checked and cannot leave the callback, so it
                    // travels wrapped in a HibernateException that Spring turns into a
                    // DataAccessException.
                    throw new org.hibernate.HibernateException(e);
                }
            });
        }
        catch (DataAccessException e)
        {
            // Recovering the wrapped exception lets callers tell too many results apart from a
            // database failure.
            Throwable max = getRootExceptionOfType(e, MaxRecordsExceededException.class);
            if (max != null)
            {
                throw (MaxRecordsExceededException)max;
            }
            throw new DAOException("Failed to search the comms log", e);
        }
    }

    /**
     * Adds to the where clause that the address property equals the value in any case, unless the
     * value is blank.
     */
    private static void addAddressCriterion(StringBuilder where, Map params, String property, String value)
    {
        // Blank or null values add nothing; for example city " Denver " and state "co" give where
        // upper(e.address.internalCity) = :internalCity and upper(e.address.internalState) =
        // :internalState with values DENVER and CO.
        if (StringUtils.isNotBlank(value))
        {
            where.append(where.length() == 0 ? " where " : " and ").append("upper(e.address.").append(property)
                .append(") = :").append(property);
            // The value is trimmed and upper-cased to match the upper() applied to the column,
            // which makes the match ignore case.
            params.put(property, value.trim().toUpperCase());
        }
    }

    /**
     * @param formId the identifier of the letter template (form)
     * @param uuid the person id of the veteran
     */
    public List findCommsLogEntryByForm(BigDecimal formId, String uuid) throws DAOException
    {
        return find("from CommsLogEntry e where e.template.identifier = :formId and e.personId = :personId "
            + "order by e.createdOn desc", new String[] {"formId", "personId"}, new Object[] {formId, new BigDecimal(uuid)});
    }

    private List find(String hql, String[] names, Object[] values) throws DAOException
    {
        try
        {
            // Names and values are parallel arrays; the name at each index binds the value at the
            // same index.
            return getHibernateTemplate().findByNamedParam(hql, names, values);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to find comms log entries: " + hql, e);
        }
    }

    private void execUpdate(final String hql, final Object id) throws DAOException
    {
        try
        {
            // Every HQL given here must use exactly the parameter :id; the updated row count is
            // discarded.
            getHibernateTemplate().execute((Session session) -> session.createQuery(hql).setParameter("id", id).executeUpdate());
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to update comms log entries: " + hql, e);
        }
    }
}
