package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.model.ee.EligibilityVerification;
import gov.va.med.esr.common.model.ee.EnrollmentOverride;
import gov.va.med.esr.common.model.ee.IncompetenceRuling;
import gov.va.med.esr.common.model.ee.MonetaryBenefitAward;
import gov.va.med.esr.common.model.ee.ServiceConnectionAward;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.EEResultInfo;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.validation.ValidationServiceException;

import java.io.Serializable;

/**
 * This service is used to assemble the business rules around eligibility
 * factor handling.
 * 
 */
public interface EligibilityFactorRuleService extends Serializable
{

	/**
	 * Use this API if you are processing a single Service Connection for the
	 * person
	 * 
	 * @param service_connection_award
	 * @param stored_person
	 * @throws ServiceException
	 */
	public void processServiceConnectionAward(ServiceConnectionAward service_connection_award,
			Person stored_person) throws ServiceException;

	/**
	 * This shall handle all information about 'other' monetary benefit awards
	 * 
	 * @param mb_award
	 * @param stored_person
	 * @throws ServiceException
	 */
	public void processMonetaryBenefitAward(MonetaryBenefitAward mb_award, Person stored_person) throws ServiceException;

	/**
	 * This will validate a monetary benefit award for the person
     * <p/>
	 * 
	 * @param award
	 * @param person
	 * @throws ValidationServiceException
	 */
	public void validateMonetaryBenefit(MonetaryBenefitAward award, Person person) throws ValidationServiceException;

	/**
	 * Processes the special factors for the person
	 * 
	 * @param edit_person
	 * @param sending_facility
	 * @param stored_person
	 * @param allow_ignore_spouse_nok_spcls_check
	 * @throws ServiceException
     * @see processSpecialFactors(Person edit_person, VAFacility sending_facility, Person stored_person, boolean allow_ignore_spouse_nok_spcls_check, EEResultInfo retval)
	 */
	public void processSpecialFactors(Person edit_person, VAFacility sending_facility,
			Person stored_person, boolean allow_ignore_spouse_nok_spcls_check) throws ServiceException;

	/**
	 * Processes the special factors for the person
	 * 
	 * @param edit_person
	 * @param sending_facility
	 * @param stored_person
	 * @param allow_ignore_spouse_nok_spcls_check
	 * @param retval
	 *            the eligibility result info object
	 * @throws ServiceException
	 */
	public void processSpecialFactors(Person edit_person, VAFacility sending_facility,
			Person stored_person, boolean allow_ignore_spouse_nok_spcls_check,
			EEResultInfo retval) throws ServiceException;

	/**
	 * Manages the special factors for the person
	 * 
	 * @param edit_person
	 * @param stored_person
	 * @throws ServiceException
	 */
	public void manageSpecialFactors(Person edit_person, Person stored_person) throws ServiceException;
	
	/**
	 * Process an incompetence ruling against a Person.
	 * 
	 * @param incompetence_ruling
	 *            the incompetence ruling to process
	 * @param stored_person
	 *            the Person that is being operated on
	 * @throws ServiceException
	 */
	public void processIncompetenceRuling(IncompetenceRuling incompetence_ruling,
			Person stored_person) throws ServiceException;

	/**
	 * Manages an eligibility verification for the person.
	 * 
	 * @param eligibility_verification
	 * @param stored_person
	 * @throws ServiceException
	 */   
    public void manageEligibilityVerification(EligibilityVerification eligibility_verification, Person stored_person) throws ServiceException;

	/**
	 * Processes an eligibility verification for the person.
	 * 
	 * @param eligibility_verification
	 * @param stored_person
	 * @throws ServiceException
	 */
    public void processEligibilityVerification(EligibilityVerification eligibility_verification, Person stored_person) throws ServiceException;

    /**
     * Processes a new veteran.
     * 
     * @param edit_person
     * @param stored_person
     * @throws ServiceException
     */
    public void processNewVeteran(Person edit_person, Person stored_person) throws ServiceException;

    /**
     * Manages a new veteran added through add person.
     * 
     * @param edit_person
     * @param stored_person
     * @throws ServiceException
     */
    public void manageNewVeteranFromAddPerson(Person edit_person, Person stored_person) throws ServiceException;
    
    /**
     * Processes the emergency response indicator for the person
     * 
     * @param edit_person
     * @param stored_person
     * @throws ServiceException
     */
    public void processEmergencyResponseIndicator(Person edit_person, Person stored_person) throws ServiceException;

    /**
     * Manages an enrollment override for the person
     * 
     * @param enrollment_override
     * @param stored_person
     * @throws ServiceException
     */
	public void manageEnrollmentOverride(EnrollmentOverride enrollment_override, Person stored_person) throws ServiceException;
}
