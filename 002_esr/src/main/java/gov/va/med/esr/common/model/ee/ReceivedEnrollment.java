/*
 * Holds an enrollment received for a person, made of an enrollment status and a priority group,
 * both lookup values. All three references start as null and are plain fields with no checks, so
 * any of them may be left unset or changed on its own.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * An enrollment a site reported for a person.
 */
public class ReceivedEnrollment extends AbstractKeyedEntity {

    private static final long serialVersionUID = 418599457213704607L;

    private Person person = null;
    private EnrollmentStatus enrollmentStatus = null;
    /**
     * Kept apart from the status; nothing here ties a given group to a given status.
     */
    private EnrollmentPriorityGroup priorityGroup = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public EnrollmentStatus getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(EnrollmentStatus enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    public EnrollmentPriorityGroup getPriorityGroup() {
        return priorityGroup;
    }

    public void setPriorityGroup(EnrollmentPriorityGroup priorityGroup) {
        this.priorityGroup = priorityGroup;
    }
}
