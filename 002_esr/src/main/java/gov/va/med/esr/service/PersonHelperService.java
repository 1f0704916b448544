package gov.va.med.esr.service;

import gov.va.med.esr.common.model.ee.ClinicalDetermination;
import gov.va.med.esr.common.model.ee.Eligibility;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MonetaryBenefit;
import gov.va.med.esr.common.model.ee.PurpleHeart;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.lookup.CloseApplicationReason;
import gov.va.med.esr.common.model.lookup.DecorationStatus;
import gov.va.med.esr.common.model.lookup.EligibilityStatus;
import gov.va.med.esr.common.model.lookup.EligibilityStatusPendVerfiReason;
import gov.va.med.esr.common.model.lookup.EnrollmentCategory;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.MilitaryServiceQueryStatus;
import gov.va.med.esr.common.model.lookup.ServicePeriod;
import gov.va.med.esr.common.model.lookup.State;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PersonTraits;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.fw.service.ServiceException;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Helpers that read, add and set values on a Person or its EnrollmentDetermination. Most setters
 * take the new value as a String.
 */
public interface PersonHelperService 
{
    /**
     * Read counterpart of setEligibilityStatus, which takes the value as a String.
     */
    public EligibilityStatus getEligibilityStatus( Person person ) throws ServiceException;
    
    /**
     * Read counterpart of setPurpleHeartStatus.
     */
    public DecorationStatus getPurpleHeartStatus( Person person ) throws ServiceException;

    /**
     * DERIVED: RatedDisability.is305Disability
     *
     * RatedDisabilities are considered original unadjusted rated
     * disabilities based on the following conditions within the Person DO:
     * - If Q7 = No, then all entries with self-reported ~ false
     */
    public Set getRatedDisabilities( Person person );

    /**
     * DERIVED: MonetaryBenefit.aidAndAttendanceBenefit
     * The AA information is contained in the following fields:
     * Q8a: [aAIndicator]
     */
    public MonetaryBenefit getAABenefit( Person person ) throws ServiceException;

    /**
     * DERIVED: MonetaryBenefit.houseboundBenefit
     * The Housebound information is contained in the following fields:
     * Q8b: [houseBoundIndicator]
     */
    public MonetaryBenefit getHouseboundBenefit( Person person ) throws ServiceException;

    /**
     * DERIVED: MonetaryBenefit.disabilityBenefit
     *
     * Search within the person's monetaryBenefits to find the one which
     * is an instance of Va Disability. If none is found return
     * a new VA Disability stub.
     *
     * @param person Person
     * @return MonetaryBenefit
     */
    public MonetaryBenefit getDisabilityBenefit( Person person ) throws ServiceException;

    /**
     * Search and optionally add VA Pension to list of Monetary Benefits
     *
     * @param person
     * @return MonetaryBenefit (VAPension)
     */
    public MonetaryBenefit getVAPensionBenefit( Person person ) throws ServiceException;

    /**
     * Upload data from the source person into the target person.
     */
    public Person uploadData(Person targetPerson, Person sourcePerson) throws ServiceException;

    /**
     * The set methods below take newValue as a String and apply it to the given Person or
     * EnrollmentDetermination.
     */
    public void setAACIndicator(String newValue, Person person) throws ServiceException;
    
    public void setEligibilityStatus(String newValue, Person person) throws ServiceException;
    
	/**
	 * Overloaded: one form works on the Person, the other directly on an EnrollmentDetermination,
	 * such as one from getEnrollmentDetermination.
	 */
	public void setEnrollmentStatus(String newValue, Person person) throws ServiceException;
	
