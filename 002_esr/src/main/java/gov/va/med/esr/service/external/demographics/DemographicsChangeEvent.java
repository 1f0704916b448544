/*
 * Wraps one DemographicsChangeType in a serializable value that cannot change once built. It is
 * carried in the change-event set of a DemographicsChangeSummary.
 */
package gov.va.med.esr.service.external.demographics;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * One change to a person's demographics.
 */
public class DemographicsChangeEvent implements Serializable {

    private static final long serialVersionUID = 3197016432758004120L;

    private final DemographicsChangeType changeType;

    public DemographicsChangeEvent(DemographicsChangeType changeType) {
        this.changeType = changeType;
    }

    public DemographicsChangeType getChangeType() {
        return changeType;
    }

    /**
     * The class does not override equals or hashCode, so two events of the same type are distinct
     * members of a Set.
     */
    public String toString() {
        return new ToStringBuilder(this).append("changeType", changeType).toString();
    }
}
