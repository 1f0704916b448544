/*
 * Holds a before-and-after snapshot of one record's values as a Struts form bean, with storage and
 * no other logic. The fields form three parallel groups: the current values, the matching old*
 * values, and a *Date string for each current value. All of these are plain strings, so any
 * parsing or formatting happens in the code that fills or reads the form. The four address
 * properties are VCAddressHistory objects that their getters create on first read, so reading them
 * never gives null.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.ui.struts.AbstractForm;

/**
 * Adds no behaviour to AbstractForm; everything below is state plus JavaBean-style accessors,
 * whose get/set names fix the property names that pages and copying code see.
 */
public class VCDeterminationHistoryForm extends AbstractForm {

	// constructors
	private static final long serialVersionUID = 1L;

	/** default constructor */
	public VCDeterminationHistoryForm() {
	}
	
	/**
	 * Both address objects start null and stay null until their getter runs; the getter, not the
	 * constructor, supplies the default empty instance.
	 */
	private VCAddressHistory residentialAddress;
	private VCAddressHistory facilityAddress;
	/**
	 * The only string value with neither an old* nor a *Date counterpart.
	 */
	private String changeTime; 
	private String cell;
	private String combatVet;
	private String comments;
	private String dateDetermined;
	private String dateHardshipExpires;
	private String dateHardshipGranting;
	private String determination1;
	private String determination2;
	private String distance;
	private String enrolled;
	private String facility;
	private String home;
	private String residentialAddressStatus;
	private String result;
	private String selectVeternChoice;
	private String serviceConnected;
	private String siteGrantingHardship;
	private String specialAuthroity;
	private String temp;
	private String visn;
	private String work;
	/**
	 * These three are public, unlike the fields above, so code holding the form can assign them
	 * directly; the accessors lower down read and write the same fields.
	 */
	public String addressAccuracy;
	public String facilityName;
	/**
	 * Kept among the current values although it is the earlier counterpart of facilityName; the
	 * old-value group below has no separate copy of it.
	 */
	public String oldFacilityName;
	
	/**
	 * Old-value group: mirrors the current group name for name with an old prefix, so a page can
	 * show each value beside its earlier one; every string field in this group is public.
	 */
	private VCAddressHistory oldResidentialAddress;
	private VCAddressHistory oldFacilityAddress;
	public String oldAddressAccuracy;
	public String oldCell;
	public String oldCombatVet;
	public String oldComments;
	public String oldDateDetermined;
	public String oldDateHardshipExpires;
	public String oldDateHardshipGranting;
	public String oldDetermination1;
	public String oldDetermination2;
	public String oldDistance;
	public String oldEnrolled;
	public String oldFacility;
	public String oldHome;
	public String oldResidentialAddressStatus;
	public String oldResult; 
	public String oldSelectVeternChoice;
	public String oldServiceConnected;
	public String oldSiteGrantingHardship;
	public String oldSpecialAuthroity;
	public String oldTemp; 
	public String oldVISN;
	public String oldWork;
	
	/**
	 * Date group: one string for every current string value except changeTime, stored unparsed;
	 * the address objects have none.
	 */
	private String cellDate;
	private String combatVetDate;
	private String commentsDate;
	private String dateDeterminedDate;
	private String dateHardshipExpiresDate;
	private String dateHardshipGrantingDate;
	private String determination1Date;
	private String determination2Date;
	private String distanceDate;
	private String enrolledDate;
	private String facilityDate;
	private String homeDate;
	private String residentialAddressStatusDate;
	private String resultDate;
	private String selectVeternChoiceDate;
	private String serviceConnectedDate;
	private String siteGrantingHardshipDate;
	private String specialAuthroityDate;
	private String tempDate;
	private String visnDate;
	private String workDate;
	/**
	 * Public like their value fields, so these too can be set without the accessors.
	 */
	public String addressAccuracyDate;
	public String facilityNameDate;
	public String oldFacilityNameDate;

	// property accessors
	public VCAddressHistory getResidentialAddress() {
		// Lazily creates an empty VCAddressHistory and keeps it, so each later call returns that
		// same instance and a caller can fill in its fields in place.
		if (residentialAddress == null ){
			residentialAddress = new VCAddressHistory();
		}
		return residentialAddress;
	}
	
	/**
	 * Accepts null; a null stored here is replaced by a fresh empty instance on the next
	 * getResidentialAddress call, so the earlier contents are not recovered.
	 */
	public void setResidentialAddress(VCAddressHistory residentialAddress) {
		this.residentialAddress = residentialAddress;
	}
	
	/**
	 * Same lazy default as getResidentialAddress but held in its own field, so the two addresses
	 * are separate objects unless a setter passes the same one to both.
	 */
	public VCAddressHistory getFacilityAddress() {
		if (facilityAddress == null ){
			facilityAddress = new VCAddressHistory();
		}
		return facilityAddress;
	}
	
