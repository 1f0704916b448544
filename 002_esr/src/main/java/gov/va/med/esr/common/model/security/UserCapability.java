/*
 * Links one user to one Capability with a date window, which
 * ESRUserPrincipalImpl.isPermissionGranted checks through isActive: the window includes activeDate
 * and excludes inactiveDate, and a null on either side leaves it open.
 */
package gov.va.med.esr.common.model.security;

import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A capability given directly to a user, from an active date until an inactive date.
 */
public class UserCapability extends AbstractKeyedEntity {

    private static final long serialVersionUID = 511191298936703920L;

    /**
     * Set by ESRUserPrincipalImpl.addCapability when the link is made; removeCapability takes the
     * link out of the user's set but leaves this reference as it was.
     */
    private ESRUserPrincipalImpl user = null;
    private Capability capability = null;
    private Date activeDate = null;
    private Date inactiveDate = null;

    public ESRUserPrincipalImpl getUser() {
        return user;
    }

    public void setUser(ESRUserPrincipalImpl user) {
        this.user = user;
    }

    public Capability getCapability() {
        return capability;
    }

    public void setCapability(Capability capability) {
        this.capability = capability;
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
}
