package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * An identity management notice that a site's record (known by its ICN and SIGI) moved from one
 * person (the source) to another (the target).
 */
public class PersonMoveInfo implements Serializable {

    private static final long serialVersionUID = 2880517374893407190L;

    /**
     * The ICN and SIGI name the site record that moved; the two keys name the persons it left and
     * joined.
     */
    private final String sourceIcn;
    private final String sourceSigi;
    private final VPIDEntityKey sourceKey;
    private final VPIDEntityKey targetKey;

    /**
     * All four values are stored as given, with no checks, and cannot change afterwards.
     */
    public PersonMoveInfo(String sourceIcn, String sourceSigi, VPIDEntityKey sourceKey, VPIDEntityKey targetKey) {
        this.sourceIcn = sourceIcn;
        this.sourceSigi = sourceSigi;
        this.sourceKey = sourceKey;
        this.targetKey = targetKey;
    }

    public String getSourceIcn() {
        return sourceIcn;
    }

    public String getSourceSigi() {
        return sourceSigi;
    }

    public VPIDEntityKey getSourceKey() {
        return sourceKey;
    }

    public VPIDEntityKey getTargetKey() {
        return targetKey;
    }
}
