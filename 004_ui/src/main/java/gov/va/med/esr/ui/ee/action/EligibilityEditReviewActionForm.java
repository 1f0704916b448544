package gov.va.med.esr.ui.ee.action;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.lookup.EligibilityStatus;
import gov.va.med.esr.common.model.lookup.EligibilityStatusPendVerfiReason;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.ui.struts.AbstractForm;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

/**
 * Eligibility Edit Review Form containing attributes associated with web forms
 * and getters/setters methods for them
 * 
 *  
 */
public class EligibilityEditReviewActionForm extends AbstractForm {

    /**
     * Keep this value fixed so that serialized instances of this form stay readable.
     */
    private static final long serialVersionUID = -5949677285224656420L;

	/**
     * person object
     */
    private Person person = null;

    /**
     * proposed person object
     */
    private Person proposedPerson = null;

    /**
     * enrollment determination object
     */
    private EnrollmentDetermination enrollment = null;

    /**
     * proposed enrollment determination object
     */
    private EnrollmentDetermination proposedEnrollment = null;
    

    // Fields used to display summary values from person and related enrollment

    // Current values

    
    /**
     * Date of Application
     */
    private Date appDate = null;

    /**
     * Eligibility Status
     */
    private EligibilityStatus eligStatus = null;

    /**
     * Enrollment Effective Date
     */
    private Date enrollEffDate = null;

    /**
     * Eligibility Status Date
     */
    private ImpreciseDate eligStatusDate = null;

    /**
     * Eligibility Verification Source Facility
     */
    private String eligVerSourceFacility = null;

    /**
     * Eligibility Verification Method
     */
    private String eligVerMethod = null;

    /**
     * Primary Eligibility Code
     */
    private String primaryEligCode = null;
    
    /**
     * Total amount of this check
     */
    private BigDecimal totalCheckAmt = null;
    
    /**
     * Service Connected Percentage
     */
    private String scPercentage = null;

    /**
     * name of user who committed this enrollment
     */
    private String editedBy = null;
    
    /**
     * date that this enrollment was committed
     */
    private Date editedDate = null;
    
    /**
     * Enrollment Status
     */
    private EnrollmentStatus enrollStatus = null;
    
    /**
     * Enrollment Priority
     */
    private String enrollmentPriority;
    
    /**
     * Indicates if Service Connected
     */
    private Boolean scIndicator;
    
    /**
     * Other Eligbile Codes
     */
    private Vector otherEligCodes = null;
    
    /**
     * Other Eligbile Factors
     */
    private Vector otherEligFactors = null;
    
    
    /**
     * eligibility status pend verfi reason
     */
    private EligibilityStatusPendVerfiReason eligStatusPVReason = null;
    
    
    /**
     * eligibility status pend verfi reason exaplantion
     */
    private String eligStatusPVReasonExplain;

    // Proposed values - for viewing recommended changes

    /**
     * Date of Application
     */
    private Date applicationDateProposed = null;

    /**
     * Eligibility Status
     */
    private EligibilityStatus eligStatusProposed = null;

    /**
     * Enrollment Effective Date
     */
    private Date enrollEffDateProposed = null;

    /**
     * Eligibility Status Date
     */
    private ImpreciseDate eligStatusDateProposed = null;

    /**
     * Eligibility Verification Source Facility
     */
    private String eligVerSourceFacilityProposed = null;

    /**
     * Eligibility Verification Method
     */
    private String eligVerMethodProposed = null;

    /**
     * Primary Eligibility Code
     */
    private String primaryEligCodeProposed = null;
    
    /**
     * Service Connected Percentage
     */
    private String scPercentageProposed = null;
    
    /**
     * Total amount of this check
     */
    private BigDecimal totalCheckAmtProposed = null;
    
    /**
     * name of user who committed this enrollment
     */
    private String editedByProposed = null;
    
    /**
     * date that this enrollment was committed
     */
    private Date editedDateProposed = null;
    
    /**
     * Enrollment Status
     */
    private EnrollmentStatus enrollStatusProposed = null;
    
    /**
     * Enrollment Priority
     */
    private String enrollmentPriorityProposed;
    
    /**
     * Indicates if Service Connected
     */
    private Boolean scIndicatorProposed;
    
    /**
     * Other Eligbile Codes
     */
    private Vector otherEligCodesProposed = null;
    
    /**
     * Other Eligbile Factors
     */
    private Vector otherEligFactorsProposed = null;
    
	/**
	 * @return Returns the person.
	 */
	public Person getPerson() {
		// All accessors store and return references as given, with no copying and no null checks.
		return person;
	}
	/**
	 * @param person
	 *            The person to set.
	 */
	public void setPerson(Person person) {
		this.person = person;
	}
	
