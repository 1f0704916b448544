package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * An identity management notice that the primary view (identity traits) of a person changed.
 */
public class PersonPrimaryViewInfo implements Serializable {

    private static final long serialVersionUID = 6903351837461227304L;

    private final VPIDEntityKey vpidKey;

    /**
     * The key is stored as given, null included, and cannot change afterwards.
     */
    public PersonPrimaryViewInfo(VPIDEntityKey vpidKey) {
        this.vpidKey = vpidKey;
    }

    public VPIDEntityKey getVpidKey() {
        return vpidKey;
    }
}
