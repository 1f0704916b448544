/*
 * Holds a name, a description, an active-to-inactive date window and a set of Capability lookups.
 * Capabilities change only through addCapability and removeCapability, and getCapabilities hands
 * out a copy. ESRUserPrincipalImpl.isPermissionGranted reads the window and the capabilities of
 * each set given to a user or to a role.
 */
package gov.va.med.esr.common.model.security;

import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A named set of capabilities that can be given to users and roles as a whole.
 */
public class CapabilitySet extends AbstractKeyedEntity {

    private static final long serialVersionUID = -1009356678231998349L;

    private String name = null;
    private String description = null;
    /**
     * Read through ESRUserPrincipalImpl.isActive: a null activeDate means active from the start,
     * and a null inactiveDate means no end.
     */
    private Date activeDate = null;
    private Date inactiveDate = null;
    private Set internalCapabilities = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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
     * Created empty on first use, so the other methods never meet null.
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

    /**
     * Marks the set as assigned to the user or role being edited; not stored.
     */
    private transient Boolean assigned = null;

    public Boolean getAssigned() {
        return assigned;
    }

    public void setAssigned(Boolean assigned) {
        this.assigned = assigned;
    }

    /**
     * A new set of the capabilities in this set.
     */
    public Set getCapabilities() {
        // Callers can change the returned set without touching this one, though the Capability
        // objects in it are the same ones.
        return new HashSet(getInternalCapabilities());
    }

    public void addCapability(Capability capability) {
        // Null is rejected with IllegalArgumentException; a capability equal to one already held
        // leaves the set unchanged.
        Validate.notNull(capability, "Null capability specified.");
        getInternalCapabilities().add(capability);
    }

    /**
     * No null check here; removing null or a capability not held leaves the set unchanged.
     */
    public void removeCapability(Capability capability) {
        getInternalCapabilities().remove(capability);
    }
}
