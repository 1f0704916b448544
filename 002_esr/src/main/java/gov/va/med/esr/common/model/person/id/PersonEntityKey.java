package gov.va.med.esr.common.model.person.id;

import gov.va.med.fw.model.EntityKey;

/**
 * The key of a person, by internal person id or by VPID.
 */
public interface PersonEntityKey extends EntityKey {

    /**
     * Stops the version from being checked when the person is read by this key.
     */
    void disableVersionCheck();
}
