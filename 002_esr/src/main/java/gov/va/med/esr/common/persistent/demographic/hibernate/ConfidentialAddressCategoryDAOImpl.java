/*
 * Returns a person's confidential address categories from one HQL query, matched on the person's
 * identifier. Any data access failure becomes a DAOException naming the person id.
 */
package gov.va.med.esr.common.persistent.demographic.hibernate;

import gov.va.med.esr.common.persistent.demographic.ConfidentialAddressCategoryDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO reading the confidential address categories of a person.
 */
public class ConfidentialAddressCategoryDAOImpl extends GenericDAOImpl implements ConfidentialAddressCategoryDAO
{
    private static final long serialVersionUID = -3391716386911360541L;

    public List getConfAddCategoriesByPersonId(BigDecimal personId) throws DAOException
    {
        try
        {
            // Ordering by identifier keeps the result in a repeatable order. A person with no
            // categories gives an empty list.
            return getHibernateTemplate().findByNamedParam(
                "from ConfidentialAddressCategory c where c.person.identifier = :personId order by c.identifier", "personId", personId);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to get the confidential address categories of person " + personId, e);
        }
    }
}
