package gov.va.med.esr.service.external;

import gov.va.med.esr.common.model.ee.ClinicalDetermination;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.external.person.EESummary;
import gov.va.med.fw.service.ServiceException;

import java.util.Date;

/**
 * Copies a person's eligibility and enrollment data onto the summary that external systems get.
 * applyEnrollmentDeterminationInfo builds the summary's enrollment determination; the other
 * apply methods but applyEligibilityStatusInfo update the one it built.
 */
public interface EnrollmentDeterminationFactory {

    public void applyEnrollmentDeterminationInfo(Person person, EESummary summary);

    /**
     * ExternalSummaryFactory calls this even when the person has no enrollment determination, so
     * it must cope with a summary that has none.
     */
    public void applyEligibilityStatusInfo(Person person, EESummary summary);

    public void applyDisabilityInfo(Person person, EESummary summary);

    public void applyEligibilityInfo(Person person, EESummary summary);

    /**
     * ExternalSummaryFactory.createEDStatus puts an empty EnrollmentDeterminationInfo on the
     * summary before calling this, so this fills in that info and does not build it.
     */
    public void applyEnrollmentInfo(Person person, EESummary summary);

    /**
     * Sets the enrollment category and dates from the person's minimum essential coverage (MEC)
     * period, clamped to the ACA year.
     */
    public void applyMecInfo(Person person, EESummary summary, boolean covered, MECPeriod period, Date acaStart,
        Date acaEnd) throws ServiceException;

    /**
     * The person's first clinical determination of the given class, or null.
     */
    public ClinicalDetermination getClinicalDetermination(Class classObject, Person person);
}