	/**
	 * @return Returns the proposedPerson
	 */
	public Person getProposedPerson() {
		return proposedPerson;
	}
	/**
	 * @param prpsdPerson
	 *            The proposedPerson to set
	 */
	public void setProposedPerson(Person prpsdPerson) {
		// The action sets this from the stored update, which may be null when no proposal is
		// pending.
		this.proposedPerson = prpsdPerson;
	}
	
	/**
	 * @return Returns the enrollment.
	 */
	public EnrollmentDetermination getEnrollment() {
		return enrollment;
	}
	/**
	 * @param enrollment
	 *            The enrollment to set.
	 */
	public void setEnrollment(EnrollmentDetermination enrollment) {
		this.enrollment = enrollment;
	}
	
	/**
	 * @return Returns the proposedEnrollment
	 */
	public EnrollmentDetermination getProposedEnrollment() {
		// Only set by callers; the action shown here never fills it.
		return proposedEnrollment;
	}
	/**
	 * @param prpsdEnrollment
	 *            The proposedEnrollment to set
	 */
	public void setProposedEnrollment(EnrollmentDetermination prpsdEnrollment) {
		this.proposedEnrollment = prpsdEnrollment;
	}
	
	
	// Fields used for displaying extra data from Person and Enrollment objects
	
    // Current Values
	
    /**
     * @return Returns the appDate.
     */    
    public Date getAppDate() {
        // The current-value field is named appDate while its counterpart is
        // applicationDateProposed. Pages must use each name exactly.
        return appDate;
    }
    /**
     * @param appDate The appDate to set.
     */
    public void setAppDate(Date appDate ) {
        this.appDate = appDate;
    }
    
    /**
     * @return Returns the applicationDateProposed.
     */    
    public Date getApplicationDateProposed() {
        return applicationDateProposed;
    }
    /**
     * @param applicationDateProposed The applicationDateProposed to set.
     */
    public void setApplicationDateProposed(Date applicationDateProposed ) {
        this.applicationDateProposed = applicationDateProposed;
    }
	
    /**
     * @return the editedBy
     */
    public String getEditedBy() {
        return editedBy;
    }
    
    /**
     * @param edBy The editedBy to set
     */
    public void setEditedBy(String edBy) {
        this.editedBy = edBy;
    }
    
    /**
     * @return the editedByProposed
     */
    public String getEditedByProposed() {
        return editedByProposed;
    }
    
    /**
     * @param edBy The editedByProposed to set
     */
    public void setEditedByProposed(String edBy) {
        this.editedByProposed = edBy;
    }
    
    /**
     * @return the editedDate
     */
    public Date getEditedDate() {
        return editedDate;
    }
    
    /**
     * @param edDate The editedDate to set
     */
    public void setEditedDate(Date edDate) {
        this.editedDate = edDate;
    }
    
    /**
     * @return the editedDateProposed
     */
    public Date getEditedDateProposed() {
        return editedDateProposed;
    }
    
    /**
     * @param edDate The editedDateProposed to set
     */
    public void setEditedDateProposed(Date edDate) {
        this.editedDateProposed = edDate;
    }

    /**
     * @return Returns the eligStatus.
     */    
    public EligibilityStatus getEligStatus() {
        return eligStatus;
    }
    /**
     * @param eligStatus The eligStatus to set.
     */
    public void setEligStatus(EligibilityStatus eligStatus ) {
        this.eligStatus = eligStatus;
    }
    
    /**
     * @return Returns the eligStatusDate.
     */    
    public ImpreciseDate getEligStatusDate() {
        // ImpreciseDate rather than Date, so a partial date can be held.
        return eligStatusDate;
    }

    /**
     * @param eligStatusDate The eligStatusDate to set.
     */
    public void setEligStatusDate(ImpreciseDate eligStatusDate ) {
        this.eligStatusDate = eligStatusDate;
    }

    /**
     * @return Returns the eligStatusDateProposed.
     */    
    public ImpreciseDate getEligStatusDateProposed() {
        return eligStatusDateProposed;
    }

    /**
     * @param eligStatusDateProposed The eligStatusDateProposed to set.
     */
    public void setEligStatusDateProposed(ImpreciseDate eligStatusDateProposed ) {
        this.eligStatusDateProposed = eligStatusDateProposed;
    }

    /**
     * @return Returns the eligStatusProposed.
     */    
    public EligibilityStatus getEligStatusProposed() {
        return eligStatusProposed;
    }
    /**
     * @param eligStatusProposed The eligStatusProposed to set.
     */
    public void setEligStatusProposed(EligibilityStatus eligStatusProposed ) {
        this.eligStatusProposed = eligStatusProposed;
    }
	/**
	 * @return Returns the eligVerMethod.
	 */
	public String getEligVerMethod() {
		return eligVerMethod;
	}
	/**
	 * @param eligVerMethod
	 *            The eligVerMethod to set.
	 */
	public void setEligVerMethod(String eligVerMethod) {
		this.eligVerMethod = eligVerMethod;
	}
	
