package gov.va.med.esr.service;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.PriorEnrollmentRecords;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.service.external.person.EligibilitySummary;
import gov.va.med.esr.service.external.person.VPIDEntityKey;
import gov.va.med.esr.service.impl.ChangeEvent;
import gov.va.med.esr.service.impl.HistoricalInfo;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Extends Serializable, so an object holding this service can be serialized with it.
 */
public interface EligibilityEnrollmentService extends Serializable {


	/**
	 * Six overloads, each adding an argument: the batch flag, a clock type, an override
	 * confirmation, a cleanup flag, or a resulting facility.
	 */
	public Person assessEEImpact(Person person)
			throws ServiceException;

	public Person assessEEImpact(Person person, boolean calledFromBatch)
	throws ServiceException;

	public Person assessEEImpact(Person person, boolean calledFromBatch,
			Clock.Type clockType)
	throws ServiceException;
	
	/**
	 * Several overloads take boolean arguments by position only. Swapping calledFromBatch and
	 * confirmOverride still compiles.
	 */
	public Person assessEEImpact(Person person, boolean calledFromBatch, boolean confirmOverride)
    throws ServiceException;

	/**
	 * Differs from the overload above only by one more boolean, so it is easy to call the wrong
	 * one.
	 */
	public Person assessEEImpact(Person person, boolean calledFromBatch, boolean confirmOverride,
	        boolean calledFromCleanup)
	throws ServiceException;
	
	public Person assessEEImpact(Person person, boolean calledFromBatch, boolean confirmOverride, VAFacility resultingFacility)
	throws ServiceException;

	public boolean processExpiredMeansTestForBatchProcess(PersonEntityKey personKey)
	throws ServiceException;

	/**
	 * processCalculateEEOverride has the same parameter list; only the method name tells the two
	 * apart.
	 */
	public Person processCalculateEE(PersonEntityKey personKey, boolean voaPresent, boolean recalculateEE)
	throws ServiceException;

	/**
	 * Takes calledFromBatch and confirmOverride, not the voaPresent and recalculateEE flags of its
	 * neighbours.
	 */
	public Person processCalculateEEForCleanup(PersonEntityKey personKey, boolean calledFromBatch, boolean confirmOverride)
	throws ServiceException;
	
	public Person processCalculateEEOverride(PersonEntityKey personKey, boolean voaPresent, boolean recalculateEE)
	throws ServiceException;

	public Person updateEnrollmentData(Person person)
	throws ServiceException;

	public Person updateEligibilityData(Person person)
	throws ServiceException;

	public boolean isServicePeriodNeeded(Person person) throws ServiceException;

	/**
	 * History pairs: get the set of change times, then fetch one entry by ChangeEvent.
	 * Eligibility, enrollment and POW each have a pair.
	 */
	public Set getEligibilityHistoryChangeTimes(EntityKey personKey)
	throws ServiceException;  

	public HistoricalInfo getEligibilityHistoryByChangeTime(ChangeEvent thisChange)
	throws ServiceException;  

	public Set getEnrollmentHistoryChangeTimes(EntityKey personKey)
	throws ServiceException;  

	public HistoricalInfo getEnrollmentHistoryByChangeTime(ChangeEvent thisChange)
	throws ServiceException;


	/**
	 * Gets the application date from the earliest unverified enrollment record
	 * (if it exists).
	 * @param personKey
	 * @throws ServiceException
	 */

	public Date getAppDateFromEarliestUnverifiedEnrollment(EntityKey personKey)
	throws ServiceException;

	/**
	 * This routine will return an array of Strings containing information for the
	 * enrollment priorities from the most recent verified enrollment 
	 * that exist before Permanent Hardship has occurred.
	 * @param personKey
	 * @throws ServiceException
	 */
	public String[] getEnrollmentPriorityBeforePH(EntityKey personKey)
	throws ServiceException;

	/**
	 * This routine will return a Date which will be populated with the earliest non null effective date
	 * from the most recent verified enrollment 
	 * that exist before Permanent Hardship has occurred.
	 * @param personKey
	 * @throws ServiceException
	 */
	public Date getFirstNotNullEffDate(EntityKey personKey)
	throws ServiceException;

