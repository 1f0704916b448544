/*
 * Collects a person's enrollment determination into one serializable bean: the application,
 * enrollment, effective, end and record-change dates, the priority group and subgroup, the
 * enrollment status and category, a veteran flag, and a primary eligibility with two collections
 * of further eligibilities. It also hangs per-topic detail objects off the determination, such as
 * the service connection award, ineligibility factor, cancel or decline info, special factors,
 * monetary benefits and catastrophic disability. Each member is a plain getter and setter pair
 * with no validation or cross-checks. Every field starts null, so a reader must treat any of them
 * as possibly absent.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.person.collections.EligibilityCollection;

import java.io.Serializable;
import java.util.Date;

/**
 * A person's enrollment determination as the person service tells external systems.
 */
public class EnrollmentDeterminationInfo implements Serializable {

    /**
     * This value is fixed so that serialized forms stay readable; editing it breaks reading
     * instances that were written before the change.
     */
    private static final long serialVersionUID = -1704824920247174320L;

    private Date applicationDate = null;
    /**
     * The year number is held as an Integer, not a Date. Null means no year was supplied, which
     * differs from 0.
     */
    private Integer userEnrolleeValidThrough = null;
    private String userEnrolleeSite = null;
    /**
     * The Boolean wrapper gives true, false or null, where null means the Medicaid answer is
     * unknown rather than no.
     */
    private Boolean eligibleForMedicaid = null;
    private Date medicaidLastModifiedDate = null;
    private String enrollmentCategoryName = null;
    /**
     * The status, priority group and subgroup are plain strings with no check that they agree, so
     * a subgroup can be set without a group.
     */
    private String enrollmentStatus = null;
    private String priorityGroup = null;
    private String prioritySubGroup = null;
    private String calculationSource = null;
    /**
     * The enrollment, effective and end dates are never compared here, so an end date before the
     * effective date is stored as given.
     */
    private Date enrollmentDate = null;
    private Date effectiveDate = null;
    private Date endDate = null;
    private Date recordCreatedDate = null;
    private Date recordModifiedDate = null;
    private String facilityReceived = null;
    private Boolean veteran = null;
    /**
     * The primary eligibility is a single EligibilityInfo, while the secondary and other
     * eligibilities are collections. Nothing prevents the same entry from appearing in more than
     * one of them.
     */
    private EligibilityInfo primaryEligibility = null;
    private EligibilityCollection secondaryEligibilities = null;
    private EligibilityCollection otherEligibilities = null;
    private ServiceConnectionAwardInfo serviceConnectionAward = null;
    /**
     * Each per-topic detail object stays null when it was not filled, so readers must check it
     * before dereferencing.
     */
    private IneligibilityFactorInfo ineligibilityFactor = null;
    private CancelDeclineInfo cancelDeclineInfo = null;
    private MilitarySexualTraumaInfo militarySexualTraumaInfo = null;
    private NoseThroatRadiumInfo noseThroatRadiumInfo = null;
    private SpecialFactorsInfo specialFactors = null;
    private MonetaryBenefitAwardInfo monetaryBenefitAwardInfo = null;
    private CatastrophicDisabilityInfo catastrophicDisabilityInfo = null;

    public Date getApplicationDate() {
        return applicationDate;
    }

    /**
     * Stores the caller's Date reference without copying it, so mutating that Date afterwards
     * changes what getApplicationDate returns.
     */
    public void setApplicationDate(Date applicationDate) {
        this.applicationDate = applicationDate;
    }

    /**
     * The last income year the user enrollee status covers.
     */
    public Integer getUserEnrolleeValidThrough() {
        return userEnrolleeValidThrough;
    }

    public void setUserEnrolleeValidThrough(Integer userEnrolleeValidThrough) {
        this.userEnrolleeValidThrough = userEnrolleeValidThrough;
    }

    /**
     * The user enrollee site, as its number and name.
     */
    public String getUserEnrolleeSite() {
        return userEnrolleeSite;
    }

    public void setUserEnrolleeSite(String userEnrolleeSite) {
        this.userEnrolleeSite = userEnrolleeSite;
    }

    public Boolean getEligibleForMedicaid() {
        return eligibleForMedicaid;
    }

    public void setEligibleForMedicaid(Boolean eligibleForMedicaid) {
        this.eligibleForMedicaid = eligibleForMedicaid;
    }

    public Date getMedicaidLastModifiedDate() {
        return medicaidLastModifiedDate;
    }

    public void setMedicaidLastModifiedDate(Date medicaidLastModifiedDate) {
        this.medicaidLastModifiedDate = medicaidLastModifiedDate;
    }

    public String getEnrollmentCategoryName() {
        return enrollmentCategoryName;
    }

    public void setEnrollmentCategoryName(String enrollmentCategoryName) {
        this.enrollmentCategoryName = enrollmentCategoryName;
    }

