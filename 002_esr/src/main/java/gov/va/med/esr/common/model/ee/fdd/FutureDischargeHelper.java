/*
 * Flattens either a FutureDischarge or a MilitaryServiceEpisode into one mutable record that
 * carries the union of both types' fields, so code can work with both kinds through a single type.
 * Each copying constructor fills only the fields its source has, leaves the rest null, and tags
 * the result with a recordType string naming the source kind. Some fields are renamed on the way
 * in: a discharge's military service number and service entry date land in serviceNumber and
 * startDate. The helper keeps the same objects the source returns from its getters rather than
 * building new ones.
 */
package gov.va.med.esr.common.model.ee.fdd;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.MilitaryServiceEpisode;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.lookup.DischargeType;
import gov.va.med.esr.common.model.lookup.FutureDischargeSourceType;
import gov.va.med.esr.common.model.lookup.MilitaryServiceComponent;
import gov.va.med.esr.common.model.lookup.ServiceBranch;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.security.Principal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * FutureDischargeHelper class. 
 * 
 * Holds the fields of the Future Discharge and Military Service Episode objects. 
 * 
 * It can be instantiated from an existing object of either kind.
 * 
 */

public class FutureDischargeHelper extends AbstractKeyedEntity {

	/**
	 * Filled only by the episode constructor or the setter; a helper built from a FutureDischarge
	 * leaves it null.
	 */
	private MilitaryServiceSiteRecord militaryServiceSiteRecord = null;
	private String serviceNumber = null;
	private ServiceBranch serviceBranch = null;
	private ImpreciseDate startDate = null;
	/**
	 * Only episodes supply an end date; for a discharge-based helper it stays null, and
	 * futureDischargeDate holds the expected end instead.
	 */
	private ImpreciseDate endDate = null;
	private MilitaryServiceComponent militaryServiceComponent = null;
	private DischargeType dischargeType = null;
	/**
	 * The fields from here to siteOfChange come only from a FutureDischarge; the episode
	 * constructor leaves all of them null.
	 */
	private ImpreciseDate futureDischargeDate = null;
	private FutureDischargeSourceType futureDischargeSourceType = null;
	private String otherExplanation = null;
	private BigDecimal sourceId = null;
	private VAFacility siteOfChange = null;
	/**
	 * Tells callers which constructor built the helper; it is null after the default constructor
	 * until setRecordType is called.
	 */
	private String recordType = null;
	/**
	 * The audit fields are copied only from an episode, so a discharge-based helper reports null
	 * for both.
	 */
	private Principal modifiedBy = null;
	private Date modifiedOn = null;
	
	
	/**
	 * Default Constructor
	 * 
	 */
	public FutureDischargeHelper() {
		// Every field starts null, including recordType, so the caller must fill the helper
		// through the setters.
		super();
	}

	/**
	 * Constructor
	 * 
	 * Instantiates a Helper class from a Future Discharge Object
	 * 
	 * @param FutureDischarge fd
	 */
	public FutureDischargeHelper(FutureDischarge fd) {
		// fd must not be null: each assignment below calls a getter on it, so a null argument
		// throws NullPointerException.
		super();
		// The discharge's militaryServiceNumber is stored as serviceNumber so both source kinds
		// expose it through getServiceNumber.
		this.serviceNumber = fd.getMilitaryServiceNumber();
		this.serviceBranch = fd.getServiceBranch();
		// The service entry date becomes startDate, the same slot an episode's start date uses.
		this.startDate = fd.getServiceEntryDate();
		this.futureDischargeDate = fd.getFutureDischargeDate(); 
		this.futureDischargeSourceType = fd.getFutureDischargeSourceType();
		this.otherExplanation = fd.getOtherExplanation();
		this.sourceId = fd.getSourceId();
		this.siteOfChange = fd.getSiteOfChange();
		// This tag is the only marker of a discharge source; the episode constructor writes a
		// different string.
		this.recordType = "FutureDischarge";
	}

	/**
	 * Constructor
	 * 
	 * Instantiates a Helper class from a Military Service Episode Object
	 * 
	 * @param MilitaryServiceEpisode mse
	 */
	public FutureDischargeHelper(MilitaryServiceEpisode mse) {
		// mse must not be null, for the same reason as in the FutureDischarge constructor.
		super();
		this.militaryServiceSiteRecord = mse.getMilitaryServiceSiteRecord();  
		this.serviceNumber = mse.getServiceNumber(); 
		this.serviceBranch = mse.getServiceBranch();  
		this.startDate = mse.getStartDate();  
		this.endDate = mse.getEndDate(); 
		this.militaryServiceComponent = mse.getMilitaryServiceComponent();
		this.dischargeType = mse.getDischargeType();
		// Only this constructor copies the modification user and time.
		this.modifiedBy = mse.getModifiedBy();
		this.modifiedOn = mse.getModifiedOn();
		this.recordType = "MilitartServiceEpisode";
	}