	public void setEnrollmentStatus(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException;	
    
	public void setInitialEnrollmentPriority(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException;
	
	public void setInitialEnrollmentPrioritySubGroup(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException;

	public void setPurpleHeartStatus(String newValue, Person person) throws ServiceException;
	
    /**
     * The add methods return the added MonetaryBenefit. removeAABenefit and
     * removeHouseboundBenefit return nothing.
     */
    public MonetaryBenefit addVAPension( Person person ) throws ServiceException;

    public MonetaryBenefit addAABenefit( Person person ) throws ServiceException;

    public void removeAABenefit( Person person ) throws ServiceException;

    public MonetaryBenefit addHouseboundBenefit( Person person ) throws ServiceException;
    
    public void removeHouseboundBenefit( Person person ) throws ServiceException;
    
    public MonetaryBenefit addVADisability( Person person ) throws ServiceException;

	public void setVerificationSource(String newValue, Person person) throws ServiceException;

	public void setVerificationMethod(String newValue, Person person) throws ServiceException;

	/**
	 * Two overloads: the facility is given either as a String or as a VAFacility.
	 */
	public void setVerificationFacility(String newValue, Person person) throws ServiceException;

	public void setVerificationFacility(VAFacility newValue, Person person) throws ServiceException;
	
	public void setEnrollmentPrioritySubGroup(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException;
	
	public void setEnrollmentPriority(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException;
	
    /**
     * createEligibility and createOtherEligibility each return an Eligibility built from newValue.
     */
    public Eligibility createEligibility(String newValue) throws ServiceException;
    
    public Eligibility createOtherEligibility(String newValue) throws ServiceException;

	public EnrollmentStatus getEnrollmentStatus(Person person) throws ServiceException;
	
	public EnrollmentCategory getEnrollmentCategory(Person person) throws ServiceException;
    
    public void setEnrollmentCategory(String newValue, Person person) throws ServiceException;
    
    public void setEnrollmentCategory(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException;
    
    public void setEnrollmentSource(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException;
    
    public void setFacilityReceivedFrom(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException;

    /**
     * Unlike most methods here, these getters declare no ServiceException.
     */
    public EnrollmentDetermination getEnrollmentDetermination(Person person);
    
    public PurpleHeart getPurpleHeart(Person person);

    /**
     * type selects which ClinicalDetermination of the person is returned.
     */
    public ClinicalDetermination getClinicalDetermination(Class type, Person person);

    public void setRejectionRemark(String newValue, PurpleHeart purpleHeart) throws ServiceException;
    
    /**
     * Despite the get prefix, this takes a newValue String along with the person.
     */
    public SSN getSSN(String newValue, Person person) throws ServiceException;

    /**
     * Several income test getters are available; choose by name: current, current for EE, latest,
     * or current-or-future.
     */
    public IncomeTest getCurrentIncomeTest(Person person);
    
    public IncomeTest getCurrentIncomeTestForEE(Person person);
    
    public IncomeTest getLatestIncomeTest(Person person);
    
    public State getStateFromCodeOrName(String codeOrName) throws ServiceException;
    
    /**
     * Method to generate the ICN checksum value.
     * 
     * @param icn Integration Control Number
     * @return icnChecksumValue calculated from the ICN.
     */
    public String getICNChecksum(String icn);

    /**
     * Returns a List ordered by last visit date, most recent first, built from the given
     * Collection.
     */
    public List sortLastVisitDateRecentToOld(Collection newPersons);

    public ServicePeriod getCurrentServicePeriod(MilitaryService currentMilitaryService);
    
    public boolean isNonVeteranEligibilityCode(String eligibilityCode);
    
    public PersonTraits getPersonTraitsByVPID(String vpidStr) throws ServiceException;
    
    public MilitaryServiceQueryStatus getMSDSQueryStatus(Person person) throws ServiceException;
    
    /**
     * Takes both a request Person and a response Person, unlike the other income test getters.
     */
    public IncomeTest getCurrentOrFutureIncomeTest(Person personRequest, Person personResponse);
    
    public void addToSSNVerificationQueue(final Person person) throws ServiceException;
    
    public String getVhicIdByVPID(String vpidStr) throws ServiceException;
    
    public boolean isNonVeteranPrimaryEligibility(Person person);
    
    public String getPrimaryEligibilityCode(Person person);
    
    /**
	 * Get EligibilityStatusPendingVerificationReason code
	 * @return EligibilityStatusPendVerfiReason
	 * @throws ServiceException
	 */
	public EligibilityStatusPendVerfiReason getEligStatusPendingVerficationReason(final Person person) throws ServiceException;
	
	/**
	 * Set EligibilityStatusPendingVerificationReason
	 * @param reason
	 * @param person
	 * @throws ServiceException
	 */
	public void setEligStatusPendingVerficationReason(String reason, final Person person) throws ServiceException;
	
	/**
	 * Set EligibilityStatusPendingVerificationReasonExplain
	 * @param reasonExplain
	 * @param person
	 * @throws ServiceException
	 */
	public void setEligStatusPendVerfReasonExplain(String reasonExplain, final Person person) throws ServiceException;
	
	/**
	 * Return true or false based on the MVI DOD (Date Of Death) service switch.
	 */
	public boolean isMVIDateOfDeathServiceActive();
	
	/**
	 * Sets the reason on an EnrollmentDetermination, while getCloseApplicationReason reads it from
	 * a Person.
	 */
	public void setCloseApplicationReasonType(String newValue,
			EnrollmentDetermination enrollmentDetermination) throws ServiceException;
	
	public CloseApplicationReason getCloseApplicationReason(Person person) throws ServiceException;
	
	/**
	 * Determine if Manage Pending Decisions is active (setting and run time).
	 */
	public boolean isManagePendingActive(Person person) throws ServiceException;    
}