	/**
	 * @return Returns the eligVerMethodProposed.
	 */
	public String getEligVerMethodProposed() {
		return eligVerMethodProposed;
	}
	/**
	 * @param eligVerMethodProposed
	 *            The eligVerMethodProposed to set.
	 */
	public void setEligVerMethodProposed(String eligVerMethodProposed) {
		this.eligVerMethodProposed = eligVerMethodProposed;
	}
	
	/**
	 * @return Returns the eligVerSourceFacility.
	 */
	public String getEligVerSourceFacility() {
		return eligVerSourceFacility;
	}
	/**
	 * @param eligVerSourceFacility
	 *            The eligVerSourceFacility to set.
	 */
	public void setEligVerSourceFacility(String eligVerSourceFacility) {
		this.eligVerSourceFacility = eligVerSourceFacility;
	}

	/**
	 * @return Returns the eligVerSourceFacilityProposed.
	 */
	public String getEligVerSourceFacilityProposed() {
		return eligVerSourceFacilityProposed;
	}
	/**
	 * @param eligVerSourceFacilityProposed
	 *            The eligVerSourceFacilityProposed to set.
	 */
	public void setEligVerSourceFacilityProposed(
			String eligVerSourceFacilityProposed) {
		this.eligVerSourceFacilityProposed = eligVerSourceFacilityProposed;
	}
	
	/**
	 * @return Returns the primaryEligCode.
	 */
	public String getPrimaryEligCode() {
		return primaryEligCode;
	}
	/**
	 * @param primaryEligCode
	 *            The primaryEligCode to set.
	 */
	public void setPrimaryEligCode(String primaryEligCode) {
		this.primaryEligCode = primaryEligCode;
	}
	
	/**
	 * @return Returns the primaryEligCodeProposed.
	 */
	public String getPrimaryEligCodeProposed() {
		return primaryEligCodeProposed;
	}
	/**
	 * @param primaryEligCodeProposed
	 *            The primaryEligCodeProposed to set.
	 */
	public void setPrimaryEligCodeProposed(String primaryEligCodeProposed) {
		this.primaryEligCodeProposed = primaryEligCodeProposed;
	}
	
	/**
	 * @return Returns the scPercentage.
	 */
	public String getScPercentage() {
		return scPercentage;
	}
	/**
	 * @param scPercentage
	 *            The scPercentage to set.
	 */
	public void setScPercentage(String scPercentage) {
		this.scPercentage = scPercentage;
	}
	
	/**
	 * @return Returns the scPercentageProposed.
	 */
	public String getScPercentageProposed() {
		return scPercentageProposed;
	}
	/**
	 * @param scPercentageProposed
	 *            The scPercentageProposed to set.
	 */
	public void setScPercentageProposed(String scPercentageProposed) {
		this.scPercentageProposed = scPercentageProposed;
	}
    /**
     * @return Returns the totalCheckAmtProposed.
     */    
    public BigDecimal getTotalCheckAmtProposed() {
        return totalCheckAmtProposed;
    }
    /**
     * @param totalCheckAmtProposed The totalCheckAmtProposed to set.
     */
    public void setTotalCheckAmtProposed(BigDecimal totalCheckAmtProposed ) {
        this.totalCheckAmtProposed = totalCheckAmtProposed;
    }
    
    /**
     * @return Returns the totalCheckAmt.
     */    
    public BigDecimal getTotalCheckAmt() {
        return totalCheckAmt;
    }
    /**
     * @param totalCheckAmt The totalCheckAmt to set.
     */
    public void setTotalCheckAmt(BigDecimal totalCheckAmt ) {
        this.totalCheckAmt = totalCheckAmt;
    }
    
    /**
     * @return Returns the enrollEffDate.
     */    
    public Date getEnrollEffDate() {
        return enrollEffDate;
    }
    /**
     * @param enrollEffDate The enrollEffDate to set.
     */
    public void setEnrollEffDate(Date enrollEffDate ) {
        this.enrollEffDate = enrollEffDate;
    }
    /**
     * @return Returns the enrollEffDateProposed.
     */    
    public Date getEnrollEffDateProposed() {
        return enrollEffDateProposed;
    }
    /**
     * @param enrollEffDateProposed The enrollEffDateProposed to set.
     */
    public void setEnrollEffDateProposed(Date enrollEffDateProposed ) {
        this.enrollEffDateProposed = enrollEffDateProposed;
    }
    
    /**
     * @return Returns the enrollmentPriority.
     */    
    public String getEnrollmentPriority() {
        return enrollmentPriority;
    }
    /**
     * @param enrollmentPriority The enrollmentPriority to set.
     */
    public void setEnrollmentPriority(String enrollmentPriority ) {
        this.enrollmentPriority = enrollmentPriority;
    }
    
