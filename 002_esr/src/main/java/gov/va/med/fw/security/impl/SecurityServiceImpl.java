package gov.va.med.fw.security.impl;

import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.common.persistent.security.SecurityDAO;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.EntityKeyFactory;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.security.SecurityService;
import gov.va.med.fw.security.UserPrincipal;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.Validate;

/**
 * Gives access to the stored users (ESRUserPrincipalImpl, with their roles, capability sets and
 * capabilities) through the securityDAO.
 */
public class SecurityServiceImpl extends AbstractComponent implements SecurityService
{
    private SecurityDAO securityDAO = null;

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // Fails at startup, not at the first lookup, when no DAO is wired.
        Validate.notNull(securityDAO, "A securityDAO must be configured");
    }

    /**
     * @return the stored user with this key, with its permissions; null when there is none
     */
    public UserPrincipal getUserById(EntityKey identifier) throws ServiceException
    {
        Validate.notNull(identifier, "A user identifier is required");
        // Validate throws IllegalArgumentException, not ServiceException, for a missing key or
        // value.
        Validate.notNull(identifier.getKeyValue(), "A user identifier is required");
        try
        {
            return securityDAO.getUserById(toUserKey(identifier));
        }
        catch (DAOException e)
        {
            // DAO failures are wrapped, so callers deal only with ServiceException.
            throw new ServiceException("Failed to get the user with id " + identifier.getKeyValueAsString(), e);
        }
    }

    /**
     * The user's identifier is a number; a key holding it as text is turned into one.
     */
    static EntityKey toUserKey(EntityKey identifier)
    {
        Serializable value = identifier.getKeyValue();
        if (value instanceof BigDecimal)
        {
            // A numeric key is passed on unchanged, whatever entity class it names.
            return identifier;
        }
        // Any other value is parsed as text, so " 42 " gives key 42 for ESRUserPrincipalImpl. Text
        // that is not numeric throws an unchecked NumberFormatException, which the DAOException
        // catch does not take.
        return EntityKeyFactory.createEntityKey(new BigDecimal(value.toString().trim()), ESRUserPrincipalImpl.class);
    }

    public SecurityDAO getSecurityDAO()
    {
        return securityDAO;
    }

    public void setSecurityDAO(SecurityDAO securityDAO)
    {
        this.securityDAO = securityDAO;
    }
}
