/*
 * Holds one enrollment group threshold setting: a priority group, a priority subgroup and the date
 * from which the setting takes effect. The three fields are independent; nothing checks that the
 * subgroup belongs to the group or that a date is set.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A setting of the enrollment group threshold.
 */
public class EGTSetting extends AbstractKeyedEntity {

    private static final long serialVersionUID = -458389056229259421L;

    private EnrollmentPriorityGroup priorityGroup = null;
    private EnrollmentPrioritySubGroup prioritySubGroup = null;
    /**
     * The setter keeps the caller's Date object itself, so mutating it afterwards also changes
     * this setting's effective date.
     */
    private Date effectiveDate = null;

    public EnrollmentPriorityGroup getPriorityGroup() {
        return priorityGroup;
    }

    public void setPriorityGroup(EnrollmentPriorityGroup priorityGroup) {
        this.priorityGroup = priorityGroup;
    }

    public EnrollmentPrioritySubGroup getPrioritySubGroup() {
        return prioritySubGroup;
    }

    public void setPrioritySubGroup(EnrollmentPrioritySubGroup prioritySubGroup) {
        this.prioritySubGroup = prioritySubGroup;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }
}