    /**
     * @return Returns the enrollmentPriorityProposed.
     */
    public String getEnrollmentPriorityProposed() {
        return enrollmentPriorityProposed;
    }
    /**
     * @param enrollmentPriorityProposed The enrollmentPriorityProposed to set.
     */
    public void setEnrollmentPriorityProposed(String enrollmentPriorityProposed) {
        this.enrollmentPriorityProposed = enrollmentPriorityProposed;
    }
    
    /**
     * @return Returns the enrollStatus.
     */    
    public EnrollmentStatus getEnrollStatus() {
        return enrollStatus;
    }

    /**
     * @param enrollStatus The enrollStatus to set.
     */
    public void setEnrollStatus(EnrollmentStatus enrollStatus) {
        this.enrollStatus = enrollStatus;
    }
    
    /**
     * @return Returns the enrollStatusProposed.
     */
    public EnrollmentStatus getEnrollStatusProposed() {
        return enrollStatusProposed;
    }

    /**
     * @param enrollStatusProposed The enrollStatusProposed to set.
     */
    public void setEnrollStatusProposed(EnrollmentStatus enrollStatusProposed) {
        this.enrollStatusProposed = enrollStatusProposed;
    }
    
    /**
     * @return Returns the otherEligCodes.
     */    
    public Vector getOtherEligCodes() {
        return otherEligCodes;
    }
    /**
     * @param otherEligCodes The otherEligCodes to set.
     */
    public void setOtherEligCodes(Vector otherEligCodes) {
        this.otherEligCodes = otherEligCodes;
    }    
    
    /**
     * @return Returns the otherEligCodesProposed.
     */
    public Vector getOtherEligCodesProposed() {
        return otherEligCodesProposed;
    }
    /**
     * @param otherEligCodesProposed The otherEligCodesProposed to set.
     */
    public void setOtherEligCodesProposed(Vector otherEligCodesProposed) {
        this.otherEligCodesProposed = otherEligCodesProposed;
    }
    
    /**
     * @return Returns the otherEligFactors.
     */    
    public Vector getOtherEligFactors() {
        return otherEligFactors;
    }
    /**
     * @param otherEligFactors The otherEligFactors to set.
     */
    public void setOtherEligFactors(Vector otherEligFactors) {
        this.otherEligFactors = otherEligFactors;
    }
    
    /**
     * @return Returns the otherEligFactorsProposed.
     */
    public Vector getOtherEligFactorsProposed() {
        return otherEligFactorsProposed;
    }
    /**
     * @param otherEligFactorsProposed The otherEligFactorsProposed to set.
     */
    public void setOtherEligFactorsProposed(Vector otherEligFactorsProposed) {
        this.otherEligFactorsProposed = otherEligFactorsProposed;
    }
    
    /**
     * @return the scIndicator
     */
    public Boolean getScIndicator() {
        return scIndicator;
    }

    /**
     * @param scIndicator The scIndicator to set.
     */
    public void setScIndicator(Boolean scIndicator) {
        this.scIndicator = scIndicator;
    }

    /**
     * @return the scIndicatorProposed
     */
    public Boolean getScIndicatorProposed() {
        return scIndicatorProposed;
    }

    /**
     * @param scIndicatorProposed The scIndicatorProposed to set.
     */
    public void setScIndicatorProposed(Boolean scIndicatorProposed) {
        this.scIndicatorProposed = scIndicatorProposed;
    }

    /**
     * @see gov.va.med.fw.ui.struts.AbstractForm#createValueObject()
     */    
    protected AbstractEntity createValueObject() {
        // The value object backing this form is always a new, empty Person.
        return new Person();
    }
	/**
	 * @return Returns the eligStatusPVReason.
	 */
	public EligibilityStatusPendVerfiReason getEligStatusPVReason() {
		// This reason has no proposed counterpart, so it is shown only for the current values.
		return eligStatusPVReason;
	}
	/**
	 * @param eligStatusPVReason The eligStatusPVReason to set.
	 */
	public void setEligStatusPVReason(
			EligibilityStatusPendVerfiReason eligStatusPVReason) {
		this.eligStatusPVReason = eligStatusPVReason;
	}
	/**
	 * @return Returns the eligStatusPVReasonExplain.
	 */
	public String getEligStatusPVReasonExplain() {
		return eligStatusPVReasonExplain;
	}
	/**
	 * @param eligStatusPVReasonExplain The eligStatusPVReasonExplain to set.
	 */
	public void setEligStatusPVReasonExplain(String eligStatusPVReasonExplain) {
		this.eligStatusPVReasonExplain = eligStatusPVReasonExplain;
	}
   
}