	public String getRecordType(){
		return recordType;
	}
	
	public void setRecordType(String recordType){
		this.recordType = recordType;
	}
	
	/**
	 * getFutureDischargeDate
	 * 
	 * @return ImpreciseDate
	 */
	public ImpreciseDate getFutureDischargeDate() {
		return futureDischargeDate;
	}

	/**
	 * setFutureDischargeDate
	 * 
	 * @param ImpreciseDate
	 */
	public void setFutureDischargeDate(ImpreciseDate futureDischargeDate) {
		this.futureDischargeDate = futureDischargeDate;
	}

	
	/**
	 * getFutureDischargeSourceType
	 * 
	 * @return FutureDischargeSourceType
	 */
	public FutureDischargeSourceType getFutureDischargeSourceType() {
		return futureDischargeSourceType;
	}

	/**
	 * setFutureDischargeSourceType
	 * 
	 * @param FutureDischargeSourceType
	 */
	public void setFutureDischargeSourceType(
			FutureDischargeSourceType futureDischargeSourceType) {
		this.futureDischargeSourceType = futureDischargeSourceType;
	}

	
	/**
	 * getOtherExplanation
	 * 
	 * @return String
	 */
	public String getOtherExplanation() {
		return otherExplanation;
	}

	/**
	 * setOtherExplanation
	 * 
	 * @param String
	 */
	public void setOtherExplanation(String otherExplanation) {
		this.otherExplanation = otherExplanation;
	}

	
	

	/**
	 * getSourceId
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getSourceId() {
		return sourceId;
	}

	/**
	 * set SourceId
	 * 
	 * @param BigDecimal
	 */
	public void setSourceId(BigDecimal sourceId) {
		this.sourceId = sourceId;
	}

	
	/**
	 * getSiteOfChange
	 * 
	 * @return VAFacility
	 */
	public VAFacility getSiteOfChange() {
		return siteOfChange;
	}

	/**
	 * setSiteOfChange
	 * 
	 * @param VAFacility
	 */
	public void setSiteOfChange(VAFacility siteOfChange) {
		this.siteOfChange = siteOfChange;
	}
	
	
	public MilitaryServiceSiteRecord getMilitaryServiceSiteRecord() {
		return militaryServiceSiteRecord;
	}

	/**
	 * setMilitaryServiceSiteRecord
	 * 
	 * @param MilitaryServiceSiteRecord
	 */
	public void setMilitaryServiceSiteRecord(
			MilitaryServiceSiteRecord militaryServiceSiteRecord) {
		// The value is stored directly, with no validateOwner call, unlike the matching setter in
		// FutureDischargeHistory.
		this.militaryServiceSiteRecord = militaryServiceSiteRecord;
	}

	public ServiceBranch getServiceBranch() {
		return serviceBranch;
	}

	/**
	 * setServiceBranch
	 * 
	 * @param ServiceBranch
	 */
	public void setServiceBranch(ServiceBranch serviceBranch) {
		this.serviceBranch = serviceBranch;
	}

	public DischargeType getDischargeType() {
		return dischargeType;
	}

	/**
	 * setDischargeType
	 * 
	 * @param DischargeType
	 */
	public void setDischargeType(DischargeType dischargeType) {
		this.dischargeType = dischargeType;
	}

	public MilitaryServiceComponent getMilitaryServiceComponent() {
		return militaryServiceComponent;
	}

	/**
	 * setMilitaryServiceComponent
	 * 
	 * @param MilitaryServiceComponent
	 */
	public void setMilitaryServiceComponent(
			MilitaryServiceComponent militaryServiceComponent) {
		this.militaryServiceComponent = militaryServiceComponent;
	}

	public String getServiceNumber() {
		return serviceNumber;
	}

	/**
	 * setServiceNumber
	 * 
	 * @param String
	 */
	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	/**
	 * For a discharge-based helper this returns the discharge's service entry date.
	 */
	public ImpreciseDate getStartDate() {
		return startDate;
	}

	/**
	 * setStartDate
	 * 
	 * @param ImpreciseDate
	 */
	public void setStartDate(ImpreciseDate startDate) {
		this.startDate = startDate;
	}

	public ImpreciseDate getEndDate() {
		return endDate;
	}

	/**
	 * setEndDate
	 * 
	 * @param ImpreciseDate
	 */
	public void setEndDate(ImpreciseDate endDate) {
		this.endDate = endDate;
	}

	public Principal getModifiedBy(){
		return modifiedBy;
	}

	public void setModifiedBy(Principal modifiedBy){
		this.modifiedBy = modifiedBy;
	}

	public Date getModifiedOn(){
		return modifiedOn;
	}

	public void setModifiedOn(Date modifiedOn){
		this.modifiedOn = modifiedOn;
	}

}
