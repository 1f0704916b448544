/*
 * Models one person's record as a keyed entity. The record gathers identity data, contact details,
 * eligibility and clinical findings, insurance, and per-year financial data, and child entities
 * point back to their owner through setPerson. Most collections are created lazily by private
 * getInternal accessors. Public getters usually return read-only views, while the add, remove and
 * set methods change the backing set and keep the child's back-reference in step. Many one-to-one
 * links are stored as a set that the setter clears before adding, so the matching getter returns
 * the single element or null. Income-year data sits in maps keyed by year, or by a SiteYear for
 * site-specific records, and the setters stamp or check those key values on the stored entity.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.infra.PredicatedTransformer;
import gov.va.med.esr.common.infra.RemoveTransformedSet;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.SiteYear;
import gov.va.med.esr.common.model.comms.DeliveryPreference;
import gov.va.med.esr.common.model.comms.GeocodeTransmit;
import gov.va.med.esr.common.model.comms.Waittime;
import gov.va.med.esr.common.model.ee.AgentOrangeExposure;
import gov.va.med.esr.common.model.ee.Application;
import gov.va.med.esr.common.model.ee.CampLejeuneVerification;
import gov.va.med.esr.common.model.ee.CancelDecline;
import gov.va.med.esr.common.model.ee.CatastrophicDisability;
import gov.va.med.esr.common.model.ee.ClinicalDetermination;
import gov.va.med.esr.common.model.ee.Decoration;
import gov.va.med.esr.common.model.ee.EligibilityVerification;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.EnrollmentOverride;
import gov.va.med.esr.common.model.ee.EnvironmentalContaminationExposure;
import gov.va.med.esr.common.model.ee.FeeBasis;
import gov.va.med.esr.common.model.ee.HealthBenefitProfile;
import gov.va.med.esr.common.model.ee.IncompetenceRuling;
import gov.va.med.esr.common.model.ee.IneligibilityFactor;
import gov.va.med.esr.common.model.ee.ManualOverride;
import gov.va.med.esr.common.model.ee.MedalOfHonor;
import gov.va.med.esr.common.model.ee.MedicaidFactor;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MilitaryServiceEpisode;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.MilitarySexualTrauma;
import gov.va.med.esr.common.model.ee.MonetaryBenefitAward;
import gov.va.med.esr.common.model.ee.NoseThroatRadium;
import gov.va.med.esr.common.model.ee.PrisonerOfWar;
import gov.va.med.esr.common.model.ee.PurpleHeart;
import gov.va.med.esr.common.model.ee.RadiationExposure;
import gov.va.med.esr.common.model.ee.ReceivedEligibility;
import gov.va.med.esr.common.model.ee.ReceivedEnrollment;
import gov.va.med.esr.common.model.ee.SHAD;
import gov.va.med.esr.common.model.ee.ServiceConnectionAward;
import gov.va.med.esr.common.model.ee.SpecialFactor;
import gov.va.med.esr.common.model.ee.SpinalCordInjury;
import gov.va.med.esr.common.model.ee.VcEligibility;
import gov.va.med.esr.common.model.financials.BeneficiaryTravel;
import gov.va.med.esr.common.model.financials.FinancialStatement;
import gov.va.med.esr.common.model.financials.InProcessFinancialInfo;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.financials.PatientVisitSummary;
import gov.va.med.esr.common.model.insurance.InsurancePolicy;
import gov.va.med.esr.common.model.insurance.Medicare;
import gov.va.med.esr.common.model.insurance.PrivateInsurance;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.AssociationType;
import gov.va.med.esr.common.model.lookup.ConfidentialAddressCategoryType;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.MailStopReasonType;
import gov.va.med.esr.common.model.lookup.MaritalStatus;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.PhoneType;
import gov.va.med.esr.common.model.lookup.RaceType;
import gov.va.med.esr.common.model.lookup.Relationship;
import gov.va.med.esr.common.model.lookup.Religion;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.SelfIdentifiedGenderIdentity;
import gov.va.med.esr.common.model.lookup.SensitivityChangeSource;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VceStatusType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.ConfidentialAddressCategory;
import gov.va.med.esr.common.model.party.Email;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.AuditInfo;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.util.CollectionUtils;
import gov.va.med.fw.util.Reflector;
import gov.va.med.ps.model.PersonVPID;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.Transformer;
import org.apache.commons.collections.functors.AndPredicate;
import org.apache.commons.collections.functors.InstanceofPredicate;
import org.apache.commons.collections.functors.NotNullPredicate;
import org.apache.commons.collections.set.TransformedSet;
import org.apache.commons.collections.set.UnmodifiableSet;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Unchecked warnings are suppressed because nearly every collection here is a raw Set or Map whose
 * elements are cast to the expected entity type when read.
 */
@SuppressWarnings("unchecked")
public class Person extends AbstractKeyedEntity {



    private static final long serialVersionUID = 6901518517513943128L;

    private Boolean appointmentRequestResponse = null;

    private Date appointmentRequestDate = null;

    private Date demographicUpdateDate = null;

    private Gender gender = null;

    private String degree = null;

    private MaritalStatus maritalStatus = null;

    /**
     * Not created up front: getMilitaryService builds one on first read and links it back to this
     * person, so that getter never returns null.
     */
    private MilitaryService militaryService = null;

    private BirthRecord birthRecord = null;

    private DeathRecord deathRecord = null;

    private Integer userEnrolleeValidThrough = null;

    private VAFacility userEnrolleeSite = null;

    private String claimFolderNumber = null;

    private String mailStopReason = null;

    private Date sensitivityChangeDate = null;

    private SensitivityChangeSource sensitivityChangeSource = null;

    private VAFacility sensitivityChangeSite = null;

    private VAFacility claimFolderLocation = null;
    private VAFacility mostRecentPreferredFacility = null;

    /**
     * Only setVPID writes this and the private getVPID reads it, while entity-key creation and the
     * identity traits use vpidValue instead.
     */
    private PersonVPID vpid = null;

    /**
     * The string that getVPIDEntityKey turns into a VPID entity key, set by the VPID-key
     * constructor or setVPIDValue; while it is null, no VPID key is produced.
     */
    private String vpidValue = null;

    private String edipi = null;

    /**
     * A non-null value is what makes hasPendingUpdatesToIdentityTraits return true; no other
     * method here reads it.
     */
    private PersonIdentityTraits pendingUpdatesForIdentityTraits = null;

    private Set otherNames = null;

    private Set otherSsns = null;

    private Name fathersName = null;
    private Name mothersName = null;

    /**
     * Unlike most sets here, this is not created lazily. It stays null until setSiteIdentities
     * runs, which setIdentityTraits calls with whatever set the traits carry.
     */
    private Set siteIdentities = null;

    private Set internalDependents = null;

    /**
     * Legal, alias and other names share one set, and getLegalName and getAliasName pick them out
     * by name type through Name.getNameOfType.
     */
    private Set internalNames = null;

    private Set internalAddresses = null;

    private Set internalPhones = null;;

    private Set internalEmails = null;;

    private Set internalEmergencyResponseIndicators = null;

    /**
     * Holds expired and active associations alike; getAssociations filters out expired ones, while
     * getAllAssociations and the type lookups see everything.
     */
    private Set internalAssociations = null;

    private Set internalConfidentialAddressCategories = null;

    /**
     * Medicare and private policies are mixed here; getMedicareInsurances and getPrivateInsurances
     * split them by runtime class.
     */
    private Set internalInsurances = null; // InsurancePolicy

    /**
     * setEnrollmentDetermination always leaves at most one entry, but a set with several entries
     * is resolved in getEnrollmentDetermination by picking the highest key value.
     */
    private Set internalEnrollmentDeterminations = null;

    private Set internalMedicaidFactors = null;

    private Set internalPreferredLanguages = null;

    private Set internalReceivedEnrollments = null;

    /**
     * Holds zero or one element, because setReceivedPrimaryEligiblity clears it before adding and
     * the add method is private.
     */
    private Set internalReceivedPrimaryEligibilities = null;

    /**
     * Every element added through addReceivedSecondaryEligibility is marked secondary and linked
     * to this person first.
     */
    private Set internalReceivedSecondaryEligibilities = null;
    
    /**
     * getVcEligibility and getVetChoiceStat read the first element, and setVCEligibility updates
     * that element in place instead of adding a second one.
     */
    private Set vcEligibilities =null;
    
    private Set<GeocodeTransmit> geocodeTransmit = null;
    
	/**
	 * No lazy creation: getWaitTimes returns null until setWaitTimes is called.
	 */
	private Set<Waittime> waitTimes;

    private Set internalServiceConnectionAwards = null;

    private Set internalSpecialFactors = null;

    /**
     * One of four type-specific sets (with the catastrophic disability, nose-throat radium and
     * spinal cord injury sets) that back the clinical determination methods;
     * getClinicalDeterminations merges all four into one read-only copy.
     */
    private Set internalMSTs = null;

    private Set internalNTRs = null;

    private Set internalCDs = null;

    private Set internalSCIs = null;

    private Set internalIneligibilityFactors = null;

    private Set internalIncompetenceRulings = null;

    /**
     * setPurpleHeart replaces the entire contents, while addDecoration and removeDecoration change
     * one entry at a time.
     */
    private Set internalDecorations = null;

    private Set internalMedalOfHonors = null;

    private Set internalShads = null;

    private Set internalMonetaryBenefitAwards = null;

    private Set internalPrisonerOfWars = null;

    private Set internalEnrollmentOverrides = null;

    // There can be at most one Cancel/Decline record per person
    private Set internalCancelDeclines = null;

    /**
     * Kept at one element by setApplication, which removes the first entry it finds before adding
     * the new one.
     */
    private Set internalApplications = null;

    private Set internalSsns = null;

    private Set internalEligibilityVerifications = null;

    private Set internalSignatureImages = null;

    private Set internalFeeBasis = null;

    private Set internalPreferredFacilities = null;

    private Set internalProviderAssignments = null;

    // "true" one-to-one
    private Set internalHealthBenefitProfiles = null;

    // one (income) year at a time for given site
    private Map internalBeneficiaryTravels = null;

    // one (income) year at a time for given site
    private Map internalPatientVisitSummaries = null;

    /**
     * Keyed by Integer income year. A key can map to null when setFinancialStatement is called
     * with keepNullValue, and getLatestIncomeYear still counts such keys.
     */
    private Map internalFinancialStatements = null;

    /**
     * Keyed by Integer income year; setInProcessFinancial also writes the year onto the stored
     * info so entity and key agree.
     */
    private Map internalInProcessFinancials = null;

    /**
     * Keyed by Integer income year; setIncomeTest requires each test's own income year to equal
     * its key.
     */
    private Map internalIncomeTests = null;

    /**
     * String keys to String events, created on first use by getChangeEvents; setChangeEvent
     * overwrites any earlier event under the same key.
     */
    private Map changeEvents = null;

    private Boolean veteran = null;

    private Boolean sensitiveRecord = null;

    /**
     * No initializer, so it starts null; the no-argument setMigratedEE only turns FALSE into TRUE
     * and leaves null alone.
     */
    private Boolean migratedEE;

    /**
     * Any non-null value makes isPersonLocked true, and getIdentityTraits turns two specific
     * reason codes into flags on the traits.
     */
    private PersonLockedReason personLockedReason = null;

    private int openCasesCount = 0;

    private String sendingFacility = null;

    /**
     * Filled only from PersonIdentityTraits in setIdentityTraits, and named in
     * getNonDomainFieldNames so it is kept out of domain data.
     */
    private AuditInfo identityTraitsAuditInfo;

    private String mothersMaidenName;

    private Set internalEmployments = null;

    private Set internalRaces = null;

    private Set internalEthnicities = null;

    private Religion religion = null;

    private Set internalDeliveryPreferences = null;

    private boolean esrCorrelationAdded = false;

    private Set internalRelations = null;

    private Character VOAIndicator = null;

    /**
     * Only setVoaFormProcessPendingStatusTrue changes this, and it can only raise the flag to
     * true.
     */
    private boolean voaFormProcessPendingStatus = false;

    private Boolean eligibleForClassIIDental = null;

    private Date classIIDentalApplicationDueBefore = null;

    public static final Integer EARLIEST_INCOME_YEAR = new Integer(1980);

    private Boolean needCareDueToAccident = null;

    private Boolean needCareDueToInjury = null;

    /**
     * A primitive int, so it reads 0 until setIdmMatchType assigns a value.
     */
    private int idmMatchType;

    private Date enrollmentSignatureDate = null;

    private SelfIdentifiedGenderIdentity selfIdentifiedGenderIdentity = null;
    private boolean justAdded = false;    
    private Boolean stopCommunicationInd = null;
    private MailStopReasonType mailStopReasonType = null;
    
    /**
     * Created on first use by getManualOverrides, while getManualOverride reads the field directly
     * and returns null when it is still unset or empty.
     */
    private Set manualOverrides=null;
    
    public Person() {
        //no-op
    }

    /**
     * Keeps only the VPID string from the key; the entity key itself is left to the base class. A
     * null key throws NullPointerException at getVPID.
     */
    public Person(VPIDEntityKey key) {
        this.vpidValue = key.getVPID();
    }

    /**
     * Tells the keyed-entity base class which key implementation to use for this entity.
     */
    protected Class getEntityKeyClass() {
        return PersonIdEntityKeyImpl.class;
    }
    public PersonEntityKey getPersonEntityKey() {
	// Same as asking for the key without its version, so the returned key has version checking
	// turned off.
	return getPersonEntityKey(false);	
    }

    /**
     * Casts the base-class entity key. Unless the caller asks to keep the version,
     * disableVersionCheck is called on the key before it is returned. A person without a key yet
     * returns null and nothing is disabled.
     */
    public PersonEntityKey getPersonEntityKey(boolean shouldIncludeVersion) {
        PersonEntityKey key = ((PersonEntityKey) getEntityKey());
        if (key != null && !shouldIncludeVersion)
            key.disableVersionCheck();
        return key;

    }
    /**
     * @return Returns the appointmentRequestDate.
     */
    public Date getAppointmentRequestDate() {
        return appointmentRequestDate;
    }

    /**
     * @param appointmentRequestDate The appointmentRequestDate to set.
     */
    public void setAppointmentRequestDate(Date appointmentRequestDate) {
        this.appointmentRequestDate = appointmentRequestDate;
    }
    public Date getDemographicUpdateDate() {
        return demographicUpdateDate;
    }

    public void setDemographicUpdateDate(Date demographicUpdateDate) {
        this.demographicUpdateDate = demographicUpdateDate;
    }

    /**
     * @return Returns the appointmentRequestResponse.
     */
    public Boolean getAppointmentRequestResponse() {
        return appointmentRequestResponse;
    }

    /**
     * @param appointmentYesNo The appointmentRequestResponse to set.
     */
    public void setAppointmentRequestResponse(Boolean appointmentYesNo) {
        this.appointmentRequestResponse = appointmentYesNo;
    }

    /**
     * @return Returns the gender.
     */
    public Gender getGender() {
        return gender;
    }

    /**
     * @param gender The gender to set.
     */
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * @return Returns the degree.
     */
    public String getDegree() {
        return degree;
    }

    /**
     * @param degree The degree to set.
     */
    public void setDegree(String degree) {
        this.degree = degree;
    }

    /**
     * @return Returns the maritalStatus.
     */
    public MaritalStatus getMaritalStatus() {
        return maritalStatus;
    }

