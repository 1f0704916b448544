package gov.va.med.esr.common.persistent.comms.hibernate;

import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.persistent.comms.CorrespondenceDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the correspondence (letters) of a person, through the named queries of
 * CorrespondenceQueries.hbm.xml. The form id of the form-based finders is the identifier of the
 * letter template; correspondence counts as sent when its status is MAILED_BY_CMS. Historical
 * addresses are the rows of the AddressHistory entity (table ADDRESS_H).
 */
public class CorrespondenceDAOImpl extends GenericDAOImpl implements CorrespondenceDAO
{
    private static final long serialVersionUID = 6306128410853310874L;

    /** Entity name of the address history rows. */
    private static final String ADDRESS_HISTORY_ENTITY = "AddressHistory";

    /** Parameter of FIND_ADDRESS_H_ID: the type of the person's address whose history is wanted. */
    private static final String PARAM_ADDRESS_TYPE_CODE = "addressTypeCode";

    public List<Correspondence> findCorrespondenceByPersonId(String personId) throws DAOException
    {
        try
        {
            // A null person id binds null, which matches no row. A non-numeric one fails with a
            // DAOException in toDecimal.
            return (List)getHibernateTemplate().findByNamedParam(
                "from Correspondence c where c.person.identifier = :personId order by c.identifier",
                PARAM_PERSON_ID, toDecimal(personId));
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to find the correspondence of person " + personId, e);
        }
    }

    public ArrayList<Correspondence> findPendingCorrespondenceByForm(BigDecimal formId, String personId)
        throws DAOException
    {
        // Pending and sent both bind the MAILED_BY_CMS code; the named query decides whether that
        // status is matched or excluded.
        return findByForm(FIND_BY_FORM_AND_STATUS, formId, personId, true);
    }

    public ArrayList<Correspondence> findSentCorrespondenceByForm(BigDecimal formId, String personId)
        throws DAOException
    {
        return findByForm(FIND_SENT_BY_FORM_AND_STATUS, formId, personId, true);
    }

    public ArrayList<Correspondence> findAllCorrespondenceByForm(BigDecimal formId, String personId)
        throws DAOException
    {
        // No status parameter is bound, so this returns every correspondence of the form and
        // person.
        return findByForm(FIND_BY_FORMS, formId, personId, false);
    }

    /**
     * The history id of the person's permanent address as last recorded, or null if none.
     */
    public BigDecimal findAddressHistoryIdByPersonId(BigDecimal personId) throws DAOException
    {
        List result = findByNamedQueryAndNamedParam(FIND_ADDRESS_H_ID,
            new String[] {PARAM_PERSON_ID, PARAM_ADDRESS_TYPE_CODE},
            new Object[] {personId, AddressType.CODE_PERMANENT_ADDRESS.getCode()});
        return first(result);
    }

    /**
     * The latest history id of the address, or null if it has no history.
     */
    public BigDecimal findAddressHistoryIdByAddressId(BigDecimal addressId) throws DAOException
    {
        return first(findByNamedQueryAndNamedParam(FIND_ADDRESS_H_ID_BY_ADDRESS, PARAM_ADDRESS_ID, addressId));
    }

    public Correspondence findById(BigDecimal correspondenceId) throws DAOException
    {
        List result = findByNamedQueryAndNamedParam(FIND_BY_ID, PARAM_CORR_ID, correspondenceId);
        return result.isEmpty() ? null : (Correspondence)result.get(0);
    }

    /**
     * @param addressId the address history id (as returned by the findAddressHistoryId methods)
     * @return the address as it was in that history row, or null if there is no such row
     */
    public Address getHistoricalAddress(BigDecimal addressId) throws DAOException
    {
        if (addressId == null)
        {
            return null;
        }
        try
        {
            // Read by entity name because the history rows are mapped as AddressHistory; the row
            // is returned as an Address.
            return (Address)getHibernateTemplate().get(ADDRESS_HISTORY_ENTITY, addressId);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to get the historical address " + addressId, e);
        }
    }

    private ArrayList<Correspondence> findByForm(String queryName, BigDecimal formId, String personId,
        boolean byStatus) throws DAOException
    {
        List result;
        if (byStatus)
        {
            result = findByNamedQueryAndNamedParam(queryName,
                new String[] {PARAM_FORM_ID, PARAM_PERSON_ID, PARAM_STATUS_ID},
                new Object[] {formId, toDecimal(personId), CorrespondenceStatus.MAILED_BY_CMS.getCode()});
        }
        else
        {
            result = findByNamedQueryAndNamedParam(queryName,
                new String[] {PARAM_FORM_ID, PARAM_PERSON_ID}, new Object[] {formId, toDecimal(personId)});
        }
        // Copied because the declared return type is ArrayList and the query result need not be
        // one.
        return new ArrayList<Correspondence>(result);
    }

    private static BigDecimal first(List result)
    {
        // A null result, an empty one, or one whose first element is null all give null.
        if (result == null || result.isEmpty() || result.get(0) == null)
        {
            return null;
        }
        Object value = result.get(0);
        // Other numeric types are converted through their text: a Long 42 gives BigDecimal 42.
        return value instanceof BigDecimal ? (BigDecimal)value : new BigDecimal(value.toString());
    }

    private static BigDecimal toDecimal(String personId) throws DAOException
    {
        if (personId == null)
        {
            return null;
        }
        try
        {
            // Trimmed first, so " 42 " gives 42.
            return new BigDecimal(personId.trim());
        }
        catch (NumberFormatException e)
        {
            throw new DAOException("Not a person id: " + personId, e);
        }
    }
}
