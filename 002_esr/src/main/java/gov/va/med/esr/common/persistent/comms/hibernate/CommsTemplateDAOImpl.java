/*
 * Looks up letter templates by form number with a single named-parameter HQL query, wrapping any
 * DataAccessException in a DAOException that names the form.
 */
package gov.va.med.esr.common.persistent.comms.hibernate;

import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the letter templates, found by form number.
 */
public class CommsTemplateDAOImpl extends GenericDAOImpl implements CommsTemplateDAO
{
    private static final long serialVersionUID = -2232450187718367040L;

    public List findTemplateListByFormNumber(String formNumber) throws DAOException
    {
        try
        {
            // Ordered by identifier so the list order is stable; no match yields an empty list.
            return getHibernateTemplate().findByNamedParam(
                "from CommsTemplate t where t.commsTemplateFormNumber = :formNumber order by t.identifier", "formNumber", formNumber);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to find the templates of form " + formNumber, e);
        }
    }
}