    /**
     * @param maritalStatus The maritalStatus to set.
     */
    public void setMaritalStatus(MaritalStatus maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    /**
     * @return Returns the ssns.
     */
    private Set getInternalSsns() {
        if (internalSsns == null) {
            internalSsns = new HashSet();
        }
        return internalSsns;
    }

    private void setInternalSsns(Set internalSsns) {
        this.internalSsns = internalSsns;
    }

    public Set getSsns() {
        // A read-only view of every SSN whatever its type; changes go through addSsn, removeSsn
        // and setIdentityTraits.
        return Collections.unmodifiableSet(getInternalSsns());
    }

    public void addSsn(SSN ssn) {
        // Validate.notNull throws IllegalArgumentException for null, so the set never receives a
        // null entry through this path.
        Validate.notNull(ssn, "SSN cannot be null");

        getInternalSsns().add(ssn);
    }

    public void removeSsn(SSN ssn) {
        Validate.notNull(ssn, "SSN cannot be null");

        getInternalSsns().remove(ssn);
    }

    /**
     * Used by setIdentityTraits to drop every SSN before adding the one carried by the traits.
     */
    private void removeAllSsns() {

        getInternalSsns().clear();
    }

    public SSN getOfficialSsn() {
        // Returns one SSN of the active type as chosen by SSN.getSSNOfType; getPseudoSsn below
        // works the same way for the pseudo type.
        return SSN.getSSNOfType(getInternalSsns(), SSNType.CODE_ACTIVE.getName());
    }

    public SSN getPseudoSsn() {
        return SSN.getSSNOfType(getInternalSsns(), SSNType.CODE_PSEUDO.getName());
    }

    public Set getOfficialSsns() {
        // Unlike getOfficialSsn, this collects every active-type SSN, in case more than one is
        // held.
        Set otherSsns = SSN.getSSNsOfType(getInternalSsns(), SSNType.CODE_ACTIVE.getName());
        return Collections.unmodifiableSet(otherSsns);
    }

    public Set getOtherSsns() {
        // Collects alias-type SSNs; getIdentityTraits falls back to the first of these when no
        // active SSN exists.
        Set otherSsns = SSN.getSSNsOfType(getInternalSsns(), SSNType.CODE_ALIAS.getName());
        return Collections.unmodifiableSet(otherSsns);
    }

    public void removeOtherSsns(Set otherSsns) {
        // A null set is ignored. Each element goes through removeSsn, so a null element throws
        // IllegalArgumentException partway through the loop.
        if (otherSsns == null)
            return;
        Iterator i = otherSsns.iterator();
        while (i.hasNext()) {
            removeSsn((SSN) i.next());
        }
    }
    
    /**
     * @return Returns the legal name.
     */
    public Name getLegalName() {
        return Name.getNameOfType(getInternalNames(), NameType.LEGAL_NAME.getName());
    }
    
    public Name getAliasName() {
        return Name.getNameOfType(getInternalNames(), NameType.ALIAS_NAME.getName());
    }

    public void setAliasName(Name name) {
        // Replaces the current alias-type name. The argument is added as given without a type
        // check, so it must already carry the alias name type for getAliasName to find it again.
        Name aliasName = getAliasName();
        if (aliasName != null) {
            removeName(aliasName);
        }
        addName(name);
    }

    /**
     * @param name The legal name to set.
     */
    public void setLegalName(Name name) {
        // Same replace pattern as setAliasName, for the legal name type. The name passed in must
        // carry the legal type for getLegalName to return it later.
        Name legalName = getLegalName();
        if (legalName != null) {
            removeName(legalName);
        }
        addName(name);
    }

    /**
     * @return Returns the names.
     */
    public Set getNames() {
        return Collections.unmodifiableSet(getInternalNames());
    }

    public Set getOtherNames() {
        // Copies all names and drops the legal one. A legal name plus two aliases gives the two
        // aliases, and with no legal name every name is returned.
        Set otherNames = new HashSet(getNames());
        Name legalName = getLegalName();
        if (legalName != null)
            otherNames.remove(legalName);
        return Collections.unmodifiableSet(otherNames);
    }

    /**
     * @return Returns the names.
     */
    private Set getInternalNames() {
        if (internalNames == null) {
            internalNames = new HashSet();
        }
        return internalNames;
    }

    private void setInternalNames(Set internalNames) {
        this.internalNames = internalNames;
    }

    public void addName(Name name) {
        // Unlike addAddress or addPhone, this sets no back-reference on the name.
        Validate.notNull(name, "Null Name specified.");
        getInternalNames().add(name);
    }

    public void removeName(Name name) {
        Validate.notNull(name, "Null Name specified.");
        getInternalNames().remove(name);
    }

    public void removeAllNames() {
        getInternalNames().clear();
    }

    public Set getAddresses() {
        return Collections.unmodifiableSet(getInternalAddresses());
    }

    public Address getAddressByEntityKey(EntityKey identifier) {
        // Searches the read-only view with the inherited getEntityByEntityKey helper and casts the
        // match to Address.
        return (Address) getEntityByEntityKey(getAddresses(), identifier);
    }

    private void setInternalAddresses(Set addresses) {
        this.internalAddresses = addresses;
    }

    private Set getInternalAddresses() {
        if (internalAddresses == null) {
            internalAddresses = new HashSet();
        }
        return internalAddresses;
    }

    public void addAddress(Address address) {
        Validate.notNull(address, "Null address specified.");
        // The address is added first and then pointed back at this person, so the owning side and
        // the back-reference agree after the call.
        getInternalAddresses().add(address);

        address.setPerson(this);
    }

    public void removeAddress(Address address) {
        Validate.notNull(address, "Null address specified.");
        // Leaves the removed address's person reference in place, unlike removePhone, which clears
        // it.
        getInternalAddresses().remove(address);
    }

    public Address getConfidentialAddress() {
        // These type getters return one address of the named type as chosen by
        // Address.getAddressOfType, or whatever that helper gives when the type is absent.
        return Address.getAddressOfType(getInternalAddresses(), AddressType.CODE_CONFIDENTIAL_ADDRESS.getName());
    }

    public Address getTemporaryCorrespondenceAddress() {
        return Address.getAddressOfType(getInternalAddresses(),
                AddressType.CODE_TEMPORARY_CORRESPONDENCE_ADDRESS.getName());
    }

    public Address getPermanentAddress() {
        return Address.getAddressOfType(getInternalAddresses(), AddressType.CODE_PERMANENT_ADDRESS.getName());
    }

    public Address getResidentialAddress() {
        return Address.getAddressOfType(getInternalAddresses(), AddressType.CODE_RESIDENTIAL_ADDRESS.getName());
    }

    public void removeAllAddresses() {
        getInternalAddresses().clear();
    }

    public Set getPhones() {
        return Collections.unmodifiableSet(getInternalPhones());
    }

    public Phone getPhoneByEntityKey(EntityKey identifier) {
        return (Phone) getEntityByEntityKey(getPhones(), identifier);
    }

    public Phone removePhoneByEntityKey(EntityKey identifier) {
        // Works on the internal set rather than the read-only view so that the inherited helper
        // can really remove the match, and returns the removed phone cast to Phone.
        return (Phone) removeEntityByEntityKey(getInternalPhones(), identifier);
    }

    public Phone getHomePhone() {
        // Falls back through home, business, mobile, other1, other2 and commercial, returning the
        // first type present. For example, a person with only mobile and commercial phones gets
        // the mobile phone, and a person with none of these six types gets null.
        Phone phone = Phone.getPhoneOfType(getInternalPhones(), PhoneType.CODE_HOME.getName());
        if (phone == null) {
            phone = Phone.getPhoneOfType(getInternalPhones(), PhoneType.CODE_BUSINESS.getName());
        }
        if (phone == null) {
            phone = Phone.getPhoneOfType(getInternalPhones(), PhoneType.CODE_MOBILE.getName());
        }
        if (phone == null) {
            phone = Phone.getPhoneOfType(getInternalPhones(), PhoneType.CODE_OTHER1.getName());
        }
        if (phone == null) {
            phone = Phone.getPhoneOfType(getInternalPhones(), PhoneType.CODE_OTHER2.getName());
        }
        if (phone == null) {
            phone = Phone.getPhoneOfType(getInternalPhones(), PhoneType.CODE_COMMERCIAL.getName());
        }
        return phone;
    }

    public Phone getPhoneOfType(PhoneType type) {
        // Looks up by type.getCode() from the argument; a null type throws NullPointerException
        // here.
        return Phone.getPhoneOfType(getInternalPhones(), type.getCode());
    }

    public Phone getBusinessPhone() {
        return Phone.getPhoneOfType(getInternalPhones(), PhoneType.CODE_BUSINESS.getName());
    }

    public Phone getConfidentialPhone() {
        return Phone.getPhoneOfType(getInternalPhones(), PhoneType.CODE_CONFIDENTIAL.getName());
    }

    public Phone getTemporaryPhone() {
        return Phone.getPhoneOfType(getInternalPhones(), PhoneType.CODE_TEMPORARY.getName());
    }

    public Phone getMobilePhone() {
        return Phone.getPhoneOfType(getInternalPhones(), PhoneType.CODE_MOBILE.getName());
    }

    private Set getInternalPhones() {
        if (internalPhones == null) {
            internalPhones = new HashSet();
        }
        return internalPhones;
    }

    private void setInternalPhones(Set phones) {
        this.internalPhones = phones;
    }

    public void addPhone(Phone phone) {
        Validate.notNull(phone, "Null phone specified.");
        // The back-reference is set before the add, which is the reverse of addAddress; either
        // order leaves the same final state.
        phone.setPerson(this);
        getInternalPhones().add(phone);
    }

    public void addAllPhones(Set phones) {
        // An empty set is allowed. setOwner calls setPerson on each element through reflection
        // before the elements are merged into the internal set.
        Validate.notNull(phones, "Null set of phones specified.");
        this.setOwner(phones);
        Set internal = getInternalPhones();
        internal.addAll(phones);
    }

    public void removePhone(Phone phone) {
        Validate.notNull(phone, "Null phone specified.");
        // Removes the phone and then clears its person reference, so the detached phone no longer
        // points at this person.
        getInternalPhones().remove(phone);
        phone.setPerson(null);
    }

    public void removeAllPhones() {
        // Clears the set without touching the person references on the phones it held; removePhone
        // is the path that clears them.
        getInternalPhones().clear();
    }

    /**
     * @return Returns the emails.
     */
    public Set getEmails() {
        return Collections.unmodifiableSet(getInternalEmails());
    }

    public Email getEmailByEntityKey(EntityKey identifier) {
        return (Email) getEntityByEntityKey(getEmails(), identifier);
    }

    public Email removeEmailByEntityKey(EntityKey identifier) {
        // Removes through the inherited helper on the internal set and returns the match cast to
        // Email.
        return (Email) removeEntityByEntityKey(getInternalEmails(), identifier);
    }

    private Set getInternalEmails() {
        if (internalEmails == null) {
            internalEmails = new HashSet();
        }
        return internalEmails;
    }

    private void setInternalEmails(Set emails) {
        this.internalEmails = emails;
    }

    public void addEmail(Email email) {
        Validate.notNull(email, "Null email specified.");
        getInternalEmails().add(email);
        email.setPerson(this);
    }

    public void addAllEmails(Set emails) {
        // Despite the message text, only null is rejected; an empty set passes and adds nothing.
        Validate.notNull(emails, "Empty set of emails specified.");
        this.setOwner(emails);
        Set internal = getInternalEmails();
        internal.addAll(emails);
    }

    public void removeEmail(Email email) {
        Validate.notNull(email, "Null Email specified.");
        // The back-reference is cleared before the email leaves the set.
        email.setPerson(null);
        getInternalEmails().remove(email);
    }

    public void removeAllEmails() {
        getInternalEmails().clear();
    }

    /**
     * @return Returns the emergencyResponseIndicators.
     */
    public Set getEmergencyResponseIndicators() {
        return Collections.unmodifiableSet(getInternalEmergencyResponseIndicators());
    }

    public EmergencyResponseIndicator getEmergencyResponseIndicatorByEntityKey(EntityKey identifier) {
        return (EmergencyResponseIndicator) getEntityByEntityKey(getEmergencyResponseIndicators(), identifier);
    }

    public EmergencyResponseIndicator removeEmergencyResponseIndicatorByEntityKey(EntityKey identifier) {
        // Removes through the inherited helper on the internal set and returns the match cast to
        // EmergencyResponseIndicator.
        return (EmergencyResponseIndicator) removeEntityByEntityKey(getInternalEmergencyResponseIndicators(),
                identifier);
    }

    /**
     * @return Returns the confidentialAddressCategories.
     */
    public Set getConfidentialAddressCategories() {
        // Returns the live internal set rather than a read-only view, which is what lets
        // removeAllConfidentialAddressCategories clear through this getter.
        return getInternalConfidentialAddressCategories();
    }

    private void setInternalConfidentialAddressCategories(Set confidentialAddressCategories) {
        this.internalConfidentialAddressCategories = confidentialAddressCategories;
    }

    private Set getInternalConfidentialAddressCategories() {
        if (internalConfidentialAddressCategories == null) {
            internalConfidentialAddressCategories = new HashSet();
        }
        return internalConfidentialAddressCategories;

    }

    public void addConfidentialAddressCategory(ConfidentialAddressCategoryType type) {
        // Keeps at most one category per type code. If a category with the same code exists the
        // call returns early, so adding the same type twice leaves one entry.
        Validate.notNull(type, "Null ConfidentialAddressCategoryType specified");
        ConfidentialAddressCategory cat = getConfidentialAddressCategory(type);
        if (cat != null) {
            return;
        }
        cat = new ConfidentialAddressCategory();
        cat.setPerson(this);
        cat.setType(type);
        getInternalConfidentialAddressCategories().add(cat);
    }

    public void removeConfidentialAddressCategory(ConfidentialAddressCategoryType type) {
        // Finds the category by type code and removes it; an absent type is a no-op.
        Validate.notNull(type, "Null ConfidentialAddressCategoryType specified");
        ConfidentialAddressCategory cat = getConfidentialAddressCategory(type);
        if (cat != null) {
            getInternalConfidentialAddressCategories().remove(cat);
        }
    }

    public void removeAllConfidentialAddressCategories() {
        getConfidentialAddressCategories().clear();
    }

    private ConfidentialAddressCategory getConfidentialAddressCategory(ConfidentialAddressCategoryType type) {
        Validate.notNull(type, "Null ConfidentialAddressCategoryType specified");
        // Compares the type codes of the argument and each stored category, so every stored
        // category must have a non-null type.
        Iterator iter = getInternalConfidentialAddressCategories().iterator();
        while (iter.hasNext()) {
            ConfidentialAddressCategory cat = (ConfidentialAddressCategory) iter.next();
            if (type.getCode().equals(cat.getType().getCode())) {
                return cat;
            }
        }
        return null;
    }

    private Set getInternalEmergencyResponseIndicators() {
        if (internalEmergencyResponseIndicators == null) {
            internalEmergencyResponseIndicators = new HashSet();
        }
        return internalEmergencyResponseIndicators;
    }

    private void setInternalEmergencyResponseIndicators(Set emergencyResponseIndicators) {
        this.internalEmergencyResponseIndicators = emergencyResponseIndicators;
    }

    public void addEmergencyResponseIndicator(EmergencyResponseIndicator emergencyResponseIndicator) {
        Validate.notNull(emergencyResponseIndicator, "Null emergencyResponseIndicator specified.");
        getInternalEmergencyResponseIndicators().add(emergencyResponseIndicator);
        emergencyResponseIndicator.setPerson(this);
    }

    public void addAllEmergencyResponseIndicators(Set emergencyResponseIndicators) {
        // Only null is rejected; each element gets setPerson through reflection in setOwner before
        // addAll.
        Validate.notNull(emergencyResponseIndicators, "Empty set of emergencyResponseIndicators specified.");
        this.setOwner(emergencyResponseIndicators);
        Set internal = getInternalEmergencyResponseIndicators();
        internal.addAll(emergencyResponseIndicators);
    }

    public void removeEmergencyResponseIndicator(EmergencyResponseIndicator emergencyResponseIndicator) {
        // Clears the back-reference first and then removes the indicator from the set.
        Validate.notNull(emergencyResponseIndicator, "Null EmergencyResponseIndicator specified.");
        emergencyResponseIndicator.setPerson(null);
        getInternalEmergencyResponseIndicators().remove(emergencyResponseIndicator);
    }

    public void removeAllEmergencyResponseIndicators() {

        getInternalEmergencyResponseIndicators().clear();
    }

    public Set getAllAssociations() {
        return Collections.unmodifiableSet(getInternalAssociations());
    }

    public Set getAssociations() {
        // Builds a new set of the associations whose isExpired is false; the result is a read-only
        // copy, so later changes to the internal set do not show in it.
        Set activeAssocs = new HashSet();
        Iterator iter = getInternalAssociations().iterator();
        while (iter.hasNext()) {
            Association assoc = (Association) iter.next();
            if (!assoc.isExpired()) {
                activeAssocs.add(assoc);
            }
        }
        return Collections.unmodifiableSet(activeAssocs);
    }

    private Set getInternalAssociations() {
        if (internalAssociations == null) {
            internalAssociations = new HashSet();
        }
        return internalAssociations;
    }

    private void setInternalAssociations(Set associations) {
        this.internalAssociations = associations;
    }

    public void addAssociation(Association association) {
        Validate.notNull(association, "Null association specified.");
        getInternalAssociations().add(association);
        association.setPerson(this);
    }

    public void addAllAssociations(Set associations) {
        // Unlike addAllPhones, an empty set is rejected too. Elements that are not Association are
        // skipped silently, and each accepted one goes through addAssociation, which sets its
        // person.
        Validate.notEmpty(associations, "Associations cannot be null or empty");
        Iterator i = associations.iterator();
        while (i.hasNext()) {
            Object association = i.next();
            if (association instanceof Association) {
                addAssociation((Association) association);
            }
        }
    }

    public void removeAssociation(Association association) {
        // Leaves the removed association's person reference in place.
        Validate.notNull(association, "Null association specified.");
        getInternalAssociations().remove(association);
    }

    public Association getAssociationByEntityKey(EntityKey identifier) {
        return (Association) getEntityByEntityKey(getInternalAssociations(), identifier);
    }
    
    public Association getEmergencyContact() {
        // These lookups search all associations, expired ones included, and pass the association
        // type's code to Association.getAssociationOfType.
        return Association.getAssociationOfType(getInternalAssociations(), AssociationType.CODE_EMERGENCY_CONTACT.getCode());
    }
    
    public Association getPOA() {
        return Association.getAssociationOfType(getInternalAssociations(), AssociationType.CODE_POWER_OF_ATTORNEY.getCode());
    }

    /**
     * get first Guardian for VA Fiduciary
     * 
     * @return Guardian                        
     */
    public Association getVAGuardian() {
        return Association.getAssociationOfType(getInternalAssociations(),AssociationType.CODE_GUARDIAN_VA.getCode());
    }
    public Association removeAssociationByEntityKey(EntityKey identifier) {
        return (Association) removeEntityByEntityKey(getInternalAssociations(), identifier);
    }

    public void removeAllAssociations() {

        getInternalAssociations().clear();
    }

    /**
     * @return Returns the insurances.
     */
    public Set getInsurances() {
        return Collections.unmodifiableSet(getInternalInsurances());
    }
    
    public Set getMedicareInsurances() {
        // Uses isAssignableFrom on each element's class, so subclasses of Medicare are included
        // too; the result is a new read-only set.
        Set returnSet = new HashSet();
        Iterator iterator = getInternalInsurances().iterator();
        while (iterator.hasNext()) {
            Object insuranceObject = (Object) iterator.next();
            if (Medicare.class.isAssignableFrom(insuranceObject.getClass())) {
                returnSet.add(insuranceObject);
            }
        }
        return Collections.unmodifiableSet(returnSet);
        
    }
    
    public Set getPrivateInsurances() {
        // Same class filter as getMedicareInsurances, applied to PrivateInsurance and its
        // subclasses.
        Set returnSet = new HashSet();
        Iterator iterator = getInternalInsurances().iterator();
        while (iterator.hasNext()) {
            Object insuranceObject = (Object) iterator.next();
            if (PrivateInsurance.class.isAssignableFrom(insuranceObject.getClass())) {
                returnSet.add(insuranceObject);
            }
        }
        return Collections.unmodifiableSet(returnSet);
        
    }

    public InsurancePolicy getInsuranceByEntityKey(EntityKey identifier) {
        return (InsurancePolicy) getEntityByEntityKey(getInsurances(), identifier);
    }

    private Set getInternalInsurances() {
        if (internalInsurances == null) {
            internalInsurances = new HashSet();
        }
        return internalInsurances;
    }

    private void setInternalInsurances(Set internalInsurances) {
        this.internalInsurances = internalInsurances;
    }

    public void addInsurance(InsurancePolicy policy) {
        Validate.notNull(policy, "Insurance policy cannot be null");

        getInternalInsurances().add(policy);
        policy.setPerson(this);
    }

    public void addAllInsurances(Set policies) {
        // Rejects null or empty input, skips elements that are not InsurancePolicy, and routes the
        // rest through addInsurance so each one is linked to this person.
        Validate.notEmpty(policies, "Insurance policies cannot be null or empty");
        Iterator i = policies.iterator();
        while (i.hasNext()) {
            Object policy = i.next();
            if (policy instanceof InsurancePolicy) {
                addInsurance((InsurancePolicy) policy);
            }
        }
    }

    public void removeInsurance(InsurancePolicy insurance) {
        Validate.notNull(insurance, "Insurance policy cannot be null");

        // The removed policy keeps its person reference.
        getInternalInsurances().remove(insurance);
    }

    public InsurancePolicy removeInsuranceByEntityKey(EntityKey identifier) {
        return (InsurancePolicy) removeEntityByEntityKey(getInternalInsurances(), identifier);
    }

    public void removeAllInsurances() {

        getInternalInsurances().clear();
    }

    /**
     * @return Returns the internalPrimaryEligibilities.
     */
    private Set getInternalReceivedPrimaryEligibilities() {
        if (internalReceivedPrimaryEligibilities == null) {
            internalReceivedPrimaryEligibilities = new HashSet();
        }
        return internalReceivedPrimaryEligibilities;
    }

    private void setInternalReceivedPrimaryEligibilities(Set internalReceivedPrimaryEligibilities) {
        this.internalReceivedPrimaryEligibilities = internalReceivedPrimaryEligibilities;
    }

    public ReceivedEligibility getReceivedPrimaryEligibility() {
        // The getter call creates the set if needed, so the direct field read in the branch below
        // is never null; an empty set gives null.
        Set eligibilities = getInternalReceivedPrimaryEligibilities();
        if (eligibilities.size() > 0) {
            return (ReceivedEligibility) internalReceivedPrimaryEligibilities.iterator().next();
        } else {
            return null;
        }
    }

    public void setReceivedPrimaryEligiblity(ReceivedEligibility primaryEligibility) {
        // Clears first, so passing null simply removes the primary eligibility. Removed entries
        // keep their person reference.
        Set eligibilities = getInternalReceivedPrimaryEligibilities();
        eligibilities.clear();
        if (primaryEligibility != null)
            addReceivedPrimaryEligibility(primaryEligibility);
    }

    private void addReceivedPrimaryEligibility(ReceivedEligibility primaryEligibility) {
        Validate.notNull(primaryEligibility, "Primary eligibility cannot be null");

        getInternalReceivedPrimaryEligibilities().add(primaryEligibility);
        // Marks the eligibility primary and links it to this person after adding it, so anything
        // stored through this path carries the primary flag.
        primaryEligibility.setPrimary();
        primaryEligibility.setPerson(this);
    }

    /**
     * @return Returns the internalSecondaryEligibilities.
     */
    private Set getInternalReceivedSecondaryEligibilities() {
        if (internalReceivedSecondaryEligibilities == null) {
            internalReceivedSecondaryEligibilities = new HashSet();
        }
        return internalReceivedSecondaryEligibilities;
    }

    private void setInternalReceivedSecondaryEligibilities(Set internalReceivedSecondaryEligibilities) {
        this.internalReceivedSecondaryEligibilities = internalReceivedSecondaryEligibilities;
    }
    
    public Set getVcEligibilities() {
        // Creates the set on first call and returns the live set, not a read-only view, so callers
        // can change it directly.
        if(vcEligibilities == null){
            vcEligibilities = new HashSet();
        }
        return this.vcEligibilities;
    }

    private void setVcEligibilities(Set vcEligibilities) {
        this.vcEligibilities = vcEligibilities;
    }
    
    public VcEligibility getVcEligibility() {
    	// Reads the field without creating it, so a never-initialized set and an empty set both
    	// give null.
    	if(vcEligibilities==null || vcEligibilities.size() ==0) {
    		return null;
    	}
        VcEligibility vcEligibility = (VcEligibility) vcEligibilities.iterator().next();
        return vcEligibility;
    }
    
    public void setVCEligibility(VceStatusType type) {
        // With no current eligibility a new one is built, stamped with the status, this person and
        // the current time, and added because the set is empty. With an existing one, that same
        // object is updated in place and the set is left as it is.
        VcEligibility currentEligibility=getVcEligibility();
        if (currentEligibility == null) {
            currentEligibility=new VcEligibility();
        }
        currentEligibility.setPerson(this);
        currentEligibility.setVceStatusType(type);
        currentEligibility.setModifiedOn(new Date());
        if(this.getVcEligibilities().size()==0) {
        	this.getVcEligibilities().add(currentEligibility);
        }
    }

    public Set getReceivedSecondaryEligibilities() {
        // A read-only view of all secondary eligibilities.
        return Collections.unmodifiableSet(getInternalReceivedSecondaryEligibilities());
    }
    
    
    public void addReceivedSecondaryEligibility(ReceivedEligibility secondaryEligibility) {
        Validate.notNull(secondaryEligibility, "secondary eligibility cannot be null");

        // Marks the eligibility secondary and sets its person before adding it.
        secondaryEligibility.setSecondary();
        secondaryEligibility.setPerson(this);
        getInternalReceivedSecondaryEligibilities().add(secondaryEligibility);
    }

    public void removeReceivedSecondaryEligibility(ReceivedEligibility secondaryEligibility) {
        Validate.notNull(secondaryEligibility, "Secondary eligibility cannot be null");

        // The removed eligibility keeps its person reference.
        getInternalReceivedSecondaryEligibilities().remove(secondaryEligibility);
    }

    public void removeAllReceivedSecondaryEligibilities() {

        getInternalReceivedSecondaryEligibilities().clear();
    }
    /**
     * @return Returns the internalReceivedEnrollments.
     */
    private Set getInternalReceivedEnrollments() {
        if (internalReceivedEnrollments == null) {
            internalReceivedEnrollments = new HashSet();
        }
        return internalReceivedEnrollments;
    }

    private void setInternalReceivedEnrollments(Set internalReceivedEnrollments) {
        this.internalReceivedEnrollments = internalReceivedEnrollments;
    }

    public ReceivedEnrollment getReceivedEnrollment() {
        // The getter call creates the set if needed, so the field read below is never null; this
        // returns the only element or null.
        Set enrollments = getInternalReceivedEnrollments();
        if (enrollments.size() > 0) {
            return (ReceivedEnrollment) internalReceivedEnrollments.iterator().next();
        } else {
            return null;
        }

    }

    public void setReceivedEnrollment(ReceivedEnrollment receivedEnrollment) {
        // Clears first, so null removes the received enrollment. The new one is linked back to
        // this person; the old one is not detached.
        Set enrollments = getInternalReceivedEnrollments();
        enrollments.clear();
        if (receivedEnrollment != null) {
            enrollments.add(receivedEnrollment);
            receivedEnrollment.setPerson(this);
        }
    }

    /**
     * @return Returns the internalServiceConnectionAwards.
     */
    private Set getInternalServiceConnectionAwards() {
        if (internalServiceConnectionAwards == null) {
            internalServiceConnectionAwards = new HashSet();
        }
        return internalServiceConnectionAwards;
    }

    private void setInternalServiceConnectionAwards(Set internalServiceConnectionAwards) {
        this.internalServiceConnectionAwards = internalServiceConnectionAwards;
    }

    public ServiceConnectionAward getServiceConnectionAward() {
        // Returns the single award or null when there is none.
        Set scAwards = getInternalServiceConnectionAwards();
        if (scAwards.size() > 0) {
            return (ServiceConnectionAward) internalServiceConnectionAwards.iterator().next();
        } else {
            return null;
        }
    }

    public void setServiceConnectionAward(ServiceConnectionAward serviceConnectionAward) {
        // Clears before adding, so at most one award is held and passing null removes it. The
        // replaced award keeps its person reference.
        Set scAwards = getInternalServiceConnectionAwards();
        scAwards.clear();
        if (serviceConnectionAward != null) {
            getInternalServiceConnectionAwards().add(serviceConnectionAward);
            serviceConnectionAward.setPerson(this);
        }
    }


    private Set getInternalPrisonerOfWars() {
        if (internalPrisonerOfWars == null) {
            internalPrisonerOfWars = new HashSet();
        }
        return internalPrisonerOfWars;
    }
    
    private void setInternalPrisonerOfWars(Set prisonerOfWars) {
        this.internalPrisonerOfWars = prisonerOfWars;
    }

    public PrisonerOfWar getPrisonerOfWar() {
        // Returns the single record or null when there is none.
        Set prisonerOfWars = getInternalPrisonerOfWars();
        return prisonerOfWars.size()>0 ? (PrisonerOfWar) prisonerOfWars.iterator().next() : null;
    }

    public void setPrisonerOfWar(PrisonerOfWar prisonerOfWar) {
        // Detaches the first existing record from this person, clears the set, then adds and links
        // the new record. Passing null leaves the set empty.
        Set prisonerOfWars = getInternalPrisonerOfWars();
        Iterator iter = prisonerOfWars.iterator();
        if (iter.hasNext()) {
            PrisonerOfWar o = (PrisonerOfWar) iter.next();
            o.setPerson(null);
        }
        prisonerOfWars.clear();

        if (prisonerOfWar != null) {
            prisonerOfWars.add(prisonerOfWar);
            prisonerOfWar.setPerson(this);
        }
    }

    private Set getInternalHealthBenefitProfiles() {
        if (internalHealthBenefitProfiles == null) {
            internalHealthBenefitProfiles = new HashSet();
        }
        return internalHealthBenefitProfiles;
    }

    private void setInternalHealthBenefitProfiles(Set internalHealthBenefitProfiles) {
        this.internalHealthBenefitProfiles = internalHealthBenefitProfiles;
    }

    public HealthBenefitProfile getHealthBenefitProfile() {
        // Never returns null: when the set is empty a new profile is created, linked and stored
        // through setHealthBenefitProfile. The iterator then reads it from the same set object.
        Set hbps = getInternalHealthBenefitProfiles();
        if (hbps.size() == 0) {
            HealthBenefitProfile hbp = new HealthBenefitProfile();
            hbp.setPerson(this);
            setHealthBenefitProfile(hbp);
        }
        return (HealthBenefitProfile) hbps.iterator().next();
    }

    public void setHealthBenefitProfile(HealthBenefitProfile healthBenefitProfile) {
        // Detaches the first existing profile, clears the set, and adds and links the replacement;
        // null leaves no profile.
        Set hbps = getInternalHealthBenefitProfiles();
        Iterator iter = hbps.iterator();
        if (iter.hasNext()) {
            HealthBenefitProfile hbp = (HealthBenefitProfile) iter.next();
            hbp.setPerson(null);
        }
        hbps.clear();

        if (healthBenefitProfile != null) {
            hbps.add(healthBenefitProfile);
            healthBenefitProfile.setPerson(this);
        }
    }

    private void setInternalSpecialFactors(Set specialFactors) {
        this.internalSpecialFactors = specialFactors;
    }

    private Set getInternalSpecialFactors() {
        if (internalSpecialFactors == null) {
            internalSpecialFactors = new HashSet();
        }
        return internalSpecialFactors;
    }

    public Set getSpecialFactors() {
        // Wraps the live set in a commons-collections read-only decorator, so callers see later
        // changes but cannot modify it.
        return UnmodifiableSet.decorate(getInternalSpecialFactors());
    }

    public void addSpecialFactor(SpecialFactor specialFactor) {
        // Unlike the other add methods there is no Validate check here, so a null argument fails
        // with NullPointerException at setPerson.
        getInternalSpecialFactors().add(specialFactor);
        specialFactor.setPerson(this);
    }

    public void removeSpecialFactor(SpecialFactor specialFactor) {
        // Removes the factor and clears its person reference.
        Validate.notNull(specialFactor, "Null Special Factor specified.");
        getInternalSpecialFactors().remove(specialFactor);
        specialFactor.setPerson(null);
    }

    public SpecialFactor getSpecialFactorByEntityKey(EntityKey identifier) {
        return (SpecialFactor) getEntityByEntityKey(getSpecialFactors(), identifier);
    }

    public SpecialFactor removeSpecialFactorByEntityKey(EntityKey identifier) {
        // Removes through the inherited helper on the internal set and returns the match cast to
        // SpecialFactor.
        return (SpecialFactor) removeEntityByEntityKey(getInternalSpecialFactors(), identifier);
    }

    public SpecialFactor getSpecialFactorByType(Class specialFactorType) {
        // Delegates the class match to CollectionUtils.getObjectOfClassType over the read-only
        // view and casts the result.
        return (SpecialFactor) CollectionUtils.getObjectOfClassType(getSpecialFactors(), specialFactorType);
    }

    public SpecialFactor removeSpecialFactorByType(Class specialFactorType) {
        // Removes on the internal set with CollectionUtils.removeObjectOfClassType and returns
        // what that helper reports as removed.
        return (SpecialFactor) CollectionUtils.removeObjectOfClassType(getInternalSpecialFactors(), specialFactorType);
    }

    public void removeAllSpecialFactors() {
        getInternalSpecialFactors().clear();
    }

    private Set getInternalMSTs() {
        if (internalMSTs == null) {
            internalMSTs = new HashSet();
        }
        return internalMSTs;
    }

    private void setInternalMSTs(Set internalMSTs) {
        this.internalMSTs = internalMSTs;
    }

    private Set getInternalCDs() {
        if (internalCDs == null) {
            internalCDs = new HashSet();
        }
        return internalCDs;
    }

    private void setInternalCDs(Set internalCDs) {
        this.internalCDs = internalCDs;
    }

    private Set getInternalNTRs() {
        if (internalNTRs == null) {
            internalNTRs = new HashSet();
        }
        return internalNTRs;
    }

    private void setInternalNTRs(Set internalNTRs) {
        this.internalNTRs = internalNTRs;
    }

    private Set getInternalSCIs() {
        if (internalSCIs == null) {
            internalSCIs = new HashSet();
        }
        return internalSCIs;
    }

    private void setInternalSCIs(Set internalSCIs) {
        this.internalSCIs = internalSCIs;
    }

    public Set getClinicalDeterminations() {
        // Merges the four type-specific sets into a new read-only set, so the result is a snapshot
        // and the by-key and by-type lookups search all four.
        Set allClinicalDeterminations = new HashSet();
        allClinicalDeterminations.addAll(getInternalCDs());
        allClinicalDeterminations.addAll(getInternalMSTs());
        allClinicalDeterminations.addAll(getInternalNTRs());
        allClinicalDeterminations.addAll(getInternalSCIs());
        return Collections.unmodifiableSet(allClinicalDeterminations);
    }

    public void addClinicalDetermination(ClinicalDetermination clinicalDetermination) {
        Validate.notNull(clinicalDetermination, "Null ClinicalDetermination specified.");
        // Links the determination to this person, then files it into the set for its concrete
        // kind, checked in the order catastrophic disability, sexual trauma, nose-throat radium,
        // spinal cord injury.
        clinicalDetermination.setPerson(this);
        if (clinicalDetermination instanceof CatastrophicDisability) {
            getInternalCDs().add(clinicalDetermination);
        } else if (clinicalDetermination instanceof MilitarySexualTrauma) {
            getInternalMSTs().add(clinicalDetermination);
        } else if (clinicalDetermination instanceof NoseThroatRadium) {
            getInternalNTRs().add(clinicalDetermination);
        } else if (clinicalDetermination instanceof SpinalCordInjury) {
            getInternalSCIs().add(clinicalDetermination);
        }
    }

    public void removeClinicalDetermination(ClinicalDetermination clinicalDetermination) {
        // Uses the same instanceof order as the add method to pick the set, then clears the person
        // reference.
        Validate.notNull(clinicalDetermination, "Null clinicalDetermination specified.");
        if (clinicalDetermination instanceof CatastrophicDisability) {
            getInternalCDs().remove(clinicalDetermination);
        } else if (clinicalDetermination instanceof MilitarySexualTrauma) {
            getInternalMSTs().remove(clinicalDetermination);
        } else if (clinicalDetermination instanceof NoseThroatRadium) {
            getInternalNTRs().remove(clinicalDetermination);
        } else if (clinicalDetermination instanceof SpinalCordInjury) {
            getInternalSCIs().remove(clinicalDetermination);
        }
        clinicalDetermination.setPerson(null);
    }

    public void removeAllClinicalDeterminations() {
        // Empties all four sets; the person references on the removed entries are left as they
        // were.
        getInternalCDs().clear();
        getInternalMSTs().clear();
        getInternalNTRs().clear();
        getInternalSCIs().clear();
    }

    public ClinicalDetermination getClinicalDeterminationByEntityKey(EntityKey identifier) {
        return (ClinicalDetermination) getEntityByEntityKey(getClinicalDeterminations(), identifier);
    }

    public ClinicalDetermination removeClinicalDeterminationByEntityKey(EntityKey identifier) {
        // Tries each type-specific set in turn and stops at the first removal. For example, a key
        // that matches a spinal cord injury record misses the first three sets and is removed by
        // the fourth call.
        ClinicalDetermination match = (ClinicalDetermination) removeEntityByEntityKey(getInternalCDs(), identifier);
        if (match == null) {
            match = (ClinicalDetermination) removeEntityByEntityKey(getInternalMSTs(), identifier);
        }
        if (match == null) {
            match = (ClinicalDetermination) removeEntityByEntityKey(getInternalNTRs(), identifier);
        }
        if (match == null) {
            match = (ClinicalDetermination) removeEntityByEntityKey(getInternalSCIs(), identifier);
        }
        return match;
    }

    public ClinicalDetermination getClinicalDeterminationByType(Class clinicalDeterminationType) {
        // Matches by class over the merged snapshot from getClinicalDeterminations.
        return (ClinicalDetermination) CollectionUtils.getObjectOfClassType(getClinicalDeterminations(),
                clinicalDeterminationType);
    }

    public ClinicalDetermination removeClinicalDeterminationByType(Class clinicalDeterminationType) {
        // Picks the backing set with isAssignableFrom on the requested class. A class that is none
        // of the four kinds, or a supertype such as ClinicalDetermination itself, falls to the
        // final branch and returns null without removing anything.
        if (CatastrophicDisability.class.isAssignableFrom(clinicalDeterminationType)) {
            return (ClinicalDetermination) CollectionUtils.removeObjectOfClassType(getInternalCDs(),
                    clinicalDeterminationType);
        } else if (MilitarySexualTrauma.class.isAssignableFrom(clinicalDeterminationType)) {
            return (ClinicalDetermination) CollectionUtils.removeObjectOfClassType(getInternalMSTs(),
                    clinicalDeterminationType);
        } else if (NoseThroatRadium.class.isAssignableFrom(clinicalDeterminationType)) {
            return (ClinicalDetermination) CollectionUtils.removeObjectOfClassType(getInternalNTRs(),
                    clinicalDeterminationType);
        } else if (SpinalCordInjury.class.isAssignableFrom(clinicalDeterminationType)) {
            return (ClinicalDetermination) CollectionUtils.removeObjectOfClassType(getInternalSCIs(),
                    clinicalDeterminationType);
        } else {
            return null;
        }
    }

    public CatastrophicDisability getCatastrophicDisability() {
        return (CatastrophicDisability) getClinicalDeterminationByType(CatastrophicDisability.class);
    }

    public MilitarySexualTrauma getMilitarySexualTrauma() {
        return (MilitarySexualTrauma) getClinicalDeterminationByType(MilitarySexualTrauma.class);
    }

    public NoseThroatRadium getNoseThroatRadium() {
        return (NoseThroatRadium) getClinicalDeterminationByType(NoseThroatRadium.class);
    }

    public SpinalCordInjury getSpinalCordInjury() {
        return (SpinalCordInjury) getClinicalDeterminationByType(SpinalCordInjury.class);
    }

    public void setCatastrophicDisability(CatastrophicDisability catastrophicDisability) {
        // A null argument removes the existing record of this kind, and a non-null one replaces
        // it; the three setters below follow the same pattern.
        if (catastrophicDisability == null) {
            removeClinicalDeterminationByType(CatastrophicDisability.class);
        } else {
            removeAndAddClinicalDetermination(catastrophicDisability);
        }
    }

    public void setMilitarySexualTrauma(MilitarySexualTrauma militarySexualTrauma) {
        if (militarySexualTrauma == null) {
            removeClinicalDeterminationByType(MilitarySexualTrauma.class);
        } else {
            removeAndAddClinicalDetermination(militarySexualTrauma);
        }
    }

    public void setNoseThroatRadium(NoseThroatRadium noseThroatRadium) {
        if (noseThroatRadium == null) {
            removeClinicalDeterminationByType(NoseThroatRadium.class);
        } else {
            removeAndAddClinicalDetermination(noseThroatRadium);
        }
    }

    public void setSpinalCordInjury(SpinalCordInjury spinalCordInjury) {
        if (spinalCordInjury == null) {
            removeClinicalDeterminationByType(SpinalCordInjury.class);
        } else {
            removeAndAddClinicalDetermination(spinalCordInjury);
        }
    }

    private void removeAndAddClinicalDetermination(ClinicalDetermination clinicalDetermination) {
        // Looks up an existing determination by the argument's runtime class. Nothing happens when
        // that exact instance is already stored. A different instance is removed and detached
        // before the new one is added, so each kind holds one record after the call.
        ClinicalDetermination old = getClinicalDeterminationByType(clinicalDetermination.getClass());
        if (old == null) {
            addClinicalDetermination(clinicalDetermination);
        } else if (old != clinicalDetermination) {
            removeClinicalDetermination(old);
            addClinicalDetermination(clinicalDetermination);
        }
    }

    // one year at a time for one site
    private Map getInternalBeneficiaryTravels() {
        if (internalBeneficiaryTravels == null) {
            internalBeneficiaryTravels = new HashMap();
        }
        return internalBeneficiaryTravels;
    }

    private void setInternalBeneficiaryTravels(Map internalBeneficiaryTravels) {
        this.internalBeneficiaryTravels = internalBeneficiaryTravels;
    }

    public Map getBeneficiaryTravels() {
        return Collections.unmodifiableMap(getInternalBeneficiaryTravels());
    }


    public Set getBeneficiaryTravels(Integer incomeYear) {
        // Filters the map's values by BeneficiaryTravel year and returns a new read-only set. A
        // year with no records gives an empty set, and a null year throws
        // IllegalArgumentException.
        Validate.notNull(incomeYear,"Income year can not be null");
        Set s = new HashSet();
        Iterator iter = getBeneficiaryTravels().values().iterator();
        while (iter.hasNext()) {
            BeneficiaryTravel t = (BeneficiaryTravel) iter.next();
            if(incomeYear.equals(t.getYear())) {
                s.add(t);
            }
        }
        return Collections.unmodifiableSet(s);
    }

    public BeneficiaryTravel getBeneficiaryTravel(Integer year, VAFacility facilityVisited) {
        // Simply return map-object pair from our internal map.
        SiteYear siteYear = new SiteYear(year, facilityVisited);
        // Builds a fresh SiteYear from the pair and looks it up, so the match depends on
        // SiteYear's own equality between separately built keys.
        return (BeneficiaryTravel) getInternalBeneficiaryTravels().get(siteYear);
    }

    public void setBeneficiaryTravel(Integer year, VAFacility facilityVisited, BeneficiaryTravel bTravel) {
        // Compares by identity, so passing the instance already stored does nothing. Otherwise the
        // old record is removed and detached, and the new one gets the key's facility and year
        // written onto it before it is put. Passing null just removes the pair's record.
        Validate.notNull(year, "Beneficiary Travel year  cannot be null");
        Validate.notNull(facilityVisited, "facility visited cannot be null");
        // set (put/remove)
        BeneficiaryTravel currentBTravel = getBeneficiaryTravel(year, facilityVisited);
        if (currentBTravel != bTravel) {
            SiteYear siteYear = new SiteYear(year, facilityVisited);
            if (currentBTravel != null) {
                getInternalBeneficiaryTravels().remove(siteYear);
                currentBTravel.setPerson(null);
            }
            if (bTravel != null) {
                bTravel.setFacilityVisited(siteYear.getFacility());
                bTravel.setYear(siteYear.getYear());
                bTravel.setPerson(this);
                getInternalBeneficiaryTravels().put(siteYear, bTravel);
            }
        }
    }

    // one year at a time for one site
    private Map getInternalPatientVisitSummaries() {
        if (internalPatientVisitSummaries == null) {
            internalPatientVisitSummaries = new HashMap();
        }
        return internalPatientVisitSummaries;
    }

    private void setInternalPatientVisitSummaries(Map internalPatientVisitSummaries) {
        this.internalPatientVisitSummaries = internalPatientVisitSummaries;
    }

    public Map getPatientVisitSummaries() {
        return Collections.unmodifiableMap(getInternalPatientVisitSummaries());
    }


    public Set getPatientVisitSummaries(Integer incomeYear) {
        // Filtering is done by PatientVisitSummary.getPatientVisitSummaries over the map's values;
        // the overload below filters by facility instead of year.
        return PatientVisitSummary.getPatientVisitSummaries(getInternalPatientVisitSummaries().values(), incomeYear);
    }


    public Set getPatientVisitSummaries(VAFacility facilityVisited) {
        return PatientVisitSummary.getPatientVisitSummaries(getInternalPatientVisitSummaries().values(),
                facilityVisited);
    }

    public PatientVisitSummary getPatientVisitSummary(Integer incomeYear, VAFacility facilityVisited) {
        // Simply return map-object pair from our internal map.
        SiteYear siteYear = new SiteYear(incomeYear, facilityVisited);
        return (PatientVisitSummary) getInternalPatientVisitSummaries().get(siteYear);
    }
    
    public void removePatientVisitSummary(VAFacility facilityVisited) {
        // Each matching summary is removed through setPatientVisitSummary with null, which also
        // detaches it from this person.
        Set set = this.getPatientVisitSummaries(facilityVisited);
        Iterator i = set.iterator();
        while (i.hasNext()) {
            PatientVisitSummary visitSummary = (PatientVisitSummary) i.next();
            this.setPatientVisitSummary(visitSummary.getIncomeYear(), visitSummary.getFacilityVisited() , null);
        }
    }

    public void addPatientVisitSummary(PatientVisitSummary visitSummary){
        // Takes the key from the summary's own income year and facility, so both must be non-null
        // or the setter's validation throws.
        this.setPatientVisitSummary(visitSummary.getIncomeYear(), visitSummary.getFacilityVisited(), visitSummary);
    }
    
    public void setPatientVisitSummary(Integer incomeYear, VAFacility facilityVisited,
            PatientVisitSummary visitSummary) {
        // Same replace-by-identity logic as setBeneficiaryTravel. A new summary has the key's
        // facility and income year written onto it before it is put, keeping the entity and its
        // SiteYear key in step.
        Validate.notNull(incomeYear, "Income year  cannot be null");
        Validate.notNull(facilityVisited, "facility visited cannot be null");
        // set (put/remove)
        PatientVisitSummary currentVisitSummary = getPatientVisitSummary(incomeYear, facilityVisited);
        if (currentVisitSummary != visitSummary) {
            SiteYear siteYear = new SiteYear(incomeYear, facilityVisited);
            if (currentVisitSummary != null) {
                getInternalPatientVisitSummaries().remove(siteYear);
                currentVisitSummary.setPerson(null);
            }
            if (visitSummary != null) {
                visitSummary.setFacilityVisited(siteYear.getFacility());
                visitSummary.setIncomeYear(siteYear.getYear());
                visitSummary.setPerson(this);
                getInternalPatientVisitSummaries().put(siteYear, visitSummary);
            }
        }
    }

    private Set getInternalFeeBasis() {
        if (internalFeeBasis == null) {
            internalFeeBasis = new HashSet();
        }
        return internalFeeBasis;
    }

    private void setInternalFeeBasis(Set internalFeeBasis) {
        this.internalFeeBasis = internalFeeBasis;
    }

    public Set getFeeBasis() {
        return Collections.unmodifiableSet(getInternalFeeBasis());
    }


    public Set getFeeBasis(VAFacility reportedSite) {
        // Builds a new, modifiable set of the records whose report site equals the argument; the
        // internal set is not affected by changes to the result.
        Validate.notNull(reportedSite, "reported Site cannot be null");
        Set siteFeeBasis = new HashSet();
        Iterator i = getInternalFeeBasis().iterator();
        while (i.hasNext()) {
            FeeBasis feeBasis = (FeeBasis) i.next();
            if (reportedSite.equals(feeBasis.getReportSite())) {
                siteFeeBasis.add(feeBasis);
            }
        }
        return siteFeeBasis;
    }

    public void addFeeBasis(FeeBasis feeBasis) {
        // A null record is ignored rather than rejected, unlike most add methods here.
        if (feeBasis != null) {
            getInternalFeeBasis().add(feeBasis);
            feeBasis.setPerson(this);
        }
    }

    public void removeFeeBasis(FeeBasis feeBasis) {
        // Removes without clearing the record's person reference.
        getInternalFeeBasis().remove(feeBasis);
    }
    
    public void removeFeeBasis(VAFacility facilityVisited) {
        // Iterates the separate set built by getFeeBasis, so removing from the internal set does
        // not disturb the loop.
        Set set = this.getFeeBasis(facilityVisited);
        Iterator i = set.iterator();
        while (i.hasNext()) {
            FeeBasis feeBasis = (FeeBasis) i.next();
            this.removeFeeBasis(feeBasis);
        }
    }

    public void removeAllFeeBasis() {
        getInternalFeeBasis().clear();
    }

    /**
     * @return Returns the ineligibilityFactors.
     */
    private Set getInternalIneligibilityFactors() {
        if (internalIneligibilityFactors == null) {
            internalIneligibilityFactors = new HashSet();
        }
        return internalIneligibilityFactors;
    }

    private void setInternalIneligibilityFactors(Set internalIneligibilityFactors) {
        this.internalIneligibilityFactors = internalIneligibilityFactors;
    }

    public IneligibilityFactor getIneligibilityFactor() {
        // Returns the single factor or null when there is none.
        Set ineligibilityFactors = getInternalIneligibilityFactors();
        return ineligibilityFactors.size()>0? (IneligibilityFactor)ineligibilityFactors.iterator().next() : null;
    }

    public void setIneligibilityFactor(IneligibilityFactor ineligibilityFactor) {
        // Detaches the first existing factor, clears the set, then adds and links the new one;
        // null leaves the set empty.
        Set ineligibilityFactors = getInternalIneligibilityFactors();
        Iterator iter = ineligibilityFactors.iterator();
        if(iter.hasNext()){
            IneligibilityFactor o = (IneligibilityFactor)iter.next();
            o.setPerson(null);
        }
        ineligibilityFactors.clear();
        
        if (ineligibilityFactor != null) {
            ineligibilityFactors.add(ineligibilityFactor);
            ineligibilityFactor.setPerson(this);
        }
    }

    /**
     * @return Returns the incompetenceRulings.
     */
    private Set getInternalIncompetenceRulings() {
        if (internalIncompetenceRulings == null) {
            internalIncompetenceRulings = new HashSet();
        }
        return internalIncompetenceRulings;
    }

    private void setInternalIncompetenceRulings(Set internalIncompetenceRulings) {
        this.internalIncompetenceRulings = internalIncompetenceRulings;
    }

    public IncompetenceRuling getIncompetenceRuling() {
        // Returns the single ruling or null when there is none.
        Set rulings = getInternalIncompetenceRulings();
        if (rulings.size() > 0) {
            return (IncompetenceRuling) rulings.iterator().next();
        } else {
            return null;
        }
    }

    public void setIncompetenceRuling(IncompetenceRuling incompetenceRuling) {
        // Clears before adding, so null removes the ruling. The replaced ruling is not detached
        // from this person.
        Set rulings = getInternalIncompetenceRulings();
        rulings.clear();
        if (incompetenceRuling != null) {
            rulings.add(incompetenceRuling);
            incompetenceRuling.setPerson(this);
        }
    }

    private Map getInternalFinancialStatements() {
        if (internalFinancialStatements == null) {
            internalFinancialStatements = new HashMap();
        }
        return internalFinancialStatements;
    }

    private void setInternalFinancialStatements(Map internalFinancialStatements) {
        this.internalFinancialStatements = internalFinancialStatements;
    }

    public Map getFinancialStatements() {
        return Collections.unmodifiableMap(getInternalFinancialStatements());
    }

    public FinancialStatement getFinancialStatement(Integer incomeYear) {
        // A missing year and a year stored with a null value both return null.
        return (FinancialStatement) getInternalFinancialStatements().get(incomeYear);
    }

    public void setFinancialStatement(Integer incomeYear, FinancialStatement financialStatement) {
        // Defaults keepNullValue to false, so passing null removes the year's entry instead of
        // storing a null.
        setFinancialStatement(incomeYear, financialStatement, false);
    }

    public Integer getLatestIncomeYear() {
        // Returns the largest key, or null when there are no statements. Keys {2019, 2021, 2020}
        // give 2021. A year stored with a null statement still counts because only keys are read.
        Map stmts = getFinancialStatements();
        Iterator itr = stmts !=null?stmts.keySet().iterator() :null;
        Integer incomeYear = null;
        Integer latestIncomeYear = null;
        while (itr!=null &&itr.hasNext()) {
            incomeYear = (Integer) itr.next();
            if(latestIncomeYear == null)
                latestIncomeYear = incomeYear;
            else if(incomeYear.intValue()> latestIncomeYear.intValue())
                latestIncomeYear = incomeYear;
           
        }
        return latestIncomeYear;
    }

    public void setFinancialStatement(Integer incomeYear, FinancialStatement financialStatement,
            boolean keepNullValue) {
        Validate.notNull(incomeYear, "Income year cannot be null");
        FinancialStatement current = getFinancialStatement(incomeYear);
        // The first clause lets a null-to-null call through so that keepNullValue can store an
        // explicit null. A call passing the statement already stored does nothing.
        if ((current == null && financialStatement == null) || current != financialStatement) {
            if (current != null) {
                // The old statement is removed and detached before the new one goes in, so it no
                // longer refers to this person.
                getInternalFinancialStatements().remove(incomeYear);
                current.setPerson(null);
            }

            if (financialStatement != null) {
                getInternalFinancialStatements().put(incomeYear, financialStatement);
                financialStatement.setPerson(this);
                // Writes the key year onto the statement so the entity and its map key agree.
                financialStatement.setIncomeYear(incomeYear);
            } else if (keepNullValue) {
                // Stores a null value so the year stays present as a key, for example for
                // getLatestIncomeYear.
                getInternalFinancialStatements().put(incomeYear, null);
            }
        }
    }

    public void removeAllFinancialStatements() {
        getInternalFinancialStatements().clear();
    }

    private Map getInternalInProcessFinancials() {
        if (internalInProcessFinancials == null) {
            internalInProcessFinancials = new HashMap();
        }
        return internalInProcessFinancials;
    }

    private Map setInternalInProcessFinancials(Map inProcessFinancials) {
        this.internalInProcessFinancials = inProcessFinancials;
        return inProcessFinancials;
    }

    public InProcessFinancialInfo getInProcessFinancial(Integer incomeYear) {
        // Returns null for an unknown year.
        return (InProcessFinancialInfo) getInternalInProcessFinancials().get(incomeYear);
    }

    public void setInProcessFinancial(Integer incomeYear, InProcessFinancialInfo inProcessFinancial) {
        // Replace-by-identity: the old info is removed and detached, and the new one is put,
        // linked and given the key year. Null only removes.
        Validate.notNull(incomeYear, "Income year cannot be null");
        InProcessFinancialInfo current = getInProcessFinancial(incomeYear);
        if (current != inProcessFinancial) {
            if (current != null) {
                getInternalInProcessFinancials().remove(incomeYear);
                current.setPerson(null);
            }

            if (inProcessFinancial != null) {
                getInternalInProcessFinancials().put(incomeYear, inProcessFinancial);
                inProcessFinancial.setPerson(this);
                inProcessFinancial.setIncomeYear(incomeYear);
            }
        }
    }

    public void removeAllInProcessFinancials() {
        getInternalInProcessFinancials().clear();
    }

    private Map getInternalIncomeTests() {
        if (internalIncomeTests == null) {
            internalIncomeTests = new HashMap();
        }
        return internalIncomeTests;
    }

    private Map setInternalIncomeTests(Map incomeTests) {
        this.internalIncomeTests = incomeTests;
        return incomeTests;
    }

    public Map getIncomeTests() {
        return Collections.unmodifiableMap(getInternalIncomeTests());
    }

    public IncomeTest getIncomeTest(Integer incomeYear) {
        return (IncomeTest) getInternalIncomeTests().get(incomeYear);
    }

    public void setIncomeTest(Integer incomeYear, IncomeTest incomeTest) {
        // Defaults keepNullValue to false, so null removes the year's test.
        setIncomeTest(incomeYear, incomeTest, false);
    }

    public void setIncomeTest(Integer incomeYear, IncomeTest incomeTest, boolean keepNullValue) {
        Validate.notNull(incomeYear, "Income year cannot be null");
        IncomeTest current = getIncomeTest(incomeYear);
        // Unlike setFinancialStatement, a null-to-null call skips the block, so keepNullValue can
        // only store a null after replacing an existing test.
        if (current != incomeTest) {
            if (current != null) {
                getInternalIncomeTests().remove(incomeYear);
                current.setPerson(null);
            }

            if (incomeTest != null) {
                getInternalIncomeTests().put(incomeYear, incomeTest);
                incomeTest.setPerson(this);
                // The test must already carry the key year; this method does not write the year,
                // so a mismatch throws IllegalArgumentException.
                Validate.isTrue(incomeYear.equals(incomeTest.getIncomeYear()),
                        "incomeYear should match incomeTest.incomeYear");
            } else if (keepNullValue) {
                getInternalIncomeTests().put(incomeYear, null);
            }
        }
    }

    public void removeAllIncomeTests() {
        getInternalIncomeTests().clear();
    }
    /**
     * @return Returns the internal Decorations.
     */
    public Set getDecorations() {
        return Collections.unmodifiableSet(getInternalDecorations());
    }

    public Decoration getDecorationByEntityKey(EntityKey identifier) {
        // Searches the read-only view with the inherited helper and casts the match to Decoration.
        return (Decoration) getEntityByEntityKey(getDecorations(), identifier);
    }

    
    public Decoration removeDecorationByEntityKey(EntityKey identifier) {
        return (Decoration) removeEntityByEntityKey(getInternalDecorations(), identifier);
    }

    public Decoration getDecorationByType(Class type){
        // A null type returns null without searching, and a match that is not a Decoration also
        // returns null instead of failing a cast.
        Set decorations = getInternalDecorations();
        Object decoration = type != null ? CollectionUtils.getObjectOfClassType(decorations, type) : null;
        return decoration instanceof Decoration ? (Decoration)decoration : null;
    }
    
    
    public PurpleHeart getPurpleHeart() {
        Decoration decoration = getDecorationByType(PurpleHeart.class);
        return decoration instanceof PurpleHeart ? (PurpleHeart)decoration : null;
    }

    
    public void setPurpleHeart(PurpleHeart purpleHeart) {
        // Clears the whole decoration set, not only an existing Purple Heart. Afterwards the set
        // holds just the given Purple Heart, or nothing when null is passed.
        getInternalDecorations().clear();
        if(purpleHeart!=null){
            getInternalDecorations().add(purpleHeart);
            purpleHeart.setPerson(this);
        }
    }

    
    private Set getInternalDecorations() {
        if (internalDecorations == null) {
            internalDecorations = new HashSet();
        }
        return internalDecorations;
    }

    public void addDecoration(Decoration decoration) {
        // Unlike setPurpleHeart, this adds alongside the existing decorations.
        Validate.notNull(decoration, "Null Decoration record specified.");
        getInternalDecorations().add(decoration);
        decoration.setPerson(this);
    }
    public void removeDecoration(Decoration decoration) {
        Validate.notNull(decoration, "Null Decoration record specified.");
        getInternalDecorations().remove(decoration);
        decoration.setPerson(null);
    }

    
    private void setInternalDecorations(Set decorations) {
        this.internalDecorations = decorations;
    }
    
    public void removeAllDecorations() {
        getInternalDecorations().clear();
    }
    
    public MedalOfHonor getMedalOfHonor() {
        // Returns the single medal record or null when there is none.
        Set honors = getInternalMedalOfHonors();
        if (honors.size() > 0) {
            return (MedalOfHonor) honors.iterator().next();
        } else {
            return null;
        }
    }

    public void setMedalOfHonor(MedalOfHonor medalOfHonor) {
        // Clears before adding, so null removes the record; the old record keeps its person
        // reference.
        getInternalMedalOfHonors().clear();
        if (medalOfHonor != null) {
            getInternalMedalOfHonors().add(medalOfHonor);
            medalOfHonor.setPerson(this);
        }
    }

    public void removeAllMedalOfHonors(){
        getInternalMedalOfHonors().clear();
    }
    /**
     * @return Returns the internalMedalOfHonors.
     */
    private Set getInternalMedalOfHonors() {
        if (internalMedalOfHonors == null) {
            internalMedalOfHonors = new HashSet();
        }
        return internalMedalOfHonors;
    }

    private void setInternalMedalOfHonors(Set internalMedalOfHonors) {
        this.internalMedalOfHonors = internalMedalOfHonors;
    }

    public SHAD getShad() {
        // Returns the single record or null when there is none.
        Set shads = getInternalShads();
        return shads.size()>0? (SHAD)shads.iterator().next() : null;
    }

    public void setShad(SHAD shad) {
        // Detaches the first existing record, clears the set, then adds and links the new one.
        Set shads = getInternalShads();
        Iterator iter = shads.iterator();
        if(iter.hasNext()){
            SHAD o = (SHAD)iter.next();
            o.setPerson(null);
        }
        shads.clear();
        
        if (shad != null) {
            shads.add(shad);
            shad.setPerson(this);
        }
    }

    
    private Set getInternalShads() {
        if (internalShads == null) {
            internalShads = new HashSet();
        }
        return internalShads;
    }
    
    private void setInternalShads(Set shads) {
        this.internalShads = shads;
    }

    /**
     * @return Returns the monetaryBenefitAwards.
     */
    private Set getInternalMonetaryBenefitAwards() {
        if (internalMonetaryBenefitAwards == null) {
            internalMonetaryBenefitAwards = new HashSet();
        }
        return internalMonetaryBenefitAwards;
    }

    private void setInternalMonetaryBenefitAwards(Set internalMonetaryBenefitAwards) {
        this.internalMonetaryBenefitAwards = internalMonetaryBenefitAwards;
    }

    public MonetaryBenefitAward getMonetaryBenefitAward() {
        // Returns the single award or null when there is none.
        Set awards = getInternalMonetaryBenefitAwards();
        if (awards.size() > 0) {
            return (MonetaryBenefitAward) awards.iterator().next();
        } else {
            return null;
        }
    }

    public void setMonetaryBenefitAward(MonetaryBenefitAward monetaryBenefitAward) {
        // Clears before adding, so null removes the award; the old award is not detached.
        Set awards = getInternalMonetaryBenefitAwards();
        awards.clear();
        if (monetaryBenefitAward != null) {
            awards.add(monetaryBenefitAward);
            monetaryBenefitAward.setPerson(this);
        }
    }

    public MilitaryService getMilitaryService() {
        // Creates and links a new MilitaryService on first read, so callers never get null from
        // this getter.
        if (militaryService == null) {
            militaryService = new MilitaryService();
            militaryService.setPerson(this);
        }
        return militaryService;
    }

    public Set getMilitaryServiceNumbers() {
        // Walks every site record and every episode in it, collecting non-null service numbers;
        // duplicates collapse in the set. Calling this creates the military service if it did not
        // exist.
        Set nums = new HashSet();
        MilitaryServiceEpisode ep = null;
        if (this.getMilitaryService() != null) {
            Set siteRecords = this.getMilitaryService().getMilitaryServiceSiteRecords();
            if (siteRecords != null) {
                Iterator itr = siteRecords.iterator();
                MilitaryServiceSiteRecord siteRec = null;
                while (itr.hasNext()) {
                    siteRec = (MilitaryServiceSiteRecord) itr.next();
                    Set eps = siteRec.getMilitaryServiceEpisodes();
                    if (eps != null) {
                        Iterator itr2 = eps.iterator();
                        while (itr2.hasNext()) {
                            ep = (MilitaryServiceEpisode) itr2.next();
                            if (ep.getServiceNumber() != null) {
                                nums.add(ep.getServiceNumber());
                            }
                        }
                    }
                }
            }
        }
        return nums;
    }

    public void setMilitaryService(MilitaryService militaryService) {
        // Runs only when the instance changes. The old service is detached, the new one is linked,
        // and null can be stored, after which getMilitaryService creates a fresh one on the next
        // read.
        if (this.militaryService != militaryService) {
            if (this.militaryService != null)
                this.militaryService.setPerson(null);
            if (militaryService != null)
                militaryService.setPerson(this);
            this.militaryService = militaryService;
        }
    }

    /**
     * @return Returns the mostRecentPreferredFacility.
     */
    public VAFacility getMostRecentPreferredFacility() {
        return mostRecentPreferredFacility;
    }

    /**
     * @param mostRecentPreferredFacility The mostRecentPreferredFacility to set.
     */
    public void setMostRecentPreferredFacility(VAFacility mostRecentPreferredFacility) {
        this.mostRecentPreferredFacility = mostRecentPreferredFacility;
    }

    public BirthRecord getBirthRecord() {
        return birthRecord;
    }

    public void setBirthRecord(BirthRecord birthRecord) {
        this.birthRecord = birthRecord;
    }

    /**
     * @return Returns the deathRecord.
     */
    public DeathRecord getDeathRecord() {
        return deathRecord;
    }

    /**
     * @param deathRecord The deathRecord to set.
     */
    public void setDeathRecord(DeathRecord deathRecord) {
        this.deathRecord = deathRecord;
    }

    public boolean isDeceased() {
        // True only when a death record exists and has a death date; a record with no date counts
        // as not deceased.
        return this.deathRecord != null && this.deathRecord.getDeathDate() != null;
    }

    /**
     * @return Returns the cancelDeclines.
     */
    private Set getInternalCancelDeclines() {
        if (internalCancelDeclines == null) {
            internalCancelDeclines = new HashSet();
        }
        return internalCancelDeclines;
    }

    private void setInternalCancelDeclines(Set internalCancelDeclines) {
        this.internalCancelDeclines = internalCancelDeclines;
    }

    public CancelDecline getCancelDecline() {
        // Returns the single record or null when there is none.
        Set declines = getInternalCancelDeclines();
        if (declines.size() > 0) {
            return (CancelDecline) declines.iterator().next();
        } else {
            return null;
        }
    }

    public void setCancelDecline(CancelDecline cancelDecline) {
        // Clears before adding, so null removes the record; the old record keeps its person
        // reference.
        Set declines = getInternalCancelDeclines();
        declines.clear();
        if (cancelDecline != null) {
            declines.add(cancelDecline);
            cancelDecline.setPerson(this);
        }
    }

    /**
     * @return Returns the applications.
     */
    private Set getInternalApplications() {
        if (internalApplications == null) {
            internalApplications = new HashSet();
        }
        return internalApplications;
    }

    private void setInternalApplications(Set internalApplications) {
        this.internalApplications = internalApplications;
    }

    public Application getApplication() {
        // Returns the single application or null when there is none.
        Set applications = getInternalApplications();
        return applications.size()>0? (Application)applications.iterator().next() : null;
    }

    public void setApplication(Application application) {
        // Removes and detaches only the first element the iterator yields, then adds and links the
        // new application; null leaves the earlier entry removed.
        Set applications = getInternalApplications();
        Iterator iter  = applications.iterator();
        if(iter.hasNext()){
            Application o = (Application)iter.next();
            applications.remove(o);
            o.setPerson(null);
        }
        if (application != null) {
            applications.add(application);
            application.setPerson(this);
        }
    }

    /**
     * @return Returns the medicaidFactors.
     */
    private Set getInternalMedicaidFactors() {
        if (internalMedicaidFactors == null) {
            internalMedicaidFactors = new HashSet();
        }
        return internalMedicaidFactors;
    }

    private void setInternalMedicaidFactors(Set medicaidFactors) {
        this.internalMedicaidFactors = medicaidFactors;
    }

    public MedicaidFactor getMedicaidFactor() {
        // Returns the single factor or null when there is none.
        Set factors = getInternalMedicaidFactors();
        if (factors.size() > 0) {
            return (MedicaidFactor) factors.iterator().next();
        } else {
            return null;
        }
    }

    public void setMedicaidFactor(MedicaidFactor medicaidFactor) {
        // Clears before adding, so null removes the factor; the old factor is not detached.
        Set factors = getInternalMedicaidFactors();
        factors.clear();
        if (medicaidFactor != null) {
            factors.add(medicaidFactor);
            medicaidFactor.setPerson(this);
        }
    }

    private Set getInternalPreferredLanguages() {
        if (internalPreferredLanguages == null) {
            internalPreferredLanguages = new HashSet();
        }
        return internalPreferredLanguages;
    }

    private void setInternalPreferredLanguages(Set preferredLanguages) {
        this.internalPreferredLanguages = preferredLanguages;
    }

    public PreferredLanguage getPreferredLanguage() {
        // Returns the single language or null when there is none.
        Set languages = getInternalPreferredLanguages();
        if (languages.size() > 0) {
            return (PreferredLanguage) languages.iterator().next();
        } else {
            return null;
        }
    }

    public void setPreferredLanguage(PreferredLanguage preferredLanguage) {
        // Clears before adding, so null removes the language; the old entry is not detached.
        Set languages = getInternalPreferredLanguages();
        languages.clear();
        if (preferredLanguage != null) {
            languages.add(preferredLanguage);
            preferredLanguage.setPerson(this);
        }
    }

    /**
     * @return Returns the internalEligibilityVerifications.
     */
    private Set getInternalEligibilityVerifications() {
        if (internalEligibilityVerifications == null) {
            internalEligibilityVerifications = new HashSet();
        }
        return internalEligibilityVerifications;
    }

    private void setInternalEligibilityVerifications(Set internalEligibilityVerifications) {
        this.internalEligibilityVerifications = internalEligibilityVerifications;
    }

    public EligibilityVerification getEligibilityVerification() {
        // The getter call ensures the field read below is not null; this returns the single
        // verification or null.
        Set verifications = getInternalEligibilityVerifications();
        if (verifications.size() > 0) {
            return (EligibilityVerification) internalEligibilityVerifications.iterator().next();
        } else {
            return null;
        }
    }

    public void setEligibilityVerification(EligibilityVerification eligibilityVerification) {
        // Clears before adding, so null removes the verification; the old one keeps its person
        // reference.
        Set verifications = getInternalEligibilityVerifications();
        verifications.clear();
        if (eligibilityVerification != null) {
            getInternalEligibilityVerifications().add(eligibilityVerification);
            eligibilityVerification.setPerson(this);
        }
    }

    /**
     * @return Returns the enrollmentDeterminations.
     */
    private Set getInternalEnrollmentDeterminations() {
        if (internalEnrollmentDeterminations == null) {
            internalEnrollmentDeterminations = new HashSet();
        }
        return internalEnrollmentDeterminations;
    }

    private void setInternalEnrollmentDeterminations(Set enrollmentDeterminations) {
        this.internalEnrollmentDeterminations = enrollmentDeterminations;
    }

    public Set getEnrollmentDeterminations() {
        return this.internalEnrollmentDeterminations;
    }

    public EnrollmentDetermination getEnrollmentDetermination() {
        // With one entry that entry is returned. With several, the one with the largest BigDecimal
        // key value wins. For keys 10, 42 and 7 the result is 42. Entries whose key or key value
        // is null never replace the current pick, and an empty set gives null.
        Set determinations = getInternalEnrollmentDeterminations();
        if (determinations.size() == 1) {
            return (EnrollmentDetermination) determinations.iterator().next();
        } else if (determinations.size() > 1) {
            // pick the determination with the highest key value
            EnrollmentDetermination enrollment = null;
            Iterator iter = determinations.iterator();
            while (iter.hasNext()) {
                EnrollmentDetermination e = (EnrollmentDetermination) iter.next();
                if (enrollment == null) {
                    enrollment = e;
                } else if(e != null && e.getEntityKey()!= null && enrollment.getEntityKey()!= null &&e.getEntityKey().getKeyValue() != null && enrollment.getEntityKey().getKeyValue() != null && ((BigDecimal)e.getEntityKey().getKeyValue()).compareTo((BigDecimal)enrollment.getEntityKey().getKeyValue())>0){
                    enrollment = e;
                }
            }
            return enrollment;
        } else {
            return null;
        }
    }

    public void setEnrollmentDetermination(EnrollmentDetermination enrollmentDetermination) {
        // Clears first, so at most one determination remains. A non-null argument is linked back
        // and then triggers setMigratedEE.
        Set determinations = getInternalEnrollmentDeterminations();
        determinations.clear();
        if (enrollmentDetermination != null) {
            determinations.add(enrollmentDetermination);
            enrollmentDetermination.setPerson(this);
            setMigratedEE();
        }
    }
    
    public void setMigratedEE() {
        // Only a stored FALSE becomes TRUE; null and TRUE are left unchanged.
        if (Boolean.FALSE.equals(getMigratedEE())) {
            setMigratedEE(Boolean.TRUE);
        }
    }

    public Integer getUserEnrolleeValidThrough() {
        return this.userEnrolleeValidThrough;
    }

    public void setUserEnrolleeValidThrough(Integer incomeYear) {
        this.userEnrolleeValidThrough = incomeYear;
    }

    public VAFacility getUserEnrolleeSite() {
        return userEnrolleeSite;
    }

    public void setUserEnrolleeSite(VAFacility userEnrolleeSite) {
        this.userEnrolleeSite = userEnrolleeSite;
    }

    public Boolean getSensitiveRecord() {
        return sensitiveRecord;
    }

    public Boolean isSensitiveRecord() {
        // Returns the same nullable Boolean as getSensitiveRecord under an is-prefixed name.
        return sensitiveRecord;
    }

    public void setSensitiveRecord(Boolean sensitiveRecord) {
        this.sensitiveRecord = sensitiveRecord;
    }

    public boolean isPersonLocked() {
        // Locked means any lock reason is set, whatever its value.
        return getPersonLockedReason() != null;
    }

    public PersonLockedReason getPersonLockedReason() {
        return personLockedReason;
    }

    public void setPersonLockedReason(PersonLockedReason personLockedReason) {
        this.personLockedReason = personLockedReason;
    }

    public Date getSensitivityChangeDate() {
        return sensitivityChangeDate;
    }

    public void setSensitivityChangeDate(Date sensitivityChangeDate) {
        this.sensitivityChangeDate = sensitivityChangeDate;
    }

    public SensitivityChangeSource getSensitivityChangeSource() {
        return sensitivityChangeSource;
    }

    public void setSensitivityChangeSource(SensitivityChangeSource sensitivityChangeSource) {
        this.sensitivityChangeSource = sensitivityChangeSource;
    }

    public VAFacility getSensitivityChangeSite() {
        return sensitivityChangeSite;
    }

    public void setSensitivityChangeSite(VAFacility sensitivityChangeSite) {
        this.sensitivityChangeSite = sensitivityChangeSite;
    }

    public Boolean isVeteran() {
        // Returns the nullable Boolean field, so callers must handle null as well as true and
        // false.
        return getVeteran();
    }

    /**
     * @return Returns the veteran.
     */
    public Boolean getVeteran() {
        return veteran;
    }

    /**
     * @param veteran The veteran to set.
     */
    public void setVeteran(Boolean veteran) {
        this.veteran = veteran;
    }

    /**
     * @return Returns the claimFolderNumber.
     */
    public String getClaimFolderNumber() {
        return this.claimFolderNumber;
    }

    /**
     * @param claimFolderNumber The claimFolderNumber to set.
     */
    public void setClaimFolderNumber(String claimFolderNumber) {
        this.claimFolderNumber = claimFolderNumber;
    }

    /**
     * @return Returns the mailStopReason.
     */
    public String getMailStopReason() {
        return this.mailStopReason;
    }

    /**
     * @param mailStopReason The mailStopReason to set.
     */
    public void setMailStopReason(String mailStopReason) {
        this.mailStopReason = mailStopReason;
    }

    /**
     * @return Returns the claimFolderLocation.
     */
    public VAFacility getClaimFolderLocation() {
        return this.claimFolderLocation;
    }

    /**
     * @param claimFolderLocation The claimFolderLocation to set.
     */
    public void setClaimFolderLocation(VAFacility claimFolderLocation) {
        this.claimFolderLocation = claimFolderLocation;
    }

    /**
     * @return Returns the enrollmentOverrides.
     */
    private Set getInternalEnrollmentOverrides() {
        if (internalEnrollmentOverrides == null) {
            internalEnrollmentOverrides = new HashSet();
        }
        return internalEnrollmentOverrides;
    }

    private void setInternalEnrollmentOverrides(Set internalEnrollmentOverrides) {
        this.internalEnrollmentOverrides = internalEnrollmentOverrides;
    }

    public EnrollmentOverride getEnrollmentOverride() {
        Set overrides = getInternalEnrollmentOverrides();
        return overrides.size()>0? (EnrollmentOverride)overrides.iterator().next() : null;
    }

    public void setEnrollmentOverride(EnrollmentOverride enrollmentOverride) {
        // Removes and detaches the first existing override, then adds and links the new one; null
        // leaves no override.
        Set overrides = getInternalEnrollmentOverrides();
        //one-to-one
        Iterator iter = overrides.iterator();
        if(iter.hasNext()){
            EnrollmentOverride o = (EnrollmentOverride)iter.next();
            overrides.remove(o);
            o.setPerson(null);
        }
        if (enrollmentOverride != null) {
                //1:M setter->associate one record
                overrides.add(enrollmentOverride);
                enrollmentOverride.setPerson(this);
        }
    }

    public Set getSignatureImages() {
        return Collections.unmodifiableSet(getInternalSignatureImages());
    }

    public SignatureImage getSignatureImage(Integer year) {
        // Returns the first image whose income year equals the argument, in HashSet order, or
        // null. A null year throws IllegalArgumentException.
        Validate.notNull(year, "Income year can not be null.");
        Iterator iter = getInternalSignatureImages().iterator();
        while (iter.hasNext()) {
            SignatureImage sigImg = (SignatureImage) iter.next();
            if (year.equals(sigImg.getIncomeYear()))
                return sigImg;
        }
        return null;
    }

    public SignatureImage getSignatureImageByEntityKey(EntityKey identifier) {
        // Searches the read-only view with the inherited helper and casts the match to
        // SignatureImage.
        return (SignatureImage) getEntityByEntityKey(getSignatureImages(), identifier);
    }
    
    public SignatureImage removeSignatureImageByEntityKey(EntityKey identifier) {
        // Removes through the inherited helper on the internal set and returns the match.
        return (SignatureImage) removeEntityByEntityKey(getInternalSignatureImages(), identifier);
    }
    
    private Set getInternalSignatureImages() {
        if (internalSignatureImages == null) {
            internalSignatureImages = new HashSet();
        }
        return internalSignatureImages;
    }

    private void setInternalSignatureImages(Set signatureImages) {
        this.internalSignatureImages = signatureImages;
    }

    public void addSignatureImage(SignatureImage signatureImage) {
        Validate.notNull(signatureImage, "Null signature image specified.");
        
        // Links the image to this person before adding it.
        signatureImage.setPerson(this);
        getInternalSignatureImages().add(signatureImage);
    }

    public void addAllSignatureImages(Set signatureImages) {
        // Only null is rejected; setOwner links each element through reflection before addAll.
        Validate.notNull(signatureImages, "Null set of signature images specified.");
        this.setOwner(signatureImages);
        Set internal = getInternalSignatureImages();
        internal.addAll(signatureImages);
    }

    public void removeSignatureImage(SignatureImage signatureImage) {
        Validate.notNull(signatureImage, "Null signatureImage specified.");

        // The removed image keeps its person reference.
        getInternalSignatureImages().remove(signatureImage);
    }
    
    public void removeAllSignatureImages() {
        getInternalSignatureImages().clear();
    }
    
    public VPIDEntityKey getVPIDEntityKey(){

        // Builds a new key through CommonEntityKeyFactory on each call, or returns null while no
        // VPID string is set.
        return vpidValue != null ? CommonEntityKeyFactory.createVPIDEntityKey(vpidValue) : null;
    }
    
    private Set createDecoratedSet(Set internalSet, Class type, Transformer transformer, Transformer removeTransformer) {
        // Layers two decorators over the given set. A commons-collections TransformedSet applies
        // the transformer through PredicatedTransformer, gated by a predicate that requires a
        // non-null instance of the given type. RemoveTransformedSet then wraps that result with
        // the removal transformer.
        Predicate predicate = AndPredicate.getInstance(NotNullPredicate.getInstance(), InstanceofPredicate
                .getInstance(type));
        Transformer predicatedTransformer = PredicatedTransformer.getInstance(transformer, predicate);
        Set decorate = TransformedSet.decorate(internalSet, predicatedTransformer);
        return RemoveTransformedSet.decorate(decorate, removeTransformer);
    }


    public boolean hasPendingUpdatesToIdentityTraits() {
        // True whenever pending identity-trait updates are held, regardless of the lock reason.
        return this.pendingUpdatesForIdentityTraits != null;
    }


    public String getVPIDValue() {
        return vpidValue;
    }
    

    public void setVPIDValue(String vpidValue) {
        this.vpidValue = vpidValue;
    }

    public String getEdipi() {
        return edipi;
    }

    public void setEdipi(String edipi) {
        this.edipi = edipi;
    }

    private PersonVPID getVPID() {
        // Private: only setVPID assigns this field and nothing else shown reads it.
        return vpid;
    }

    public void setVPID(PersonVPID vpid) {
        this.vpid = vpid;
    }

    
    /**
     * This method tries to set the owning person.  The entity may have an owning person, or it may not 
     * 
     */
    private void setOwner(AbstractKeyedEntity entity) {
        Validate.notNull(entity,"Null entity specified");
        // Calls setPerson through reflection, so this works for any entity with such a method. A
        // missing method or a failing call is only logged at debug level and otherwise ignored.
        try {
            Reflector.invoke(entity,"setPerson", new Object[] { this });
        } catch (Exception e){
            if (getLogger().isDebugEnabled())
                getLogger().debug("Failed to set person as an owner for entity " + entity, e);
        }
        
    }
    
    private void setOwner(Collection entities) {
        // Each element is cast to AbstractKeyedEntity, so an element of another type throws
        // ClassCastException partway through and leaves earlier elements linked.
        Validate.notNull(entities,"Null entity specified");
        Iterator i = entities.iterator();
        while (i.hasNext()) {
            Object entity =  i.next();
            // possible to get a class cast exception if entities contains something other than AbstractKeyedEntity objects
            setOwner((AbstractKeyedEntity)entity);
        }
    }

    protected void buildToString(ToStringBuilder builder) {
        // Appends selected fields, several of them raw internal sets, then the base-class fields;
        // sets not yet created show as null.
        builder.append("appointmentRequestDate", appointmentRequestDate);
        builder.append("appointmentRequestResponse", appointmentRequestResponse);
        builder.append("gender", gender);
        builder.append("selfIdentifiedGender", selfIdentifiedGenderIdentity);
        builder.append("degree", degree);
        builder.append("maritalStatus", maritalStatus);
        builder.append("vpidValue", vpidValue);
        builder.append("names",internalNames);
        builder.append("internalAssociations",internalAssociations);

        builder.append("internalInsurances", internalInsurances);
        builder.append("internalPreferredLanguages", internalPreferredLanguages);
        builder.append("birthRecord", birthRecord);
        builder.append("deathRecord", deathRecord);
        builder.append("medicaidFactor", internalMedicaidFactors);
        builder.append("patientSensitivity", sensitiveRecord);
        builder.append("patientSensitivityChangeDate", sensitivityChangeDate);
        builder.append("patientSensitivityChangeSource", sensitivityChangeSource);
        builder.append("patientSensitivityChangeSite", sensitivityChangeSite);

        builder.append("userEnrolleeValidThrough", userEnrolleeValidThrough);
        builder.append("internalEligibilityVerifications", internalEligibilityVerifications);
        builder.append("veteran", veteran);
        builder.append("specialFactors", internalSpecialFactors);

        builder.append("militaryService", militaryService);
        builder.append("religion", religion);
        builder.append("VOAIndicator", VOAIndicator);
        builder.append("idmMatchType", idmMatchType);

        super.buildToString(builder);
    }



    public PersonIdentityTraits getPendingUpdatesForIdentityTraits() {
        return pendingUpdatesForIdentityTraits;
    }


    public void setPendingUpdatesForIdentityTraits(PersonIdentityTraits pendingUpdatesForIdentityTraits) {
        this.pendingUpdatesForIdentityTraits = pendingUpdatesForIdentityTraits;
    }


    public PersonIdentityTraits getIdentityTraits() {
        // Builds a new traits object from the current gender, names, mother's maiden name,
        // self-identified gender identity, birth record, VPID key and EDIPI.
        PersonIdentityTraits traits = new PersonIdentityTraits();
        traits.setGender(getGender());
        traits.setNames(getNames());
        traits.setMothersMaidenName(mothersMaidenName);
        traits.setSigi(getSelfIdentifiedGenderIdentity());

        // use the official SSN, falling back to the first alias SSN
        SSN ssnOfficial = getOfficialSsn();
        // Prefers the active SSN. Without one, the first alias SSN in set order is used, and with
        // neither the traits carry no SSN.
        if (ssnOfficial != null) {
	    traits.setSsn(ssnOfficial);
	}
	else {
	    Set ssnOther = getOtherSsns();
	    if (ssnOther != null && !ssnOther.isEmpty()) {
		traits.setSsn((SSN)ssnOther.iterator().next());
	    }
	}
        traits.setBirthRecord(getBirthRecord());
        traits.setVpid(getVPIDEntityKey());
        traits.setEdipi(getEdipi());
        PersonLockedReason plr = getPersonLockedReason();

        // Only the pending-updates and deprecated reason codes set flags; any other lock reason
        // leaves both flags false.
        if (plr != null) {
            if (PersonLockedReason.PENDING_IDENTITY_TRAIT_UPDATES.equals(plr.getReason()))
                traits.setHasPendingUpdates(true);
            else if (PersonLockedReason.PERSON_DEPRECATED.equals(plr.getReason()))
                traits.setDeprecated(true);
        }

        return traits;
    }


    public void setIdentityTraits(PersonIdentityTraits traits) {
        // Null traits leave the person unchanged.
        if (traits == null)
            return;

        // Replaces all names with the traits' names; a null name collection leaves the person with
        // no names.
        removeAllNames();
        Iterator itr = traits.getNames() != null ? traits.getNames().iterator() : null;

        while (itr != null && itr.hasNext()) {
            addName((Name) itr.next());
        }

        this.mothersMaidenName = traits.getMothersMaidenName();
        this.selfIdentifiedGenderIdentity = traits.getSigi();

        setBirthRecord(traits.getBirthRecord());

        // Replaces every SSN with the single SSN from the traits, so a person with active and
        // alias SSNs ends up with one SSN, or with none when the traits carry none.
        removeAllSsns();
        SSN psimSSN = traits.getSsn();
        if (psimSSN != null)
            addSsn(psimSSN);

        setGender(traits.getGender());
        setEdipi(traits.getEdipi());
        // Copies the audit info as given. The VPID, lock reason and pending-update flags on the
        // traits are not written back here.
        this.identityTraitsAuditInfo = traits.getAuditInfo();

        setSiteIdentities(traits.getSiteIdentities());
    }

    public Set getFacilities() {
        // Gathers the facility of each visit-summary key and the report site of each fee-basis
        // record into one new set, so each facility appears once.
        Set facilities = new HashSet();
        // Note: Currently, only facilities where there is a relation to data are added
        Set keySet = getPatientVisitSummaries().keySet();
        Iterator i = keySet.iterator();
        while (i.hasNext()) {
            facilities.add(((SiteYear) i.next()).getFacility());
        }
        i = getInternalFeeBasis().iterator();
        while (i.hasNext()) {
            FeeBasis feeBasis = (FeeBasis) i.next();
            facilities.add(feeBasis.getReportSite());
        }
        return facilities;
    }

    public AgentOrangeExposure getAgentOrangeExposure() {
        // These getters look up a special factor by class; each matching setter below removes on
        // null and otherwise replaces the stored one.
        return (AgentOrangeExposure) getSpecialFactorByType(AgentOrangeExposure.class);
    }

    public RadiationExposure getRadiationExposure() {
        return (RadiationExposure) getSpecialFactorByType(RadiationExposure.class);
    }

    public EnvironmentalContaminationExposure getEnvironmentalContaminationExposure() {
        return (EnvironmentalContaminationExposure) getSpecialFactorByType(EnvironmentalContaminationExposure.class);
    }

    public CampLejeuneVerification getCampLejeuneVerification() {
        return (CampLejeuneVerification) getSpecialFactorByType(CampLejeuneVerification.class);
    }

    public void setCampLejeuneVerification(CampLejeuneVerification campLejeuneVerification) {
        // Null removes any stored verification of this class; any other value goes through
        // removeAndAddSpecialFactor.
        if (campLejeuneVerification == null) {
            removeSpecialFactorByType(CampLejeuneVerification.class);
        } else {
            removeAndAddSpecialFactor(campLejeuneVerification);
        }
    }

    public void setAgentOrangeExposure(AgentOrangeExposure agentOrangeExposure) {
        if (agentOrangeExposure == null) {
            removeSpecialFactorByType(AgentOrangeExposure.class);
        } else {
            removeAndAddSpecialFactor(agentOrangeExposure);
        }
    }

    public void setRadiationExposure(RadiationExposure radiationExposure) {
        if (radiationExposure == null) {
            removeSpecialFactorByType(RadiationExposure.class);
        } else {
            removeAndAddSpecialFactor(radiationExposure);
        }
    }

    public void setEnvironmentalContaminationExposure(
            EnvironmentalContaminationExposure environmentalContaminationExposure) {
        if (environmentalContaminationExposure == null) {
            removeSpecialFactorByType(EnvironmentalContaminationExposure.class);
        } else {
            removeAndAddSpecialFactor(environmentalContaminationExposure);
        }
    }

    private void removeAndAddSpecialFactor(SpecialFactor specialFactor) {
        // Matches by the argument's runtime class. Nothing happens when that exact instance is
        // already stored. A different instance is removed and detached, and then the new one is
        // added and linked.
        SpecialFactor old = getSpecialFactorByType(specialFactor.getClass());
        if (old == null) {
            addSpecialFactor(specialFactor);
        } else if (old != specialFactor) {
            removeSpecialFactor(old);
            addSpecialFactor(specialFactor);
        }
    }

    public int getOpenCasesCount() {
        return openCasesCount;
    }

    public void setOpenCasesCount(int openCases) {
        this.openCasesCount = openCases;
    }

    public Boolean getMigratedEE() {
        return migratedEE;
    }

    public void setMigratedEE(Boolean migratedEE) {
        this.migratedEE = migratedEE;
    }

    public String getSendingFacility() {
        return sendingFacility;
    }

    public void setSendingFacility(String sendingFacility) {
        this.sendingFacility = sendingFacility;
    }

    public boolean isEnrolled() {
        // Enrolled means getEnrollmentDetermination finds at least one determination.
        return getEnrollmentDetermination() != null;
    }

    public AuditInfo getIdentityTraitsAuditInfo() {
        return identityTraitsAuditInfo;
    }

    /**
     * The audit of the identity traits (who changed them and when) is not domain data.
     */
    protected Set getNonDomainFieldNames() {
        // Tells the base class to treat the identity-trait audit info as non-domain data.
        return Collections.singleton("identityTraitsAuditInfo");
    }

    public String getMothersMaidenName() {
        return mothersMaidenName;
    }

    public void setMothersMaidenName(String mothersMaidenName) {
        this.mothersMaidenName = mothersMaidenName;
    }

    public void setIdentifier(Serializable identifier) {
        super.setIdentifier(identifier);
    }


    public Employment getEmployment() {
        // Returns the single employment or null when there is none.
        Set employments = getInternalEmployments();
        return employments.size()>0? (Employment)employments.iterator().next() : null;
    }

    
    public void setEmployment(Employment employment) {
        // Removes and detaches the first existing employment, then adds and links the new one;
        // null leaves no employment.
        Set employments = getInternalEmployments();
        Iterator iter = employments.iterator();
        if(iter.hasNext()){
            Employment e = (Employment)iter.next();
            employments.remove(e);
            e.setPerson(null);
        }

        if(employment != null){
            employments.add(employment);
            employment.setPerson(this);
        }
    }

    
    public void removeEmployment(Employment employment) {
        // The removed employment keeps its person reference.
        Validate.notNull(employment, "Employment cannot be null");
        getInternalEmployments().remove(employment);
    }

    
    private Set getInternalEmployments() {
        if (internalEmployments == null) {
            internalEmployments = new HashSet();
        }
        return internalEmployments;
    }

    
    private void setInternalEmployments(Set employments) {
        this.internalEmployments = employments;
    }

    private Set getInternalRaces() {
        if (internalRaces == null) {
            internalRaces = new HashSet();
        }
        return internalRaces;
    }

    private void setInternalRaces(Set internalRaces) {
        this.internalRaces = internalRaces;
    }

    public Set getRaces() {
        return Collections.unmodifiableSet(getInternalRaces());
    }

    public void addRace(Race race) {
        // Both the race and its race type must be non-null.
        Validate.notNull(race, "Null Race specified");
        Validate.notNull(race.getRaceType(), "Null RaceType specified");

        // At most one race per type code: a second race with an existing code is ignored and the
        // first one stays.
        Race existingRace = getRaceByType(race.getRaceType());
        if (existingRace != null) {
            return; // This race is already in our set.
        }

        getInternalRaces().add(race);
        race.setPerson(this);
    }

    public void removeRace(Race race) {
        Validate.notNull(race, "Race cannot be null");
        getInternalRaces().remove(race);
    }

    public void removeAllRaces() {
        getInternalRaces().clear();
    }

    public Race getRaceByType(RaceType type) {
        // Compares type codes, so every stored race must have a non-null race type.
        Validate.notNull(type, "Null RaceType specified");
        Iterator iter = getInternalRaces().iterator();
        while (iter.hasNext()) {
            Race race = (Race) iter.next();
            if (type.getCode().equals(race.getRaceType().getCode())) {
                return race;
            }
        }
        return null;
    }

    public Ethnicity getEthnicity() {
        // Returns the single ethnicity or null when there is none.
        Set ethnicities = getInternalEthnicities();
        return ethnicities.size()>0? (Ethnicity)ethnicities.iterator().next() : null;
    }

    public void setEthnicity(Ethnicity ethnicity) {
        // Detaches the first existing ethnicity, clears the set, then adds and links the new one;
        // null leaves the set empty.
        Set ethnicities = getInternalEthnicities();
        //one-to-one
        Iterator iter = ethnicities.iterator();
        if(iter.hasNext()){
            Ethnicity e = (Ethnicity)iter.next();
            e.setPerson(null);
        }
        ethnicities.clear();
        
        if (ethnicity != null) {
                //1:M setter->associate one record
                ethnicities.add(ethnicity);
                ethnicity.setPerson(this);
        }        
    }

    
    private Set getInternalEthnicities() {
        if (internalEthnicities == null) {
            internalEthnicities = new HashSet();
        }
        return internalEthnicities;
    }

    
    private void setInternalEthnicities(Set ethnicities) {
        this.internalEthnicities = ethnicities;
    }

    public Religion getReligion() {
        return religion;
    }

    public void setReligion(Religion religion) {
        this.religion = religion;
    }

    private Set getInternalRelations() {
        if (internalRelations == null) {
            internalRelations = new HashSet();
        }
        return internalRelations;
    }

    private Set setInternalRelations(Set internalRelations) {
        this.internalRelations = internalRelations;
        return internalRelations;
    }

    public Set getRelations() {
        return Collections.unmodifiableSet(getInternalRelations());
    }

    public Relation getRelationByEntityKey(EntityKey identifier) {
        // Searches the read-only view with the inherited helper and casts the match to Relation.
        return (Relation) this.getEntityByEntityKey(getRelations(), identifier);
    }

    public Relation removeRelationByEntityKey(EntityKey identifier) {
        // Removes through the inherited helper on the internal set and returns the match.
        return (Relation) removeEntityByEntityKey(getInternalRelations(), identifier);
    }

    public Relation getMother() {
        // These four convenience methods pass the mother or father relationship code to
        // getRelation and setRelation.
        return getRelation(Relationship.CODE_MOTHER.getCode());
    }

    public Relation getFather() {
        return getRelation(Relationship.CODE_FATHER.getCode());
    }

    public void setMother(Relation relation) {
        setRelation(Relationship.CODE_MOTHER.getCode(), relation);
    }

    public void setFather(Relation relation) {
        setRelation(Relationship.CODE_FATHER.getCode(), relation);
    }

    public Relation getRelation(String relationshipCode) {
        // Only the mother and father codes are accepted; any other code throws
        // IllegalArgumentException. The first relation whose relationship has that code is
        // returned, and relations with no relationship are skipped.
        Validate.notNull(relationshipCode, "RelationshipCode must not be null");
        Validate.isTrue((relationshipCode.equals(Relationship.CODE_MOTHER.getCode()) || relationshipCode.equals(Relationship.CODE_FATHER.getCode())),
                "This method only applies to Mother and Father");

        if (getInternalRelations() == null)
            return null;

        Iterator iter = getInternalRelations().iterator();

        while (iter.hasNext()) {
            Relation relation = (Relation) iter.next();
            Relationship relationType = relation.getRelationship();
            if (relationType != null && relationType.getCode().equals(relationshipCode)) {
                return relation;
            }
        }
        return null;
    }

    public void setRelation(String relationshipCode, Relation relation) {
        // The relation must be non-null, so setMother(null) throws instead of clearing. Passing
        // the relation already stored does nothing.
        Validate.notNull(relation, "relation cannot be null");
        Validate.notNull(relationshipCode, "relationshipCode cannot be null");
        Validate.isTrue((relationshipCode.equals(Relationship.CODE_MOTHER.getCode()) || relationshipCode.equals(Relationship.CODE_FATHER.getCode())),
                "This method only applies to Mother and Father");

        Relation current = getRelation(relationshipCode);
        if (current != relation) {
            if (current != null) {
                // The current holder of the code is removed and detached before the new relation
                // is added.
                getInternalRelations().remove(current);
                // also remove the inverse bidirectional association
                current.setPerson(null);
            }
            if (relation != null) {
                // The relation's own relationship code must equal the code given, so a mother
                // cannot be stored under the father code.
                Validate.isTrue(relation.getRelationship() != null &&
                        relationshipCode.equals(relation.getRelationship().getCode()),
                        "relationshipCode should match relation.relationship code");
                addRelation(relation);
            }
        }
    }

    public void addRelation(Relation relation) {
        // Adds without checking for an existing relation of the same code; setRelation is the path
        // that keeps one per code.
        Validate.notNull(relation, "Null relation specified.");

        getInternalRelations().add(relation);
        relation.setPerson(this);
    }

    public void removeRelation(Relation relation) {
        Validate.notNull(relation, "Null relation specified.");

        getInternalRelations().remove(relation);
        relation.setPerson(null);
    }

    public void removeAllRelations() {
        getInternalRelations().clear();
    }

    public Character getVOAIndicator() {
        return VOAIndicator;
    }

    public void setVOAIndicator(Character indicator) {
        this.VOAIndicator = indicator;
    }

    public boolean isVOAOnly() {
        // True only when the indicator is the character '2'; null or any other character gives
        // false.
        return VOAIndicator == null ? false : VOAIndicator.equals(Character.valueOf('2'));
    }

    public Date getClassIIDentalApplicationDueBefore() {
        return classIIDentalApplicationDueBefore;
    }

    public void setClassIIDentalApplicationDueBefore(Date classIIDentalApplicationDueBefore) {
        this.classIIDentalApplicationDueBefore = classIIDentalApplicationDueBefore;
    }

    public Boolean getEligibleForClassIIDental() {
        return eligibleForClassIIDental;
    }

    public void setEligibleForClassIIDental(Boolean eligibleForClassIIDental) {
        this.eligibleForClassIIDental = eligibleForClassIIDental;
    }

    public Boolean getNeedCareDueToAccident() {
        return needCareDueToAccident;
    }

    public void setNeedCareDueToAccident(Boolean needCareDueToAccident) {
        this.needCareDueToAccident = needCareDueToAccident;
    }

    public Boolean getNeedCareDueToInjury() {
        return needCareDueToInjury;
    }

    
    public Name getFathersName() {
        return fathersName;
    }

    
    public void setFathersName(Name fathersName) {
        this.fathersName = fathersName;
    }

    
    public Name getMothersName() {
        return mothersName;
    }

    
    public void setMothersName(Name mothersName) {
        this.mothersName = mothersName;
    }

    
    public void setNeedCareDueToInjury(Boolean needCareDueToInjury) {
        this.needCareDueToInjury = needCareDueToInjury;
    }

    public void setEnrollmentSignatureDate(Date date) {
        this.enrollmentSignatureDate = date;
    }

    public Date getEnrollmentSignatureDate() {
        return this.enrollmentSignatureDate;
    }
    
    
    
    /**
     * @return Returns the preferredFacilities.
     */
    public Set getPreferredFacilities() {
      return Collections.unmodifiableSet(getInternalPreferredFacilities());
    }
    
    public VAFacility getPreferredFacility() {
        // Returns the facility of the first preferred facility in set order, or null when there
        // are none.
        if(getPreferredFacilities().size()>0){
            return ((PreferredFacility)getPreferredFacilities().iterator().next()).getFacility();
        }else{
            return null;
        }
    }

    
    /**
     * @return Returns the internalPreferredFacilities.
     */
    private Set getInternalPreferredFacilities() {
      if (internalPreferredFacilities == null) {
          internalPreferredFacilities = new HashSet();
      }
      return internalPreferredFacilities;
    }
    
    
    private void setInternalPreferredFacilities(Set preferredFacilities) {
      this.internalPreferredFacilities = preferredFacilities;
    }

    
    public void addPreferredFacility(PreferredFacility preferredFacility) {
      Validate.notNull(preferredFacility,"Null preferredFacility specified.");
      getInternalPreferredFacilities().add(preferredFacility);
      preferredFacility.setPerson(this);
    }
    
    public void addAllPreferredFacilities(Set preferredFacilities) {
      // Only null is rejected; setOwner links each element through reflection before addAll.
      Validate.notNull(preferredFacilities,"Empty set of preferredFacilities specified.");
      this.setOwner(preferredFacilities);
      Set internal = getInternalPreferredFacilities();
      internal.addAll(preferredFacilities);
    }
    
    public void removePreferredFacility(PreferredFacility preferredFacility) {
      Validate.notNull(preferredFacility,"Null PreferredFacility specified.");
      // Clears the back-reference first and then removes the preferred facility.
      preferredFacility.setPerson(null);
      getInternalPreferredFacilities().remove(preferredFacility);
    }

    public void removeAllPreferredFacilities() {
      getInternalPreferredFacilities().clear();
    }

    public PreferredFacility getPreferredFacilityByEntityKey(EntityKey identifier) {
      return (PreferredFacility) getEntityByEntityKey(getPreferredFacilities(), identifier);
    }
    
    public Set getProviderAssignments() {
      return Collections.unmodifiableSet(getInternalProviderAssignments());
    }

    
    private Set getInternalProviderAssignments() {
      if (internalProviderAssignments == null) {
          internalProviderAssignments = new HashSet();
      }
      return internalProviderAssignments;
    }
    
    
    private void setInternalProviderAssignments(Set providerAssignments) {
      this.internalProviderAssignments = providerAssignments;
    }

    
    public void addProviderAssignment(PatientProviderAssignment providerAssignment) {
      Validate.notNull(providerAssignment,"Null ProviderAssignment specified.");
      getInternalProviderAssignments().add(providerAssignment);
      providerAssignment.setPerson(this);
      
    }

    
    public void addAllProviderAssignments(Set providerAssignments) {
      // Only null is rejected; each element is linked through reflection before being merged.
      Validate.notNull(providerAssignments,"Empty set of providerAssignments specified.");
      this.setOwner(providerAssignments);
      Set internal = getInternalProviderAssignments();
      internal.addAll(providerAssignments);
    }

    
    public void removeProviderAssignment(PatientProviderAssignment providerAssignment) {
      // Clears the back-reference first and then removes the assignment.
      Validate.notNull(providerAssignment,"Null PatientProviderAssignments specified.");
      providerAssignment.setPerson(null);
      getInternalProviderAssignments().remove(providerAssignment);
    }

    
    public void removeAllProviderAssignments() {
      // Clears the set without detaching the removed assignments.
      getInternalProviderAssignments().clear();
    }

    public int getIdmMatchType() {
	return idmMatchType;
    }

    public void setIdmMatchType(int idmMatchType) {
	this.idmMatchType = idmMatchType;
    }

	/**
	 * Public and returns the live set, creating it on first use.
	 */
	public Set getInternalDeliveryPreferences() {
		if (internalDeliveryPreferences == null) {
			internalDeliveryPreferences = new HashSet();
		}
		return internalDeliveryPreferences;
	}

	public void setInternalDeliveryPreferences(Set internalDeliveryPreferences) {
		this.internalDeliveryPreferences = internalDeliveryPreferences;
	}

	public DeliveryPreference getDeliveryPreference() {
		// Reads the field without creating it; returns the first preference in set order or null.
		if (internalDeliveryPreferences != null && internalDeliveryPreferences.size() > 0) {
			return (DeliveryPreference) internalDeliveryPreferences.iterator().next();
		}
		return null;
	}
	
    
	public void addDeliveryPreference(DeliveryPreference pref) {
		// Adds to the lazily created set and links the preference back to this person; nothing
		// prevents more than one preference.
		Validate.notNull(pref, "Null Delivery Preference specified.");
		getInternalDeliveryPreferences().add(pref);
		pref.setPerson(this);
	}

    public boolean isVoaFormProcessPendingStatus() {
        return voaFormProcessPendingStatus;
    }

    public void setVoaFormProcessPendingStatusTrue() {
        this.voaFormProcessPendingStatus = true;
    }

    public Map getChangeEvents() {
        // Created on first use and returned live, so callers can add or remove events directly.
        if (changeEvents == null) {
            this.changeEvents = new HashMap();
        }
        return changeEvents;
    }

    public void setChangeEvent(String key, String event) {
	this.getChangeEvents().put(key, event);
    }

    public boolean isEsrCorrelationAdded() {
        return esrCorrelationAdded;
    }

    public void setEsrCorrelationAdded(boolean esrCorrelationAdded) {
        this.esrCorrelationAdded = esrCorrelationAdded;
    }

    /**
     * @return the siteIdentities
     */
    public Set getSiteIdentities() {
	return siteIdentities;
    }

    /**
     * @param siteIdentities the siteIdentities to set
     */
    public void setSiteIdentities(Set siteIdentities) {
	this.siteIdentities = siteIdentities;
    }

    /**
     * @return the selfIdentifiedGenderIdentity
     */
    public SelfIdentifiedGenderIdentity getSelfIdentifiedGenderIdentity() {
	return selfIdentifiedGenderIdentity;
    }

    /**
     * @param selfIdentifiedGenderIdentity the selfIdentifiedGenderIdentity to set
     */
    public void setSelfIdentifiedGenderIdentity(SelfIdentifiedGenderIdentity selfIdentifiedGenderIdentity) {
	this.selfIdentifiedGenderIdentity = selfIdentifiedGenderIdentity;
    }
    
    /**
     * @return the justAdded
     */
    public boolean isJustAdded() {
        return justAdded;
    }

    /**
     * @param justAdded the justAdded to set
     */
    public void setJustAdded(boolean justAdded) {
        this.justAdded = justAdded;
    }

	public String getVetChoiceStat() {
		// Returns an empty string when there is no eligibility, and otherwise the status code of
		// the first one, which must have a status type.
		if (vcEligibilities == null || vcEligibilities.size() == 0) {
			return "";
		}
		VcEligibility vetChoice = (VcEligibility) vcEligibilities.iterator().next();
		return vetChoice.getVceStatusType().getCode();
	}

	public Boolean getStopCommunicationInd() {
		return stopCommunicationInd;
	}

	public void setStopCommunicationInd(Boolean stopCommunicationInd) {
		this.stopCommunicationInd = stopCommunicationInd;
	}

	public MailStopReasonType getMailStopReasonType() {
		return mailStopReasonType;
	}

	public void setMailStopReasonType(MailStopReasonType mailStopReasonType) {
		this.mailStopReasonType = mailStopReasonType;
	}

	public Set<GeocodeTransmit> getGeocodeTransmit() {
		if (geocodeTransmit == null) {
			geocodeTransmit = new HashSet<GeocodeTransmit>();
		}
		return geocodeTransmit;

	}

	public void setGeocodeTransmit(Set<GeocodeTransmit> geoCoding) {
		this.geocodeTransmit = geoCoding;
	}
	
	public GeocodeTransmit getGeocode() {
		// Reads the field without creating it; returns the first entry in set order or null.
		if(geocodeTransmit==null || geocodeTransmit.size() ==0) {
    		return null;
    	}
        GeocodeTransmit geoCode = (GeocodeTransmit) geocodeTransmit.iterator().next();
        return geoCode;
	}
		
	public Set<Waittime> getWaitTimes() {
		return waitTimes;
	}

	public void setWaitTimes(Set<Waittime> waitTimes) {
		this.waitTimes = waitTimes;
	}

	public Set getManualOverrides() {
		 // Created on first use and returned live, so callers can change it directly.
		 if (manualOverrides == null) {
			 manualOverrides = new HashSet();
		  }
	      return manualOverrides;
	}
	
	public void setManualOverrides(Set manualOverrides) {
		this.manualOverrides = manualOverrides;
	}

	public void addManualOverride(ManualOverride override) {
		// Rejects null, adds to the lazily created set, and links the override back to this
		// person.
		Validate.notNull(override, "Null Delivery Preference specified.");
		getManualOverrides().add(override);
		override.setPerson(this);
	}
	
	public ManualOverride getManualOverride() {
		// Reads the field without creating it; returns the first override in set order or null.
		if(manualOverrides==null || manualOverrides.size() ==0) {
    		return null;
    	}
		ManualOverride manualOverride = (ManualOverride) manualOverrides.iterator().next();
        return manualOverride;
	}
	
}
