package gov.va.med.esr.service;

import gov.va.med.esr.common.batchprocess.AppointmentConversionResult;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.FullyQualifiedIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.external.person.PersonLinkInfo;
import gov.va.med.esr.service.external.person.PersonMoveInfo;
import gov.va.med.esr.service.external.person.PersonPrimaryViewInfo;
import gov.va.med.esr.service.impl.IdMSearchInfo;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.pagination.PaginatedSearchService;
import gov.va.med.ps.model.PatientIdentifier;

import java.util.List;
import java.util.Set;

/**
 * Interface for the ESR Demographics ("Person") Composite Application (a.k.a. Demographics Domain)
 */
public interface PersonService extends PaginatedSearchService
{
	/**
	 *  Find a single Person matching the supplied PersonIdentityTraits.
	 * @param pit
	 * @return
	 * 
	 */
	public Person find(PersonIdentityTraits pit) throws ServiceException;
	
	/**
	 * Finds only the VPIDEntityKey from MPI if the ESR person does not yet exist
	 * in the ESR database.
	 * 
	 * @param identityTraits
	 * @return VPIDEntityKey or null if no match is found.
	 * @throws ServiceException
	 */
	public VPIDEntityKey findVPIDOnly(PersonIdentityTraits identityTraits) throws ServiceException;
	
	/**	
	 *  Retrieve the Person with the passed EntityKey
	 *  @param entityKey the primary key of the person.
	 *  @return the ESR Person with the passed key
	 */
	public Person getPerson(PersonEntityKey entityKey) throws ServiceException;

	/**	
	 *  Retrieve the Person with the passed EntityKey and traits.
	 *  @param entityKey the primary key of the person.
	 *  @return the ESR Person with the passed key
	 */
	public Person getPerson(PersonEntityKey entityKey, PersonIdentityTraits traits) throws ServiceException;
	/**
	 * Counterpart of the getPerson overloads, named for returning the Person without identity
	 * traits.
	 */
	public Person getPersonWithoutIdentityTraits(PersonEntityKey entityKey) throws ServiceException;
	
	/**	
	 *  Retrieve latest Person data for the person with the passed EntityKey from a site with records for the person.
	 *  @param personId the primary key of the person.
	 *  @param stationNumber the external ID of the site on which to query for the person
	 *  @return the ESR Person with the passed key
	 */
	public Person getPersonFromSiteData(PersonEntityKey personId, String stationNumber) throws ServiceException;

	/**
	 *  Save the passed person. 
	 *  If Person is not merged, then the save will cause a commit flush.
	 *  If Person is merged, then the save does not cause a commit flush.
	 * @param person the Person to be persisted.
	 * @return the Person DO
	 */
	public Person save(Person person) throws ServiceException; 
	/**
	 * Saves a Person with an option to skip validation
	 * @param person
	 * @param skipValidation
	 * @return
	 * @throws ServiceException
	 */
	public Person save(Person person, boolean skipValidation) throws ServiceException;	
    

    /**
     * Process Person Link messages from External Systems, e.g. PS.
     */
    public void processExternalPersonLink (PersonLinkInfo linkInfo) throws ServiceException;

    /**
     * Process Person Move messages from External Systems, e.g. PS.
     */
    public void processExternalPersonMove (PersonMoveInfo moveInfo) throws ServiceException;

    /**
     * Process Administrative Primary View (ZPR) Message from an External System (e.g. PS).
     */
    public void processExternalPersonPrimaryview (PersonPrimaryViewInfo primaryViewInfo) throws ServiceException;
	
	/**
	 * Returns the VPIDEntityKey for the supplied PersonEntityKey
	 * @param personId
	 * @return VPIDEntityKey corresponding to the personId, null if none exists.
	 * @throws ServiceException
	 */
	public VPIDEntityKey getVPIDByPersonId(PersonIdEntityKey personId)
		throws ServiceException;
	
	/**
	 * Returns the PersonEntityKey for the supplied VPIDEntityKey
	 * @param vpidKey
	 * @return PersonEntityKey corresponding to the VPIDEntityKey, null if none exists.
	 * @throws ServiceException
	 */
	public PersonIdEntityKey getPersonIdByVPID(VPIDEntityKey vpidKey)
		throws ServiceException;
	
