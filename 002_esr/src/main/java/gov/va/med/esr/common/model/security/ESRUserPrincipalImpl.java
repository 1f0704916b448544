/*
 * Extends the framework user with login data, a facility and a functional group, and three ways of
 * holding rights: UserCapability links that carry their own dates, CapabilitySet entries and
 * ESRRolePrincipalImpl roles. Each set is created lazily and changed only through the add and
 * remove methods; its getters return copies, except getUserCapabilities, which is a read-only live
 * view of the links. isPermissionGranted walks all three against one timestamp, using isActive for
 * every date window, and answers true on the first match. As a Lookup, getCode gives the user name
 * and getDescription the full name.
 */
package gov.va.med.esr.common.model.security;

import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.model.lookup.Lookup;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A user of this application: login data, facility and functional group, and what the user may
 * do: capabilities given directly (each with active and inactive dates), capability sets and
 * roles. As a lookup its code is the user name and its description the full name.
 */
public class ESRUserPrincipalImpl extends UserPrincipalImpl implements ESRUserPrincipal, Lookup {

    private static final long serialVersionUID = 272427074396949714L;

    private String fullName = null;
    private FunctionalGroup functionalGroup = null;
    private VAFacility facility = null;
    /**
     * The count and the lock and password dates are plain values; this class never updates them
     * and isPermissionGranted does not read them.
     */
    private Integer failAttemptCount = null;
    private Date initialLoginDate = null;
    private Date lockDate = null;
    private Date passwordChangeDate = null;
    private Date passwordExpireDate = null;
    private Boolean signatureVerified = null;
    /**
     * The user's own inactive date is not read by isPermissionGranted, which checks only the
     * windows on links, sets and roles.
     */
    private Date inActiveDate = null;
    private Set internalUserCapabilities = null;
    private Set internalCapabilitySets = null;
    private Set internalUserRoles = null;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public FunctionalGroup getFunctionalGroup() {
        return functionalGroup;
    }

    public void setFunctionalGroup(FunctionalGroup functionalGroup) {
        this.functionalGroup = functionalGroup;
    }

    public VAFacility getFacility() {
        return facility;
    }

    public void setFacility(VAFacility facility) {
        this.facility = facility;
    }

    public Integer getFailAttemptCount() {
        return failAttemptCount;
    }

    public void setFailAttemptCount(Integer failAttemptCount) {
        this.failAttemptCount = failAttemptCount;
    }

    public Date getInitialLoginDate() {
        return initialLoginDate;
    }

    public void setInitialLoginDate(Date initialLoginDate) {
        this.initialLoginDate = initialLoginDate;
    }

    public Date getLockDate() {
        return lockDate;
    }

    public void setLockDate(Date lockDate) {
        this.lockDate = lockDate;
    }

    public Date getPasswordChangeDate() {
        return passwordChangeDate;
    }

    public void setPasswordChangeDate(Date passwordChangeDate) {
        this.passwordChangeDate = passwordChangeDate;
    }

    public Date getPasswordExpireDate() {
        return passwordExpireDate;
    }

    public void setPasswordExpireDate(Date passwordExpireDate) {
        this.passwordExpireDate = passwordExpireDate;
    }

    public Boolean getSignatureVerified() {
        return signatureVerified;
    }

    public void setSignatureVerified(Boolean signatureVerified) {
        this.signatureVerified = signatureVerified;
    }

    public Date getInActiveDate() {
        return inActiveDate;
    }

    public void setInActiveDate(Date inActiveDate) {
        this.inActiveDate = inActiveDate;
    }

    /**
     * Created empty on first use, like the other two sets, so no method here meets null.
     */
    private Set getInternalUserCapabilities() {
        if (internalUserCapabilities == null) {
            internalUserCapabilities = new HashSet();
        }
        return internalUserCapabilities;
    }

    private void setInternalUserCapabilities(Set userCapabilities) {
        this.internalUserCapabilities = userCapabilities;
    }

    /**
     * Holds UserCapability links, not Capability objects; later adds show through, and changing
     * the view throws UnsupportedOperationException.
     */
    public Set getUserCapabilities() {
        return Collections.unmodifiableSet(getInternalUserCapabilities());
    }

    private Set getInternalCapabilitySets() {
        if (internalCapabilitySets == null) {
            internalCapabilitySets = new HashSet();
        }
        return internalCapabilitySets;
    }

    private void setInternalCapabilitySets(Set capabilitySets) {
        this.internalCapabilitySets = capabilitySets;
    }

    private Set getInternalUserRoles() {
        if (internalUserRoles == null) {
            internalUserRoles = new HashSet();
        }
        return internalUserRoles;
    }

    private void setInternalUserRoles(Set userRoles) {
        this.internalUserRoles = userRoles;
    }

    public ESRUserPrincipalImpl() {
        super();
    }

    public ESRUserPrincipalImpl(String name) {
        super(name);
    }

    public ESRUserPrincipalImpl(String name, String password) {
        super(name, password);
    }

    /**
     * Returns the name held by the framework class; getDescription returns fullName, which may be
     * null.
     */
    public String getCode() {
        return getName();
    }

    public String getDescription() {
        return fullName;
    }

    /**
     * A new set of the capabilities given directly.
     */
    public Set getCapabilities() {
        // Built fresh from each link's capability, so links with equal capabilities give one entry
        // and the dates are dropped.
        Set capabilities = new HashSet();
        for (Iterator i = getInternalUserCapabilities().iterator(); i.hasNext();) {
            capabilities.add(((UserCapability) i.next()).getCapability());
        }
        return capabilities;
    }

