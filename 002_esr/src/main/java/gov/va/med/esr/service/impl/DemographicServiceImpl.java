/*
 * Handles reads and updates of a person's demographic data: history lookups, identity-trait
 * history, demographic, contact and identity-trait updates, SSA responses to SSN verification
 * requests, death records from IdM, and choosing the address for letters. Most update methods
 * follow the same order. They load the on-file Person, check it with the inherited
 * ensureEntityChanged and validateEnrollmentDetermination, and let a rule service merge the
 * incoming data into it. They then reassess eligibility with assessEEImpact, manage events through
 * the event rule service, and save through the person service. Reads go through the injected
 * history DAOs, the address DAOs and the PS delegate service, and each DAOException is rethrown as
 * a ServiceException.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.batchprocess.SSASSNVerificationData;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.financials.IncomeTestStatus;
import gov.va.med.esr.common.model.lookup.CassCertifiedType;
import gov.va.med.esr.common.model.lookup.ConfidentialAddressCategoryType;
import gov.va.med.esr.common.model.lookup.DeathDataSource;
import gov.va.med.esr.common.model.lookup.Relationship;
import gov.va.med.esr.common.model.lookup.SSAVerificationStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.ConfidentialAddressCategory;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.Relation;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.SSNVerification;
import gov.va.med.esr.common.model.person.SSNVerificationDetail;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.common.persistent.demographic.AddressDAO;
import gov.va.med.esr.common.persistent.demographic.ConfidentialAddressCategoryDAO;
import gov.va.med.esr.common.persistent.demographic.ConfidentialAddressCategoryTypeDAO;
import gov.va.med.esr.common.persistent.history.HistoryDAO;
import gov.va.med.esr.common.persistent.person.SSNVerificationDetailDAO;
import gov.va.med.esr.common.rule.service.ContactInfoRuleService;
import gov.va.med.esr.common.rule.service.DemographicRuleService;
import gov.va.med.esr.common.rule.service.EventRuleService;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.common.util.MailingAddressHelper;
import gov.va.med.esr.service.DemographicService;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.external.demographics.DemographicsChangeEvent;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;
import gov.va.med.esr.service.external.demographics.DemographicsChangeType;
import gov.va.med.esr.service.trigger.AddressTrigger;
import gov.va.med.esr.service.trigger.AddressTriggerEvent;
import gov.va.med.esr.service.trigger.CommonTrigger;
import gov.va.med.esr.service.trigger.ProcessTriggerEvent;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerEvent;
import gov.va.med.fw.service.trigger.TriggerRouter;
import gov.va.med.fw.util.ObjectUtils;
import gov.va.med.fw.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.lang.Validate;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The Class DemographicServiceImpl.
 */
public class DemographicServiceImpl extends AbstractRuleAwareServiceImpl implements DemographicService {

	/** The Constant INCOMETEST_UPD_LASTEDITEDDATE_QRY. */
	private static final String INCOMETEST_UPD_LASTEDITEDDATE_QRY = "SSNVerificationResponseProcess.updateIncomeTestLastEditedDate";
	
	/** Version for Serializable classes. */
	private static final long serialVersionUID = -8047918583913683311L;

	/** The eligibility enrollment service. */
	private EligibilityEnrollmentService eligibilityEnrollmentService = null;

	/** The address history dao. */
	private HistoryDAO addressHistoryDAO = null;
	
	/** The insurance history dao. */
	private HistoryDAO insuranceHistoryDAO = null;
	
	/** The demographic history dao. */
	private HistoryDAO demographicHistoryDAO = null;
	
	/** The generic dao. */
	private DAOOperations genericDAO;

	/** The ssn verification detail dao. */
	private SSNVerificationDetailDAO ssnVerificationDetailDAO;

	/** The address dao. */
	private AddressDAO addressDAO = null;
	
	/** The trigger router. */
	private TriggerRouter triggerRouter = null;
	
	/** The confidential address category dao. */
	private ConfidentialAddressCategoryDAO confidentialAddressCategoryDAO = null;
	
	/** The confidential address category type dao. */
	private ConfidentialAddressCategoryTypeDAO confidentialAddressCategoryTypeDAO = null;
	
