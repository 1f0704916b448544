/*
 * Manages user accounts in two paths. addUserAccount and updateUserAccount both replace the roles
 * and capability sets an edited account carries with the stored instances, loaded by identifier.
 * updateUserAccount merges an edited copy onto the stored account after comparing versions, then
 * restarts the password period when the stored password text changed. validatePasswordReuse
 * compares the encrypted candidate with the current and past stored passwords, then applies the
 * minimum age between changes. The directory methods open a fresh JNDI context for each search,
 * require at most one matching entry, and close the context afterwards.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.esr.common.model.security.CapabilitySet;
import gov.va.med.esr.common.model.security.ESRRolePrincipalImpl;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.common.model.security.UserCapability;
import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.esr.common.persistent.lookup.LookupsDAO;
import gov.va.med.esr.common.persistent.security.SecurityDAO;
import gov.va.med.esr.common.persistent.system.SystemParameterDAO;
import gov.va.med.esr.service.PasswordChangeHistory;
import gov.va.med.esr.service.UserAdminService;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.EntityKeyFactory;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.security.InvalidPasswordException;
import gov.va.med.fw.security.PasswordChangeNotAllowedException;
import gov.va.med.fw.security.PasswordEncryptionService;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.MultipleRecordsFoundException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.ServiceOptimisticLockException;
import gov.va.med.fw.util.StringUtils;
import gov.va.med.fw.validation.ValidationMessage;
import gov.va.med.fw.validation.ValidationMessages;
import gov.va.med.fw.validation.ValidationServiceException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.commons.lang.Validate;

/**
 * Keeps the user accounts, roles and capabilities (through the securityDAO and the lookupsDAO),
 * checks and encrypts passwords (PasswordEncryptionService, the password rules read the
 * "Password Active Days" system parameter), and asks the directory (LDAP) about network ids.
 * <p>
 * The directory is reached through JNDI (javax.naming.directory): directoryEnvironment holds the
 * JNDI environment (initial context factory, provider URL, credentials), directorySearchBase the
 * subtree the users are in and directoryUserFilter the search filter, {0} standing for the
 * network id. Entries are read with the Active Directory attribute names: sAMAccountName,
 * givenName, initials (middle name), sn, displayName and userAccountControl (bit 2: disabled).
 */
public class UserAdminServiceImpl extends AbstractComponent implements UserAdminService
{
    private static final long serialVersionUID = -6080255911493706214L;

    /**
     * Only the first value of each of these attributes is read, through attribute().
     */
    static final String ATTR_NETWORK_ID = "sAMAccountName";
    static final String ATTR_GIVEN_NAME = "givenName";
    static final String ATTR_MIDDLE_NAME = "initials";
    static final String ATTR_FAMILY_NAME = "sn";
    static final String ATTR_DISPLAY_NAME = "displayName";
    static final String ATTR_ACCOUNT_CONTROL = "userAccountControl";

    /** The userAccountControl flag of a disabled account. */
    static final int ACCOUNT_DISABLED = 0x2;

    /**
     * Capabilities a user must hold to give a role that carries them, the strongest first
     * (see getRolePermissionMap).
     */
    private static final Capability.Code[] GUARDED_CAPABILITIES = {
        Capability.SYSTEM_ADMINISTRATOR, Capability.ADMINISTRATOR, Capability.LOCAL_ADMINISTRATOR };

    /**
     * systemParameterDAO is the one collaborator afterPropertiesSet does not require. Without it,
     * passwordActiveDays gives null and no password expiry date is set.
     */
    private SecurityDAO securityDAO = null;
    private LookupsDAO lookupsDAO = null;
    private SystemParameterDAO systemParameterDAO = null;
    private PasswordEncryptionService passwordEncryptionService = null;

    /**
     * Copied into a new Hashtable for every search, so a change made through the setter applies to
     * the next search.
     */
    private Properties directoryEnvironment = null;
    private String directorySearchBase = "";
    /**
     * The default filter matches the account name attribute. The trimmed network id is passed as
     * the filter argument {0}, not pasted into the filter text, so any replacement filter must
     * keep a {0}.
     */
    private String directoryUserFilter = "(" + ATTR_NETWORK_ID + "={0})";