    /**
     * Method to process data sync (broker sync) from HEC.  Merge the DTO with the Person DO from the ESR database.
     * 
     * @param dto The Person object from HEC.
     * @return Person Domain Object.  Refreshed from the ESR database after processing is done.
     */
    public Person processDataSyncFromHECLegacy(Person dto) throws ServiceException;
  
	/**
	 * Method to process EE request for a migrated Person and return the EE result.
	 * 
	 * Note: this operation uses PersonEntityKey instead of the Person to
	 * lookup the person in the ESR repository (not MPI repository).
	 * 
	 * @param personKey
	 * @return EE Result.
	 */
	public EEResult processEEForMigratedPerson( PersonEntityKey personKey ) throws ServiceException;
	/**
	 * Method to process ECIS data and convert ECIS Appointments to Enrollments
	 * @param personKey
	 * @return
	 * @throws ServiceException
	 */
	public AppointmentConversionResult processAppointmentConversion( PersonEntityKey personKey ) throws ServiceException;
	
	/**
	 * Service for logging the review of ESR's demographic data error messages
	 * 
	 * @param entity Set of AppUpdateLogEntry entities
	 */
	public void logChanges( Set entity ) throws ServiceException;
	
	
	/**
	 * Search for ESR Person data (based on EXACT CRITERIA ...)
	 */
	public List search( PersonSearchQueryInfo personData, boolean matchAllFlag, boolean includeInactive, int maxResults) throws ServiceException ;
	
	/**
	 * Search for ESR Person data (based on EXACT CRITERIA ...)
	 */
	public List search( PersonSearchQueryInfo personData, boolean matchAllFlag, boolean includeInactive, boolean includePending, int maxResults) throws ServiceException ;
	
    /**
	 * This service can be used to add a person from a site to ESR without the person's record being verified. 
	 * Note that a new person added with this method does not include a WorkQueueEntry.
	 *
	 * This service can be used to add a person to ESR and ID Service simultaneously if neither
	 * ESR nor ID Service currently know about them.
	 * 
	 * @param person This should be a Person object representing a newly created person. If ID Service reports
	 *               a match for this person the service will be aborted. 
	 * @param idmSearchInfo This object represents the method that was used to match this user in HEC- DFN or SSN.
	 * @return - VPIDEntityKey - the unique identifier for this person.
	 * @throws ServiceException
	 */
	public VPIDEntityKey addPersonExplicit(Person person, IdMSearchInfo idmSearchInfo) throws ServiceException;

	/** This service can be used to add a person to ESR and ID Service simultaneously if neither
	 * ESR nor ID Service currently know about them.
	 * 
	 * @param idmSvcToAdd This object represents the person from the site's perspective.
	 * @return - VPIDEntityKey - the unique identifier for this person.
	 * @throws ServiceException
	 */	
	public VPIDEntityKey addPerson( IdmServiceVO idmSvcToAdd ) throws ServiceException;
	
	/** 
	 * Use this service method to get the CorrelationTraits associated with the specified VPID from ESR.
	 * @param vpidKey - the local identifier for the subject of your query.
	 * @return - PersonIdentityTraits - This is the CorrelationTraits for 
	 * the correlation between this VPID and your site.  If your site and the
	 * VPID aren't correlated, this method will return null.
	 * @throws ServiceException
	 */	
	public PersonIdentityTraits getESRCorrelation(VPIDEntityKey vpidKey) 
		throws ServiceException;

	/** This service can be used to add correlation for a person which is currently 
	 * unknown and needs to be added to ESR.
	 *  
	 * @param person This a callers view of person with his correlations with other institutions.
	 * @return - VPIDEntityKey - the unique identifier for this person.
	 * @throws ServiceException
	 */	
	public VPIDEntityKey addESRCorrelation(Person person) throws ServiceException;	
	
    /**
     * Checks if correlation is present for a Person in ESR.
     * 
     * If the correlation is not present (while the Person is correlated) in ESR database
     * then it adds a correlation.  If the Person correlation is already present in ESR the method does nothing.
     * 
     * @param person - Person
     * @throws ServiceException
     */
    
    public void checkAndAddESRCorrelation(Person person) throws ServiceException;

	/** 
	 * Updates ESR profile for a Person in ESR to reflect correlation changes sent to ID Service
	 *  
	 * @param person which was correlated 
	 * @throws ServiceException
	 */	
    public void updateProfileForESRCorrelation(Person person) throws ServiceException;
    
