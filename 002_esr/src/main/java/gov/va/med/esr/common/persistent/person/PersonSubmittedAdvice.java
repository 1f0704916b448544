package gov.va.med.esr.common.persistent.person;

import gov.va.med.esr.common.batchprocess.SSASSNVerificationData;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.SiteYear;
import gov.va.med.esr.common.model.ee.Eligibility;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.IneligibilityFactor;
import gov.va.med.esr.common.model.ee.MonetaryBenefitAward;
import gov.va.med.esr.common.model.financials.DependentFinancials;
import gov.va.med.esr.common.model.financials.FinancialStatement;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.financials.SpouseFinancials;
import gov.va.med.esr.common.model.ivmdm.IVMMigration;
import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.IncomeTestSource;
import gov.va.med.esr.common.model.lookup.MeansTestStatus;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.SSAVerificationStatus;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PersonChangeLogEntry;
import gov.va.med.esr.common.model.person.Relation;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.SignatureImage;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.service.IVMDMService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.cache.EntityCacheManager;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.persistent.AbstractKeyedEntitySubmittedAdvice;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class PersonSubmittedAdvice extends AbstractKeyedEntitySubmittedAdvice {
	public static final String SUBMITTER_ATTENDED="UI";
	public static final String SUBMITTER_UNATTENDED="Unattended_Process";
	public static final String SUBMITTER_IVM_DM="IVM_DM";
	public static final String SUBMITTER_DATA_DESTINED_FOR_HECLEGACYDATASYNC = SUBMITTER_ATTENDED;
	
	public static final String[] mtStatusCodesForIVMCriteria = { MeansTestStatus.MT_STATUS_MT_COPAY_EXEMPT.getCode(),
																MeansTestStatus.MT_STATUS_GMT_COPAY_REQUIRED.getCode(), 
																MeansTestStatus.MT_STATUS_PENDING_ADJUDICATION.getCode(),
																MeansTestStatus.MT_STATUS_MT_COPAY_REQUIRED.getCode()};
	
	public static final String[] enrollmentPriorityCodesForIVMCriteria = { EnrollmentPriorityGroup.GROUP_2.getCode(), 
																		EnrollmentPriorityGroup.GROUP_3.getCode(), 
																		EnrollmentPriorityGroup.GROUP_5.getCode(),
																		EnrollmentPriorityGroup.GROUP_6.getCode(), 
																		EnrollmentPriorityGroup.GROUP_7.getCode(),
																		EnrollmentPriorityGroup.GROUP_8.getCode() };
	
	private PersonService personService;
	private PersonHelperService personHelperService;
	private IVMDMService ivmDMService;
	private EntityCacheManager entityCacheManager;
	


	protected final void processEntitySubmitted(AbstractKeyedEntity entity, Object[] methodArguments) throws Exception{
		if( !(entity instanceof Person) ) {
			if( logger.isWarnEnabled() ) {
				logger.warn("Returned value is not an instance of Person " +
						"(type: " + entity.getClass().getName() + "), " +
						"not applying any after advice");
			}
			return;
		}

		Person updatedPerson = (Person)entity;
		PersonEntityKey key = updatedPerson.getPersonEntityKey();
		if( logger.isDebugEnabled() ) {
			logger.debug("Person [" + key.getKeyValue() + "] submitted by " + 
					this.getSubmitter());
		}
		
		//check if this was a submit (old person not null) or an insert (old person is null)
		Person oldPerson=(Person)entityCacheManager.getItem(updatedPerson.getEntityKey());
		// When oldPerson is still null after both lookups, the call is treated as an insert.
		if (oldPerson==null){
			//if oldPerson (in cache) is null, check if any Person arguments were passed in.
			oldPerson = getPersonArgumentIfAny(methodArguments);
		}
		
		//Retrieve current active and next IVM income years
		Integer currentActiveIVMIncomeYear = getIvmDMService().getCurrentActiveIVMIncomeYear();
		Integer nextIVMIncomeYear = getIvmDMService().getNextVMIncomeYear();
		Integer incomeYear;
		Set<Integer> incomeYearsInserted=new HashSet<Integer>();
		boolean recordAwaitingTx;
		boolean recordPreviouslyCompleted;
		Set changes=new HashSet();
		Set migrations;
		boolean recordPriorTransfer;
		
		//Retrieve the most recent (current) income test, and use the income year from it.
		IncomeTest currentIncomeTest = getPersonHelperService().getCurrentIncomeTest(updatedPerson);		
		// The current income test's year is the main year being checked. It falls back to the
		// current active IVM year only when the test or its year is missing.
		incomeYear = currentIncomeTest!=null ? currentIncomeTest.getIncomeYear() : null;
		
		//If the current income year is null, use the current active IVM income year
		if (incomeYear==null && currentActiveIVMIncomeYear!=null){
			incomeYear = currentActiveIVMIncomeYear;
		}
				
		//migrations = veteran's IVM migrations (if any) with complete or pending status
		migrations=getIvmDMService().findIVMMigrationsWithCompleteOrPendingStatus(updatedPerson.getPersonEntityKey());
		// An entry already awaiting transmission for the year blocks any new entry for that year
		// in the steps below.
		recordAwaitingTx = ivmMigrationsContainStatus(migrations, MessageStatus.AWAITING_TRANSMISSION, incomeYear);
		// Identity traits can come from the old person, so selection does not fail just because
		// the new SSN lost its SSA verification status.
		PersonIdentityTraits traits = getTraits(updatedPerson, oldPerson);
			
		if (oldPerson==null) {
			// No previous person: only handle a veteran created through SSA SSN verification
			SSASSNVerificationData data = getSSASSNVerificationDataArgumentIfAny(methodArguments);
			// On insert, only callers that pass SSA SSN verification data can queue a migration.
			// Every other insert returns without checking IVM at all.
			if( data != null  && !recordAwaitingTx ) {
				// Veteran is being added for the first time
				// If it qualifies, add a pending IVM Migration record.
				boolean flag = satisfiesIVMSelectionCriteria(updatedPerson, incomeYear, traits);
				if (flag){
					insertIVMMigrationEntry(updatedPerson, incomeYear, incomeYearsInserted, false);
				}					
			}

			return;
		}

		// Person has been previously added, continue
		recordPreviouslyCompleted = ivmMigrationsContainStatus(migrations, MessageStatus.COMPLETE, incomeYear);
		// Any migration in complete or pending status counts as a prior transfer, whatever its
		// income year.
		recordPriorTransfer = migrations!=null ? migrations.size() > 0 : false;

		// Collect the IVM relevant changes between the old and the updated person
		checkIvmSyncChanges(changes, updatedPerson, oldPerson);
		
		/**
		 * If an income test was deleted and the veteran has a prior transfer, queue a stamped
		 * migration entry for the deleted income year unless a stamped entry already exists.
		 */
		if ((recordPreviouslyCompleted || recordPriorTransfer) && (updatedPerson.getChangeEvents().containsKey("INCOMETEST_DELETED"))) {
			// The change event value is a year held as a String, such as "2011". A value that is
			// not numeric throws NumberFormatException out of the advice.
			Integer deletedYear = new Integer((String)updatedPerson.getChangeEvents().get("INCOMETEST_DELETED"));
			if (deletedYear!=null){
	 			// The stamped-entry check uses the deleted year just parsed, so a stamped entry for
	 			// the deleted year is found whatever the current income year is.
	 			boolean markedForDeleteRecordExists = ivmMigrationsContainMarkedForDelete(migrations, deletedYear);
	 			if (!markedForDeleteRecordExists){
	 				boolean deleteTheIncomeTestForThisIncomeYear = true;
	 				insertIVMMigrationEntry(updatedPerson, deletedYear, incomeYearsInserted, deleteTheIncomeTestForThisIncomeYear);
	 			}
			}			
		}
		
		//Re-transfer: previously completed for the income year, changes detected and nothing pending
		if (!recordAwaitingTx && recordPreviouslyCompleted && changes.size()>0 && !incomeYearsInserted.contains(incomeYear)){
			insertIVMMigrationEntry(updatedPerson, incomeYear, incomeYearsInserted, false);
		}
				
		//Determine if the record qualifies for the IY
		boolean meetsIVMSelectionCriteria = satisfiesIVMSelectionCriteria(updatedPerson, incomeYear, traits);
		
		/**
		 * Initial transfer: not awaiting transmission, not previously completed, the income year is the
		 * current active or next IVM income year, the veteran qualifies and changes were detected.
		 */
		if (!recordAwaitingTx && !recordPreviouslyCompleted && incomeYear!=null && (incomeYear.compareTo(currentActiveIVMIncomeYear)==0 || incomeYear.compareTo(nextIVMIncomeYear)==0) && meetsIVMSelectionCriteria && changes.size()>0 && !incomeYearsInserted.contains(incomeYear)){
			insertIVMMigrationEntry( updatedPerson, incomeYear, incomeYearsInserted, false);
		}
		
		/**
		 * Non income year specific changes: transfer for the current active and next IVM income years
		 * the veteran qualifies for, unless already inserted or awaiting transmission.
		 */
		
		//meetsIVMSelectionForCurrentIVMActiveYear = based on the current active income year
		boolean meetsIVMSelectionForCurrentIVMActiveYear = satisfiesIVMSelectionCriteria(updatedPerson, currentActiveIVMIncomeYear, traits);

		//meetsIVMSelectionForNextVMIncomeYear = based on the next income year
		boolean meetsIVMSelectionForNextVMIncomeYear = satisfiesIVMSelectionCriteria(updatedPerson, nextIVMIncomeYear, traits);
		
		//changeToNonIYSpecificData = non-income year specific data has changed
	    boolean changeToNonIYSpecificData = checkNonIncomeYearSpecificChanges(updatedPerson, oldPerson);
		// Each year gets its own awaiting-transmission check, because recordAwaitingTx only
		// covered incomeYear. Both years can be queued in one submit, e.g. 2011 and 2012.
		if (changeToNonIYSpecificData){
			if (meetsIVMSelectionForCurrentIVMActiveYear && !incomeYearsInserted.contains(currentActiveIVMIncomeYear)){
				boolean awaitingTxForCurrActIY = ivmMigrationsContainStatus(migrations, MessageStatus.AWAITING_TRANSMISSION, currentActiveIVMIncomeYear);
				if (!awaitingTxForCurrActIY)
				{	
					insertIVMMigrationEntry(updatedPerson, currentActiveIVMIncomeYear, incomeYearsInserted, false);
				}
			}
			
			if (meetsIVMSelectionForNextVMIncomeYear && !incomeYearsInserted.contains(nextIVMIncomeYear)){
				boolean awaitingTxForNextIY = ivmMigrationsContainStatus(migrations, MessageStatus.AWAITING_TRANSMISSION, nextIVMIncomeYear);
				if (!awaitingTxForNextIY)
				{	
					insertIVMMigrationEntry(updatedPerson, nextIVMIncomeYear, incomeYearsInserted, false);
				}
			}
		}
		
		/**
		 * Veteran qualifies for neither the current active nor the next IVM income year but has changes:
		 * re-transfer the most recently transferred income year unless it is awaiting transmission.
		 */
		Integer mostRecentlyTransferredIY = getMostRecentIVMMigratedIY(migrations);
		// This runs only when the veteran qualifies for neither IVM year, so it does not overlap
		// with the non income year specific step above.
		if (!meetsIVMSelectionForCurrentIVMActiveYear && !meetsIVMSelectionForNextVMIncomeYear && changes.size()>0 && mostRecentlyTransferredIY!=null){
			if (!incomeYearsInserted.contains(mostRecentlyTransferredIY)){
					boolean awaitingTx = ivmMigrationsContainStatus(migrations, MessageStatus.AWAITING_TRANSMISSION, mostRecentlyTransferredIY);
					if (!awaitingTx){					
						insertIVMMigrationEntry(updatedPerson, mostRecentlyTransferredIY, incomeYearsInserted, false);		
					}
			}
		}
		
		/**
		 * Legacy records (no status): re-transfer the latest migrated income year when changes were detected.
		 */
		if (mostRecentlyTransferredIY==null && changes.size()>0){
			Integer latestMigratedYear = getLatestMigratedIYForLegacyRecord(migrations);
			if (latestMigratedYear!=null){
				if (!incomeYearsInserted.contains(latestMigratedYear)){ 
					insertIVMMigrationEntry(updatedPerson, latestMigratedYear, incomeYearsInserted, false);
				}
				
			}
		}
	}
	
	/**
	 * Returns true if the migration set contains a marked for delete record for the specified year.
	 * Returns false if there is no existing marked for delete record or the year is null.
	 */
	private boolean ivmMigrationsContainMarkedForDelete(Set data, Integer incomeYear){
		if (incomeYear==null){
			return false;
		}
		// The caller passes the migrations set returned by the service. A null set throws
		// NullPointerException here, unless the year is null.
		Iterator iter = data.iterator();
		while (iter.hasNext()){
			IVMMigration migration = (IVMMigration)iter.next();
			if (migration.isStampped() && incomeYear.equals(migration.getIncomeYear())){
				return true;
			}
		}	
		return false;
	}
	
	/**
	 * Returns true if the migration set contains (any) record with the specified status for the specified year.
	 * IF there is no existing record in the specified status, returns false.
	 * If the status parameter is null, returns true for a record with null status for the specified year.
	 */
	private boolean ivmMigrationsContainStatus(Set data, MessageStatus.Code code, Integer incomeYear){
		if (incomeYear==null){
			return false;
		}
		// As with the stamped check, a null migrations set throws NullPointerException here unless
		// the year is null.
		Iterator iter = data.iterator();
		while (iter.hasNext()){
			IVMMigration migration = (IVMMigration)iter.next();
			// A null code matches only entries whose status is null, and a non-null code matches
			// only entries with a status carrying the same code. Years are compared with
			// compareTo, so an entry with a null income year throws NullPointerException.
			if (incomeYear.compareTo(migration.getIncomeYear())==0 && migration.getStatus()==null && code==null){
				return true;
			}
			if (incomeYear.compareTo(migration.getIncomeYear())==0 && migration.getStatus()!=null && code!=null && migration.getStatus().getCode().equals(code.getCode())){
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * This method will parse the historical IVM migration data and return the 
	 * most recent IY that has no status and no loadFailureReason but has a migrationDate.
	 * Returns null if there is no such record.
	 * @param data (IVMMigration veteran records)
	 */	
	public Integer getLatestMigratedIYForLegacyRecord(Set data){
		List sorted = sortIVMMigrationsByIY(data);
		Iterator iter = sorted.iterator();
		while (iter.hasNext()){				
			IVMMigration migration = (IVMMigration) iter.next();
			if ((migration.getStatus()==null) && (migration.getLoadFailureReason()==null) && (migration.getMigrationDate()!=null) && (migration.getIncomeYear()!=null)){
				return migration.getIncomeYear(); 						
			}		
		}
		
		return null;

	}
	
	/**
	 * Returns the most recent income year that successfully migrated. If none exist, returns null
	 */
	public Integer getMostRecentIVMMigratedIY(Set data){
		List sorted = sortIVMMigrationsByIY(data);
		Iterator iter = sorted.iterator();
		while (iter.hasNext()){
			IVMMigration migration = (IVMMigration) iter.next();
			if (migration.getStatus()!=null && MessageStatus.COMPLETE.getCode().equals(migration.getStatus().getCode()) && migration.getMigrationDate()!=null && migration.getIncomeYear()!=null){
				return migration.getIncomeYear(); 					
			}		
		}
		return null;
	}
	
	/**
	 * Returns the migrations sorted by income year, most recent first.
	 * Entries with a null income year compare as equal to any other entry.
	 */
	public List sortIVMMigrationsByIY(Set data){
		if (data==null){
			return new ArrayList();
		}
		List d = new ArrayList(data);
		
		Comparator comparator = new Comparator(){
			@Override
			public int compare(Object obj1, Object obj2){
				Integer iy1 = null;
				Integer iy2 = null;
				
				if (obj1 instanceof IVMMigration){
					iy1 =  ((IVMMigration)obj1).getIncomeYear();
				}
								
				if (obj2 instanceof IVMMigration){
					iy2 =  ((IVMMigration)obj2).getIncomeYear();
				}
				
				//Returns 0 if either income year is null
				if (iy1!=null && iy2!=null){
					// Reversed compare puts the highest income year first, e.g. 2012, 2011, 2010.
					// Because a null year compares equal to everything, the order is not a total
					// order and entries with a null year can leave the others only partly sorted.
					return -(iy1.compareTo(iy2));
				}
				// An entry with a null income year, or an element that is not an IVMMigration,
				// compares as equal to any other.
				return 0;
			}
		};
		
		// Collections.sort is stable, so entries with equal income years keep the order the set
		// iterator gave them.
		Collections.sort(d,comparator);		
		return d;
	}
	
	private PersonIdentityTraits getTraits(Person updatedPerson, Person oldPerson){
		
		// Fall back to the old traits when only the old SSN carries an SSA verification status
		PersonIdentityTraits pit = updatedPerson.getIdentityTraits();
		// Old traits are used only when the new SSN has no verification status and the old SSN has
		// one. Otherwise the updated person's traits are kept, even if they are null.
		if (pit!=null && pit.getSsn()!=null && pit.getSsn().getSsaVerificationStatus()==null && oldPerson!=null && oldPerson.getIdentityTraits()!=null && oldPerson.getIdentityTraits().getSsn()!=null && oldPerson.getIdentityTraits().getSsn().getSsaVerificationStatus()!=null){
			pit = oldPerson.getIdentityTraits();
		}		
		return pit;
	}
	
	/**
	 * Will look through the provided method arguments for a Person entity and/or a PersonEntityKey.
	 * If it finds exactly one of either it will return the Person stored in the arguments or
	 * the Person looked up by the PersonEntityKey. 
	 * Will return null if there are more than one Person argument. 
	 */
	protected final Person getPersonArgumentIfAny(Object[] methodArguments) throws ServiceException {
		Person incomingPerson = null;
		for(int i=0;i<methodArguments.length;i++){
			Object arg = methodArguments[i];
			if( (arg instanceof Person) || (arg instanceof PersonEntityKey) ) {
				// The first Person or PersonEntityKey found wins. A second one of either kind
				// resets the result to null and stops the search, so any ambiguous argument list
				// yields null.
				if( (arg instanceof Person) && (incomingPerson == null) ) {
					incomingPerson = (Person)arg;
				} else if( (arg instanceof PersonEntityKey) && (incomingPerson == null) ) {
					// A key argument causes a PersonService lookup, so this lookup can throw
					// ServiceException.
					incomingPerson = personService.getPerson((PersonEntityKey)arg);
				} else {
					if( logger.isWarnEnabled() ) {
						logger.warn("More than one incoming " +
								"Person object, no way to know which is " +
								"intended incoming");
					}
					incomingPerson = null;
					break;
				}
			}
		}
		
		return incomingPerson;
	}
	
	private final SSASSNVerificationData getSSASSNVerificationDataArgumentIfAny(Object[] methodArguments) throws ServiceException {
		//first SSA SSN verification data passed in, if any
		SSASSNVerificationData data = null;
		for(int i=0;i<methodArguments.length;i++){
			Object arg = methodArguments[i];
			// Only the first matching argument is kept; any later ones are ignored.
			if(  (arg instanceof SSASSNVerificationData) && (data == null) ) {
				data = (SSASSNVerificationData)arg;
			}
		}
		

		return data;
	}


	private final void handleUpdate( Person person, Set logs )
			throws ServiceException {		
		personService.logChanges(logs);
	}

	/**
	 * Adds a change log entry for non income year specific changes and one per income year
	 * with income year specific changes.
	 */
	private void checkIvmSyncChanges(Set logs, Person updatedPerson, Person oldPerson) {
		if( oldPerson == null) {
			logger.error("There is no incoming person to compare IVM changes. Returning without adding any entry for IVM.");
			return;
		}
		
		// if a non IY-specific change was detected then add a log entry
		if(checkNonIncomeYearSpecificChanges(updatedPerson, oldPerson))
		{
			// The null year marks an entry that is not tied to an income year.
			logs.add(createPersonChangeLogEntry(updatedPerson, null));
		}
			
		// Income year specific changes are recorded separately from the non income year specific
		// entry above.
		checkIncomeYearSpecificChanges(logs, updatedPerson, oldPerson);
	}
	
	/**
	 * Creates a new PersonChangeLogEntry using the personEntityKey, submitterDescription, and submittedDate
	 * @param person
	 * @param year
	 */
	private PersonChangeLogEntry createPersonChangeLogEntry(Person person, Integer year){
		PersonChangeLogEntry logEntry = new PersonChangeLogEntry();
		
		//update with the person's personEntityKey
		logEntry.setPersonEntityKey(CommonEntityKeyFactory.createPersonIdEntityKey(person.getPersonEntityKey().getKeyValueAsString()));
		logEntry.setSubmitterDescription(SUBMITTER_IVM_DM);
		logEntry.setSubmittedDate(new Date());
		//if incomeYearSpecific, set the year
		logEntry.setIncomeYear(year);
		
		return logEntry;
	}
	
	/**
	 * Returns true if we have detected a change to Veteran data that is not income year specific.
	 * 
	 * @param updatedPerson
	 * @param oldPerson
	 */
	private boolean checkNonIncomeYearSpecificChanges(Person updatedPerson, Person oldPerson) {
		if( updatedPerson.getChangeEvents().containsKey("BT_IND_CHANGE") ) {				
			return true;
		}
		
		// identity traits changed
		PersonIdentityTraits traitsUpdated = (updatedPerson.getIdentityTraits() != null) ? updatedPerson.getIdentityTraits() : null;
		PersonIdentityTraits traitsOld = (oldPerson.getIdentityTraits() != null) ? oldPerson.getIdentityTraits() : null;
		if(traitsUpdated != null && traitsOld != null) {
			if( !traitsUpdated.equals(traitsOld) ) {
				return true;
			}
		}
		
		if( //claim number changed
			updatedPerson.getChangeEvents().containsKey("CLAIMNUM")
			//claim location changed 
			|| updatedPerson.getChangeEvents().containsKey("CLAIMLOC")
			//employment changed
				|| updatedPerson.getChangeEvents().containsKey("EMPLOYMENT")
				//Income Test deleted
			|| updatedPerson.getChangeEvents().containsKey("INCOMETEST_DELETED")
				//identity traits changed 
			|| updatedPerson.getChangeEvents().containsKey("IDENTITY_TRAITS")
				// Insurance related changes 
			|| updatedPerson.getChangeEvents().containsKey("INSURANCE")
		  ) {
			return true;
		}
		
		//Demographic data changes (non income year specific)
		
		//deathrecord added or deleted or changed
		DeathRecord updatedDeathRecord = updatedPerson.getDeathRecord();
		DeathRecord oldDeathRecord = oldPerson.getDeathRecord();
		if( (updatedDeathRecord != null && oldDeathRecord == null) ||
				(updatedDeathRecord == null && oldDeathRecord != null) ||
				(updatedDeathRecord != null && oldDeathRecord != null && !updatedDeathRecord.equals(oldDeathRecord))) {
			return true;
		}
		
		IneligibilityFactor updatedIneligibilityFactor = updatedPerson.getIneligibilityFactor();
		IneligibilityFactor oldIneligibilityFactor = oldPerson.getIneligibilityFactor();
		// For ineligibility factors, adding or removing one counts as a change, and so does a
		// newer version.
		if( updatedIneligibilityFactor != null && oldIneligibilityFactor == null ) {
			return true; 
		} 
		else if( updatedIneligibilityFactor == null && oldIneligibilityFactor != null ) {
			return true;
		}
		else if( updatedIneligibilityFactor != null && oldIneligibilityFactor != null &&
					compareAbstractKeyedEntity(updatedIneligibilityFactor, oldIneligibilityFactor) ) {
			return true;
		}
		
		//permanentAddress added, removed or changed (ignored when confidential)
		Address permAddressUpdated= updatedPerson.getPermanentAddress();			
		Address permAddressOld= oldPerson.getPermanentAddress();
		// Address changes are skipped entirely when the new permanent address is confidential, and
		// that covers the temporary address checks too.
		boolean confidential = false;
		if (permAddressUpdated!=null){
			confidential = permAddressUpdated.isConfidential();
		}
		if(!confidential)
		{
			// An address with a bad address reason is not counted as an added or changed address.
			if( permAddressUpdated!=null && permAddressUpdated.getBadAddressReason()==null && permAddressOld==null ) {
				return true;
			} 
			else if(permAddressUpdated==null && permAddressOld!=null && permAddressOld.getBadAddressReason()==null) {
				return true;
			}
			else if (permAddressUpdated!=null && permAddressUpdated.getBadAddressReason()==null && permAddressOld!=null && compareAbstractKeyedEntity(permAddressUpdated, permAddressOld)){
				return true;
			}
									
			//temporarycorrespaddress added, removed or changed
			Address tempAddressUpdated = updatedPerson.getTemporaryCorrespondenceAddress();
			Address tempAddressOld = oldPerson.getTemporaryCorrespondenceAddress();
			if( tempAddressUpdated!=null && tempAddressUpdated.getBadAddressReason()==null && tempAddressOld==null ) {
				return true;
				}
			else if(tempAddressUpdated==null && tempAddressOld!=null && tempAddressOld.getBadAddressReason()==null) {
				return true;
			}
			
			else if (tempAddressUpdated!=null && tempAddressUpdated.getBadAddressReason()==null && tempAddressOld!=null && compareAbstractKeyedEntity(tempAddressUpdated, tempAddressOld)){
				return true;
			}
		}
		
		//phones changed
		if (compareAbstractKeyedEntitySets(updatedPerson.getPhones(), oldPerson.getPhones()) ){
			return true;
		}
		
		//eligibilityverification changed
		//servicecnxnaward changed
		//incompetenceruling changed
		if (compareAbstractKeyedEntity(updatedPerson.getEligibilityVerification(), oldPerson.getEligibilityVerification()) ||
			compareAbstractKeyedEntity(updatedPerson.getServiceConnectionAward(),oldPerson.getServiceConnectionAward()) ||
			compareAbstractKeyedEntity(updatedPerson.getIncompetenceRuling(), oldPerson.getIncompetenceRuling())){
			return true;
		}
		
		//primary eligibility of the enrollment determination
		EnrollmentDetermination newEnroll = updatedPerson.getEnrollmentDetermination();
		Eligibility newElig = null;
		if (newEnroll!=null){
			newElig = newEnroll.getPrimaryEligibility();
		}
		
		EnrollmentDetermination oldEnroll = oldPerson.getEnrollmentDetermination();
		Eligibility oldElig = null;
		if (oldEnroll!=null){
			oldElig = oldEnroll.getPrimaryEligibility();
		}
		
		if (compareAbstractKeyedEntity(newElig,oldElig) || compareAbstractKeyedEntity(updatedPerson.getIneligibilityFactor(), oldPerson.getIneligibilityFactor())){
			return true;			
		}
			
		//moneybenefitaward changed 
		MonetaryBenefitAward newAward = updatedPerson.getMonetaryBenefitAward();
		MonetaryBenefitAward oldAward = oldPerson.getMonetaryBenefitAward();
		if (compareAbstractKeyedEntity(newAward, oldAward) || (newAward!=null && oldAward!=null && compareAbstractKeyedEntitySets(newAward.getMonetaryBenefits(), oldAward.getMonetaryBenefits()))){
			return true;
		}
		
		//medicaidfactor and insurances
	    if(compareAbstractKeyedEntity(updatedPerson.getMedicaidFactor(), oldPerson.getMedicaidFactor()) || compareAbstractKeyedEntitySets(updatedPerson.getInsurances(), oldPerson.getInsurances())){
	    	return true;
 	    }
		
		//none of the changes detected
		return false;
	}
	
	/**
	 * inserts an ivm migration entry in pending status
	 * @param person
	 * @param incomeYear
	 * @param insertedIncomeYears
	 * @param deleteIncomeTest
	 */
	private IVMMigration insertIVMMigrationEntry( Person person, Integer incomeYear, Set<Integer> insertedIncomeYears, boolean deleteIncomeTest) throws ServiceException {
		IVMMigration ivmMigration = new IVMMigration();
		//update with the person's personEntityKey
		ivmMigration.setPersonEntityKey(CommonEntityKeyFactory.createPersonIdEntityKey(person.getPersonEntityKey().getKeyValueAsString()));
		ivmMigration.setIncomeYear(incomeYear);
		
		if (deleteIncomeTest){
			// A stamped entry marks an income test deletion for its year. Only entries for
			// deletions are stamped.
			ivmMigration.setStampped(true);
		}
		ivmMigration.setRemigrate(false);
		//send to service to store in pending status
		getIvmDMService().saveIVMMigration(ivmMigration, MessageStatus.AWAITING_TRANSMISSION);
		insertedIncomeYears.add(incomeYear);
		return ivmMigration;
	}	
	
	/**
	 * Returns true if the veteran meets the IVM selection criteria for the income year:
	 * 
	 * Veteran has Verified SSN,
	 * veteran date of death is null,
	 * and the income test, priority group or pending means test enrollment status
	 * (with a self reported test) meets the criteria specified.
	 * 
	 * @param person
	 * @param incomeYear
	 * @return boolean
	 */
	public boolean satisfiesIVMSelectionCriteria (Person person, Integer incomeYear, PersonIdentityTraits traits){
		
		SSN ssn = traits!=null ? traits.getSsn() : null;
		SSAVerificationStatus status = ssn!=null ? ssn.getSsaVerificationStatus() : null;		
		boolean meetsSSNVerificationStatusCriteria = status!=null ? SSAVerificationStatus.VERIFIED.getCode().equals(status.getCode()) : false;
		
		//only records that are not deceased qualify
		ImpreciseDate deathDate = person.getDeathRecord()!=null ? person.getDeathRecord().getDeathDate() : null;
			
		IncomeTest incomeTest = person.getIncomeTest(incomeYear);
		// A future test can never satisfy the income test rule. A null future flag is treated as
		// not future.
		boolean futureTest = incomeTest!=null && incomeTest.isFutureTest()!=null? incomeTest.isFutureTest().booleanValue() : false;
		MeansTestStatus mtStatus = incomeTest!=null && !futureTest ? incomeTest.getStatus() : null;
		//a primary, non future income test with one of the listed means test statuses
		boolean meetsIncomeTestCriteria = incomeTest!=null && !futureTest && incomeTest.isPrimaryIncomeTest()!=null && incomeTest.isPrimaryIncomeTest() && mtStatus!=null? StringUtils.contains(mtStatusCodesForIVMCriteria, mtStatus.getCode()) : false;
		
		EnrollmentStatus enrollmentStatus = person.getEnrollmentDetermination()!=null ? person.getEnrollmentDetermination().getEnrollmentStatus() : null;
		boolean meetsEnrollmentStatusCriteria = (enrollmentStatus!=null && EnrollmentStatus.CODE_PENDING_MEANS_TEST_REQUIRED.getCode().equals(enrollmentStatus.getCode()));
		
		//If priorityGroup is in the priority group criteria table then set meetsPriorityGroupCriteria=true, otherwise set to false

		EnrollmentPriorityGroup priority = person.getEnrollmentDetermination()!=null ? person.getEnrollmentDetermination().getPriorityGroup() : null;
		boolean meetsPriorityGroupCriteria = priority!=null ? StringUtils.contains(enrollmentPriorityCodesForIVMCriteria, priority.getCode()) : false;

		// Selection requires a verified SSN and no death date. After that, any one of three things
		// qualifies: the income test rule, the priority group rule, or pending means test status
		// together with a self reported test.
		if (meetsSSNVerificationStatusCriteria && deathDate==null && (meetsIncomeTestCriteria || meetsPriorityGroupCriteria || (meetsEnrollmentStatusCriteria && hasSelfReportedTest(person)))){
			return true;
		}
		
		return false;
	}
	
	/**
	 * determine if the person has self reported means test (not IVM data)
	 * @param person
	 * @return true 
	 * if person has at least one income test with self reported data 
	 * Checks all IncomeTests (last one could be just IVM data, while others self reported)
	 */
	private boolean hasSelfReportedTest(Person person){
		// if there are no income tests at all, return false
		if (person.getIncomeTests()!=null && person.getIncomeTests().isEmpty()){
			return false;
		}
		
		Map incomeTestMap = person.getIncomeTests();
		Collection incomeTests = incomeTestMap.values();
				
		IncomeTest incomeTest;
		String code;
		Iterator iter = incomeTests.iterator();
		while (iter.hasNext()){
			incomeTest = (IncomeTest)iter.next();
			code = incomeTest.getSource()!=null ? incomeTest.getSource().getCode() : null;
			// A test with a null source counts as self reported, because only the IVM code is
			// excluded.
			if (!IncomeTestSource.CODE_IVM.getCode().equals(code))
			{
				return true;
			}
		}
	
		return false;
		
	}
	
	/**
	 * This method checks if income year specific changes have been made to the person's data
	 * and adds one change log entry per changed income year to the logs.
	 * 
	 * Changes checked: VisitSummary, Signature, IncomeTest change events, FinancialStatements, Spouse Financials, Dependent change events.
	 * @param logs
	 * @param updatedPerson
	 * @param oldPerson
	 */
	private void checkIncomeYearSpecificChanges(Set logs, Person updatedPerson, Person oldPerson){
		
		// Keyed by income year so that at most one entry is logged per year, however many kinds of
		// change that year has. A later put for the same year replaces the earlier entry.
		Map map = new HashMap();
		
		//PatientVisitSummary
		Map newSummariesMap = updatedPerson.getPatientVisitSummaries();
		Collection keys = newSummariesMap!=null ? newSummariesMap.keySet() : null;
		Iterator keyIter;
		SiteYear siteYear;
		Integer year;
		if (keys!=null){
			keyIter = keys.iterator();
			while (keyIter.hasNext()){
				siteYear = (SiteYear)keyIter.next();
				year = siteYear.getYear();
				if (year!=null){
					// Only years present in the updated person's visit summaries are checked.
					// Summaries that were removed do not count as a change.
					if (compareAbstractKeyedEntitySets(updatedPerson.getPatientVisitSummaries(year), oldPerson.getPatientVisitSummaries(year))){
						map.put(year, createPersonChangeLogEntry(updatedPerson, year));
					}
				}
			}
		}
				
		//SignatureImage
		Set newSignatures = updatedPerson.getSignatureImages();
		if (newSignatures!=null){
			Iterator iter = newSignatures.iterator();
			while (iter.hasNext()){
				SignatureImage newSignature = (SignatureImage)iter.next();
				year = newSignature.getIncomeYear();
				if (year!=null){
					if (compareAbstractKeyedEntity(newSignature, oldPerson.getSignatureImage(year))){
						map.put(year, createPersonChangeLogEntry(updatedPerson, year));
					}
				}
			}
		}
		
		//Income test changes
		if (updatedPerson.getChangeEvents().containsKey("FIN_INCOMETEST_CHANGE")){		
			// The change event value is a year held as a String and is parsed the same way as
			// INCOMETEST_DELETED.
			Integer iy = new Integer((String)updatedPerson.getChangeEvents().get("FIN_INCOMETEST_CHANGE"));
			map.put(iy, createPersonChangeLogEntry(updatedPerson, iy));
		}
		
		//Income test status changes
		if (updatedPerson.getChangeEvents().containsKey("FIN_INCTSTSTATUS_CHANGE")){		
			Integer iy = new Integer((String)updatedPerson.getChangeEvents().get("FIN_INCTSTSTATUS_CHANGE"));
			map.put(iy, createPersonChangeLogEntry(updatedPerson, iy));
		}
		
		//Financial statements
		Map newFinancialStatements = updatedPerson.getFinancialStatements();
		keys = newFinancialStatements!=null ? newFinancialStatements.keySet() : null;
		if (keys!=null){
			keyIter = keys.iterator();
			while (keyIter.hasNext()){
				year = (Integer)keyIter.next();
				if (year!=null){
					FinancialStatement newStatement = updatedPerson.getFinancialStatement(year);				
					FinancialStatement oldStatement = oldPerson.getFinancialStatement(year);
					//check for a newer statement version (or no old version)
					if (compareAbstractKeyedEntity(newStatement, oldStatement)){
						map.put(year, createPersonChangeLogEntry(updatedPerson, year));
					}
					//Checks for: Income, Expenses, Assets, Debt
					if (newStatement!=null && oldStatement!=null && compareAbstractKeyedEntitySets(new HashSet(newStatement.getIncome().values()), new HashSet(oldStatement.getIncome().values())) || (newStatement!=null && oldStatement!=null && compareAbstractKeyedEntitySets(new HashSet(newStatement.getExpenses().values()), new HashSet(oldStatement.getExpenses().values())) || (newStatement!=null && oldStatement!=null && compareAbstractKeyedEntitySets(new HashSet(newStatement.getAssets().values()), new HashSet(oldStatement.getAssets().values()))|| (newStatement!=null && oldStatement!=null && compareAbstractKeyedEntity(newStatement.getDebt(), oldStatement.getDebt()))))){				
						map.put(year, createPersonChangeLogEntry(updatedPerson, year));
					}
					//check spousefinancials
					else if (newStatement!=null && oldStatement!=null){					
						Set newSpouseFinancial = newStatement.getSpouseFinancials();
						Set oldSpouseFinancial = oldStatement.getSpouseFinancials();
						if (compareSpouseFinancialsSets(newSpouseFinancial, oldSpouseFinancial)){
							map.put(year, createPersonChangeLogEntry(updatedPerson, year));
						}
					}
					
				}
			}
		}
		if (updatedPerson.getChangeEvents().containsKey("FIN_DEPENDENT_CHANGE")){
			Integer iy = new Integer((String)updatedPerson.getChangeEvents().get("FIN_DEPENDENT_CHANGE"));
			map.put(iy, createPersonChangeLogEntry(updatedPerson, iy));			
		}

		logs.addAll(map.values());
	}
	
	private boolean compareAbstractKeyedEntitySets(Set newSet, Set oldSet){
		// Adding or updating entries counts as a change, but removal does not. An empty or null
		// new set never reports a change, while a non-empty new set against an empty or null old
		// set always does.
		if (newSet == null || newSet.isEmpty()) {
			return false;
		} else if (oldSet != null && !oldSet.isEmpty()){
			AbstractKeyedEntity newObject, oldObject;
			Iterator newIter = newSet.iterator();
			
			//For each AbstractKeyedEntity
			while (newIter.hasNext()){
				newObject = (AbstractKeyedEntity)newIter.next();
				boolean foundOldObjectWithSameKey = false;
				
				//Find if an object with the same key exists in the oldSet (AbstractKeyedEntity set)
				Iterator oldIter = oldSet.iterator();
				while (oldIter.hasNext()){
					oldObject = (AbstractKeyedEntity)oldIter.next();
					
					// Entries are matched by entity key. A new entry with a null key never
					// matches, so it counts as added.
					if (newObject.getEntityKey()!=null && newObject.getEntityKey().equals(oldObject.getEntityKey())){
						foundOldObjectWithSameKey = true;
						
						//If the new object version is not null
						if (newObject.getVersion()!=null){
							//and the old object version is null, then return true (something has changed);
							if (oldObject.getVersion()==null){
								return true;
							}
							//if the newObject version is greater than the old object version
							if (newObject.getVersion().intValue() > oldObject.getVersion().intValue()){
								return true;
							}						
						}
						//break from the loop if the oldObject with the same entityKey has been found.
						break;
					}
				}
				//If iterated through the old set and didnt find an item with the same entity key return true as an object has been added
				if (!foundOldObjectWithSameKey){
					return true;
				}
			}
		} else if (oldSet==null || oldSet.isEmpty()){
			return true;
		}
		return false;
	}
	
	private boolean compareRelation(Relation newRelation, Relation oldRelation){
		if (compareAbstractKeyedEntity(newRelation, oldRelation)){
			return true;
		} else if (newRelation!=null && oldRelation!=null){
			return compareAbstractKeyedEntitySets(newRelation.getSsns(), oldRelation.getSsns());
		}
		return false;
	}

	private SSAVerificationStatus getSSAVerificationStatus(Relation relation)
	{
		SSN ssn = relation==null ? null : relation.getOfficialSsn();
		SSAVerificationStatus status = ssn==null ? null : ssn.getSsaVerificationStatus();
		return status;
	}
	
	private boolean compareSpouseFinancialsSets(Set newSet, Set oldSet){
		if (newSet == null || newSet.isEmpty()) {
			return false;
		} else if (oldSet != null && !oldSet.isEmpty()){
			SpouseFinancials newFinancials, oldFinancials;
			Iterator newIter = newSet.iterator();
			
			//For each SpouseFinancial entity (for the particular income year)
			while (newIter.hasNext()){
				newFinancials = (SpouseFinancials)newIter.next();
				boolean foundOldObjectWithSameKey = false;
				
				//Find if an object with the same key exists in the oldSet (SpouseFinancial set)
				Iterator oldIter = oldSet.iterator();
				while (oldIter.hasNext()){
					oldFinancials = (SpouseFinancials)oldIter.next();
					
					if (newFinancials.getEntityKey()!=null && newFinancials.getEntityKey().equals(oldFinancials.getEntityKey())){
						foundOldObjectWithSameKey = true;
						
						//If the new object version is not null
						if (newFinancials.getVersion()!=null){
							//and the old object version is null, then return true (something has changed);
							if (oldFinancials.getVersion()==null){
								return true;
							}
							//if the newObject version is greater than the old object version
							if (newFinancials.getVersion().intValue() > oldFinancials.getVersion().intValue()){
								return true;
							}		
							//check if the reportedOn relation has changed
							if (compareRelation(newFinancials.getReportedOn(), oldFinancials.getReportedOn())){
								return true;
							}
						}
						//break from the loop if the oldObject with the same entityKey has been found.
						break;
					}
				}
				//If iterated through the old set and didnt find an item with the same entity key, return true as an object has been added
				if (!foundOldObjectWithSameKey){
					return true;
				}
			}
		} else if (oldSet==null || oldSet.isEmpty()){
			return true;
		}
		return false;
	}
	
	private boolean compareDependentFinancialsSets(Set newSet, Set oldSet){
		if (newSet == null || newSet.isEmpty()) {
			return false;
		} else if (oldSet != null && !oldSet.isEmpty()){
			DependentFinancials newFinancials, oldFinancials;
			Iterator newIter = newSet.iterator();
			
			//For each Dependent Financial entity (for the particular income year)
			while (newIter.hasNext()){
				newFinancials = (DependentFinancials)newIter.next();
				boolean foundOldObjectWithSameKey = false;
				
				//Find if an object with the same key exists in the oldSet (DependentFinancial set)
				Iterator oldIter = oldSet.iterator();
				while (oldIter.hasNext()){
					oldFinancials = (DependentFinancials)oldIter.next();
					
					if (newFinancials.getEntityKey()!=null && newFinancials.getEntityKey().equals(oldFinancials.getEntityKey())){
						foundOldObjectWithSameKey = true;
						
						//If the new object version is not null
						if (newFinancials.getVersion()!=null){
							//and the old object version is null, then return true (something has changed);
							if (oldFinancials.getVersion()==null){
								return true;
							}
							//if the newObject version is greater than the old object version
							if (newFinancials.getVersion().intValue() > oldFinancials.getVersion().intValue()){
								return true;
							}		
							//check if the reportedOn relation has changed
							if (compareRelation(newFinancials.getReportedOn(), oldFinancials.getReportedOn())){
								return true;
							}
						}
						//break from the loop if the oldObject with the same entityKey has been found.
						break;
					}
				}
				//If iterated through the old set and didnt find an item with the same entity key, return true as an object has been added
				if (!foundOldObjectWithSameKey){
					return true;
				}
			}
		} else if (oldSet==null || oldSet.isEmpty()){
			return true;
		}
		return false;

		
	}
	private boolean compareLookup(Lookup newLookup, Lookup oldLookup)
	{
		String newCode = newLookup==null ? null : newLookup.getCode();
		String oldCode = oldLookup==null ? null : oldLookup.getCode();
		
		// Codes are compared, not the lookup objects; a null lookup and a lookup with a null code
		// are treated alike.
		if ( (newCode==null && oldCode==null) ){
			return false;
		} else if ( (newCode!=null && oldCode==null) ){
			return true;
		} else if ( (newCode==null && oldCode!=null) ){
			return true;
		} else if (newCode!=null && oldCode!=null  && !newCode.equals(oldCode)){
			return true;
		}
		return false;
	}
	
	
	private boolean compareAbstractKeyedEntity(AbstractKeyedEntity newObject, AbstractKeyedEntity oldObject){
		
		/**
		 * If the new object (or its version) is null, no change is reported.
		 * If the old object (or its version) is null and the new one has a version, a change has occurred,
		 * otherwise, a change has occurred if the version of the newObject is greater than the version of the oldObject.
		 */
		
		Integer newVersion = newObject!=null ? newObject.getVersion() : null;
		
		// A change means only a newer version. For example, version 3 against 2 is a change, 2
		// against 2 is not, and new against null old is a change.
		if (newVersion==null){
			return false;
		} 
		Integer oldVersion = oldObject!=null ? oldObject.getVersion() : null;
		
		if (oldVersion==null){
			return true;
		}
		return newVersion.intValue() > oldVersion.intValue();
	}

    @Override
	public void afterPropertiesSet() {
		super.afterPropertiesSet();
		// Only PersonService is checked at startup, yet the cache manager, helper and IVM services
		// are all used unconditionally in processEntitySubmitted.
		Validate.notNull(this.personService, "A PersonService is required");
	}

	public PersonService getPersonService() {
		return personService;
	}

	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	public EntityCacheManager getEntityCacheManager() {
		return entityCacheManager;
	}

	public void setEntityCacheManager(EntityCacheManager entityCacheManager) {
		this.entityCacheManager = entityCacheManager;
	}

	public PersonHelperService getPersonHelperService() {
		return personHelperService;
	}

	public void setPersonHelperService(PersonHelperService personHelperService) {
		this.personHelperService = personHelperService;
	}

	public IVMDMService getIvmDMService() {
		return ivmDMService;
	}

	public void setIvmDMService(IVMDMService ivmDMService) {
		this.ivmDMService = ivmDMService;
	}
    
        
}
