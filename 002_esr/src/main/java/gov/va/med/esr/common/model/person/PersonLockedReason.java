package gov.va.med.esr.common.model.person;

import org.apache.commons.lang.Validate;

/**
 * Why a person's record is locked against updates. A reason equals another holding the same
 * reason text, and that text itself.
 */
public class PersonLockedReason {

    public static final PersonLockedReason PENDING_IDENTITY_TRAIT_UPDATES = new PersonLockedReason(
            "Pending identity trait updates");

    public static final PersonLockedReason PERSON_DEPRECATED = new PersonLockedReason("Person deprecated");

    private final String reason;

    public PersonLockedReason(String reason) {
        // Rejecting null here lets equals, hashCode and toString use reason without guards.
        Validate.notNull(reason, "Null reason specified.");
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public boolean equals(Object o) {
        if (o instanceof PersonLockedReason) {
            return reason.equals(((PersonLockedReason) o).reason);
        }
        return reason.equals(o);
    }

    /**
     * Same hash as the reason text, so a reason and its plain String land in the same hash bucket.
     */
    public int hashCode() {
        return reason.hashCode();
    }

    public String toString() {
        return reason;
    }
}
