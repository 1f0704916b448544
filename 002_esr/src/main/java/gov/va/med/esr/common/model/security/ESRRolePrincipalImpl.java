/*
 * Adds to the framework role a date window and two sets, Capability lookups given directly and
 * CapabilitySet entries; both change only through the add and remove methods and are handed out as
 * copies. ESRUserPrincipalImpl.isPermissionGranted checks a role's window first and only then
 * looks in its capabilities and, each through its own window, its capability sets.
 */
package gov.va.med.esr.common.model.security;

import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.fw.model.RolePrincipalImpl;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A role of this application: the capabilities and capability sets it gives, from an active date
 * until an inactive date.
 */
public class ESRRolePrincipalImpl extends RolePrincipalImpl {

    private static final long serialVersionUID = -915639932079979120L;

    /**
     * Read through ESRUserPrincipalImpl.isActive: a null activeDate means active from the start,
     * and a null inactiveDate means no end. An inactive role grants nothing, even through sets
     * that are active themselves.
     */
    private Date activeDate = null;
    private Date inactiveDate = null;
    private Set internalCapabilities = null;
    private Set internalCapabilitySets = null;

    public Date getActiveDate() {
        return activeDate;
    }

    public void setActiveDate(Date activeDate) {
        this.activeDate = activeDate;
    }

    public Date getInactiveDate() {
        return inactiveDate;
    }

    public void setInactiveDate(Date inactiveDate) {
        this.inactiveDate = inactiveDate;
    }

    /**
     * Both sets are created empty on first use, so the getters and the add and remove methods
     * never meet null.
     */
    private Set getInternalCapabilities() {
        if (internalCapabilities == null) {
            internalCapabilities = new HashSet();
        }
        return internalCapabilities;
    }

    private void setInternalCapabilities(Set capabilities) {
        this.internalCapabilities = capabilities;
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

    /**
     * Marks the role as assigned to the user being edited; not stored.
     */
    private transient Boolean assigned = null;

    public Boolean getAssigned() {
        return assigned;
    }

    public void setAssigned(Boolean assigned) {
        this.assigned = assigned;
    }

    /**
     * A new set of the capabilities the role gives directly.
     */
    public Set getCapabilities() {
        return new HashSet(getInternalCapabilities());
    }

    public void addCapability(Capability capability) {
        // Null is rejected with IllegalArgumentException; removeCapability and removeCapabilitySet
        // have no null check and leave the set unchanged for null or for an element not held.
        Validate.notNull(capability, "Null capability specified.");
        getInternalCapabilities().add(capability);
    }

    public void removeCapability(Capability capability) {
        getInternalCapabilities().remove(capability);
    }

    /**
     * A new set of the role's capability sets.
     */
    public Set getCapabilitySets() {
        return new HashSet(getInternalCapabilitySets());
    }

    public void addCapabilitySet(CapabilitySet capabilitySet) {
        Validate.notNull(capabilitySet, "Null capability set specified.");
        getInternalCapabilitySets().add(capabilitySet);
    }

    public void removeCapabilitySet(CapabilitySet capabilitySet) {
        getInternalCapabilitySets().remove(capabilitySet);
    }
}
