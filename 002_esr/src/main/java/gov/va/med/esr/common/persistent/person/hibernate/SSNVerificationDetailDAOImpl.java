/*
 * Turns the text id into a BigDecimal key and queries the detail by its identifier. It returns
 * null when the text is not all digits or when no row matches.
 */
package gov.va.med.esr.common.persistent.person.hibernate;

import gov.va.med.esr.common.model.person.SSNVerificationDetail;
import gov.va.med.esr.common.persistent.person.SSNVerificationDetailDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the SSN verification request details. The HEC internal id sent to SSA with a
 * request is the identifier of its detail record.
 */
public class SSNVerificationDetailDAOImpl extends GenericDAOImpl implements SSNVerificationDetailDAO
{
    private static final long serialVersionUID = 6622318803567318318L;

    public SSNVerificationDetail getSSNVerificationDetailByHECInternalId(String hecInternalId) throws DAOException
    {
        // Only digits after trimming pass this check, so null, blank, signed or decimal ids return
        // null instead of failing in BigDecimal. Leading zeros are accepted, so " 007" is looked
        // up as 7.
        if (hecInternalId == null || !hecInternalId.trim().matches("\\d+"))
        {
            return null;
        }
        try
        {
            List list = getHibernateTemplate().findByNamedParam("from SSNVerificationDetail d where d.identifier = :id", "id",
                new BigDecimal(hecInternalId.trim()));
            return list.isEmpty() ? null : (SSNVerificationDetail)list.get(0);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to get the SSN verification detail " + hecInternalId, e);
        }
    }
}
