package gov.va.med.esr.common.persistent.comms.hibernate;

import gov.va.med.esr.common.model.comms.Activeagg;
import gov.va.med.esr.common.persistent.comms.ActiveaggDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.List;

import org.hibernate.Session;
import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the active aggregate (concatenated wait time) rows of a person. The entity
 * has no person field; the rows are tied to the person by the PERSON_ID column of their table,
 * read here with native SQL (the given ACTIVEAGG table of the wait time feed).
 */
public class ActiveaggDAOImpl extends GenericDAOImpl implements ActiveaggDAO
{
    private static final long serialVersionUID = 8046279373440310452L;

    private static final String FIND_BY_PERSON = "select a.* from ACTIVEAGG a where a.PERSON_ID = :personId order by a.ID desc";

    public List findActiveAggByPersonId(final BigDecimal personId) throws DAOException
    {
        try
        {
            // addEntity maps each row of the native query to Activeagg, with the highest ID first.
            // A null person id matches no row, since SQL "= null" is never true.
            return (List)getHibernateTemplate().execute((Session session) -> session.createSQLQuery(FIND_BY_PERSON)
                .addEntity(Activeagg.class).setParameter("personId", personId).list());
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to find the active aggregates of person " + personId, e);
        }
    }
}
