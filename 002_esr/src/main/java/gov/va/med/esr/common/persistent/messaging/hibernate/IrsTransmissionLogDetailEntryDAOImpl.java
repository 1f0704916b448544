package gov.va.med.esr.common.persistent.messaging.hibernate;

import gov.va.med.esr.common.model.messaging.IrsTransmissionLogDetailEntry;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.persistent.messaging.IrsTransmissionLogDetailEntryDAO;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * Hibernate DAO for the per-person parts of IRS 1095-B transmissions, through the named queries of
 * IrsTransmissionLogDetailEntryQueries.hbm.xml. The person is matched by the key value of the
 * person key (the entry's personId). An entry failed when it has an error description or its
 * transmission has one of the failure statuses (the same ones IrsTransmissionLogEntryQuery_findFailures
 * uses); a correction is allowed for a year transmitted without failure.
 */
public class IrsTransmissionLogDetailEntryDAOImpl extends GenericDAOImpl implements IrsTransmissionLogDetailEntryDAO
{
    private static final long serialVersionUID = 4482619073391054772L;

    /** Parameter of the failure-aware queries: the transmission statuses that mean failure. */
    private static final String PARAM_FAILURE_STATUSES = "failureStatuses";

    /**
     * Must stay the same as the statuses used by IrsTransmissionLogEntryQuery_findFailures. A
     * status added in only one place makes the two disagree on which transmissions failed.
     */
    private static final List<String> FAILURE_STATUSES = Arrays.asList("REJECTED", "FAILED", "ERROR");

    public IrsTransmissionLogDetailEntry getById(BigDecimal identifier) throws DAOException
    {
        // Only the first row is kept and any more are ignored. The result is null when nothing
        // matched.
        return first(findByNamedQueryAndNamedParam(FIND_BY_IDENTIFIER, PARAM_IDENTIFIER, identifier));
    }

    public List<IrsTransmissionLogDetailEntry> findByPersonId(EntityKey personId) throws DAOException
    {
        // A null key, or a key with no value, binds a null personId here rather than failing.
        return findByNamedQueryAndNamedParam(FIND_BY_PERSON_ID, PARAM_PERSON_ID, toPersonId(personId));
    }

    /**
     * @return the person's entry for the tax year of the latest transmission, or null
     */
    public IrsTransmissionLogDetailEntry findMostRecentEntry(PersonEntityKey personKey, String taxYear)
        throws DAOException
    {
        // The named query orders the rows, so first() decides which entry counts as the latest.
        return first(findByNamedQueryAndNamedParam(FIND_MOST_RECENT,
            new String[] {PARAM_PERSON_ID, PARAM_TAX_YEAR}, new Object[] {toPersonId(personKey), taxYear}));
    }

    /**
     * @return the person's entries transmitted without failure, the latest tax year first; the
     *         caller reads the tax year from each
     */
    public List<IrsTransmissionLogDetailEntry> findAllowedCorrectionYears(EntityKey personKey) throws DAOException
    {
        // The failure statuses are bound as a list, so this query and getFailedPersonTransmissions
        // share one definition of failure.
        return findByNamedQueryAndNamedParam(FIND_CORRECTION_YEARS,
            new String[] {PARAM_PERSON_ID, PARAM_FAILURE_STATUSES}, new Object[] {toPersonId(personKey), FAILURE_STATUSES});
    }

    public List<IrsTransmissionLogDetailEntry> getFailedPersonTransmissions() throws DAOException
    {
        return findByNamedQueryAndNamedParam(FIND_FAILURES, PARAM_FAILURE_STATUSES, FAILURE_STATUSES);
    }

    /**
     * @param ien the person id, as text
     * @return the person's earliest entry for the tax year whatever its status (the original
     *         transmission), or null
     */
    public IrsTransmissionLogDetailEntry findOriginalForYear(String ien, String taxYear) throws DAOException
    {
        BigDecimal personId;
        try
        {
            // Surrounding spaces are dropped, so " 42 " binds 42. A null ien binds a null id
            // instead of failing.
            personId = ien == null ? null : new BigDecimal(ien.trim());
        }
        catch (NumberFormatException e)
        {
            // Non-numeric text such as "12A" fails here as a DAOException rather than as a query
            // error.
            throw new DAOException("Not a person id: " + ien, e);
        }
        return first(findByNamedQueryAndNamedParam(FIND_ORIGINAL_FOR_YEAR,
            new String[] {PARAM_IEN, PARAM_TAX_YEAR}, new Object[] {personId, taxYear}));
    }

    private static IrsTransmissionLogDetailEntry first(List result)
    {
        // Null-safe: both a null list and an empty one give null.
        return result == null || result.isEmpty() ? null : (IrsTransmissionLogDetailEntry)result.get(0);
    }

    private static BigDecimal toPersonId(EntityKey key) throws DAOException
    {
        Serializable value = key == null ? null : key.getKeyValue();
        if (value == null)
        {
            return null;
        }
        // A BigDecimal key is passed as it is. Any other value goes through its text: a Long 42 or
        // the text " 42" both become 42.
        if (value instanceof BigDecimal)
        {
            return (BigDecimal)value;
        }
        try
        {
            return new BigDecimal(value.toString().trim());
        }
        catch (NumberFormatException e)
        {
            throw new DAOException("Not a person id: " + value, e);
        }
    }
}