	public void setFacilityAddress(VCAddressHistory facilityAddress) {
		this.facilityAddress = facilityAddress;
	}

	/**
	 * From here the string accessors are plain pass-throughs with no trimming, validation or
	 * defaulting: an unset field reads back as null, and whatever a setter receives, including
	 * empty or null, is stored as is.
	 */
	public String getCell() {
		return this.cell;
	}

	public void setCell(String cell) {
		this.cell = cell;
	}

	public String getCombatVet() {
		return this.combatVet;
	}

	public void setCombatVet(String combatVet) {
		this.combatVet = combatVet;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * These date values are strings as well; no date parsing happens here, so their format is
	 * whatever the caller stored.
	 */
	public String getDateDetermined() {
		return dateDetermined;
	}

	public void setDateDetermined(String dateDetermined) {
		this.dateDetermined = dateDetermined;
	}

	public String getDateHardshipExpires() {
		return dateHardshipExpires;
	}

	public void setDateHardshipExpires(String dateHardshipExpires) {
		this.dateHardshipExpires = dateHardshipExpires;
	}

	public String getDateHardshipGranting() {
		return dateHardshipGranting;
	}

	public void setDateHardshipGranting(String dateHardshipGranting) {
		this.dateHardshipGranting = dateHardshipGranting;
	}

	public String getDetermination1() {
		return this.determination1;
	}

	public void setDetermination1(String determination1) {
		this.determination1 = determination1;
	}

	public String getDetermination2() {
		return this.determination2;
	}

	public void setDetermination2(String determination2) {
		this.determination2 = determination2;
	}

	public String getDistance() {
		return this.distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEnrolled() {
		return this.enrolled;
	}

	public void setEnrolled(String enrolled) {
		this.enrolled = enrolled;
	}
	
	

	/**
	 * facility and facilityName are separate properties with their own old and date fields;
	 * setting one does not touch the other.
	 */
	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public String getHome() {
		return this.home;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public String getResidentialAddressStatus() {
		return this.residentialAddressStatus;
	}

	public void setResidentialAddressStatus(String residentialAddressStatus) {
		this.residentialAddressStatus = residentialAddressStatus;
	}

	public String getResult() {
		return this.result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * The property name is selectVeternChoice, spelled exactly this way, and the same holds for
	 * specialAuthroity below; property paths have to match these spellings.
	 */
	public String getSelectVeternChoice() {
		return this.selectVeternChoice;
	}

	public void setSelectVeternChoice(String selectVeternChoice) {
		this.selectVeternChoice = selectVeternChoice;
	}

	public String getServiceConnected() {
		return this.serviceConnected;
	}

	public void setServiceConnected(String serviceConnected) {
		this.serviceConnected = serviceConnected;
	}

	public String getSiteGrantingHardship() {
		return this.siteGrantingHardship;
	}

	public void setSiteGrantingHardship(String siteGrantingHardship) {
		this.siteGrantingHardship = siteGrantingHardship;
	}

	public String getSpecialAuthroity() {
		return this.specialAuthroity;
	}

	public void setSpecialAuthroity(String specialAuthroity) {
		this.specialAuthroity = specialAuthroity;
	}

	public String getTemp() {
		return this.temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getVisn() {
		return this.visn;
	}

	public void setVisn(String visn) {
		this.visn = visn;
	}

	public String getWork() {
		return this.work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	/**
	 * Reads the public field, so the result reflects a direct assignment as well as a setter call.
	 */
	public String getAddressAccuracy() {
		return addressAccuracy;
	}

	public void setAddressAccuracy(String addressAccuracy) {
		this.addressAccuracy = addressAccuracy;
	}

	public String getFacilityName() {
		return facilityName;
	}

	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}

	public String getOldFacilityName() {
		return oldFacilityName;
	}

	public void setOldFacilityName(String oldFacilityName) {
		this.oldFacilityName = oldFacilityName;
	}

	/**
	 * Each old address getter creates its own empty instance on first read, so a page showing old
	 * beside current addresses gets an empty object rather than null when no old address was set.
	 */
	public VCAddressHistory getOldResidentialAddress() {
		if (oldResidentialAddress == null ){
			oldResidentialAddress = new VCAddressHistory();
		}
		return oldResidentialAddress;
	}

	/**
	 * As with the current addresses, a null set here is swapped for a new empty object on the next
	 * get.
	 */
	public void setOldResidentialAddress(VCAddressHistory oldResidentialAddress) {
		this.oldResidentialAddress = oldResidentialAddress;
	}

	public VCAddressHistory getOldFacilityAddress() {
		if (oldFacilityAddress == null ){
			oldFacilityAddress = new VCAddressHistory();
		}
		return oldFacilityAddress;
	}

	public void setOldFacilityAddress(VCAddressHistory oldFacilityAddress) {
		this.oldFacilityAddress = oldFacilityAddress;
	}

	/**
	 * Old-value accessors start here; each one reads or writes the public old* field it names,
	 * with the same pass-through behaviour as the current-value accessors.
	 */
	public String getOldAddressAccuracy() {
		return oldAddressAccuracy;
	}

	public void setOldAddressAccuracy(String oldAddressAccuracy) {
		this.oldAddressAccuracy = oldAddressAccuracy;
	}

	public String getOldCell() {
		return oldCell;
	}

	public void setOldCell(String oldCell) {
		this.oldCell = oldCell;
	}

	public String getOldCombatVet() {
		return oldCombatVet;
	}

	public void setOldCombatVet(String oldCombatVet) {
		this.oldCombatVet = oldCombatVet;
	}

	public String getOldComments() {
		return oldComments;
	}

	public void setOldComments(String oldComments) {
		this.oldComments = oldComments;
	}

	public String getOldDateDetermined() {
		return oldDateDetermined;
	}

	public void setOldDateDetermined(String oldDateDetermined) {
		this.oldDateDetermined = oldDateDetermined;
	}

	public String getOldDateHardshipExpires() {
		return oldDateHardshipExpires;
	}

	public void setOldDateHardshipExpires(String oldDateHardshipExpires) {
		this.oldDateHardshipExpires = oldDateHardshipExpires;
	}

	public String getOldDateHardshipGranting() {
		return oldDateHardshipGranting;
	}

	public void setOldDateHardshipGranting(String oldDateHardshipGranting) {
		this.oldDateHardshipGranting = oldDateHardshipGranting;
	}

	public String getOldDetermination1() {
		return oldDetermination1;
	}

	public void setOldDetermination1(String oldDetermination1) {
		this.oldDetermination1 = oldDetermination1;
	}

	public String getOldDetermination2() {
		return oldDetermination2;
	}

	public void setOldDetermination2(String oldDetermination2) {
		this.oldDetermination2 = oldDetermination2;
	}

	public String getOldDistance() {
		return oldDistance;
	}

	public void setOldDistance(String oldDistance) {
		this.oldDistance = oldDistance;
	}

	public String getOldEnrolled() {
		return oldEnrolled;
	}

	public void setOldEnrolled(String oldEnrolled) {
		this.oldEnrolled = oldEnrolled;
	}

	public String getOldFacility() {
		return oldFacility;
	}

	public void setOldFacility(String oldFacility) {
		this.oldFacility = oldFacility;
	}

	public String getOldHome() {
		return oldHome;
	}

	public void setOldHome(String oldHome) {
		this.oldHome = oldHome;
	}

	public String getOldResidentialAddressStatus() {
		return oldResidentialAddressStatus;
	}

	public void setOldResidentialAddressStatus(String oldResidentialAddressStatus) {
		this.oldResidentialAddressStatus = oldResidentialAddressStatus;
	}

	public String getOldResult() {
		return oldResult;
	}

	public void setOldResult(String oldResult) {
		this.oldResult = oldResult;
	}

	public String getOldSelectVeternChoice() {
		return oldSelectVeternChoice;
	}

	public void setOldSelectVeternChoice(String oldSelectVeternChoice) {
		this.oldSelectVeternChoice = oldSelectVeternChoice;
	}

	public String getOldServiceConnected() {
		return oldServiceConnected;
	}

	public void setOldServiceConnected(String oldServiceConnected) {
		this.oldServiceConnected = oldServiceConnected;
	}

	public String getOldSiteGrantingHardship() {
		return oldSiteGrantingHardship;
	}

	public void setOldSiteGrantingHardship(String oldSiteGrantingHardship) {
		this.oldSiteGrantingHardship = oldSiteGrantingHardship;
	}

	public String getOldSpecialAuthroity() {
		return oldSpecialAuthroity;
	}

	public void setOldSpecialAuthroity(String oldSpecialAuthroity) {
		this.oldSpecialAuthroity = oldSpecialAuthroity;
	}

	public String getOldTemp() {
		return oldTemp;
	}

	public void setOldTemp(String oldTemp) {
		this.oldTemp = oldTemp;
	}

	/**
	 * Bean introspection turns OldVISN into oldVISN, so this pair exposes the property oldVISN,
	 * not oldVisn, while getVisn and setVisn expose visn.
	 */
	public String getOldVISN() {
		return oldVISN;
	}

	public void setOldVISN(String oldVISN) {
		this.oldVISN = oldVISN;
	}

	public String getOldWork() {
		return oldWork;
	}

	public void setOldWork(String oldWork) {
		this.oldWork = oldWork;
	}

	/**
	 * Per-value date accessors start here; each *Date string pairs with the value of the same
	 * stem, for example cellDate with cell, and setting one does not change the other.
	 */
	public String getCellDate() {
		return cellDate;
	}

	public void setCellDate(String cellDate) {
		this.cellDate = cellDate;
	}

	public String getCombatVetDate() {
		return combatVetDate;
	}

	public void setCombatVetDate(String combatVetDate) {
		this.combatVetDate = combatVetDate;
	}

	public String getCommentsDate() {
		return commentsDate;
	}

	public void setCommentsDate(String commentsDate) {
		this.commentsDate = commentsDate;
	}

	public String getDateDeterminedDate() {
		return dateDeterminedDate;
	}

	public void setDateDeterminedDate(String dateDeterminedDate) {
		this.dateDeterminedDate = dateDeterminedDate;
	}

	public String getDateHardshipExpiresDate() {
		return dateHardshipExpiresDate;
	}

	public void setDateHardshipExpiresDate(String dateHardshipExpiresDate) {
		this.dateHardshipExpiresDate = dateHardshipExpiresDate;
	}

	public String getDateHardshipGrantingDate() {
		return dateHardshipGrantingDate;
	}

	public void setDateHardshipGrantingDate(String dateHardshipGrantingDate) {
		this.dateHardshipGrantingDate = dateHardshipGrantingDate;
	}

	public String getDetermination1Date() {
		return determination1Date;
	}

	public void setDetermination1Date(String determination1Date) {
		this.determination1Date = determination1Date;
	}

	public String getDetermination2Date() {
		return determination2Date;
	}

	public void setDetermination2Date(String determination2Date) {
		this.determination2Date = determination2Date;
	}

	public String getDistanceDate() {
		return distanceDate;
	}

	public void setDistanceDate(String distanceDate) {
		this.distanceDate = distanceDate;
	}

	public String getEnrolledDate() {
		return enrolledDate;
	}

	public void setEnrolledDate(String enrolledDate) {
		this.enrolledDate = enrolledDate;
	}

	public String getFacilityDate() {
		return facilityDate;
	}

	public void setFacilityDate(String facilityDate) {
		this.facilityDate = facilityDate;
	}

	public String getHomeDate() {
		return homeDate;
	}

	public void setHomeDate(String homeDate) {
		this.homeDate = homeDate;
	}

	public String getResidentialAddressStatusDate() {
		return residentialAddressStatusDate;
	}

	public void setResidentialAddressStatusDate(String residentialAddressStatusDate) {
		this.residentialAddressStatusDate = residentialAddressStatusDate;
	}

	public String getResultDate() {
		return resultDate;
	}

	public void setResultDate(String resultDate) {
		this.resultDate = resultDate;
	}

	public String getSelectVeternChoiceDate() {
		return selectVeternChoiceDate;
	}

	public void setSelectVeternChoiceDate(String selectVeternChoiceDate) {
		this.selectVeternChoiceDate = selectVeternChoiceDate;
	}

	public String getServiceConnectedDate() {
		return serviceConnectedDate;
	}

	public void setServiceConnectedDate(String serviceConnectedDate) {
		this.serviceConnectedDate = serviceConnectedDate;
	}

	public String getSiteGrantingHardshipDate() {
		return siteGrantingHardshipDate;
	}

	public void setSiteGrantingHardshipDate(String siteGrantingHardshipDate) {
		this.siteGrantingHardshipDate = siteGrantingHardshipDate;
	}

	public String getSpecialAuthroityDate() {
		return specialAuthroityDate;
	}

	public void setSpecialAuthroityDate(String specialAuthroityDate) {
		this.specialAuthroityDate = specialAuthroityDate;
	}

	public String getTempDate() {
		return tempDate;
	}

	public void setTempDate(String tempDate) {
		this.tempDate = tempDate;
	}

	public String getVisnDate() {
		return visnDate;
	}

	public void setVisnDate(String visnDate) {
		this.visnDate = visnDate;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	public String getAddressAccuracyDate() {
		return addressAccuracyDate;
	}

	public void setAddressAccuracyDate(String addressAccuracyDate) {
		this.addressAccuracyDate = addressAccuracyDate;
	}

	public String getFacilityNameDate() {
		return facilityNameDate;
	}

	public void setFacilityNameDate(String facilityNameDate) {
		this.facilityNameDate = facilityNameDate;
	}

	/**
	 * The one date field tied to an old value; no other old value has a date of its own.
	 */
	public String getOldFacilityNameDate() {
		return oldFacilityNameDate;
	}

	public void setOldFacilityNameDate(String oldFacilityNameDate) {
		this.oldFacilityNameDate = oldFacilityNameDate;
	}

	/**
	 * Nothing here derives changeTime from the *Date fields or from the clock; it holds only what
	 * a caller sets.
	 */
	public String getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}

}
