package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.ee.Application;
import gov.va.med.esr.common.model.ee.CancelDecline;
import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.ReceivedEnrollment;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

/**
 * Rules around eligibility and enrollment processing.
 * 
 * 
 */
public interface EligibilityEnrollmentRuleService extends Serializable
{

	/**
	 * Handles any entity initiated boundary rule from a Cancel Decline.
	 * 
	 * @param cancel
	 * @param stored_person
	 * @throws ServiceException
	 */
	public void processCancelDecline(CancelDecline cancel, Person stored_person) throws ServiceException;

	/**
	 * Process the EE request for a stored person. This will trigger an
	 * automatic determination
	 * 
	 * @param stored_person
	 * @param should_Trigger_Letters
	 * @param is_verified
	 * @throws ServiceException
	 */
	public void calculateEE(Person stored_person, boolean should_Trigger_Letters,
			boolean is_verified) throws ServiceException;

	/**
	 * Process the EE request for a stored person. This will trigger an
	 * automatic determination
	 * 
	 * @param stored_person
	 * @param should_Trigger_Letters
	 * @param is_verified
	 * @param calculate_for_associations
	 * @param clockType
	 * @param sending_facility
	 * @throws ServiceException
	 */
	public void calculateEE(Person stored_person, boolean should_Trigger_Letters,
			boolean is_verified, boolean calculate_for_associations,
			Clock.Type clockType, VAFacility sending_facility) throws ServiceException;

	/**
	 * This method should be used by any process that is attempting to clean up
	 * DRMRs and Pending Determinations on the person.
	 * 
	 * @param stored_person
	 * @throws ServiceException
	 */
	public void calculateEEForCleanup(Person stored_person) throws ServiceException;

	/**
	 * Process the EE request for a stored person. This will trigger an
	 * automatic determination.
	 * 
	 * @param stored_person
	 * @param should_trigger_letters
	 * @param is_verified
	 * @param clockType
	 * @param sending_facility
	 * @throws ServiceException
	 */
	public void calculateEE(Person stored_person, boolean should_trigger_letters,
			boolean is_verified, Clock.Type clockType, VAFacility sending_facility) throws ServiceException;

	/**
	 * Calculates EE for the Expire MT batch job.
	 * 
	 * @param stored_person
	 * @param previous_P71_send_window
	 */
	public void calculateEEForExpireMTBatchJob(Person stored_person,
			Integer previous_P71_send_window) throws ServiceException;

	/**
	 * Determines the enrollment for the person using the given setting.
	 * 
	 * @param stored_person
	 * @param setting
	 * @return
	 */
	public Person determineEnrollment(Person stored_person, EGTSetting setting) throws ServiceException;

	/**
	 * Determines the enrollment for the person without triggering letters.
	 * 
	 * @param stored_person
	 * @return
	 */
	public Person determineEnrollmentNoTriggerLetters(Person stored_person) throws ServiceException;

	/**
	 * Will handle the case where an ineligibility has been changed.
	 * 
	 * @param edit_person
	 * @param stored_person
	 * @throws ServiceException
	 */
	public void manageIneligibility(Person edit_person, Person stored_person) throws ServiceException;

	/**
	 * Will handle the case where a received eligibility has been changed.
	 * 
	 * @param edit_person
	 * @param stored_person
	 * @throws ServiceException
	 */
	public void manageReceivedEligibilities(Person edit_person, Person stored_person) throws ServiceException;

	/**
	 * Entity Initiated Eligibility calculations
	 * <p/>
	 * Use this API if you are processing multiple Eligibility events for the
	 * same person and only want the underlying methods called ONCE rather than
	 * for each Eligibility
	 * <p/>
	 * 
	 * @param edit_person
	 *            is the Person being edited
	 * @param unaltered_person
	 *            is the Person being operated upon
	 * @param current_vaofacility
	 *            is the sending VA Facility
	 * @param verification_info
	 *            is the object containing information about the user who
	 *            reported this
	 * @param is_early_retirement
	 *            flag specifying whether these are early retirements.
	 * @throws ServiceException
	 */
	public void processIneligibility(Person edit_person, Person unaltered_person,
			VAFacility current_vaofacility, VerificationInfo verification_info,
			boolean is_early_retirement) throws ServiceException;

	/**
	 * Generic Eligibility calculation handler <p>Use this API if you are processing multiple Eligibility transactions for the same 
     * person and only want the underlying methods called ONCE rather than for each eligibility</p>.
     * 
     * @param edit_person
     * @param unaltered_person
     * @param verification_info
     * @param is_early_retirement
     * @throws ServiceException
     */
    public void processReceivedEligibilities(Person edit_person, Person unaltered_person,
			VerificationInfo verification_info, boolean is_early_retirement) throws ServiceException;

	/**
	 * Process a single received enrollment
	 * 
	 * @param received_enrollment
	 * @param stored_person
	 * @throws ServiceException
	 */
	public void processReceivedEnrollment(ReceivedEnrollment received_enrollment,
			Person stored_person) throws ServiceException;

