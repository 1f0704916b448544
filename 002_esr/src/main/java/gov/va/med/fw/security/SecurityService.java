package gov.va.med.fw.security;

import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;

/**
 * Gives access to the stored users.
 */
public interface SecurityService
{
    /**
     * @return the stored user with this key, with its permissions
     */
    public UserPrincipal getUserById(EntityKey identifier) throws ServiceException;
}
