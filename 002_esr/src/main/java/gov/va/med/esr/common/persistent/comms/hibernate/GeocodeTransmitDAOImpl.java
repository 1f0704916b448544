/*
 * Looks up a person's geocode transmissions by the person's identifier with one HQL query. Any
 * data access failure becomes a DAOException whose message names the person id.
 */
package gov.va.med.esr.common.persistent.comms.hibernate;

import gov.va.med.esr.common.persistent.comms.GeocodeTransmitDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the geocode transmissions of a person, newest first.
 */
public class GeocodeTransmitDAOImpl extends GenericDAOImpl implements GeocodeTransmitDAO
{
    private static final long serialVersionUID = -1021455400934745286L;

    public List findGeocodeTransmitByPersonId(BigDecimal personId) throws DAOException
    {
        try
        {
            // personId is bound as a named parameter. A person with no transmissions gives an
            // empty list.
            return getHibernateTemplate().findByNamedParam(
                "from GeocodeTransmit g where g.person.identifier = :personId order by g.geocodeDate desc", "personId", personId);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to find the geocode transmissions of person " + personId, e);
        }
    }
}
