package gov.va.med.esr.common.persistent.history;

import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.PriorEnrollmentRecords;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.EEResultInfo;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;

import java.util.Date;
import java.util.List;

/**
 * Title:RulesEnrollmentHistoryDAO 
 * Description: 
 */

public interface RulesEnrollmentHistoryDAO extends HistoryDAO {

  /**
   * Every lookup here is keyed by the EntityKey of one record and declares DAOException, as the
   * lookups of HistoryDAOImpl do.
   */
  Date getEffectiveDateForEarliestVerifiedUnlessCancelledOrRejectedBelowEnrollmentThreshold(EntityKey entityKey)
      throws DAOException;
  
  /**
   * Initial Enrollment Determination 
   * Get Earliest Application Date for status of Verified - History
   * 
   * @param entityKey
   * @return Date  - Date of Application for earliest verified enrollment record.
   * @throws DAOException
   */
  Date getEnrollmentApplicationDateForEarliestSpecifiedStatusUnlessCancelledOrRejectedBelowThreshold(EntityKey entityKey)
      throws DAOException;

  
  /**
   * Get the person for Prior Enrollment
   *  
   * @param entityKey
   * @return Person
   * @throws DAOException
   */

  Person getPersonForPriorEnrollment(EntityKey entityKey) throws DAOException;

  /**
   * Get the person for Prior Enrollment
   *  
   * @return Person
   * @param entityKey
   * @throws DAOException
   */

  Person getPersonForPriorEnrollmentPLC(EntityKey entityKey) throws DAOException;

  
  /**
   * Application Date from Prior Enrollment - History
   *  Gets most recent application for a person from enrollment history records
   * @param entityKey
   * @return
   * @throws DAOException
   */
  Date getAppDateForMostRecentUnverifiedEnrollment(EntityKey entityKey)
      throws DAOException;

  
  /**
   * Initial Enrollment Determination 
   * Get Earliest NonNull Effective date for status of Verified - History
   * @param entityKey
   * @return
   * @throws DAOException
   */
  Date getFirstNotNullEffDate(EntityKey entityKey) throws DAOException;

  
  /**
   * Gets Status and App Date for Earliest Date of any status code = Verified
   * @param entityKey
   * @return
   * @throws DAOException
   */  Object[] getStatusAndAppDateForEarliest(EntityKey entityKey)
      throws DAOException;

  /**
   * Enrollment Group Threshold History
   * Gets The most recent rule base changes for Enrollment Group Threshold
   * history records for a person
   * 
   * @param entityKey
   * @return
   * @throws DAOException
   */
  String[] getPriorityGrpsForMostRecent(EntityKey entityKey) throws DAOException;

  /**
   * History Matching Algorithm 
   * Get Earliest Dated for status of Verified - History
   * 
   * @param entityKey
   * @return Date  - earliest verified enrollment record date
   * @throws DAOException
   */
  Date getEnrollmentDateForEarliestVerifiedUnlessCancelled(EntityKey entityKey)
      throws DAOException;

  /**
   * Initial Enrollment Determination 
   * Get the earliest verified enrollment determination - History
   * 
   * @param entityKey
   * @return EnrollmentDetermination object  - Contains the earliest verified enrollment record.
   * @throws DAOException
   */
  EnrollmentDetermination getEnrollmentDeterminationForEarliestVerifiedUnlessCancelledOrRejectedBelowEnrollmentGroupThreshold(EntityKey entityKey)
      throws DAOException;
  
  /**
   * Initial Enrollment Determination 
   * Is Application Date for status of Verified prior to Enrollment Group Threshold effective date - History
   * 
   * @param entityKey
   * @return boolean  - isApplicationDatePriortoEGTEffectiveDate
   * @throws DAOException
   */
  boolean isApplicationDatePriortoEGTEffectiveDate(EntityKey entityKey)
      throws DAOException;

  /**
   * Checks whether a verified enrollment exists for the given eligibility code - History
   * 
   * @param entityKey
   * @return boolean  - isVerifiedEnrollmentExistsForEligibilityCode
   * @throws DAOException
   */
  boolean isVerifiedEnrollmentExistsForEligibilityCode(EntityKey entityKey, String str)
      throws DAOException;

  /**
   * Qualification Via Agent Orange Exposure: History
   * 
   * @param entityKey
   * @return Date  - EarliestEnrollmentEffectiveDatewithAOWatDMZ
   * @throws DAOException
   */
  Date getEarliestEnrollmentEffectiveDatewithAOWatDMZ(EntityKey entityKey)
      throws DAOException;
  

  boolean isVerifiedEnrollmentExistsforSvcConnPercent(EntityKey entityKey, Integer s)
      throws DAOException;

  /**
   * The Integer is boxed, so a null can be returned where a plain int could not.
   */
  Integer getIncomeYearForVerifiedMT(EntityKey entityKey) throws DAOException;

  /**
   * These Lists are raw, so the element type is not declared and callers cast each element.
   */
  List getIncomeYearsForVerifiedMT(EntityKey entityKey) throws DAOException;

  List getIncomeYearsForVerifiedP8(EntityKey entityKey) throws DAOException;

  String[] getMostRecentVerifiedEnrollmentPriorityGroups(EntityKey entityKey) throws DAOException;

  /**
   * dctIncome is a float, so any income passed in carries only float precision.
   */
  boolean hasIncomeTestMeetingP8RecheckCriteria(EntityKey entityKey, float dctIncome) throws DAOException;

  List getHistoricalIncomeYearsForVerifiedMT(EntityKey entityKey) throws DAOException;

  boolean isVerifiedEnrollmentExistsforCombatVeteran(EntityKey entityKey) throws DAOException;

  /**
   * getMostRecentEnrollmentforContinuousEnrollment - History
   * 
   * @param entityKey
   * @return EEResultInfo
   * @throws DAOException
   */
  EEResultInfo getMostRecentEnrollmentforContinuousEnrollment(EntityKey entityKey)
      throws DAOException;
  
  boolean isVerifiedEnrollmentExists(EntityKey entityKey) throws DAOException;

  String getMostRecentNonNullPriorityCode(EntityKey entityKey) throws DAOException;

  String getMostRecentNonNullPriorityLevelByDate(EntityKey entityKey, Date applicationDate) throws DAOException;
  
  boolean hasAnyEnrollmentRecordBeforeDate(EntityKey entityKey, Date applicationDate) throws DAOException;

  String[] getEnrollmentPriorityBeforePH(EntityKey entityKey) throws DAOException;

  boolean isVerifiedEnrollmentExistsForMedicaidEligibility(EntityKey entityKey) throws DAOException;

  List getPersonEnrollmentDeterminationHistory(EntityKey entityKey) throws DAOException;

  /**
   * The two Date arguments have the same type, so swapping them compiles but silently changes the
   * query.
   */
  boolean getPriorToEnrDetermHistory(EntityKey entityKey,
		Date ratedCalculatedIncomeTestEffectiveDate, Date applicationDate)throws DAOException;

PriorEnrollmentRecords getInitialEnrollmentDeterminationHistory(EntityKey entityKey)throws DAOException;

PriorEnrollmentRecords getRecentEnrollmentDeterminationHistory(EntityKey entityKey)throws DAOException;
}