    public String getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(String enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    public String getPriorityGroup() {
        return priorityGroup;
    }

    /**
     * Any string is accepted; this class enforces no list of valid group values.
     */
    public void setPriorityGroup(String priorityGroup) {
        this.priorityGroup = priorityGroup;
    }

    public String getPrioritySubGroup() {
        return prioritySubGroup;
    }

    public void setPrioritySubGroup(String prioritySubGroup) {
        this.prioritySubGroup = prioritySubGroup;
    }

    public String getCalculationSource() {
        return calculationSource;
    }

    public void setCalculationSource(String calculationSource) {
        this.calculationSource = calculationSource;
    }

    public Date getEnrollmentDate() {
        return enrollmentDate;
    }

    public void setEnrollmentDate(Date enrollmentDate) {
        this.enrollmentDate = enrollmentDate;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * The effective and end dates have independent setters, so setting one never clears or adjusts
     * the other.
     */
    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getRecordCreatedDate() {
        return recordCreatedDate;
    }

    /**
     * Whoever fills this bean sets the record created and modified dates; the class does not stamp
     * them itself.
     */
    public void setRecordCreatedDate(Date recordCreatedDate) {
        this.recordCreatedDate = recordCreatedDate;
    }

    public Date getRecordModifiedDate() {
        return recordModifiedDate;
    }

    public void setRecordModifiedDate(Date recordModifiedDate) {
        this.recordModifiedDate = recordModifiedDate;
    }

    /**
     * The facility the determination came from, as its number and name.
     */
    public String getFacilityReceived() {
        return facilityReceived;
    }

    public void setFacilityReceived(String facilityReceived) {
        this.facilityReceived = facilityReceived;
    }

    public Boolean getVeteran() {
        return veteran;
    }

    public void setVeteran(Boolean veteran) {
        this.veteran = veteran;
    }

    public EligibilityInfo getPrimaryEligibility() {
        return primaryEligibility;
    }

    public void setPrimaryEligibility(EligibilityInfo primaryEligibility) {
        this.primaryEligibility = primaryEligibility;
    }

    public EligibilityCollection getSecondaryEligibilities() {
        return secondaryEligibilities;
    }

    /**
     * Keeps the collection object passed in, so later changes the caller makes to it are seen
     * here.
     */
    public void setSecondaryEligibilities(EligibilityCollection secondaryEligibilities) {
        this.secondaryEligibilities = secondaryEligibilities;
    }

    public EligibilityCollection getOtherEligibilities() {
        return otherEligibilities;
    }

    public void setOtherEligibilities(EligibilityCollection otherEligibilities) {
        this.otherEligibilities = otherEligibilities;
    }

    public ServiceConnectionAwardInfo getServiceConnectionAward() {
        return serviceConnectionAward;
    }

    public void setServiceConnectionAward(ServiceConnectionAwardInfo serviceConnectionAward) {
        this.serviceConnectionAward = serviceConnectionAward;
    }

    public IneligibilityFactorInfo getIneligibilityFactor() {
        return ineligibilityFactor;
    }

    public void setIneligibilityFactor(IneligibilityFactorInfo ineligibilityFactor) {
        this.ineligibilityFactor = ineligibilityFactor;
    }

    public CancelDeclineInfo getCancelDeclineInfo() {
        return cancelDeclineInfo;
    }

    /**
     * Attaching cancel or decline info does not change enrollmentStatus. The two are kept apart
     * and must be set separately.
     */
    public void setCancelDeclineInfo(CancelDeclineInfo cancelDeclineInfo) {
        this.cancelDeclineInfo = cancelDeclineInfo;
    }

    public MilitarySexualTraumaInfo getMilitarySexualTraumaInfo() {
        return militarySexualTraumaInfo;
    }

    public void setMilitarySexualTraumaInfo(MilitarySexualTraumaInfo militarySexualTraumaInfo) {
        this.militarySexualTraumaInfo = militarySexualTraumaInfo;
    }

    public NoseThroatRadiumInfo getNoseThroatRadiumInfo() {
        return noseThroatRadiumInfo;
    }

    public void setNoseThroatRadiumInfo(NoseThroatRadiumInfo noseThroatRadiumInfo) {
        this.noseThroatRadiumInfo = noseThroatRadiumInfo;
    }

    public SpecialFactorsInfo getSpecialFactors() {
        return specialFactors;
    }

    public void setSpecialFactors(SpecialFactorsInfo specialFactors) {
        this.specialFactors = specialFactors;
    }

    public MonetaryBenefitAwardInfo getMonetaryBenefitAwardInfo() {
        return monetaryBenefitAwardInfo;
    }

    /**
     * The award object carries its own check amount and benefit collection, so reading the
     * benefits takes two null checks: first this field, then its collection.
     */
    public void setMonetaryBenefitAwardInfo(MonetaryBenefitAwardInfo monetaryBenefitAwardInfo) {
        this.monetaryBenefitAwardInfo = monetaryBenefitAwardInfo;
    }

    public CatastrophicDisabilityInfo getCatastrophicDisabilityInfo() {
        return catastrophicDisabilityInfo;
    }

    /**
     * The catastrophic disability info carries its own diagnosis, procedure and condition
     * collections, and each may be null independently of this field.
     */
    public void setCatastrophicDisabilityInfo(CatastrophicDisabilityInfo catastrophicDisabilityInfo) {
        this.catastrophicDisabilityInfo = catastrophicDisabilityInfo;
    }
}
