/*
 * Finds the person that an online application with the given ICN was stored as. It reads the
 * person id from the newest application of that ICN that has one, then loads that Person by id.
 */
package gov.va.med.esr.common.persistent.person.hibernate;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.person.ApplicationInProcessDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the online registrations in process. A completed application holds the id of
 * the person it was stored as.
 */
public class ApplicationInProcessDAOImpl extends GenericDAOImpl implements ApplicationInProcessDAO
{
    private static final long serialVersionUID = 4371151296718155390L;

    public Person getCompletedPersonByIcn(String icn) throws DAOException
    {
        try
        {
            // Descending identifier order puts the latest application first. Rows without a person
            // id are filtered out, so an older completed application still wins over a newer
            // unfinished one.
            List ids = getHibernateTemplate().findByNamedParam("select a.personId from EnrollmentApplication a "
                + "where a.icn = :icn and a.personId is not null order by a.identifier desc", "icn", icn);
            if (ids.isEmpty())
            {
                return null;
            }
            return (Person)getHibernateTemplate().get(Person.class, (BigDecimal)ids.get(0));
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to get the completed person of ICN " + icn, e);
        }
    }
}
