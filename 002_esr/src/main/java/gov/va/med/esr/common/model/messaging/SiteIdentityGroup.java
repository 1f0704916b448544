package gov.va.med.esr.common.model.messaging;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * Site identities of a person that are checked for consistency together, and whether a workload
 * case has been opened for an inconsistency among them.
 */
public class SiteIdentityGroup extends AbstractKeyedEntity {

    private static final long serialVersionUID = 452981953845429995L;

    /**
     * Defaults to false, so a new group reads as having no case opened until this is set.
     */
    private boolean consistencyCheckCaseCreated;

    public boolean isConsistencyCheckCaseCreated() {
        return consistencyCheckCaseCreated;
    }

    public void setConsistencyCheckCaseCreated(boolean consistencyCheckCaseCreated) {
        this.consistencyCheckCaseCreated = consistencyCheckCaseCreated;
    }
}
