/*
 * Gathers one person's eligibility and enrollment view under a vpid: the current enrollment
 * determination, the eligibility status, a history list, a delivery preference and a notifications
 * list. The getters hand back the stored objects themselves, so any change a caller makes to a
 * returned list shows up in this summary.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.common.model.comms.DeliveryPreference;

import java.io.Serializable;
import java.util.List;

/**
 * A person's eligibility and enrollment as the person service tells external systems.
 */
public class EESummary implements Serializable {

    private static final long serialVersionUID = 3864589363709918386L;

    private String vpid = null;
    private EnrollmentDeterminationInfo enrollmentDeterminationInfo = null;
    private EligibilityStatusInfo eligibilityStatusInfo = null;
    /**
     * This is a raw List with no element type, so the compiler does not check what is put in it,
     * and readers must cast each element.
     */
    private List enrollmentDeterminationHistory = null;
    private DeliveryPreference deliveryPreference = null;
    private List notifications = null;

    public String getVpid() {
        return vpid;
    }

    public void setVpid(String vpid) {
        this.vpid = vpid;
    }

    public EnrollmentDeterminationInfo getEnrollmentDeterminationInfo() {
        return enrollmentDeterminationInfo;
    }

    public void setEnrollmentDeterminationInfo(EnrollmentDeterminationInfo enrollmentDeterminationInfo) {
        this.enrollmentDeterminationInfo = enrollmentDeterminationInfo;
    }

    public EligibilityStatusInfo getEligibilityStatusInfo() {
        return eligibilityStatusInfo;
    }

    public void setEligibilityStatusInfo(EligibilityStatusInfo eligibilityStatusInfo) {
        this.eligibilityStatusInfo = eligibilityStatusInfo;
    }

    /**
     * The person's past enrollment determinations, oldest first.
     */
    public List getEnrollmentDeterminationHistory() {
        return enrollmentDeterminationHistory;
    }

    /**
     * Stores the list reference as given. The oldest-first order described on the getter is not
     * enforced here and depends on the caller.
     */
    public void setEnrollmentDeterminationHistory(List enrollmentDeterminationHistory) {
        this.enrollmentDeterminationHistory = enrollmentDeterminationHistory;
    }

    /**
     * How the person wants to get the handbook and letters.
     */
    public DeliveryPreference getDeliveryPreference() {
        return deliveryPreference;
    }

    public void setDeliveryPreference(DeliveryPreference deliveryPreference) {
        this.deliveryPreference = deliveryPreference;
    }

    /**
     * The letters and notices sent to the person (communications log entries).
     */
    public List getNotifications() {
        return notifications;
    }

    /**
     * As with the history, a null list is kept as null rather than replaced with an empty one.
     */
    public void setNotifications(List notifications) {
        this.notifications = notifications;
    }
}
