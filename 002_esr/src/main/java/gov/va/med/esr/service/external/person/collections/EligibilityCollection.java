package gov.va.med.esr.service.external.person.collections;

import gov.va.med.esr.service.external.person.EligibilityInfo;

import java.io.Serializable;

/**
 * The eligibilities of a person, as an array that travels to remote callers.
 */
public class EligibilityCollection implements Serializable {

    private static final long serialVersionUID = -1973035089509923108L;

    /**
     * The array is stored and returned as given, not copied; null and empty arrays are both
     * accepted.
     */
    private final EligibilityInfo[] eligibilities;

    public EligibilityCollection(EligibilityInfo[] eligibilities) {
        this.eligibilities = eligibilities;
    }

    public EligibilityInfo[] getEligibilities() {
        return eligibilities;
    }
}
