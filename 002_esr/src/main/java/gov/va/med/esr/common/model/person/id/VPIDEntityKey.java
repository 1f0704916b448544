package gov.va.med.esr.common.model.person.id;

/**
 * The key of a person by its VPID (the long form of the ICN).
 */
public interface VPIDEntityKey extends PersonEntityKey {

    /**
     * The long (29 character) VPID.
     */
    String getVPID();

    /**
     * The ICN: the VPID without its padding.
     */
    String getShortVPID();
}
