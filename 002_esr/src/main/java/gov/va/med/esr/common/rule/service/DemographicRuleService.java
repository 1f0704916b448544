package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.batchprocess.SSASSNVerificationData;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.DeathDataSource;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.Relation;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * This service is used to assemble the business rules around Demographic
 * handling.
 * 
 */
public interface DemographicRuleService extends Serializable
{

	/**
	 * This is a generic method to consolidate all rules for Demographic
	 * handling.
	 * 
	 * @param edit_person
	 * @param db_person
	 * @return
	 * @throws ServiceException
	 */
	public Person manageDemographicInfo(Person edit_person, Person db_person) throws ServiceException;

	/**
	 * Use this API if you are processing a single Demographic event for the
	 * person withOUT verification IMPORTANT-This will only process for the VA
	 * Facility sending
	 * <p/>
	 * 
	 * @param sending_facility
	 * @param edit_person
	 * @param stored_person
	 * @param IsNonVA
	 *            - is the object sent by Data Translator NonVA
	 * @param adt_message
	 *            would be one of {"A28","A31"}
	 * @throws ServiceException
	 */
	public void processDemographicInfo(VAFacility sending_facility, Person edit_person,
			Person stored_person, boolean IsNonVA, String adt_message) throws ServiceException;

	/**
	 * Use this API for the Demographic event processing for the Person after
	 * verification All sites are either verified or the ones in here are for
	 * this operation
	 * <p/>
	 * 
	 * @param sending_facility
	 * @param edit_person
	 * @param stored_person
	 * @param verification_info
	 * @see processDemographicInfo(VAFacility sending_facility, Person
	 *      edit_person, Person stored_person, boolean IsNonVA, String
	 *      adt_message)
	 * @throws ServiceException
	 */
	public void processDemographicInfo(VAFacility sending_facility, Person edit_person,
			Person stored_person, VerificationInfo verification_info) throws ServiceException;

	/**
	 * Use this API if you are processing a single SSN change request for a
	 * Person
	 * <p/>
	 * 
	 * @param ssnInfo
	 *            is the SSN being processed
	 * @param person
	 *            is the person being operated upon
	 * @throws ServiceException
	 */
	public void processSocialSecurityInfo(SSN ssnInfo, Person person) throws ServiceException;

	/**
	 * Method to process demographic events initiated from outside the app.
	 * 
	 * @param edit_person
	 * @param stored_person
	 * @throws ServiceException
	 */
	public void manageIdentityTraits(Person edit_person, Person stored_person) throws ServiceException;

	/**
	 * Use this API if you are processing multiple SSN change requests for the
	 * same person and only want the underlying methods called ONCE rather than
	 * for each SSN. NOTE:- It is assumed that the CURRENT SSN has already been
	 * persisted for the Person in the state that is passed in to this program.
	 * <p/>
	 * 
	 * @param ssns
	 *            A Set of SSNs
	 * @param person
	 *            is the person being operated upon
	 * @throws ServiceException
	 */
	public void processSocialSecurityInfo(Set ssns, Person person) throws ServiceException;

	/**
	 * 
	 * There are times when the VISTA system will discover some mismatch in data
	 * however as we don't actual allow the user to make a manual update, we
	 * need to just notifiy our owners.
	 * 
	 * @param changes
	 *            the Set of changes to be reported
	 * @param direct_user
	 * @throws ServiceException
	 */
	public void processExternalDemographicChanges(Set changes, Person direct_user) throws ServiceException;

	/**
	 * Processes an SSA SSN verification response. Any discrepencies in the SSN
	 * will be marked as DRMRs.
	 * 
	 * @param response
	 * @param veteran_person - the vetereran associated with the SSN number being reported in the response
	 * @param previous_ssa_data
	 * @param relation - the relation being processed
	 * @throws ServiceException
	 */
	public void processSSNVerificationResponse(SSASSNVerificationData response, Person veteran_person, SSASSNVerificationData previous_ssa_data, Relation relation) throws ServiceException;

	/** 
	 * Reports a person deceased from the IA
	 * @param person - the person matched by the Identity Authority
	 * @param deathDate - the date the person died
	 * @param source - The source of the death report
	 * @param reportDate - the date the death was reported
	 * @throws ServiceException
	 */
	public void attachDeathRecordFromIdm(Person person, ImpreciseDate deathDate, DeathDataSource source, Date reportDate) throws ServiceException;
    
	/**
	 * Attaches a Death record to a person reported deceased by the Identity
	 * Authority.
	 * 
	 * @param person - the person matched by the Identity Authority
	 * @param deathDate - the date the person died
	 * @throws ServiceException
	 */
	public void attachDeathRecordFromIdm(Person person, Date deathDate) throws ServiceException;
	

	/**
	 * Use this API if you are processing a single Demographic event for the
	 * person withOUT verification
	 * <p/>
	 * 
	 * @param sending_facility
	 * @param edit_person
	 * @param stored_person
	 * @param IsNonVA
	 *            - is the object sent by Data Translator NonVA
	 * @param isDeceasedBoundaryRule
	 * 			  - indicates if the death process is being called from a
	 * 				boundary rule (true) or directly from the process (false)
	 * @see processDemographicInfo(VAFacility sending_facility, Person
	 *      edit_person, Person stored_person, boolean IsNonVA, String
	 *      adt_message)
	 * @throws ServiceException
	 */
	public void processDemographicInfo(VAFacility sending_facility, Person edit_person,
			Person stored_person, boolean IsNonVA, boolean isDeceasedBoundaryRule) throws ServiceException;

}
