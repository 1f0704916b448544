package gov.va.med.esr.common.persistent.person.hibernate;

import gov.va.med.esr.common.model.person.PersonMergeInfo;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.persistent.person.PersonMergeDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;
import gov.va.med.fw.persistent.hibernate.PaginatedQueryExecutor;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.util.Collections;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for person merge records (PersonMergeInfo), queried through its mapped person
 * keys primaryPersonEntityKey and deprecatedPersonEntityKey. PersonMergeInfo records no merge
 * status, so every stored record counts as not completed (a record is kept while its merge is
 * open). The paged finders count first and fail with MaxRecordsExceededException above the
 * search's record limit.
 */
public class PersonMergeDAOImpl extends GenericDAOImpl implements PersonMergeDAO
{
    private static final long serialVersionUID = -5101386946406611302L;

    /**
     * Every from-clause must call the entity m, because ORDER and the select and count built in
     * findPaged refer to that alias.
     */
    private static final String FROM_ALL = "from PersonMergeInfo m";

    private static final String FROM_BY_PRIMARY_KEYS =
        "from PersonMergeInfo m where m.primaryPersonEntityKey in (:primaryKeys)";

    /**
     * Starts with a space so it can be appended straight onto FROM_ALL or FROM_BY_PRIMARY_KEYS.
     */
    private static final String ORDER = " order by m.identifier";

    /**
     * @return the merge record in which the person is the primary or the deprecated one (the
     *         latest if there are several), or null
     */
    public PersonMergeInfo getPersonMergeInfo(PersonIdEntityKey personIdEntityKey) throws DAOException
    {
        if (personIdEntityKey == null)
        {
            return null;
        }
        // The same person can be primary in one record and deprecated in another. The record with
        // the highest identifier wins.
        return first(find("from PersonMergeInfo m where m.primaryPersonEntityKey = :personKey"
            + " or m.deprecatedPersonEntityKey = :personKey order by m.identifier desc",
            new String[] {"personKey"}, new Object[] {personIdEntityKey}));
    }

    public PersonMergeInfo findByPersonIds(PersonIdEntityKey primaryPersonId, PersonIdEntityKey deprecatedPersonId)
        throws DAOException
    {
        return first(findByPrimaryDeprecatedIds(primaryPersonId, deprecatedPersonId));
    }

    public List findByPrimaryDeprecatedIds(PersonIdEntityKey primaryPersonId, PersonIdEntityKey deprecatedPersonId)
        throws DAOException
    {
        // If either key is missing no pair can match, so nothing is queried.
        if (primaryPersonId == null || deprecatedPersonId == null)
        {
            // The shared empty list is immutable; callers must not add to it.
            return Collections.EMPTY_LIST;
        }
        return find("from PersonMergeInfo m where m.primaryPersonEntityKey = :primaryKey"
            + " and m.deprecatedPersonEntityKey = :deprecatedKey order by m.identifier desc",
            new String[] {"primaryKey", "deprecatedKey"}, new Object[] {primaryPersonId, deprecatedPersonId});
    }

    public List loadAllNotCompleted() throws DAOException
    {
        // There is no status to filter on, so every stored record is returned in identifier order.
        return find(FROM_ALL + ORDER, new String[0], new Object[0]);
    }

    public List loadAllNotCompleted(SearchQueryInfo searchQueryInfo) throws DAOException, MaxRecordsExceededException
    {
        // Null keys, because FROM_ALL has no :primaryKeys parameter to bind.
        return findPaged(FROM_ALL, null, searchQueryInfo);
    }

    public List findNotCompletedByPrimaryPersonEntityKeys(List primaryPersonEntityKeys, SearchQueryInfo searchQueryInfo)
        throws DAOException, MaxRecordsExceededException
    {
        // Returns before any query, so the in-list is never bound empty. The total is set to 0, so
        // a paged caller sees an empty result rather than an old count.
        if (primaryPersonEntityKeys == null || primaryPersonEntityKeys.isEmpty())
        {
            if (searchQueryInfo != null)
            {
                searchQueryInfo.setTotalNumberOfEntries(0);
            }
            return Collections.EMPTY_LIST;
        }
        return findPaged(FROM_BY_PRIMARY_KEYS, primaryPersonEntityKeys, searchQueryInfo);
    }

    /**
     * @return the merge record whose deprecated person is the one given (the latest), or null
     */
    public PersonMergeInfo getPersonMergeInfoByDeprecatedId(PersonIdEntityKey deprecatedPersonId) throws DAOException
    {
        if (deprecatedPersonId == null)
        {
            return null;
        }
        return first(find("from PersonMergeInfo m where m.deprecatedPersonEntityKey = :deprecatedKey"
            + " order by m.identifier desc", new String[] {"deprecatedKey"}, new Object[] {deprecatedPersonId}));
    }

    private List find(String hql, String[] names, Object[] values) throws DAOException
    {
        try
        {
            return getHibernateTemplate().findByNamedParam(hql, names, values);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to find person merge records", e);
        }
    }

    /**
     * Counts and loads the records of the from-clause (bound to the primary keys when given).
     */
    private List findPaged(final String fromClause, final List primaryKeys, final SearchQueryInfo searchQueryInfo)
        throws DAOException, MaxRecordsExceededException
    {
        if (searchQueryInfo == null)
        {
            // With no paging info there is no record limit to check, so all matches load at once.
            // With no keys this is the same as loadAllNotCompleted().
            return primaryKeys == null ? loadAllNotCompleted()
                : find(fromClause + ORDER, new String[] {"primaryKeys"}, new Object[] {primaryKeys});
        }
        AbstractDAOAction action = new AbstractDAOAction() {
            public Object execute(Session session) throws DAOException
            {
                // Both queries use the same from-clause and parameters, so the count covers
                // exactly the rows that are paged. Only the data query is ordered, because a count
                // needs no order.
                Query countQuery = session.createQuery("select count(m) " + fromClause);
                Query dataQuery = session.createQuery("select m " + fromClause + ORDER);
                if (primaryKeys != null)
                {
                    countQuery.setParameterList("primaryKeys", primaryKeys);
                    dataQuery.setParameterList("primaryKeys", primaryKeys);
                }
                return new PaginatedQueryExecutor(countQuery, dataQuery, searchQueryInfo).executeQuery();
            }
        };
        // execute rethrows a MaxRecordsExceededException raised in the action as it is
        return (List)execute(action);
    }

    private static PersonMergeInfo first(List result)
    {
        // Null-safe: both a null list and an empty one give null, and extra rows are ignored.
        return result == null || result.isEmpty() ? null : (PersonMergeInfo)result.get(0);
    }
}