	/**
	 * This routine will return a Person object for the prior enrollment 
	 * that exists in the database.
	 * @param personKey
	 */  
	public Person getPersonForPriorEnrollment(EntityKey personKey)
	throws ServiceException;


	/**
	 * This routine will return the Person object for the prior enrollment that occurs before
	 * the latest one that has a different priority level (regardless of group member)
	 * @param personKey
	 * @throws ServiceException
	 */
	public Person getPersonForPriorEnrollmentPLC(EntityKey personKey)
	throws ServiceException;

	/**
	 * This routine will get the status code and application date from the earliest enrollment that has the same priority, group, and effective date as this most recent enrollment.
	 * @param personKey
	 */
	public Object[] getStatusAndAppDateForEarliest(EntityKey personKey)
	throws ServiceException;

	/**
	 * This routine will return an array of Strings containing information for the
	 * enrollment priorities from the most recent verified enrollment.
	 * @param personKey
	 * @throws ServiceException
	 */
	public String[] getPriorityGrpsForMostRecent(EntityKey personKey)
	throws ServiceException;


	/**
	 * Enrollment Date is defined as the first verified application year of the earliest unrejected, uncancelled enrollment record
	 * @param personKey
	 * @throws ServiceException
	 */
	public Date getEnrollmentDateForEarliestVerifiedUnlessCancelled(EntityKey personKey)
	throws ServiceException;

	/**
	   * Retrieves the effective date for the earliest enrollment determination for the person
	   * if and only if the enrollment determination is verified, but not cancelled or rejected out below an enrollment group threshold. 
	   * @param personKey The person an enrollment is wanted for.
	   * @return  Date The date when the enrollment was effective.
	   * @throws ServiceException
	   */
	public Date getEffectiveDateForEarliestVerifiedUnlessCancelledOrRejectedBelowEnrollmentThreshold(EntityKey personKey)
	throws ServiceException;

	/**
	 * Retrieves the earliest verified enrollment determination for the person that is not cancelled
	 * or rejected below an enrollment group threshold.
	 * @param personKey
	 * @throws ServiceException
	 */
	public EnrollmentDetermination getEnrollmentDeterminationForEarliestVerifiedUnlessCancelledOrRejectedBelowEnrollmentGroupThreshold(EntityKey personKey)
	throws ServiceException;

	/**
	 * Determines whether or not there is a verified enrollment application record 
	 * with a date of application before the enrollment group threshold effective date.
	 * @param personKey
	 * @return true if a verified enrollment exists, false otherwise.
	 * @throws ServiceException
	 */
	public boolean isApplicationDatePriortoEGTEffectiveDate(EntityKey personKey)
	throws ServiceException;

	/**
	 * Determines whether or not there is any enrollment record before the given date.
	 * @param personKey
	 * @param serviceBeginDate
	 */
	public boolean hasAnyEnrollmentRecordBeforeDate(EntityKey personKey, Date serviceBeginDate)
	throws ServiceException;


	/**
	 * The eligibility code is passed as a String, not as a lookup type.
	 */
	public boolean isVerifiedEnrollmentExistsForEligibilityCode(EntityKey personKey, String code)
	throws ServiceException;

	public boolean isVerifiedEnrollmentExistsForMedicaidEligibility(EntityKey personKey)
	throws ServiceException;

	public Date getEarliestEnrollmentEffectiveDatewithAOWatDMZ(EntityKey personKey)
	throws ServiceException;

	/**
	 * The percent is a boxed Integer, so a caller can pass null.
	 */
	public boolean isVerifiedEnrollmentExistsforSvcConnPercent(EntityKey personKey, Integer percent)
	throws ServiceException;

	/**
	 * Returns Integer rather than int. Unboxing a null result would throw NullPointerException.
	 */
	public Integer getIncomeYearForVerifiedMT(EntityKey personKey)
	throws ServiceException;

