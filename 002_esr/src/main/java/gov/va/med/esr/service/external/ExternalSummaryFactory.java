/*
 * Starts each summary from a fresh EESummary that holds only the person's VPID, then lets the
 * injected EnrollmentDeterminationFactory fill it. The factory must be set before any create
 * method runs, or the first call throws NullPointerException. createSimpleEligibilitySummary
 * builds on createEDStatus and keeps only the VPID, eligibility status, enrollment status and
 * priority group.
 */
package gov.va.med.esr.service.external;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.external.person.EESummary;
import gov.va.med.esr.service.external.person.EnrollmentDeterminationInfo;
import gov.va.med.esr.service.external.person.SimpleEligibilitySummary;

import java.io.Serializable;

/**
 * Builds the eligibility and enrollment summaries of a person that external systems get, with
 * the enrollment determination factory.
 */
public class ExternalSummaryFactory implements Serializable {

    private static final long serialVersionUID = -1980616430049880453L;

    private EnrollmentDeterminationFactory enrollmentDeterminationFactory = null;

    public EnrollmentDeterminationFactory getEnrollmentDeterminationFactory() {
        return enrollmentDeterminationFactory;
    }

    public void setEnrollmentDeterminationFactory(EnrollmentDeterminationFactory enrollmentDeterminationFactory) {
        this.enrollmentDeterminationFactory = enrollmentDeterminationFactory;
    }

    /**
     * The person's full enrollment determination and eligibility status.
     */
    public EESummary createEESummary(Person person) {
        EESummary summary = newSummary(person);
        // This call must come first: by the factory's contract it builds the enrollment
        // determination, and later apply calls only update the one it built.
        enrollmentDeterminationFactory.applyEnrollmentDeterminationInfo(person, summary);
        enrollmentDeterminationFactory.applyEligibilityStatusInfo(person, summary);
        return summary;
    }

    /**
     * The person's eligibility status and the base fields (status, category, priority group and
     * dates) of the enrollment determination.
     */
    public EESummary createEDStatus(Person person) {
        EESummary summary = newSummary(person);
        if (person.getEnrollmentDetermination() != null) {
            // applyEnrollmentInfo updates a determination rather than building one, so an empty
            // EnrollmentDeterminationInfo is put in first. For a person without a determination
            // this is skipped, and the summary's determination stays null.
            summary.setEnrollmentDeterminationInfo(new EnrollmentDeterminationInfo());
            enrollmentDeterminationFactory.applyEnrollmentInfo(person, summary);
        }
        // The eligibility status is applied whether or not the person has an enrollment
        // determination.
        enrollmentDeterminationFactory.applyEligibilityStatusInfo(person, summary);
        return summary;
    }

    public SimpleEligibilitySummary createSimpleEligibilitySummary(Person person) {
        EESummary status = createEDStatus(person);
        SimpleEligibilitySummary summary = new SimpleEligibilitySummary();
        summary.setVpid(status.getVpid());
        // This relies on applyEligibilityStatusInfo having set the eligibility status info; a null
        // there would throw NullPointerException on this line.
        summary.setEligibilityStatus(status.getEligibilityStatusInfo().getEligibilityStatus());
        EnrollmentDeterminationInfo info = status.getEnrollmentDeterminationInfo();
        // The info is null when the person had no enrollment determination; enrollment status and
        // priority group then stay unset.
        if (info != null) {
            summary.setEnrollmentStatus(info.getEnrollmentStatus());
            summary.setPriorityGroup(info.getPriorityGroup());
        }
        return summary;
    }

    private EESummary newSummary(Person person) {
        EESummary summary = new EESummary();
        // A person without a VPID entity key gets a summary with a null VPID instead of an
        // exception.
        summary.setVpid(person.getVPIDEntityKey() == null ? null : person.getVPIDEntityKey().getVPID());
        return summary;
    }
}
