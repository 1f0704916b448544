package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * The VPID of a person as external systems send it to the person service.
 */
public class VPIDEntityKey implements Serializable {

    private static final long serialVersionUID = 5186244624413096221L;

    private final String vpid;

    public VPIDEntityKey(String vpid) {
        this.vpid = vpid;
    }

    public String getVpid() {
        return vpid;
    }

    /**
     * Equal only to a VPIDEntityKey with the same non-null VPID; a null VPID matches no key.
     */
    public boolean equals(Object o) {
        return o instanceof VPIDEntityKey && vpid != null && vpid.equals(((VPIDEntityKey) o).vpid);
    }

    public int hashCode() {
        return vpid == null ? 0 : vpid.hashCode();
    }

    /**
     * Gives the bare VPID, or null.
     */
    public String toString() {
        return vpid;
    }
}
