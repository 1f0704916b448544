/*
 * An EnrollmentStatus subclass with a protected empty constructor and no added members.
 */
package gov.va.med.esr.ui.common.beans;

import gov.va.med.esr.common.model.lookup.EnrollmentStatus;

public class PendingEnrollmentStatus extends EnrollmentStatus
{
    private static final long serialVersionUID = 276330375421053273L;

    protected PendingEnrollmentStatus()
    {
    }
}