    /**
     * Gives the capability directly, or changes the dates of a capability already given.
     */
    public void addCapability(Capability capability, Date activeDate, Date inactiveDate) {
        // Null is rejected with IllegalArgumentException. Both dates are always overwritten, so
        // passing null clears one: adding again a capability that had an inactive date, this time
        // with inactiveDate null, leaves it with no end. A new link points back at this user
        // before it enters the set.
        Validate.notNull(capability, "Null capability specified.");
        UserCapability link = findCapability(capability);
        if (link == null) {
            link = new UserCapability();
            link.setUser(this);
            link.setCapability(capability);
            getInternalUserCapabilities().add(link);
        }
        link.setActiveDate(activeDate);
        link.setInactiveDate(inactiveDate);
    }

    /**
     * A capability with no link is ignored. A null capability reaches findCapability, which calls
     * equals on it, so it throws NullPointerException once any link exists but returns quietly
     * when there are none.
     */
    public void removeCapability(Capability capability) {
        UserCapability link = findCapability(capability);
        if (link != null) {
            getInternalUserCapabilities().remove(link);
        }
    }

    /**
     * Scans the links in turn with the given capability's equals and returns the first match, or
     * null. addCapability keeps at most one link per capability.
     */
    private UserCapability findCapability(Capability capability) {
        for (Iterator i = getInternalUserCapabilities().iterator(); i.hasNext();) {
            UserCapability link = (UserCapability) i.next();
            if (capability.equals(link.getCapability())) {
                return link;
            }
        }
        return null;
    }

    /**
     * A new set of the capability sets given directly.
     */
    public Set getCapabilitySets() {
        return new HashSet(getInternalCapabilitySets());
    }

    /**
     * A null set or role is rejected with IllegalArgumentException; the remove methods skip that
     * check and leave the set unchanged for null or for an element not held.
     */
    public void addCapabilitySet(CapabilitySet capabilitySet) {
        Validate.notNull(capabilitySet, "Null capability set specified.");
        getInternalCapabilitySets().add(capabilitySet);
    }

    public void removeCapabilitySet(CapabilitySet capabilitySet) {
        getInternalCapabilitySets().remove(capabilitySet);
    }

    /**
     * A new set of the user's roles.
     */
    public Set getUserRoles() {
        return new HashSet(getInternalUserRoles());
    }

    public void addUserRole(ESRRolePrincipalImpl role) {
        Validate.notNull(role, "Null role specified.");
        getInternalUserRoles().add(role);
    }

    public void removeUserRole(ESRRolePrincipalImpl role) {
        getInternalUserRoles().remove(role);
    }

    /**
     * True when the capability with this code is active for the user today, given directly or
     * through a capability set or a role that are active themselves.
     */
    public boolean isPermissionGranted(String capabilityCode) {
        // A single timestamp, so every window in one check is judged at the same instant.
        Date now = new Date();
        // Direct links are judged only by the link's own dates.
        for (Iterator i = getInternalUserCapabilities().iterator(); i.hasNext();) {
            UserCapability link = (UserCapability) i.next();
            if (isActive(link.getActiveDate(), link.getInactiveDate(), now) && hasCode(link.getCapability(), capabilityCode)) {
                return true;
            }
        }
        // Each of the user's sets is judged by its own window; the capabilities inside a set carry
        // no dates.
        if (grants(getInternalCapabilitySets(), capabilityCode, now)) {
            return true;
        }
        for (Iterator i = getInternalUserRoles().iterator(); i.hasNext();) {
            ESRRolePrincipalImpl role = (ESRRolePrincipalImpl) i.next();
            // A role counts only inside its own window, and then only when one of its direct
            // capabilities matches or one of its sets, active itself, does. Example: role active,
            // set inactive since yesterday, capability held only in that set: false.
            if (isActive(role.getActiveDate(), role.getInactiveDate(), now)
                    && (containsCode(role.getCapabilities(), capabilityCode)
                            || grants(role.getCapabilitySets(), capabilityCode, now))) {
                return true;
            }
        }
        // A null capabilityCode never matches, since codes are compared by equals with it, so it
        // ends here with false.
        return false;
    }

    /**
     * True when any set is inside its window and holds a capability with the code; an empty
     * collection gives false.
     */
    private static boolean grants(Collection capabilitySets, String capabilityCode, Date now) {
        for (Iterator i = capabilitySets.iterator(); i.hasNext();) {
            CapabilitySet set = (CapabilitySet) i.next();
            if (isActive(set.getActiveDate(), set.getInactiveDate(), now)
                    && containsCode(set.getCapabilities(), capabilityCode)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsCode(Collection capabilities, String capabilityCode) {
        for (Iterator i = capabilities.iterator(); i.hasNext();) {
            if (hasCode((Capability) i.next(), capabilityCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null capability or null code counts as no match instead of throwing.
     */
    private static boolean hasCode(Capability capability, String capabilityCode) {
        return capability != null && capability.getCode() != null && capability.getCode().equals(capabilityCode);
    }

    /**
     * The window includes its start and excludes its end. With now at 10:00, an activeDate of
     * 10:00 is not after now and passes; an inactiveDate of 10:00 is not after now and fails;
     * 10:01 passes. A null leaves that side open.
     */
    static boolean isActive(Date activeDate, Date inactiveDate, Date now) {
        return (activeDate == null || !activeDate.after(now)) && (inactiveDate == null || inactiveDate.after(now));
    }
}