    /** Days that must pass after a password change before the next one. */
    private int minimumPasswordAgeDays = 3;

    /**
     * Fails at startup rather than at first use when a required collaborator is missing. The
     * directory environment is required even when no directory method is ever called.
     */
    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        Validate.notNull(securityDAO, "A securityDAO must be configured");
        Validate.notNull(lookupsDAO, "A lookupsDAO must be configured");
        Validate.notNull(passwordEncryptionService, "A passwordEncryptionService must be configured");
        Validate.notNull(directoryEnvironment, "The JNDI environment of the directory (directoryEnvironment) must be configured");
    }

    // ---------------------------------------------------------------- users

    /**
     * @return the stored user of that name (case-insensitive), or null
     */
    public ESRUserPrincipalImpl getUserByName(String userName) throws ServiceException
    {
        // A null or empty name gives null without a DAO call. Surrounding blanks are trimmed
        // before the lookup.
        if (StringUtils.isEmpty(userName))
        {
            return null;
        }
        try
        {
            return (ESRUserPrincipalImpl)securityDAO.findUserByUsername(userName.trim());
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find the user " + userName, e);
        }
    }

    /**
     * Stores a new user account with its roles, capability sets and capabilities. The password
     * is stored as given (callers encrypt it with encryptPassword).
     */
    public void addUserAccount(ESRUserPrincipalImpl user) throws ServiceException
    {
        Validate.notNull(user, "A user is required");
        Validate.isTrue(StringUtils.isNotEmpty(user.getName()), "A user needs a name");
        // A duplicate name is reported as a validation message (errors.userAccount.exists with the
        // name), not as a ServiceException with text, so a form can show it beside its fields.
        if (getUserByName(user.getName()) != null)
        {
            ValidationMessages messages = new ValidationMessages();
            messages.add(new ValidationMessage("errors.userAccount.exists", new Object[] {user.getName()}, null));
            throw new ValidationServiceException(messages);
        }
        try
        {
            // the roles and capability sets the form picked are the stored ones
            Set roles = user.getUserRoles();
            for (Iterator i = roles.iterator(); i.hasNext();)
            {
                // loadRole throws IllegalArgumentException for a role without an identifier or
                // with an unknown one. That exception is not wrapped in a ServiceException.
                ESRRolePrincipalImpl role = (ESRRolePrincipalImpl)i.next();
                user.removeUserRole(role);
                user.addUserRole(loadRole(role));
            }
            Set sets = user.getCapabilitySets();
            for (Iterator i = sets.iterator(); i.hasNext();)
            {
                CapabilitySet set = (CapabilitySet)i.next();
                user.removeCapabilitySet(set);
                user.addCapabilitySet(loadCapabilitySet(set));
            }
            // A new account starts with zero failed login attempts unless the caller set a count.
            if (user.getFailAttemptCount() == null)
            {
                user.setFailAttemptCount(new Integer(0));
            }
            securityDAO.saveObject(user);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to add the user account " + user.getName(), e);
        }
    }

    /**
     * Stores the changes of a user account: its names, group, facility, dates, password and the
     * roles, capability sets and capabilities it holds. The user may be a copy edited outside a
     * transaction; a copy older than the stored account is refused
     * (ServiceOptimisticLockException). A changed password starts a new password period (change
     * date, and expiry date by the "Password Active Days" system parameter).
     */
    public void updateUserAccount(ESRUserPrincipalImpl user) throws ServiceException
    {
        Validate.notNull(user, "A user is required");
        Validate.notNull(user.getIdentifier(), "Only a stored user account can be updated");
        try
        {
            // The stored account is read by the edited account's key, so the edited object itself
            // is never saved.
            ESRUserPrincipalImpl stored = (ESRUserPrincipalImpl)securityDAO.getUserById(user.getEntityKey());
            if (stored == null)
            {
                throw new ServiceException("There is no user account with id " + user.getIdentifier());
            }
            // When the caller passes the very instance the session already holds, there is nothing
            // to copy or check, and it is saved as is.
            if (stored != user)
            {
                // Versions are compared only when both are known. For example, an edit of version
                // 3 against a stored version 4 is refused, while an edit with a null version is
                // merged without a check.
                if (user.getVersion() != null && stored.getVersion() != null && !user.getVersion().equals(stored.getVersion()))
                {
                    throw new ServiceOptimisticLockException("The user account " + stored.getName()
                        + " was changed by someone else (version " + stored.getVersion() + ", edited " + user.getVersion() + ")");
                }
                // Compared before copyAccount, which overwrites the stored password. Both values
                // are in stored (encrypted) form, and a null edited password counts as no change.
                boolean passwordChanged = user.getPassword() != null && !user.getPassword().equals(stored.getPassword());
                copyAccount(user, stored);
                if (passwordChanged)
                {
                    // The edited change date is used if present, otherwise now. The expiry date
                    // copied from the edit is then replaced when the system parameter gives a
                    // number of days.
                    startPasswordPeriod(stored, user.getPasswordChangeDate());
                }
            }
            securityDAO.saveObject(stored);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to update the user account " + user.getName(), e);
        }
    }

    /**
     * @return the one-way (stored) form of the clear-text password
     */
    public String encryptPassword(String password) throws ServiceException
    {
        // Everything that compares passwords in this class compares the output of this method, so
        // the stored and candidate texts must be produced the same way.
        return passwordEncryptionService.encrypt(password);
    }

    /**
     * Refuses a new password equal to the user's current one or to one in its password change
     * history (InvalidPasswordException), then any change within minimumPasswordAgeDays of the
     * last one (PasswordChangeNotAllowedException).
     */
    public void validatePasswordReuse(ESRUserPrincipalImpl user, String password) throws ServiceException
    {
        Validate.notNull(user, "A user is required");
        // A null password is refused before any lookup. An empty string goes on to the reuse and
        // age checks.
        if (password == null)
        {
            throw new InvalidPasswordException("A password is required");
        }
        // An unsaved user has no stored account and no history, so the checks use only the object
        // passed in.
        ESRUserPrincipalImpl stored = user.getIdentifier() == null ? null : getStoredUser(user.getEntityKey());
        ESRUserPrincipalImpl account = stored != null ? stored : user;

        Date lastChange = account.getPasswordChangeDate();
        List history = new ArrayList();
        if (stored != null)
        {
            try
            {
                history = securityDAO.getPasswordChangeHistory(stored.getEntityKey());
            }
            catch (DAOException e)
            {
                throw new ServiceException("Failed to read the password history of " + stored.getName(), e);
            }
        }
        // Reuse is detected by comparing encrypted texts, so a match needs encrypt to give the
        // same text each time for the same password.
        String encrypted = encryptPassword(password);
        Set used = new HashSet();
        // Both the stored password and the one on the caller's object count as used, because the
        // two can differ when the object was edited.
        if (account.getPassword() != null)
        {
            used.add(account.getPassword());
        }
        if (user.getPassword() != null)
        {
            used.add(user.getPassword());
        }
        for (Iterator i = history.iterator(); i.hasNext();)
        {
            String old = ((PasswordChangeHistory)i.next()).getPassword();
            if (old != null)
            {
                used.add(old);
            }
        }
        if (used.contains(encrypted))
        {
            throw new InvalidPasswordException("The password was used before by " + account.getName());
        }

        // The last change is the latest of the account's change date and every history date. With
        // a minimum of 3 days and a last change on day 1 at noon, a change is refused until day 4
        // at noon.
        for (Iterator i = history.iterator(); i.hasNext();)
        {
            Date changed = ((PasswordChangeHistory)i.next()).getChangeDate();
            if (changed != null && (lastChange == null || changed.after(lastChange)))
            {
                lastChange = changed;
            }
        }
        // A minimum of 0 or less turns the age check off. The reuse check above always runs first,
        // so a reused password is reported as invalid even inside the waiting period.
        if (lastChange != null && minimumPasswordAgeDays > 0 && new Date().before(addDays(lastChange, minimumPasswordAgeDays)))
        {
            throw new PasswordChangeNotAllowedException("The password of " + account.getName() + " was changed on "
                + lastChange + "; it may be changed again " + minimumPasswordAgeDays + " days after that");
        }
    }

    // ---------------------------------------------------------------- directory

    /**
     * The user of the network id as the directory knows it: a new (unsaved) account with the
     * directory's names; null when the directory has no such entry; MultipleRecordsFoundException
     * when several entries match.
     */
    public ESRUserPrincipalImpl getLDAPUserInfo(String userName) throws ServiceException
    {
        Attributes entry = findDirectoryEntry(userName);
        if (entry == null)
        {
            return null;
        }
        // The directory's spelling of the account name is preferred over what was typed, falling
        // back to the trimmed input when the entry lacks the attribute.
        String networkId = attribute(entry, ATTR_NETWORK_ID);
        ESRUserPrincipalImpl user = new ESRUserPrincipalImpl(networkId != null ? networkId : userName.trim());
        user.setGivenName(attribute(entry, ATTR_GIVEN_NAME));
        user.setMiddleName(attribute(entry, ATTR_MIDDLE_NAME));
        user.setFamilyName(attribute(entry, ATTR_FAMILY_NAME));
        // displayName wins; without it, the name is built from the family, given and middle names.
        String fullName = attribute(entry, ATTR_DISPLAY_NAME);
        if (fullName == null)
        {
            fullName = buildFullName(user);
        }
        user.setFullName(fullName);
        return user;
    }

    /**
     * True when the directory has an entry for the network id and that account is not disabled.
     */
    public boolean isValidNetworkId(String userName) throws ServiceException
    {
        Attributes entry = findDirectoryEntry(userName);
        if (entry == null)
        {
            return false;
        }
        // A missing or blank control value counts as an enabled account.
        String control = attribute(entry, ATTR_ACCOUNT_CONTROL);
        if (control == null || control.trim().length() == 0)
        {
            return true;
        }
        try
        {
            // Only the disabled bit is tested. For example, 514 & 2 = 2 gives false, while 512 & 2
            // = 0 gives true.
            return (Integer.parseInt(control.trim()) & ACCOUNT_DISABLED) == 0;
        }
        catch (NumberFormatException e)
        {
            // A non-numeric value is an error, not an invalid id, so callers can tell a bad entry
            // from a disabled account.
            throw new ServiceException("The directory entry of " + userName + " has an unreadable "
                + ATTR_ACCOUNT_CONTROL + ": " + control);
        }
    }

    /**
     * The one directory entry of the network id, or null; MultipleRecordsFoundException when
     * several match.
     */
    private Attributes findDirectoryEntry(String userName) throws ServiceException
    {
        if (StringUtils.isEmpty(userName))
        {
            return null;
        }
        DirContext context = null;
        try
        {
            // A new context for each call, built from a copy of the configured environment and
            // closed in the finally block. No connection is kept between searches.
            context = new InitialDirContext(new Hashtable(directoryEnvironment));
            SearchControls controls = new SearchControls();
            // Subtree scope searches every level below the base, not only its direct children. A
            // null base is searched as the empty name.
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            NamingEnumeration results = context.search(directorySearchBase == null ? "" : directorySearchBase,
                directoryUserFilter, new Object[] {userName.trim()}, controls);
            List entries = new ArrayList();
            // All results are collected first, so the match count is known before one entry is
            // chosen.
            while (results.hasMore())
            {
                entries.add(((SearchResult)results.next()).getAttributes());
            }
            results.close();
            if (entries.isEmpty())
            {
                return null;
            }
            if (entries.size() > 1)
            {
                // Two or more entries for one id are an error rather than an arbitrary pick.
                throw new MultipleRecordsFoundException("The directory has " + entries.size() + " entries for " + userName);
            }
            return (Attributes)entries.get(0);
        }
        catch (NamingException e)
        {
            throw new ServiceException("Failed to search the directory for " + userName, e);
        }
        finally
        {
            if (context != null)
            {
                try
                {
                    context.close();
                }
                catch (NamingException e)
                {
                    // A failure to close is only logged, so it neither hides the result nor
                    // replaces an exception already thrown.
                    logger.warn("Failed to close the directory context", e);
                }
            }
        }
    }

    /**
     * Gives the first value trimmed, or null when the attribute is missing, has no value or is
     * blank. Callers therefore test only for null.
     */
    private static String attribute(Attributes entry, String name) throws ServiceException
    {
        Attribute attribute = entry.get(name);
        try
        {
            Object value = attribute == null ? null : attribute.get();
            String text = value == null ? null : value.toString().trim();
            return text == null || text.length() == 0 ? null : text;
        }
        catch (NamingException e)
        {
            throw new ServiceException("Failed to read the directory attribute " + name, e);
        }
    }

    /**
     * Builds "Family, Given Middle", skipping absent parts along with their separators. For
     * example, only a given name "Given" and middle "M" give "Given M"; with no names at all it
     * falls back to the account name.
     */
    private static String buildFullName(ESRUserPrincipalImpl user)
    {
        StringBuffer name = new StringBuffer();
        if (user.getFamilyName() != null)
        {
            name.append(user.getFamilyName());
        }
        if (user.getGivenName() != null)
        {
            name.append(name.length() > 0 ? ", " : "").append(user.getGivenName());
        }
        if (user.getMiddleName() != null)
        {
            name.append(name.length() > 0 ? " " : "").append(user.getMiddleName());
        }
        return name.length() > 0 ? name.toString() : user.getName();
    }

    // ---------------------------------------------------------------- roles and capabilities

    public List getAllCapabilities() throws ServiceException
    {
        try
        {
            return lookupsDAO.findAll(Capability.class);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to get the capabilities", e);
        }
    }

    public List getAllCapabilitySets() throws ServiceException
    {
        try
        {
            return securityDAO.getAllCapabilitySets();
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to get the capability sets", e);
        }
    }

    public CapabilitySet getCapabilitySetById(EntityKey identifier) throws ServiceException
    {
        Validate.notNull(identifier, "A capability set identifier is required");
        try
        {
            // key() turns the identifier value into a BigDecimal key, so a numeric value of any
            // Java type reaches the DAO in one form.
            return (CapabilitySet)securityDAO.getByKey(key(identifier.getKeyValue(), CapabilitySet.class));
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to get the capability set " + identifier.getKeyValueAsString(), e);
        }
    }

    public List getAllRoles() throws ServiceException
    {
        try
        {
            return securityDAO.getAllRoles();
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to get the roles", e);
        }
    }

    public ESRRolePrincipalImpl getRoleById(EntityKey identifier) throws ServiceException
    {
        Validate.notNull(identifier, "A role identifier is required");
        try
        {
            return (ESRRolePrincipalImpl)securityDAO.getByKey(key(identifier.getKeyValue(), ESRRolePrincipalImpl.class));
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to get the role " + identifier.getKeyValueAsString(), e);
        }
    }

    /**
     * For each role that carries an administration capability (system administrator,
     * administrator, local administrator: directly or through its capability sets), the code of
     * the strongest of them, by role name: a user may give such a role only if he holds that
     * capability himself. Roles carrying none are not in the map (anyone who edits accounts may
     * give them).
     */
    public Map getRolePermissionMap() throws ServiceException
    {
        Map map = new HashMap();
        for (Iterator i = getAllRoles().iterator(); i.hasNext();)
        {
            ESRRolePrincipalImpl role = (ESRRolePrincipalImpl)i.next();
            Set codes = new HashSet();
            addCodes(codes, role.getCapabilities());
            for (Iterator s = role.getCapabilitySets().iterator(); s.hasNext();)
            {
                addCodes(codes, ((CapabilitySet)s.next()).getCapabilities());
            }
            // GUARDED_CAPABILITIES is ordered strongest first, and the loop stops at the first
            // code the role holds. For example, a role holding LOCAL_ADMINISTRATOR directly and
            // ADMINISTRATOR through a set is mapped to the ADMINISTRATOR code.
            for (int g = 0; g < GUARDED_CAPABILITIES.length; g++)
            {
                if (codes.contains(GUARDED_CAPABILITIES[g].getCode()))
                {
                    // Keyed by role name, so two roles sharing a name leave only the last one
                    // read.
                    map.put(role.getName(), GUARDED_CAPABILITIES[g].getCode());
                    break;
                }
            }
        }
        return map;
    }

    private static void addCodes(Set codes, Set capabilities)
    {
        // Capabilities that are null or have no code are skipped, so they never guard a role.
        for (Iterator i = capabilities.iterator(); i.hasNext();)
        {
            Capability capability = (Capability)i.next();
            if (capability != null && capability.getCode() != null)
            {
                codes.add(capability.getCode());
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private ESRUserPrincipalImpl getStoredUser(EntityKey key) throws ServiceException
    {
        try
        {
            // Returns null for an unknown key. DAO failures are wrapped with the key in the
            // message.
            return (ESRUserPrincipalImpl)securityDAO.getUserById(key);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to get the user " + key.getKeyValueAsString(), e);
        }
    }

    /**
     * Copies the edited account onto the stored one: its data, and the roles, capability sets
     * and capabilities it holds (the roles and sets as stored).
     */
    private void copyAccount(ESRUserPrincipalImpl from, ESRUserPrincipalImpl to) throws DAOException
    {
        // The identifier and version are not copied, so the stored account keeps its own identity
        // and version.
        to.setName(from.getName());
        to.setPassword(from.getPassword());
        to.setGivenName(from.getGivenName());
        to.setMiddleName(from.getMiddleName());
        to.setFamilyName(from.getFamilyName());
        to.setFullName(from.getFullName());
        to.setFunctionalGroup(from.getFunctionalGroup());
        to.setFacility(from.getFacility());
        to.setFailAttemptCount(from.getFailAttemptCount());
        to.setInitialLoginDate(from.getInitialLoginDate());
        to.setLockDate(from.getLockDate());
        // The edited password dates are copied as they are; updateUserAccount overwrites them
        // afterwards only when the password changed.
        to.setPasswordChangeDate(from.getPasswordChangeDate());
        to.setPasswordExpireDate(from.getPasswordExpireDate());
        to.setSignatureVerified(from.getSignatureVerified());
        to.setInActiveDate(from.getInActiveDate());

        // Roles are matched by normalized identifier text, so the same id held with a different
        // BigDecimal scale counts as one role.
        Set wantedRoles = identifiers(from.getUserRoles());
        for (Iterator i = to.getUserRoles().iterator(); i.hasNext();)
        {
            ESRRolePrincipalImpl role = (ESRRolePrincipalImpl)i.next();
            // A wanted role already held is removed from wantedRoles and kept. A held role that is
            // not wanted is dropped. After the loop, wantedRoles holds only the ids still to add.
            if (!wantedRoles.remove(identifierText(role)))
            {
                to.removeUserRole(role);
            }
        }
        for (Iterator i = from.getUserRoles().iterator(); i.hasNext();)
        {
            ESRRolePrincipalImpl role = (ESRRolePrincipalImpl)i.next();
            if (wantedRoles.contains(identifierText(role)))
            {
                // Added roles are loaded from the store, not taken from the edited copy.
                to.addUserRole(loadRole(role));
            }
        }

        // Capability sets are merged the same way as roles: keep the held wanted ones, drop the
        // rest, and load the missing ones.
        Set wantedSets = identifiers(from.getCapabilitySets());
        for (Iterator i = to.getCapabilitySets().iterator(); i.hasNext();)
        {
            CapabilitySet set = (CapabilitySet)i.next();
            if (!wantedSets.remove(identifierText(set)))
            {
                to.removeCapabilitySet(set);
            }
        }
        for (Iterator i = from.getCapabilitySets().iterator(); i.hasNext();)
        {
            CapabilitySet set = (CapabilitySet)i.next();
            if (wantedSets.contains(identifierText(set)))
            {
                to.addCapabilitySet(loadCapabilitySet(set));
            }
        }

        Set wantedCapabilities = new HashSet();
        for (Iterator i = from.getUserCapabilities().iterator(); i.hasNext();)
        {
            UserCapability link = (UserCapability)i.next();
            if (link.getCapability() != null)
            {
                wantedCapabilities.add(link.getCapability().getCode());
                // Each wanted capability link is passed to addCapability with its active and
                // inactive dates, whether or not the stored account already holds it.
                to.addCapability(link.getCapability(), link.getActiveDate(), link.getInactiveDate());
            }
        }
        // Iterates over a copy because removeCapability changes the collection being read.
        // Capabilities are matched by code here, not by identifier.
        for (Iterator i = new ArrayList(to.getUserCapabilities()).iterator(); i.hasNext();)
        {
            UserCapability link = (UserCapability)i.next();
            if (link.getCapability() != null && !wantedCapabilities.contains(link.getCapability().getCode()))
            {
                to.removeCapability(link.getCapability());
            }
        }
    }

    /**
     * Sets the change date (now unless given) and the expiry date of a newly set password.
     */
    private void startPasswordPeriod(ESRUserPrincipalImpl user, Date changeDate) throws DAOException
    {
        // For example, a change on day 10 with 90 active days expires on day 100. When the days
        // are unknown, the expiry date is left untouched.
        Date changed = changeDate != null ? changeDate : new Date();
        user.setPasswordChangeDate(changed);
        Integer activeDays = passwordActiveDays();
        if (activeDays != null)
        {
            user.setPasswordExpireDate(addDays(changed, activeDays.intValue()));
        }
    }

    /**
     * Gives null when there is no DAO, when the parameter is missing or empty, or when its value
     * is not a whole number, which is logged. Any null means no expiry date is set.
     */
    private Integer passwordActiveDays() throws DAOException
    {
        if (systemParameterDAO == null)
        {
            return null;
        }
        SystemParameter parameter = systemParameterDAO.getByName(SystemParameter.PASSWORD_ACTIVE_DAYS);
        if (parameter == null || StringUtils.isEmpty(parameter.getValue()))
        {
            return null;
        }
        try
        {
            return Integer.valueOf(parameter.getValue().trim());
        }
        catch (NumberFormatException e)
        {
            logger.warn("System parameter " + SystemParameter.PASSWORD_ACTIVE_DAYS + " is not a number: " + parameter.getValue());
            return null;
        }
    }

    private ESRRolePrincipalImpl loadRole(ESRRolePrincipalImpl role) throws DAOException
    {
        // Unsaved or unknown roles raise IllegalArgumentException, which the public methods do not
        // turn into ServiceException.
        if (role.getIdentifier() == null)
        {
            throw new IllegalArgumentException("The role " + role.getName() + " is not stored");
        }
        ESRRolePrincipalImpl stored = (ESRRolePrincipalImpl)securityDAO.getByKey(key(role.getIdentifier(), ESRRolePrincipalImpl.class));
        if (stored == null)
        {
            throw new IllegalArgumentException("There is no role with id " + role.getIdentifier());
        }
        return stored;
    }

    private CapabilitySet loadCapabilitySet(CapabilitySet set) throws DAOException
    {
        // Same rule as loadRole: the set must have an identifier and exist in the store.
        if (set.getIdentifier() == null)
        {
            throw new IllegalArgumentException("The capability set " + set.getName() + " is not stored");
        }
        CapabilitySet stored = (CapabilitySet)securityDAO.getByKey(key(set.getIdentifier(), CapabilitySet.class));
        if (stored == null)
        {
            throw new IllegalArgumentException("There is no capability set with id " + set.getIdentifier());
        }
        return stored;
    }

    private static Set identifiers(Set entities)
    {
        Set ids = new HashSet();
        for (Iterator i = entities.iterator(); i.hasNext();)
        {
            ids.add(identifierText((AbstractKeyedEntity)i.next()));
        }
        return ids;
    }

    /**
     * Gives the text by which roles and capability sets are compared in copyAccount.
     */
    private static String identifierText(AbstractKeyedEntity entity)
    {
        Serializable id = entity.getIdentifier();
        if (id == null)
        {
            // An unsaved entity gets a text that starts with "new:", so it never equals a stored
            // identifier and is never treated as already held.
            return "new:" + System.identityHashCode(entity);
        }
        // Trailing zeros are stripped so that equal numbers give equal text: 12.00 and 12 both
        // give "12", and 100 gives "100" rather than "1E+2".
        return id instanceof BigDecimal ? ((BigDecimal)id).stripTrailingZeros().toPlainString() : id.toString();
    }

    private static EntityKey key(Serializable value, Class type)
    {
        // A non-BigDecimal identifier is parsed from its trimmed text. For example, a Long 7 or
        // the string "7 " both become 7. Non-numeric text throws NumberFormatException.
        Serializable id = value instanceof BigDecimal || value == null ? value : new BigDecimal(value.toString().trim());
        return EntityKeyFactory.createEntityKey(id, type);
    }

    private static Date addDays(Date date, int days)
    {
        // Adds calendar days in the default time zone and keeps the time of day. A negative count
        // moves back.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    // ---------------------------------------------------------------- configuration

    public SecurityDAO getSecurityDAO()
    {
        return securityDAO;
    }

    public void setSecurityDAO(SecurityDAO securityDAO)
    {
        this.securityDAO = securityDAO;
    }

    public LookupsDAO getLookupsDAO()
    {
        return lookupsDAO;
    }

    public void setLookupsDAO(LookupsDAO lookupsDAO)
    {
        this.lookupsDAO = lookupsDAO;
    }

    public SystemParameterDAO getSystemParameterDAO()
    {
        return systemParameterDAO;
    }

    public void setSystemParameterDAO(SystemParameterDAO systemParameterDAO)
    {
        this.systemParameterDAO = systemParameterDAO;
    }

    public PasswordEncryptionService getPasswordEncryptionService()
    {
        return passwordEncryptionService;
    }

    public void setPasswordEncryptionService(PasswordEncryptionService passwordEncryptionService)
    {
        this.passwordEncryptionService = passwordEncryptionService;
    }

    public Properties getDirectoryEnvironment()
    {
        return directoryEnvironment;
    }

    /**
     * Must be set before afterPropertiesSet, which refuses a null environment.
     */
    public void setDirectoryEnvironment(Properties directoryEnvironment)
    {
        this.directoryEnvironment = directoryEnvironment;
    }

    public String getDirectorySearchBase()
    {
        return directorySearchBase;
    }

    public void setDirectorySearchBase(String directorySearchBase)
    {
        this.directorySearchBase = directorySearchBase;
    }

    public String getDirectoryUserFilter()
    {
        return directoryUserFilter;
    }

    public void setDirectoryUserFilter(String directoryUserFilter)
    {
        // The filter's {0} receives the trimmed network id in findDirectoryEntry.
        this.directoryUserFilter = directoryUserFilter;
    }

    public int getMinimumPasswordAgeDays()
    {
        return minimumPasswordAgeDays;
    }

    /**
     * A value of 0 or less disables the minimum age check in validatePasswordReuse.
     */
    public void setMinimumPasswordAgeDays(int minimumPasswordAgeDays)
    {
        this.minimumPasswordAgeDays = minimumPasswordAgeDays;
    }
}