	/**
	 * Gets the income years for verified means tests.
	 * 
	 * @param personKey
	 * @throws ServiceException
	 */
	public List getIncomeYearsForVerifiedMT(EntityKey personKey)
	throws ServiceException;
	
	/**
	 * Gets the income years from verified enrollments due to P8.
	 *   
	 * @param personKey
	 * @throws ServiceException
	 */
	public List getIncomeYearsFromVerifiedEnrollmentDueToP8(EntityKey personKey)
    throws ServiceException;

	/**
	 * This method will return the most recent verified enrollment determinations priority group and sub group in an array of strings.
	 * @param personKey
	 * @return  a String Array with the first element being the priority group and the second element being the subgroup.
	 * @throws ServiceException
	 */
	public String[] getMostRecentVerifiedEnrollmentPriorityGroups(EntityKey personKey)
	throws ServiceException;


	/**
	 * monthsAgo is a float, so fractional months such as 1.5 can be passed.
	 */
	public boolean hasIncomeTestMeetingP8RecheckCriteria(EntityKey personKey, float monthsAgo)
	throws ServiceException;

	/**
	 * Computes the historical income test years from prior verified means tests.
	 * 
	 * @param personKey
	 * @throws ServiceException
	 */
	public List getHistoricalIncomeYearsForVerifiedMT(EntityKey personKey)
	throws ServiceException;

	public boolean isVerifiedEnrollmentExistsforCombatVeteran(EntityKey personKey)
			throws ServiceException;

	public EnrollmentDetermination getMostRecentEnrollmentforContinuousEnrollment(EntityKey personKey)
	throws ServiceException;


	public boolean isVerifiedEnrollmentExists(EntityKey personKey)
	throws ServiceException;

	public String getMostRecentNonNullPriorityCode(EntityKey personKey) 
	throws ServiceException;

	/**
	 * Unlike getMostRecentNonNullPriorityCode, this limits the lookup by the given migration date.
	 */
	public String getMostRecentNonNullPriorityLevelByDate(EntityKey personKey, Date migrationDate) 
	throws ServiceException;

	/**
	 * One method applies to a non-veteran person, the other to any person.
	 */
	public void removeAllEligibilityFactorsFromNonVet(Person person)
	throws ServiceException;

	public void removeAllEligibilityFactors(Person person)
	throws ServiceException;

	/**
	 * Keyed by VPIDEntityKey rather than the EntityKey used elsewhere in this interface.
	 */
	public EligibilitySummary getEligibilitySummary(VPIDEntityKey personKey)
	throws ServiceException;

	public Set getPOWHistoryChangeTimes(EntityKey personKey)
	throws ServiceException;

	public HistoricalInfo getPOWHistoryByChangeTime(ChangeEvent thisChange)
	throws ServiceException;

	/**
	 * Returns a raw List, so callers must cast its elements.
	 */
	public List getEnrollmentDeterminationHistory(EntityKey personKey)
	throws ServiceException;

	/**
	 * Returns a boolean despite the get prefix.
	 */
	public boolean getPriorToEnrDetermHistory(EntityKey personKey, Date civilianEntryDate, Date separationDate)  
	throws ServiceException;

	/**
	 * Checks whether the person has a prior valid enrollment MEC period.
	 * @param personKey
	 * @return true if one is found, false if not.
	 * @throws ServiceException
	 */
	public boolean hasPriorValidEnrollmentMecPeriod(PersonEntityKey personKey)
	throws ServiceException;

	/**
	 * Gets the initial prior enrollment records for the person.
	 * @param personKey
	 * @throws ServiceException
	 */
	public PriorEnrollmentRecords getInitialEnrollmentRecordsForPersonId(EntityKey personKey)
	throws ServiceException;

	/**
	 * Like getInitialEnrollmentRecordsForPersonId, but gets the most recent records instead of the initial ones.
	 * @param personKey
	 * @throws ServiceException
	 */
	public PriorEnrollmentRecords getRecentEnrollmentRecordsForPersonId(EntityKey personKey)
	throws ServiceException;

    /**
     * Implicitly public like every interface method.
     */
    Person processCloseEnrollmentApplication(Person person)
            throws ServiceException;

}