	/** 
	 * Updates ESR profile for a Person in ESR to reflect death event sent from ID Service
	 *  
	 * @param person the deceased person.
	 * @throws ServiceException
	 */	
    public void updateProfileForDeathEvent(Person person) throws ServiceException;

	/** 
	 * Updates ESR profile for a Person in ESR to reflect correlation AA changes sent from ID Service
	 *  
	 * @param person
	 * @throws ServiceException
	 */	
    public void updateProfileForAAP(Person person) throws ServiceException;
    
	/** 
	 * Updates ESR profile for a Person in ESR to reflect correlation changes sent from ID Service
	 *  
	 * @param idm
	 * @throws ServiceException
	 */	
    public void updateProfileForESRCorrelation(IdmServiceVO idm) throws ServiceException;

    /**
     * Single-argument overload. The other form also takes an explicit List of PatientIdentifier
     * correlations.
     */
    public FullyQualifiedIdentity addPreferredFacilityCorrelation(Person person) throws ServiceException;

	public FullyQualifiedIdentity addPreferredFacilityCorrelation(Person person, List<PatientIdentifier> correlations) throws ServiceException;

    /**
     * This service can be used to just add a person to the ESR repository.
     * A subsequent search for person in another facility would pick him up. No work queue entry is created to indicate
     * correlation, etc.
     * @param vpid
     * @return - The ESR PersonEntityKey for this person.
     * @throws ServiceException
     */	
	public PersonEntityKey addPersonStub(VPIDEntityKey vpid) throws ServiceException;
	
    /**
	 * This service can be used to just add a person to the ESR repository.
     * A subsequent search for person in another facility would pick him up. No work queue entry is created to indicate
     * correlation, etc.
     * 
	 * @param vpid
	 * @param isActive
	 * @param recordStatus
	 * @return - The ESR PersonEntityKey for this person.
	 * @throws ServiceException
	 */	
	public PersonEntityKey addPersonStub(VPIDEntityKey vpid, Boolean isActive, Character recordStatus) throws ServiceException;	
	
	/**
	 * Return the parent site for the given site.  This will be the labDloc if
	 * there is one, otherwise it reflects the given site.
	 * 
	 * @param site
     * @return site The parent (lab) site, or the original site if no lab site exists.
     * @throws ServiceException
	 */
	public VAFacility getParentSite(VAFacility site) throws ServiceException;
	
	/**
	 * Returns the Person with all 200ESR site data.
	 * @param personId PersonEntityKey
	 * @return Person domain objects with the current 200ESR data for this person.
	 */
	public Person get200ESRPerson(final PersonEntityKey personId) throws ServiceException;

	/**
	 * Return the Person with both ID and person data retrieved in a single operation. If there are no matches to
	 * search, null is returned
	 * 
	 * @param vpidEntityKey
	 * @return
	 * 
	 */
	public Person getPersonWithCompositeCall(VPIDEntityKey vpidEntityKey) throws ServiceException;
	
	/**
     * Updates an internal ESR logging table to indicate that the case should be sent as a VOA message. 
	 */
	public void updateVOAIndicator(Person person) throws ServiceException;
	
    /**
     * This service is used to add a correlation for a person (personAdd) to a
     * provided existing correlated person (personDest).  After the correlation
     * has been made all sites correlate to the same VPID.
     *
     * The personAdd's primary keys will NOT be retained unless personAdd and
     * personDest have identical primary site correlations.  If there are multiple
     * primary sites for the array of correlations and the primary sites matches for
     * both personAdd and personDest, all non-correlated primary site correlations for
     * personAdd will be changed to non-primary, regardless of that sites primary status.
     *
     * After the correlation has been made the references to personAdd object should
     * be replaced with the retrieved one using the Person object returned from the
     * service.
     *
     * @param personAdd - The Person to be added
     * @param personDest - The receiving Person
     *
     * @return - The Person received from correlation.
     *
     * @throws ServiceException
     */
    public Person addESRCorrelation( Person personAdd, Person personDest ) throws ServiceException;
    
    /**
     * get the list of all CorrelationsTraits from the Identity Service
     * for the given VPID
     */
    public List getCorrelationsForMemberId(VPIDEntityKey vpidKey) throws ServiceException;
}
