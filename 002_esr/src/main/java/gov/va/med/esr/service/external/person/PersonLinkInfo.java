package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * An identity management notice that one person record (the source) was linked to another (the
 * target).
 */
public class PersonLinkInfo implements Serializable {

    private static final long serialVersionUID = -4095623478531709522L;

    /**
     * Both keys are stored as given, with no null check, and cannot change after construction.
     */
    private final VPIDEntityKey sourceKey;
    private final VPIDEntityKey targetKey;

    public PersonLinkInfo(VPIDEntityKey sourceKey, VPIDEntityKey targetKey) {
        this.sourceKey = sourceKey;
        this.targetKey = targetKey;
    }

    public VPIDEntityKey getSourceKey() {
        return sourceKey;
    }

    public VPIDEntityKey getTargetKey() {
        return targetKey;
    }
}
