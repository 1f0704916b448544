/*
 * Reads one system parameter by name through a Hibernate query, returning null when no row
 * matches.
 */
package gov.va.med.esr.common.persistent.system.hibernate;

import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.esr.common.persistent.system.SystemParameterDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the system parameters, read by name.
 */
public class SystemParameterDAOImpl extends GenericDAOImpl implements SystemParameterDAO
{
    private static final long serialVersionUID = 2236791871431566541L;

    public SystemParameter getByName(String name) throws DAOException
    {
        try
        {
            // Ordering by identifier makes the choice stable when several rows share a name: the
            // row with the lowest identifier is returned.
            List list = getHibernateTemplate().findByNamedParam("from SystemParameter p where p.name = :name order by p.identifier",
                "name", name);
            return list.isEmpty() ? null : (SystemParameter)list.get(0);
        }
        catch (DataAccessException e)
        {
            // Spring's DataAccessException is wrapped so callers see only DAOException, with the
            // parameter name in the message.
            throw new DAOException("Failed to get the system parameter " + name, e);
        }
    }
}
