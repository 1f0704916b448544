package gov.va.med.esr.service.external.person.collections;

import gov.va.med.esr.service.external.person.CDConditionInfo;

import java.io.Serializable;

/**
 * The catastrophic disability conditions of a person, as an array that travels to remote callers.
 */
public class CDConditionCollection implements Serializable {

    private static final long serialVersionUID = 2501238897132701963L;

    /**
     * The array is stored and returned as given, not copied; null and empty arrays are both
     * accepted.
     */
    private final CDConditionInfo[] conditions;

    public CDConditionCollection(CDConditionInfo[] conditions) {
        this.conditions = conditions;
    }

    public CDConditionInfo[] getConditions() {
        return conditions;
    }
}