	/**
	 * Process a single application for a person.
	 * 
	 * @param received_application
	 * @param stored_person
	 * @throws ServiceException
	 */
	public void processApplication(Application received_application, Person stored_person) throws ServiceException;

	/**
	 * Manage the update of an application for a person.
	 * 
	 * @param edit_application
	 * @param stored_person
	 * @throws ServiceException
	 */
	public void manageApplication(Application edit_application, Person stored_person) throws ServiceException;

	/**
	 * Processes other eligibilities for the person.
	 * 
	 * @param edit_person
	 *            the Person being edited
	 * @param unaltered_person
	 *            is the Person being operated on
	 * @param determination
	 *            the EnrollmentDetermination for this sequence
	 * @throws ServiceException
	 */
	public void processOtherEligibililities(Person edit_person, Person unaltered_person,
			EnrollmentDetermination determination) throws ServiceException;

	/**
	 * Call the 'Check SC indicator rule' for the given person.
	 * 
	 * @param person
	 */
	public void processServiceConnectedIndicator(Person person);

	/**
	 * This is a generic method to consolidate all rules for Eligibility
	 * handling.
	 * 
	 * @param edit_person
	 *            is the person being processed, not NULL
	 * @param stored_person
	 * @param is_verified
	 * @param is_stats_update
	 * @param adt_message_type
	 * @param clockType
	 * @param processed_thru_api
	 * @throws ServiceException
	 */
	public void processPerson(Person edit_person, Person stored_person,
			boolean is_verified, boolean is_stats_update, String adt_message_type,
			Clock.Type clockType, boolean processed_thru_api) throws ServiceException;

	/**
	 * Use this API if you are processing a single Eligibility event for the
	 * person
	 * 
	 * @param edit_person
	 *            is the Person being edited
	 * @param unaltered_person
	 *            is the Person being operated on
	 * @param current_vaofacility
	 *            is the sending VA Facility
	 * @param verification_info
	 *            is the object containing information about the user who
	 *            reported this
	 * @param is_early_retirement
	 *            flag specifying whether this is an early retirement.
	 * @throws ServiceException
	 */
	public void processPerson(Person edit_person, Person unaltered_person,
			VAFacility current_vaofacility, VerificationInfo verification_info,
			boolean is_early_retirement) throws ServiceException;

	/**
	 * Use this API if you are processing a single Eligibility event for the
	 * person
	 * 
	 * @param newPersonObject
	 *            is the Person being edited
	 * @param realPerson
	 *            is the Person being operated on
	 * @param shouldTriggerLetters
	 *            flag specifying whether associated letters should be triggered
	 * @param orm_message
	 * @param clockType
	 * @param calculate_for_associations
	 * @throws ServiceException
	 */
	public void processPerson(Person newPersonObject, Person realPerson,
			boolean shouldTriggerLetters,
			String orm_message, Clock.Type clockType, boolean calculate_for_associations) throws ServiceException;

	/**
	 * Processes the IPN 365 clock for the person.
	 * 
	 * @param newPersonObject
	 * @param realPerson
	 * @param clockValue
	 * @param re_transmit_a31
	 * @param force_process
	 *            flag specifying to force ipn processing
	 * @throws ServiceException
	 */
	public boolean processPersonIPN365Clock(Person newPersonObject, Person realPerson,
			long clockValue, boolean re_transmit_a31, boolean force_process)
			throws ServiceException;

	/**
	 * Processes handbook triggers for the person.
	 * 
	 * @param edit_person
	 * @param unaltered_person
	 * @param current_vaofacility
	 * @param verification_info
	 * @throws ServiceException
	 */
	public void processPersonHandBookTrigger(Person edit_person, Person unaltered_person,
			VAFacility current_vaofacility, VerificationInfo verification_info) throws ServiceException;

	/**
	 * Use this API if you are processing multiple handbook trigger requests for
	 * the same person and only want the underlying methods called ONCE rather
	 * than for each send letter below
	 * 
	 * @param edit_person
	 * @param unaltered_person
	 * @param current_vaofacility
	 * @param verification_info
	 * @throws ServiceException
	 */
	public void processHandBookTriggers(Person edit_person, Person unaltered_person,
			VAFacility current_vaofacility, VerificationInfo verification_info) throws ServiceException;

	/**
	 * Processes the incoming and existing health benefit profile for the person
	 * 
	 * @param edit_person
	 * @param unaltered_person
	 * @throws ServiceException
	 */
	public void processHealthBenefitProfile(Person edit_person, Person unaltered_person) throws ServiceException;

	/**
	 * Manages the health benefit profile for the person
	 * 
	 * @param edit_person
	 * @param unaltered_person
	 * @throws ServiceException
	 */
	public void manageHealthBenefitProfile(Person edit_person, Person unaltered_person) throws ServiceException;
}
