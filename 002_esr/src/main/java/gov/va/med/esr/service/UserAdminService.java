package gov.va.med.esr.service;

import gov.va.med.esr.common.model.security.CapabilitySet;
import gov.va.med.esr.common.model.security.ESRRolePrincipalImpl;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Keeps the user accounts, roles and capabilities.
 */
public interface UserAdminService extends Serializable {

    /**
     * Reads the account ESR keeps; getLDAPUserInfo asks the directory instead.
     */
    public ESRUserPrincipalImpl getUserByName(String userName) throws ServiceException;

    /**
     * The user of the network id as the directory (LDAP) knows it; null when unknown, and
     * MultipleRecordsFoundException when it matches several.
     */
    public ESRUserPrincipalImpl getLDAPUserInfo(String userName) throws ServiceException;

    public boolean isValidNetworkId(String userName) throws ServiceException;

    public void addUserAccount(ESRUserPrincipalImpl user) throws ServiceException;

    public void updateUserAccount(ESRUserPrincipalImpl user) throws ServiceException;

    public String encryptPassword(String password) throws ServiceException;

    /**
     * Refuses a new password the user had before (InvalidPasswordException) or a change too soon
     * after the last one (PasswordChangeNotAllowedException).
     */
    public void validatePasswordReuse(ESRUserPrincipalImpl user, String password) throws ServiceException;

    public List getAllCapabilities() throws ServiceException;

    public List getAllCapabilitySets() throws ServiceException;

    public CapabilitySet getCapabilitySetById(EntityKey identifier) throws ServiceException;

    public List getAllRoles() throws ServiceException;

    public ESRRolePrincipalImpl getRoleById(EntityKey identifier) throws ServiceException;

    /**
     * The capabilities of each role, by role name.
     */
    public Map getRolePermissionMap() throws ServiceException;
}
