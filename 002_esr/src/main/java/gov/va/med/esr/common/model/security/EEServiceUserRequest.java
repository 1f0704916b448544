/*
 * Links one EEServiceUser to one EEServiceRequestLite. The user side is set and cleared by
 * EEServiceUser.addRequest and removeRequest; calling setEeServiceUser directly does not add this
 * link to, or remove it from, that user's set.
 */
package gov.va.med.esr.common.model.security;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A request an E&E service user may make.
 */
public class EEServiceUserRequest extends AbstractKeyedEntity {

    private static final long serialVersionUID = 265996398869705354L;

    private EEServiceUser eeServiceUser = null;
    private EEServiceRequestLite eeServiceRequestLite = null;

    public EEServiceUser getEeServiceUser() {
        return eeServiceUser;
    }

    public void setEeServiceUser(EEServiceUser eeServiceUser) {
        this.eeServiceUser = eeServiceUser;
    }

    public EEServiceRequestLite getEeServiceRequestLite() {
        return eeServiceRequestLite;
    }

    public void setEeServiceRequestLite(EEServiceRequestLite eeServiceRequestLite) {
        this.eeServiceRequestLite = eeServiceRequestLite;
    }
}
