/*
 * Declares data access for security. It covers users read by name, key or example, together with
 * their last login and password history. It also covers roles and capability sets, both current
 * and deleted, and user lists by role, functional group or capability code. It handles updates of
 * a user's login and password, and EE service requests and users, with each request readable in a
 * full and a lite form. Every method can throw DAOException.
 */
package gov.va.med.esr.common.persistent.security;

import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.security.CapabilitySet;
import gov.va.med.esr.common.model.security.EEServiceRequest;
import gov.va.med.esr.common.model.security.EEServiceRequestLite;
import gov.va.med.esr.common.model.security.EEServiceUser;
import gov.va.med.esr.common.model.security.UserLastLoginInfo;
import gov.va.med.esr.common.model.security.UserLogin;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.RolePrincipalImpl;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.security.UserPrincipal;

import java.util.List;
import java.util.Set;

/**
 * Data access for users, roles, capability sets, password history and the EE service requests.
 */
public interface SecurityDAO extends DAOOperations
{
    public UserPrincipal findUserByUsername(String username) throws DAOException;

    /**
     * @return the one user matching the name fields of the example
     */
    public UserPrincipal findUser(UserPrincipal userPrincipal) throws DAOException, MaxRecordsExceededException;

    public UserPrincipal getUserById(EntityKey userId) throws DAOException;

    public UserLastLoginInfo getUserLastLoginInfo(EntityKey userId) throws DAOException;

    public List getAllCapabilitySets() throws DAOException;

    public List getAllRoles() throws DAOException;

    public CapabilitySet findCapabilitySetByName(String name) throws DAOException;

    public RolePrincipalImpl findRoleByName(String name) throws DAOException;

    public List findDeletedRoles() throws DAOException;

    public List findDeletedCapabilitySets() throws DAOException;

    public List findAllUsers() throws DAOException;

    public List findUsersByRoleName(String roleName) throws DAOException;

    public List findUsersByFunctionalGroup(FunctionalGroup functionalGroup) throws DAOException;

    /**
     * Takes the functional group before the role name, so mind the argument order when calling.
     */
    public List findUsersByRoleAndFunctionalGroup(FunctionalGroup functionalGroup, String roleName) throws DAOException;

    public List findUsersByCapabilityCode(String capabilityCode) throws DAOException;

    /**
     * Both lookups take the value to match in a parameter named userName and return a generic
     * Lookup, not a UserPrincipal.
     */
    public Lookup getByCode(String userName) throws DAOException;

    public Lookup getByFullname(String userName) throws DAOException;

    /**
     * Receives the principal together with a UserLogin record, unlike updatePassword, which takes
     * the principal alone.
     */
    public void updateAndLog(UserPrincipal userPrincipal, UserLogin userlogin) throws DAOException;

    public void updatePassword(UserPrincipal userPrincipal) throws DAOException;

    public List getPasswordChangeHistory(EntityKey userId) throws DAOException;

    /**
     * Lists requests in the full EEServiceRequest form; getEEServiceLiteRequests returns the lite
     * form, and the single-request getters come in the same two forms.
     */
    public List getEEServiceRequests() throws DAOException;

    public List getEEServiceLiteRequests() throws DAOException;

    public EEServiceRequest getEEServiceRequest(EntityKey eeServiceRequestId) throws DAOException;

    public EEServiceRequestLite getEEServiceRequestLite(EntityKey eeServiceRequestId) throws DAOException;

    public EEServiceRequest getEEServiceRequestByName(String name) throws DAOException;

    /**
     * Returns the fields of one request as a Set, read by the request's key rather than through a
     * loaded request.
     */
    public Set getEEServiceRequestFieldsByRequest(EntityKey eeServiceRequestId) throws DAOException;

    public EEServiceRequestLite getEEServiceRequestLiteByName(String name) throws DAOException;

    public List getEEServiceUsers() throws DAOException;

    public EEServiceUser getEEServiceUserByName(String name) throws DAOException;

    public EEServiceUser getEEServiceUserById(EntityKey eeServiceUserId) throws DAOException;
}
