/*
 * A serializable holder of four strings on a person's eligibility and enrollment, each null until
 * its setter runs. The person session bean returns one from its lookup by SSN, built by the
 * external summary factory.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * Whether a person is eligible, and the person's enrollment status and priority group.
 */
public class SimpleEligibilitySummary implements Serializable {

    private static final long serialVersionUID = 3758249490554611569L;

    /**
     * Carries the person's VPID as plain text, not as a VPIDEntityKey.
     */
    private String vpid = null;
    /**
     * The statuses and the group are plain strings, so no code set is enforced here.
     */
    private String eligibilityStatus = null;
    private String enrollmentStatus = null;
    private String priorityGroup = null;

    public String getVpid() {
        return vpid;
    }

    public void setVpid(String vpid) {
        this.vpid = vpid;
    }

    public String getEligibilityStatus() {
        return eligibilityStatus;
    }

    public void setEligibilityStatus(String eligibilityStatus) {
        this.eligibilityStatus = eligibilityStatus;
    }

    public String getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(String enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    public String getPriorityGroup() {
        return priorityGroup;
    }

    public void setPriorityGroup(String priorityGroup) {
        this.priorityGroup = priorityGroup;
    }
}