	/**
	 * Returns the change times held in the address history DAO for the person; a ChangeEvent from
	 * this set can then be given to getAddressHistoryByChangeTime to get that snapshot.
	 */
	public Set getAddressHistoryChangeTimes(EntityKey personID) throws ServiceException {
		try {
			return addressHistoryDAO.getHistoryChangeTimes(personID);
		} catch (DAOException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}

	/**
	 * Fetches the address snapshot for one change event, rethrowing a DAOException as a
	 * ServiceException with the same message and cause.
	 */
	public HistoricalInfo getAddressHistoryByChangeTime(ChangeEvent event) throws ServiceException {
		try {
			return addressHistoryDAO.getHistoryByChangeTime(event);
		} catch (DAOException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}
	
	/**
	 * Same pattern as the address history methods, but backed by the insurance history DAO.
	 */
	public Set getInsuranceHistoryChangeTimes(EntityKey personID) throws ServiceException {
		try {
			return insuranceHistoryDAO.getHistoryChangeTimes(personID);
		} catch (DAOException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}

	/**
	 * Gets the insurance snapshot for a change time taken from getInsuranceHistoryChangeTimes.
	 */
	public HistoricalInfo getInsuranceHistoryByChangeTime(ChangeEvent event) throws ServiceException {
		try {
			return insuranceHistoryDAO.getHistoryByChangeTime(event);
		} catch (DAOException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}
	
	/**
	 * Same pattern again, backed by the demographic history DAO.
	 */
	public Set getDemographicHistoryChangeTimes(EntityKey personID) throws ServiceException {
		try {
			return demographicHistoryDAO.getHistoryChangeTimes(personID);
		} catch (DAOException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}

	/**
	 * Gets the demographic snapshot for one of the change events returned by
	 * getDemographicHistoryChangeTimes.
	 */
	public HistoricalInfo getDemographicHistoryByChangeTime(ChangeEvent event) throws ServiceException {
		try {
			return demographicHistoryDAO.getHistoryByChangeTime(event);
		} catch (DAOException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}

	/**
	 * Lists change times for the person's full identity-trait history, not only the traits ESR
	 * itself submitted.
	 */
	public Set getIdentityTraitsChangeTimes(EntityKey vpidKey) throws ServiceException {
		return doGetIdentityTraitsChangeTimes(vpidKey, false);
	}
	
	/**
	 * Builds one ChangeEvent from each trait record's audit change date and VPID. The results go
	 * into a set, so the oldest-to-newest order of the history list is not kept.
	 */
	private Set doGetIdentityTraitsChangeTimes(EntityKey vpidKey, boolean onlyGetTraitsThatESRSubmitted) throws ServiceException {
		// The key is rebuilt as a VPID key from the string value of the given key, so any
		// EntityKey whose value is a VPID can be passed.
		List traitList = getTraitHistory(CommonEntityKeyFactory.createVPIDEntityKey(vpidKey.getKeyValueAsString()), onlyGetTraitsThatESRSubmitted);

		Set changeEventSet = new HashSet();

		for (Iterator iterator = traitList.iterator(); iterator.hasNext();) {
			PersonIdentityTraits traits = (PersonIdentityTraits) iterator.next();
			changeEventSet.add(new ChangeEvent(traits.getAuditInfo().getChangeDate(), traits.getVpid()));
		}

		return changeEventSet;
	}
	
	/**
	 * Rebuilds the identity-trait snapshot for a change time taken from the full history.
	 */
	public HistoricalInfo getIdentityTraitsHistoryByChangeTime(ChangeEvent event) throws ServiceException {
		return doGetIdentityTraitsHistoryByChangeTime(event, false);
	}

	/**
	 * Finds the trait record whose change date equals the event time and the record just older
	 * than it. Example: history [t1, t2, t3] with the event at t2. At i=2, t3 does not match. At
	 * i=1, t2 becomes current. At i=0, t1 becomes previous and the loop stops. If nothing matches,
	 * both stay null and the returned Person carries no traits. If the match is the oldest record,
	 * the previous version stays empty.
	 */
	private HistoricalInfo doGetIdentityTraitsHistoryByChangeTime(ChangeEvent event, boolean onlyGetTraitsThatESRSubmitted) throws ServiceException {
		List traitList = getTraitHistory((VPIDEntityKey) event.getEntityKey(), onlyGetTraitsThatESRSubmitted);

		// The current person holds the previous one as its previous version, so HistoricalInfo can
		// show the change next to the earlier state.
		Person currentPerson = new Person(); 
		Person previousPerson = new Person(); 
		currentPerson.setPreviousVersion(previousPerson);
		PersonIdentityTraits currentTraits = null;
		PersonIdentityTraits previousTraits = null;

		// Trait list is returned oldest->newest
		for (int i = traitList.size()-1; i >= 0 && previousTraits == null; i--) {
			PersonIdentityTraits traits = (PersonIdentityTraits) traitList.get(i);
			// Date.equals needs an exact millisecond match between the audit change date and the
			// event time stamp.
			if (currentTraits == null && traits.getAuditInfo().getChangeDate().equals(event.getTimeStamp())) {
				currentTraits = traits;
			} else if (previousTraits == null && currentTraits != null) {
				previousTraits = traits;
			}
		}
		// Modified-on and modified-by come from the audit info of the matched record, not from the
		// person being viewed.
		if (currentTraits != null) {
			currentPerson.setIdentityTraits(currentTraits);
			currentPerson.setModifiedOn(currentTraits.getAuditInfo().getChangeDate());
			currentPerson.setModifiedBy(new ESRUserPrincipalImpl(currentTraits.getAuditInfo().getChangeUser()));
		}
		if ( previousTraits != null ) {
			previousPerson.setIdentityTraits(previousTraits);
			previousPerson.setModifiedOn(previousTraits.getAuditInfo().getChangeDate());
			previousPerson.setModifiedBy(new ESRUserPrincipalImpl(previousTraits.getAuditInfo().getChangeUser()));
		}
		return new HistoricalInfo(event, currentPerson);
	}
	
	/**
	 * If a query string is given, a bulk update runs first with the given ids as parameters. The
	 * method then saves the verification and then each new detail in list order. A null query
	 * skips the bulk update, and a null detail list saves only the verification. A DAOException
	 * stops any saves still pending and is rethrown as a ServiceException.
	 */
	public  SSNVerification updateRequestSSNVerificationData( SSNVerification ssnVerification,  List newSSNVerificationDetails,  String updatedQueryString,
			Object[] spouseDependentsSSNIds) throws ServiceException {
		try {
			if (updatedQueryString != null) {
				this.getGenericDAO().bulkUpdate(updatedQueryString, spouseDependentsSSNIds);
			}
			getGenericDAO().saveObject( ssnVerification );
			for( int i=0; (newSSNVerificationDetails !=null) && (i < newSSNVerificationDetails.size() ); i++ ) {
				getGenericDAO().saveObject( newSSNVerificationDetails.get(i) );
			}
		} catch( DAOException e ) {
			throw new ServiceException("Error updating Request SSN Verification data ", e );
		}
		return  ssnVerification ;
	}

	/**
	 * The on-file person is loaded and both inherited checks run against it before any rule
	 * touches it. The rules then merge the incoming data, and eligibility and events are worked
	 * out on the merged result before it is saved. Moving assessEEImpact or the event calls before
	 * manageDemographicInfo would make them see data that has not been merged.
	 */
	public Person updateDemographicInformation( Person incoming ) throws ServiceException {
		Validate.notNull( incoming, "A veteran must not be null" );
		// This load also passes the incoming identity traits along with the person key.
		Person result = getPersonService().getPerson( (PersonEntityKey)incoming.getEntityKey(), incoming.getIdentityTraits() );

		Validate.notNull( result, "A veteran on file must not be null." );
		
		ensureEntityChanged(incoming, result);
		validateEnrollmentDetermination(result);

		if (logger.isDebugEnabled())
			logger.debug("DemographicRuleSvcImpl updateDemoInfo before change : incoming: " + incoming);
		
		getDemographicRuleService().manageDemographicInfo( incoming,  result);
		getEligibilityEnrollmentService().assessEEImpact( result, false);

		getEventRuleService().manageMessageEvents(result);
		
		getEventRuleService().manageHandBookEvents(result);

		// Advice change events are added after the other event rules have run on the merged person
		// and just before the save.
		addPersonChangeEventsForAdvice(result);
		
		if (logger.isDebugEnabled())
			logger.debug("DemographicRuleSvcImpl updateDemoInfo at save : incoming: " + result);

		result = getPersonService().save( result );
		return result;
	}
	
	private void addPersonChangeEventsForAdvice(Person result) throws ServiceException {
		getEventRuleService().addPersonChangeEventsForAdvice(result);
	}

	/**
	 * Unlike updateDemographicInformation, this path does no change check, no enrollment
	 * validation, no eligibility assessment and no event handling. It passes the sending facility
	 * with the flags false and "N" to the rule service and then saves.
	 */
	public Person processDemographicInformation( VAFacility sendingFacility, Person incoming ) throws ServiceException {
		Validate.notNull( incoming, "A veteran must not be null" );
		Person result = getPersonService().getPerson((PersonEntityKey)incoming.getEntityKey());
		
		getDemographicRuleService().processDemographicInfo( sendingFacility, incoming,  result, false, "N");
		
		getPersonService().save( result );
		return result;
	}
	
	/**
	 * Updates the veteran's or the spouse's/dependent's SSN with the SSN verification response from SSA.
	 * 
	 * @param incoming The incoming SSN verification response.
	 * 
	 * @return Person The person whose SSN was verified.  
	 */
	@SuppressWarnings("deprecation")
	public Person updateSSNVerificationResponse(
				SSASSNVerificationData incoming)
			throws ServiceException {
		SSNVerificationDetail ssnVerificationDetail;
		Person person = null;
		//This variable is used to make use of existing service method.
		SSASSNVerificationData resultSSNVerificationData = new SSASSNVerificationData();
		// The detail found by HEC internal id decides the target. A non-null SSN id means the
		// response is for a spouse or dependent SSN; otherwise the detail's person id names the
		// veteran. With no matching detail, person and ssn stay null and the check below throws.
		ssnVerificationDetail = getSSNVerificationDetail(incoming);
		SSN  ssn = null;
		//Relation will have the Relation and Relatives info.  
		Relation relation = null;
		if (ssnVerificationDetail != null) {
			incoming.setHECInternalIdMatched(true);
			// The flags set on the incoming data here are read again further down and by
			// processSSNVerificationResponse, which decides how the response is applied.
			incoming.setSsnVerificationForSpouseOrDependent(ssnVerificationDetail.getSsnId() != null);

			if (incoming.isSsnVerificationForSpouseOrDependent()) {

				incoming.setSsnId(String.valueOf(ssnVerificationDetail
						.getSsnId()));

				try {
					EntityKey entityKey =
						CommonEntityKeyFactory.createSSNEntityKey(
								String.valueOf(ssnVerificationDetail.getSsnId()));
					// The spouse or dependent SSN row is loaded directly by key; a lookup failure
					// and a missing row both end in a ServiceException.
					ssn = (SSN)getGenericDAO().getByKey(entityKey);
				} catch (DAOException e) {
					throw new ServiceException("Could not get SSN for SSN ID "
							+ ssnVerificationDetail.getSsnId(), e);
				}

				if (ssn == null) {
					throw new ServiceException("No SSN exists for SSN ID "
							+ ssnVerificationDetail.getSsnId() );
				}
				
				// Only the spouse relationship code marks a spouse; every other relationship code
				// is treated as a dependent.
				relation = ssn.getRelation();
				if( Relationship.CODE_SPOUSE.getCode().equals( relation.getRelationship().getCode() ) ) {
					incoming.setSsnVerificationForSpouse( true ); 
				} else {
					incoming.setSsnVerificationForDependent( true );
				}
				//Get Person to be used in calling the rules engine.
				person = getPersonService().getPerson(relation.getPerson().getPersonEntityKey());
			} else {
				person = getPersonService().getPerson(
						CommonEntityKeyFactory
								.createPersonIdEntityKey(ssnVerificationDetail
										.getPersonId()));
			}
		}
		// The veteran's own SSN is not loaded here, so only an unmatched HEC Internal ID is an error
		if (ssn == null && ssnVerificationDetail == null) {
			throw new ServiceException("No SSN exists for SSN ID "
										+ (ssnVerificationDetail != null ? ssnVerificationDetail.getSsnId() : null));
		}
		
		// The rule service writes its outcome, such as the SSA status and message, into
		// resultSSNVerificationData. The code below reads that object and never reads the incoming
		// data for the outcome. The relation is null for the veteran's own SSN.
		getDemographicRuleService().processSSNVerificationResponse(incoming, person, resultSSNVerificationData, relation);

		//Process the triggers only if it corresponds to a VOA only person. 
		if ((person != null) && (person.isVOAOnly())) {
			// For a VOA-only person, message events run only when the veteran's own SSN came back
			// VERIFIED; spouse and dependent responses never reach them here.
			SSAVerificationStatus ssaVerificationStatus =
				resultSSNVerificationData.getSsaVerificationStatus();
			if (!incoming.isSsnVerificationForSpouseOrDependent()) {
				if ((ssaVerificationStatus != null)
						&& (SSAVerificationStatus.VERIFIED.getCode()
									.equals(ssaVerificationStatus.getCode()))) {
					// Veteran's SSN was verified by SSA
					getEventRuleService().processMessageEvents(person);
				}
			}
		}

		//Update SSA response on Person or Spouse only when HEC Internal ID Matches. 
		if ((person != null) && (incoming.isHECInternalIdMatched())) { 
			// Uses the income test of the latest income year; it can be null, and then only the
			// SSN fields are updated.
			IncomeTest incomeTest = person.getIncomeTest(person.getLatestIncomeYear());
			//Today's date will be set on Income Test Last Edited Date.
			Date editedDate = Calendar.getInstance().getTime();
			// A spouse or dependent result is written onto the loaded SSN entity and saved with
			// the generic DAO. A veteran result is written onto the SSN taken from the extracted
			// identity traits and then sent on through updateProfileForESRCorrelation. The
			// verification and received dates both get the same current time.
			if (incoming.isSsnVerificationForSpouseOrDependent()) {
				try {
					ssn.setSsaMessage(resultSSNVerificationData.getSsaMessage()); 
					ssn.setSsaVerificationStatus(resultSSNVerificationData.getSsaVerificationStatus());
					//SSA Verification and SSA Received dates should be set to today's date.
					ssn.setSsaVerificationDate(editedDate);
					ssn.setSsaReceivedDate(editedDate);
					getGenericDAO().saveObject(ssn);
					if (incomeTest != null) {
						updateIncomeTestLastEditedDate(incomeTest, editedDate);
					}
					logger.info("Updated Spouse/Dependent SSN for ID "
							+ CommonNameHelper.encode(ssn.getEntityKey().getKeyValueAsString()));
				} catch (DAOException e) {
					throw new ServiceException("Could not save SSN", e);
				}
			} else {
				// The veteran's SSN comes from traits extracted by the PS delegate service, so the
				// SSA fields are set on that SSN object before the person is handed to
				// updateProfileForESRCorrelation.
				PersonIdentityTraits traits = getPsDelegateService().extractIdentityTraits(person);
				SSN  veteranSsn = traits.getSsn();
				veteranSsn.setSsaMessage( resultSSNVerificationData.getSsaMessage() );
				veteranSsn.setSsaVerificationStatus(resultSSNVerificationData.getSsaVerificationStatus());
				//SSA Verification and SSA Received dates should be set to today's date.
				veteranSsn.setSsaVerificationDate(editedDate);
				veteranSsn.setSsaReceivedDate(editedDate);
				// if there are no incomes, then income test may be null.
				if (incomeTest != null) {
					updateIncomeTestLastEditedDate(incomeTest, editedDate);
				}
				getPersonService().updateProfileForESRCorrelation(person);
			}
		}

		return person;
	}
	
	/**
	 * Updates the last edited date of each status of the Income Test by the given date.
	 * 
	 * @param incomeTest IncomeTest to be updated
	 * @param lastEditedDate The date to be used for updating the Income Test statuses.
	 * @exception ServiceException 
	 */
	public void updateIncomeTestLastEditedDate( IncomeTest incomeTest, Date lastEditedDate) throws ServiceException {
		// Does nothing when the test or its status set is null. Otherwise each status gets its own
		// named-query update keyed by its entity key converted to BigDecimal; for example, status
		// key "1234" becomes itdetailid 1234. A key that is not numeric throws, which the catch
		// below turns into a ServiceException.
		if( (incomeTest != null ) && (incomeTest.getStatuses() != null) ) {
			Set statuses = incomeTest.getStatuses();
			try {
				Integer updateCount = null;
				for( Iterator i = statuses.iterator()  ; i.hasNext() ;   ) {				 
					IncomeTestStatus status = (IncomeTestStatus)i.next();
					Map contextData = new HashMap();
					contextData.put("lastEditedDate", lastEditedDate);
					contextData.put("itdetailid", new BigDecimal(status.getEntityKey().getKeyValueAsString()));

					// The callback reads the date and detail id back from its context map and runs
					// the named update in the DAO's Hibernate Session. It returns the number of
					// rows changed.
					AbstractDAOAction callback = 
						new AbstractDAOAction( contextData ) {
						public Object execute( Session session ) {
							Query query = session.getNamedQuery( INCOMETEST_UPD_LASTEDITEDDATE_QRY );
							query.setParameter("lastEditedDate", (Date) getContextData().get("lastEditedDate"));
							query.setParameter("itdetailid", (BigDecimal) getContextData().get("itdetailid"));
							return new Integer( query.executeUpdate() );
						}
					};
					updateCount = (Integer)getGenericDAO().execute(callback);

					// An update that changes no row only logs a warning and the loop moves on. An
					// exception ends the loop, and this method does not undo the updates already
					// made for earlier statuses.
					if( updateCount.intValue() < 1) {
						if( logger.isWarnEnabled() ) {
							logger.warn("Income Test Lasted Updated did not update =" + CommonNameHelper.encode(status.getEntityKey().getKeyValueAsString()));
						}
					}
						
				}
			} catch( Exception e ) {
				logger.error("Exception Income Test Lasted Updated Date", e);
				throw new ServiceException( e );
			}
			
		}
	}
	
	/**
	 * Method to update contact information.
	 *
	 * @param incoming the incoming
	 * @return the person
	 * @throws ServiceException the service exception
	 */
	public Person updateContactInformation( Person incoming ) throws ServiceException {
		Validate.notNull( incoming, "A veteran must not be null" );
		Person result = getPersonService().getPerson( (PersonEntityKey)incoming.getEntityKey() );
		
		// The inherited checks run against the on-file person before its addresses or categories
		// change.
		ensureEntityChanged(incoming, result);
		validateEnrollmentDetermination(result);

		// Only the permanent and residential change flags are kept, because they decide the ECIS
		// notices sent after the save. The temporary and confidential calls run only for what
		// handleAddressChange sets on the incoming and on-file addresses. All four calls come
		// before manageAddresses, so those values are already in place when the rules merge the
		// addresses.
		boolean permChanged = handleAddressChange( incoming.getPermanentAddress(), result.getPermanentAddress() );
		boolean resChanged = handleAddressChange( incoming.getResidentialAddress(), result.getResidentialAddress() );
		handleAddressChange( incoming.getTemporaryCorrespondenceAddress(), result.getTemporaryCorrespondenceAddress() );
		
		//store the confidential address category types only when confidential address exists
		handleAddressChange( incoming.getConfidentialAddress(), result.getConfidentialAddress() );
		// Categories are replaced only when the incoming confidential address and its category set
		// are both present. A present but empty set clears every on-file category, because an
		// empty list follows the removal.
		if(incoming.getConfidentialAddress() != null) {
			if (incoming.getConfidentialAddressCategories() != null ){
				List cacts = getConfAddrCategories(incoming);
				result.removeAllConfidentialAddressCategories();
				for( int i= 0; i < cacts.size(); i++ ) {
					ConfidentialAddressCategoryType cact = (ConfidentialAddressCategoryType) cacts.get(i);
					result.addConfidentialAddressCategory(cact);
				}
			}
		}
		ContactInfoRuleService contactInfoRuleService = getContactInfoRuleService();
		contactInfoRuleService.manageAddresses( incoming.getAddresses(), result );
		// Address-change letters are triggered after the address merge and before the emails and
		// phones are merged.
		getCommunicationRuleService().triggerAutomaticLetters( result, "ADDRESS_CHANGE_LETTERS" );
		contactInfoRuleService.manageElectronicAddresses(incoming.getEmails(), result);
		contactInfoRuleService.managePhones( incoming.getPhones(), result );
		contactInfoRuleService.manageHandBookForBadAddressText( incoming.getAddresses(), result );
		
		
		// The ECIS notices are sent after the save, and their payload is read from the saved
		// result rather than from the incoming person.
		result = getPersonService().save( result );
		Address addressToProcess =null;
		if(permChanged){
			addressToProcess = result.getPermanentAddress();
			
			// Each changed address, permanent or residential, gets its own event of the same type,
			// so a change to both sends two notices.
			TriggerEvent triggerEvent = new AddressTriggerEvent(CommonTrigger.DestinationType.MESSAGING,
					CommonTrigger.TargetType.ECIS, CommonTrigger.DispatchType.NOTIFY, AddressTrigger.DataType.ADDRESS);
			
			((AddressTriggerEvent)triggerEvent).setPayload( addressToProcess );  
			
			getTriggerRouter().processTriggerEvent(triggerEvent);			
		}
		
		addressToProcess =null;
		if(resChanged){
			addressToProcess = result.getResidentialAddress();
			
			TriggerEvent triggerEvent = new AddressTriggerEvent(CommonTrigger.DestinationType.MESSAGING,
					CommonTrigger.TargetType.ECIS, CommonTrigger.DispatchType.NOTIFY, AddressTrigger.DataType.ADDRESS);
			
			((AddressTriggerEvent)triggerEvent).setPayload( addressToProcess );  
			
			getTriggerRouter().processTriggerEvent(triggerEvent);			
			
		}
		return result;
	}

	/**
	 * The flush right after the save pushes the write to the database at once. Any exception,
	 * including a runtime one, is wrapped in a ServiceException.
	 */
	public void saveAddress(Address onFileAddress) throws ServiceException {
		try{
			getGenericDAO().saveObject(onFileAddress);
			getGenericDAO().flush();
		}catch(Exception e){
			throw new ServiceException("Error saving Address ",e);
		}
	}

	/**
	 * Method to reset SSN verification status.
	 *
	 * @param incoming the incoming
	 * @param onFile the on file
	 * @throws ServiceException the service exception
	 * 
	 * Only applies to existing persons, i.e. when the incoming person has a person id.
	 * The SSA verification status is reset and the person queued for SSN verification
	 * when the SSN changed, when both legal name and birth record changed on a VERIFIED SSN,
	 * or when legal name or birth record changed on an INVALID_PER_SSA SSN.
	 */
	private void resetSSNVerificationStatus(Person incoming, Person onFile)
			throws ServiceException {
		// Missing SSNs and statuses default to empty strings so the comparisons need no null
		// checks. Changing an SSN to an empty value does not count as an SSN change. Example: on
		// file VERIFIED, legal name changed, birth record unchanged. The second branch needs both
		// to change, and the third needs INVALID_PER_SSA, so nothing is reset and traitsChanged
		// stays false. The change event is then set only if the two status codes differ.
		if (incoming.getPersonEntityKey() != null) {

			String incomingSSAVerificationStatusCode;
			String onFileSSAVerificationStatusCode;
			PersonIdentityTraits onFileTraits = onFile.getIdentityTraits();
			PersonIdentityTraits incomingTraits = incoming.getIdentityTraits();
			if (!incomingTraits.equals(onFileTraits)) {
				boolean shouldResetSSAVerificationStatus = false;
				SSN incomingSSN = incomingTraits.getSsn();
				SSN onFileSSN = onFileTraits.getSsn();
				String incomingSSNText = incomingSSN != null ? incomingSSN.getSsnText() : "";
				String onFileSSNText = onFileSSN != null ? onFileSSN.getSsnText() : "";
				onFileSSAVerificationStatusCode = (onFileSSN != null && onFileSSN.getSsaVerificationStatus() != null) 
					? onFileSSN.getSsaVerificationStatus().getCode() : ""; 
				boolean traitsChanged = false;
				incomingSSAVerificationStatusCode = (incomingSSN != null && incomingSSN.getSsaVerificationStatus() != null) 
					? incomingSSN.getSsaVerificationStatus().getCode() : ""; 

				if (!onFileSSNText.equals(incomingSSNText) // SSN Changed
						&& !StringUtils.isEmpty(incomingSSNText)){ 
					shouldResetSSAVerificationStatus = true;
					traitsChanged = true;
				} else if (ObjectUtils.didObjectChange(onFileTraits
						.getLegalName(), incomingTraits.getLegalName())
						// Legal Name is changed
						&& ObjectUtils.didObjectChange(onFileTraits
								.getBirthRecord(), incomingTraits
								.getBirthRecord())
						// Birth Record is changed
						&& SSAVerificationStatus.VERIFIED.getCode().equals(onFileSSAVerificationStatusCode)
						// The SSA Verification Status is verified
						) {
					shouldResetSSAVerificationStatus = true;
					traitsChanged = true;
				} else if ((ObjectUtils.didObjectChange(onFileTraits
						.getLegalName(), incomingTraits.getLegalName()) // Legal Name is
						// changed
						|| ObjectUtils.didObjectChange(onFileTraits
								.getBirthRecord(), incomingTraits
								.getBirthRecord())) // Birth Record is
						// changed
						&& SSAVerificationStatus.INVALID_PER_SSA.getCode()
								.equals(onFileSSAVerificationStatusCode)// SSA Verification
						// State is
						// Invalid
						// Per SSA
						) {
					shouldResetSSAVerificationStatus = true;
					traitsChanged = true;
				}
				// A gender change alone never resets verification, but it still flags the
				// identity-trait change event below.
				if( ObjectUtils.didObjectChange(onFileTraits.getGender(), incomingTraits.getGender())) {
					// Gender is changed
					traitsChanged = true;
				}
				
				if (shouldResetSSAVerificationStatus) {
					// The reset status is looked up with the NEW_RECORD name, and the verification
					// date and SSA message are cleared. The on-file person, not the incoming one,
					// is added to the SSN verification queue.
					incomingSSN
							.setSsaVerificationStatus(getLookupService()
									.getSSAVerificationStatusByCode( SSAVerificationStatus.NEW_RECORD.getName() ) );
					// Set SSA Verification Date to null
					incomingSSN.setSsaVerificationDate(null);
					// Set SSA Verification Message to null
					incomingSSN.setSsaMessage(null);
					getHelperService().addToSSNVerificationQueue(onFile);
				}
				
				// Runs whenever the traits differ, whether or not the verification status was
				// reset.
				getPersonService().updateProfileForESRCorrelation(incoming);
				
				if( traitsChanged ||
					ObjectUtils.didObjectChange(onFileSSAVerificationStatusCode,incomingSSAVerificationStatusCode)) {
					
					// The change event is recorded on the on-file person, which is the object that
					// gets merged and saved.
					onFile.setChangeEvent("IDENTITY_TRAITS", "IDENTITY_TRAITS");
				}
				
			}
		}
	}
	
	/**
	 * The reset must run before manageIdentityTraits, because it edits the incoming SSN and the
	 * merge then carries the reset status onto the on-file person. The ESR correlation is added
	 * only when the on-file traits report "N", and the save comes after all rule and event work.
	 */
	public Person updateIdentityTraits(Person incoming) throws ServiceException {
		Person result = getPersonService().getPersonWithCompositeCall(incoming.getIdentityTraits().getVpid());

		ensureEntityChanged(incoming, result);
		//Check SSN/SSN Verification Status
		resetSSNVerificationStatus(incoming, result);
		
		validateEnrollmentDetermination(result);
		
		getDemographicRuleService().manageIdentityTraits( incoming, result );
		getEligibilityEnrollmentService().assessEEImpact(result, false);
		getEventRuleService().manageHandBookEvents(result);
		if( "N".equals(result.getIdentityTraits().has200ESRCorrelation() ) ) {
			getPersonService().addESRCorrelation( result );
		}
		
		return getPersonService().save( result );
	}
	
	/**
	 * Gets the eligibility enrollment service.
	 * 
	 * @return the eligibility enrollment service
	 */
	public EligibilityEnrollmentService getEligibilityEnrollmentService() {
		return eligibilityEnrollmentService;
	}

	/**
	 * Sets the eligibility enrollment service.
	 * 
	 * @param eligibilityEnrollmentService
	 *            the new eligibility enrollment service
	 */
	public void setEligibilityEnrollmentService(EligibilityEnrollmentService eligibilityEnrollmentService) {
		this.eligibilityEnrollmentService = eligibilityEnrollmentService;
	}

	/**
	 * Gets the address history dao.
	 * 
	 * @return the addressHistoryDAO
	 */
	public HistoryDAO getAddressHistoryDAO() {
		return addressHistoryDAO;
	}

	/**
	 * Sets the address history dao.
	 * 
	 * @param addressHistoryDAO the addressHistoryDAO to set
	 */
	public void setAddressHistoryDAO(HistoryDAO addressHistoryDAO) {
		this.addressHistoryDAO = addressHistoryDAO;
	}
	
	/**
	 * Gets the demographic history dao.
	 * 
	 * @return the demographicHistoryDAO
	 */
	public HistoryDAO getDemographicHistoryDAO() {
		return demographicHistoryDAO;
	}

	/**
	 * Sets the demographic history dao.
	 * 
	 * @param demographicHistoryDAO the demographicHistoryDAO to set
	 */
	public void setDemographicHistoryDAO(HistoryDAO demographicHistoryDAO) {
		this.demographicHistoryDAO = demographicHistoryDAO;
	}
	
	/**
	 * Gets the generic dao.
	 * 
	 * @return the generic dao
	 */
	public DAOOperations getGenericDAO() {
		return genericDAO;
	}

	/**
	 * Sets the generic dao.
	 * 
	 * @param genericDAO the new generic dao
	 */
	public void setGenericDAO(DAOOperations genericDAO) {
		this.genericDAO = genericDAO;
	}
	/**
	 * Gets the ssn verification detail dao.
	 * 
	 * @return the ssnVerificationDetailDAO
	 */
	public SSNVerificationDetailDAO getSsnVerificationDetailDAO() {
		return ssnVerificationDetailDAO;
	}

	/**
	 * Sets the ssn verification detail dao.
	 * 
	 * @param ssnVerificationDetailDAO the ssnVerificationDetailDAO to set
	 */
	public void setSsnVerificationDetailDAO(
			SSNVerificationDetailDAO ssnVerificationDetailDAO) {
		this.ssnVerificationDetailDAO = ssnVerificationDetailDAO;
	}

	/**
	 * Gets the address dao.
	 * 
	 * @return the addressDAO
	 */
	public AddressDAO getAddressDAO() {
		return addressDAO;
	}

	/**
	 * Sets the address dao.
	 * @param addressDAO the addressDAO to set
	 */
	public void setAddressDAO(AddressDAO addressDAO) {
		this.addressDAO = addressDAO;
	}

	
		/**
		 * Gets the confidential address category dao.
		 * 
		 * @return the confidentialAddressCategoryDAO
		 */
		public ConfidentialAddressCategoryDAO getConfidentialAddressCategoryDAO() {
			return confidentialAddressCategoryDAO;
		}

		/**
		 * Sets the confidential address category dao.
		 * 
		 * @param confidentialAddressCategoryDAO the confidentialAddressCategoryDAO to set
		 */
		public void setConfidentialAddressCategoryDAO(
				ConfidentialAddressCategoryDAO confidentialAddressCategoryDAO) {
			this.confidentialAddressCategoryDAO = confidentialAddressCategoryDAO;
		}
	
			
		/**
		 * Loads the person by VPID and applies the external change events through the rule
		 * service. Eligibility and the message, person and handbook events run only when one of
		 * the events is a date-of-death change. The correlation check and the save always run.
		 */
		public void processExternalDemographicsChange( DemographicsChangeSummary changeSummary ) throws ServiceException {
			if( logger.isInfoEnabled() ) {
				logger.info("ESR received an external demographics change event: " + changeSummary );
			}
			VPIDEntityKey vpid = CommonEntityKeyFactory.createVPIDEntityKey( changeSummary.getVpid() );
			Person person = getPersonService().getPersonWithCompositeCall(vpid);
			
			getDemographicRuleService().processExternalDemographicChanges( changeSummary.getChangeEvents(), person );
			
			if( requiresEECalculation( changeSummary.getChangeEvents() )) {
				getEligibilityEnrollmentService().assessEEImpact(person, false);
				EventRuleService eventRuleService = getEventRuleService();
				eventRuleService.manageMessageEvents(person);
				eventRuleService.managePersonEvents(person);
				eventRuleService.manageHandBookEvents(person);
			}
			// The "N" flag is compared without regard to case here.
			if( "N".equalsIgnoreCase( person.getIdentityTraits().has200ESRCorrelation() ) ) {
				getPersonService().addESRCorrelation( person );
			}
			getPersonService().save( person );
		}

		/**
		 * @return the triggerRouter
		 */
		public TriggerRouter getTriggerRouter() {
			return triggerRouter;
		}
		/**
		 * @param triggerRouter the triggerRouter to set
		 */
		public void setTriggerRouter(TriggerRouter triggerRouter) {
			this.triggerRouter = triggerRouter;
		}
		
		/**
		 * A null key returns null rather than an empty list. The key value must parse as a
		 * BigDecimal, because the DAO is queried by a numeric person id.
		 */
		public List getPersonAddresses(PersonEntityKey key) throws ServiceException {
		
			if (key == null){
				return null;
			}
				List lst = null;
				try {
						AddressDAO addrDAO = getAddressDAO();	
						lst = addrDAO.getPersonAddresses(new BigDecimal(key.getKeyValueAsString()));
				} catch (DAOException dex) {
						throw new ServiceException(dex.getMessage(), dex);
				}
				return lst;
		
		}
	
	/**
	 * Same contract as getPersonAddresses: null for a null key, and a key value that parses as a
	 * BigDecimal.
	 */
	public List getConfAddrCategoriesByPersonId(PersonEntityKey key) throws ServiceException {
		if (key == null){
			return null;
		}
			List lst = null;
			try {
				ConfidentialAddressCategoryDAO confidentialAddressCategoryDAO = getConfidentialAddressCategoryDAO();
				lst = confidentialAddressCategoryDAO.getConfAddCategoriesByPersonId(new BigDecimal(key.getKeyValueAsString()));
			} catch (DAOException dex) {
					throw new ServiceException(dex.getMessage(), dex);
			}
			return lst;
	}
	
	/**
	 * Returns null for a null person or a missing or empty address collection. Otherwise the
	 * helper picks from the addresses already on the person, using the overload that takes no
	 * confidential categories.
	 */
	public Address getLetterAddress(Person person) throws ServiceException {
		if((person == null) ||(person.getAddresses() == null ) || (person.getAddresses().size() == 0)){
			return null;
		}
		else {
			return MailingAddressHelper.selectAddressForMailing(person.getAddresses());
		}
	}
	
	/**
	 * Reloads the person's addresses and confidential categories from the database and picks the
	 * mailing address with the overload that takes the categories. That address is returned only
	 * when it differs from the one on the log, so null means there is no newer address to resend
	 * to.
	 */
	public Address getUpdatedLetterAddress(CommsLogEntry log) throws ServiceException {
		if ( (log != null) && (log.getPersonId() != null) ) {
			List addrLst = getPersonAddresses(
					CommonEntityKeyFactory.createPersonIdEntityKey(
							(log.getPersonId()).toString()));
			List confidentialAddressCategoryList = getConfAddrCategoriesByPersonId(
					CommonEntityKeyFactory.createPersonIdEntityKey(
					(log.getPersonId()).toString()));
			Address latestAddr = MailingAddressHelper.selectAddressForMailing(confidentialAddressCategoryList,addrLst);
			if ( (latestAddr == null) || (isLetterAddressSame(latestAddr, log)) ) {
				return null;
			}
			else { 
				return latestAddr;
			}
		}
		else {
			return null;
		}
	}

		/**
		 * Same steps as the comms-log overload, with the handbook mail queue entry giving the
		 * person id and the address it was sent to.
		 */
		public Address getUpdatedLetterAddress(HandBookMailQueue mailQueue) throws ServiceException {
			if ( (mailQueue != null) && (mailQueue.getPersonId() != null) ) {
				List addrLst = getPersonAddresses(
						CommonEntityKeyFactory.createPersonIdEntityKey(
								(mailQueue.getPersonId()).toString()));
				List confidentialAddressCategoryList = getConfAddrCategoriesByPersonId(
						CommonEntityKeyFactory.createPersonIdEntityKey(
						(mailQueue.getPersonId()).toString()));
				Address latestAddr = MailingAddressHelper.selectAddressForMailing(confidentialAddressCategoryList,addrLst);
				if ( (latestAddr == null) || (isLetterAddressSame(latestAddr, mailQueue)) ) {
					return null;
				}
				else { 
					return latestAddr;
				}
			}
			else {
				return null;
			}
		}

	/**
	 * Compares the address on the comms log with the address currently selected for mailing.
	 * If they are the same, the mailing address is selected from the other addresses.
	 * 
	 * @param log the comms log entry
	 * @return Address
	 */
	public Address getUndeliverableMailUpdatedLetterAddress(CommsLogEntry log)
			throws ServiceException {
		// If the address chosen now differs from the one the mail went to, that address is
		// returned. Otherwise every address equal to the failed one is dropped and the choice is
		// made again from the rest. Example: addresses A (failed) and B, with A chosen now. The
		// list shrinks to [B], and the helper picks from B.
		if ((log != null) && (log.getPersonId() != null)) {
			List addressList = getPersonAddresses(CommonEntityKeyFactory.createPersonIdEntityKey(log.getPersonId().toString()));
			List confidentialAddressCategoryList = getConfAddrCategoriesByPersonId(CommonEntityKeyFactory
						.createPersonIdEntityKey(log.getPersonId().toString()));
			Address addressToUseNow = MailingAddressHelper.selectAddressForMailing(confidentialAddressCategoryList,
					addressList);
			Address letterAddress = log.getAddress();
			if (!ObjectUtils.equals(addressToUseNow, letterAddress)) {
				return addressToUseNow;
			}
			List newAddressList = new ArrayList();
			Iterator iterator = addressList.iterator();
			while (iterator.hasNext()) {
				Address newAddress = (Address) iterator.next();
				if (!newAddress.equals(letterAddress)) {
					newAddressList.add(newAddress);
				}
			}
			return MailingAddressHelper.selectAddressForMailing(newAddressList);
		} 
		else {
			return null;
		}
	}

	/**
	 * The flag picks between the full identity-trait update history and only the traits ESR
	 * submitted; doGetIdentityTraitsHistoryByChangeTime relies on the list running oldest to
	 * newest.
	 */
	protected List getTraitHistory(VPIDEntityKey vpidEntityKey, boolean onlyGetTraitsThatESRSubmitted) throws ServiceException {
		List traitList = null;
		if (!onlyGetTraitsThatESRSubmitted) {
			traitList = getPsDelegateService().getIdentityTraitsUpdateHistory(vpidEntityKey);
		}
		else {
			traitList = getPsDelegateService().getSubmittedIdentityTraitsUpdateHistory(vpidEntityKey);
		}
		return traitList;
	}

	/**
	 * @param latestAddr
	 * @param log
	 * @return true if address on comms log is same as latest address
	 */
	private boolean isLetterAddressSame(Address latestAddr, CommsLogEntry log) {
		// The address on the log entry is compared with ObjectUtils.equals.
		return ObjectUtils.equals(latestAddr, log.getAddress());
	}
	
	/**
	 * @param latestAddr
	 * @param mailQueue
	 * @return true if address on handbook mail queue is same as latest address
	 */
	private boolean isLetterAddressSame(Address latestAddr, HandBookMailQueue mailQueue) throws ServiceException {
		// Same comparison for the handbook mail queue entry.
		return ObjectUtils.equals(latestAddr, mailQueue.getAddress());
	}
	
	/**
	 * Returns false for a null set and true as soon as one event has the date-of-death change
	 * type; other change types on their own never trigger the eligibility recalculation.
	 */
	private boolean requiresEECalculation( Set changes ) {
		if( changes == null ) {
			return false;
		}
		for( Iterator i = changes.iterator(); i.hasNext(); ) {
			DemographicsChangeEvent demographicsChangeEvent = (DemographicsChangeEvent)i.next();
			if( demographicsChangeEvent.getChangeType().equals( DemographicsChangeType.DATE_OF_DEATH_CHANGE) ) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Gets the SSN Verification Detail for the the given HEC Internal Id.
	 * 
	 * @param ssnVerificationData
	 * @return SSNVerificationDetail
	 * @throws ServiceException
	 */
	private SSNVerificationDetail getSSNVerificationDetail(
												SSASSNVerificationData ssnVerificationData)
			throws ServiceException {
		// Returns null when no detail matches the HEC internal id; updateSSNVerificationResponse
		// treats that as an unmatched id.
		SSNVerificationDetail verificationDetail = null;
		try {
			verificationDetail = getSsnVerificationDetailDAO()
					.getSSNVerificationDetailByHECInternalId(
							ssnVerificationData.getHECInternalID());
		} catch (DAOException e) {
			throw new ServiceException(
					"Could not get SSNVerification Detail by HEC Internal Id: "
							+ ssnVerificationData.getHECInternalID(), e);
		}
		return verificationDetail;
	}

	/**
	 * Change times limited to identity traits that ESR submitted.
	 */
	public Set getSubmittedIdentityTraitsChangeTimes(EntityKey personID) throws ServiceException {
		return doGetIdentityTraitsChangeTimes(personID, true);
	}

	/**
	 * Snapshot lookup over the ESR-submitted trait history only.
	 */
	public HistoricalInfo getSubmittedIdentityTraitsHistoryByChangeTime(ChangeEvent event) throws ServiceException {
		return doGetIdentityTraitsHistoryByChangeTime(event, true);
	}
	
	/**
	 * Gets the insurance history dao.
	 * 
	 * @return the insuranceHistoryDAO
	 */
	public HistoryDAO getInsuranceHistoryDAO() {
		return insuranceHistoryDAO;
	}

	/**
	 * Sets the insurance history dao.
	 * 
	 * @param insuranceHistoryDAO the insuranceHistoryDAO to set
	 */
	public void setInsuranceHistoryDAO(HistoryDAO insuranceHistoryDAO) {
		this.insuranceHistoryDAO = insuranceHistoryDAO;
	}

	/**
	 * The sending facility is the facility recorded as receiving the death record, or null when
	 * the incoming person has no death record. Unlike updateDemographicInformation, no handbook or
	 * advice events are managed before the save.
	 */
	public Person processDeathRecordFromIdm( Person incoming ) throws ServiceException {
		Validate.notNull( incoming, "A veteran must not be null" );
		Person result = getPersonService().getPerson( (PersonEntityKey)incoming.getEntityKey() );
		Validate.notNull( result, "A veteran on file must not be null." );
		
		ensureEntityChanged(incoming, result);
		validateEnrollmentDetermination(result);
		
		VAFacility sendingFacility = (incoming.getDeathRecord() == null) ? null : incoming.getDeathRecord().getFacilityReceived(); 

		getDemographicRuleService().processDemographicInfo( sendingFacility, incoming,  result, false, true );
		getEligibilityEnrollmentService().assessEEImpact(result, false);
		getEventRuleService().manageMessageEvents(result);
		
		result = getPersonService().save( result );
		return result;
	}
	
	@Override
	@SneakyThrows
	public Person processDateOfDeathFromIdm(Person onFile, Date dateOfDeath)
			throws ServiceException {
		// Both arguments are checked before the clone, so a null person or date fails fast.
		Validate.notNull(dateOfDeath, "The Date of Death must not be null");
		Validate.notNull(onFile, "An onFile person must not be null");
		
		// The on-file person is cloned to act as the incoming person, and only the clone gets the
		// death record. The on-file person therefore changes only through processDemographicInfo.
		// No ensureEntityChanged call is made, since the incoming person is built here.
		Person incoming = (Person) onFile.clone();
		
		validateEnrollmentDetermination(onFile);
		
		DemographicRuleService service = getDemographicRuleService();
		service.attachDeathRecordFromIdm(incoming, dateOfDeath);
		VAFacility sendingFacility = (incoming.getDeathRecord() == null) ? null : incoming.getDeathRecord().getFacilityReceived(); 

		service.processDemographicInfo( sendingFacility, incoming,  onFile, false, true );
		getEligibilityEnrollmentService().assessEEImpact(onFile, false);
		getEventRuleService().manageMessageEvents(onFile);
		
		return getPersonService().save(onFile);
	}
	
	@Override
	@SneakyThrows
	public Person processDateOfDeathFromIdm(Person onFile, ImpreciseDate dateOfDeath, DeathDataSource deathDataSource, Date deathReportedDate)
	throws ServiceException {
		// Unlike the Date overload, only the person is checked for null before the clone.
		Validate.notNull(onFile, "An onFile person must not be null");
		
		// Same clone-and-merge steps as the Date overload, with the imprecise date, data source
		// and reported date passed to attachDeathRecordFromIdm.
		Person incoming = (Person) onFile.clone();
		
		validateEnrollmentDetermination(onFile);
		
		DemographicRuleService service = getDemographicRuleService();
		service.attachDeathRecordFromIdm(incoming, dateOfDeath, deathDataSource, deathReportedDate);
		VAFacility sendingFacility = (incoming.getDeathRecord() == null) ? null : incoming.getDeathRecord().getFacilityReceived(); 

		service.processDemographicInfo( sendingFacility, incoming,  onFile, false, true );
		getEligibilityEnrollmentService().assessEEImpact(onFile, false);
		getEventRuleService().manageMessageEvents(onFile);
		
		return getPersonService().save(onFile);
	}
	
	/**
	 * Decides whether an address counts as changed. Null incoming gives false; on-file null with
	 * incoming present gives true; otherwise incoming is compared with a clone of the on-file
	 * address. The clone keeps the comparison away from the on-file instance, whose dates may be
	 * overwritten below. SneakyThrows covers the checked exception clone can throw.
	 */
	@SneakyThrows
	private boolean handleAddressChange( Address incoming, Address result ) {
		boolean changeAddressDate = false;
		if( result != null && incoming != null ) {
			Address cloneAddr = (Address) result.clone();
			changeAddressDate = !AbstractEntity.matchesDomainValues( incoming, cloneAddr  );
			// for addresses other than permanent and residential, keep the start and end dates in step
			if((incoming.getType().getCode()).equalsIgnoreCase("C") || 
				(incoming.getType().getCode()).equalsIgnoreCase("CNF") ){
				result.setStartDate(incoming.getStartDate());
				result.setEndDate(incoming.getEndDate());
			}
		} else if (incoming == null ) {
			changeAddressDate = false;
		} else { // if incoming is not null and result is, there was a change
			changeAddressDate = true;
		}
		// The change date comes from the transaction timestamp rather than the system clock.
		if( changeAddressDate ) {
			// Stamp the change date with the transaction timestamp.
			incoming.setChangeDate( new Date( getTimestampManager().getTransactionTimestamp().getTime() ));
			//Set the CASS Cert information
			if ((incoming.getType().getCode()).equalsIgnoreCase("R") || (incoming.getType().getCode()).equalsIgnoreCase("P"))
				try {
					// For "R" and "P" addresses, the CASS type is reset to the processing code and
					// its date cleared when incoming has none, incoming is "NC", or the on-file
					// type is "Y" or "F". Example: incoming "Y" and on file "NC" skips the reset,
					// and the next check returns false, so no ECIS notice is sent. Incoming "Y"
					// and on file "Y" is reset to processing and still counts as a change. Any
					// exception here is printed and swallowed, and the flag keeps the value it
					// had.
					if ((incoming.getCassCertifiedType() == null) || 
							(incoming.getCassCertifiedType().getCode()).equals("NC") ||
							(result.getCassCertifiedType().getCode().equals("Y")) || 
							(result.getCassCertifiedType().getCode().equals("F"))){
						incoming.setCassCertifiedType((CassCertifiedType)getLookupService().getByCode(
								CassCertifiedType.class, CassCertifiedType.CODE_PROCESSING));
						incoming.setCassCertifiedDate(null);
					}
					// A newly certified address is not reported as a change.
					if (incoming.getCassCertifiedType().getCode().equals("Y") && !result.getCassCertifiedType().getCode().equals("Y"))
					{
						changeAddressDate = false;
					} 
				} 
			catch (Exception ex) {
				ex.printStackTrace();
			}
			 
		}
		return changeAddressDate;
	}
	
	public void sendDodUpdate(TriggerEvent triggerEvent) throws ServiceException {

		// The event must be a ProcessTriggerEvent, because the cast fails otherwise; its person id
		// is used to load the person.
		ProcessTriggerEvent event = (ProcessTriggerEvent) triggerEvent;

		try {
			Person person = null;
			PersonEntityKey key = event.getPersonId();

			if (key != null) {
				person = getPersonService().getPerson(key);
			}
			
			// The person is loaded only when the event carries an id.
			getPersonService().updateProfileForESRCorrelation(person);
			
		} catch (ServiceException e) {
			// A ServiceException from the load or the correlation update is rewrapped with a
			// message about retrieving the person.
			throw new ServiceException(
					"Error retrieving a person from the ProcessTriggerEvent", e);
		}

	}
	
	/**
	 * @return the confidentialAddressCategoryTypeDAO
	 */
	public ConfidentialAddressCategoryTypeDAO getConfidentialAddressCategoryTypeDAO() {
		return confidentialAddressCategoryTypeDAO;
	}

	/**
	 * @param confidentialAddressCategoryTypeDAO the confidentialAddressCategoryTypeDAO to set
	 */
	public void setConfidentialAddressCategoryTypeDAO(
			ConfidentialAddressCategoryTypeDAO confidentialAddressCategoryTypeDAO) {
		this.confidentialAddressCategoryTypeDAO = confidentialAddressCategoryTypeDAO;
	}
	
	/**
	 * A DAOException is printed and null is returned, so a caller gets null when the DAO lookup
	 * fails.
	 */
	public ConfidentialAddressCategoryType getConfidentialAddressCategoryTypesByCode(String code)  {
		ConfidentialAddressCategoryType catType = null;
		try {		
			catType = this.getConfidentialAddressCategoryTypeDAO().
				getConfidentialAddressCategoryTypeByCode(code);
		} catch (DAOException e) {
			e.printStackTrace();
		}
		return catType;
		
	}
	
	/**
	 * Method to populate ConfidentialAddressCategoryType.
	 *
	 * @param person the person
	 * @return the conf addr categories
	 */
	public List getConfAddrCategories(Person person) {
		// Maps each ConfidentialAddressCategory to its type in the set's array order; a null or
		// empty set gives an empty list, never null.
		Set categoriesSource = person.getConfidentialAddressCategories();
		List categoriesTarget = new ArrayList();
		if (categoriesSource != null && categoriesSource.size() > 0){
			Object[] catArray = categoriesSource.toArray();
			for(int i= 0; i < catArray.length; i++) {
					categoriesTarget.add(((ConfidentialAddressCategory)catArray[i]).getType());
			}
		}
		return categoriesTarget;
	}

}
