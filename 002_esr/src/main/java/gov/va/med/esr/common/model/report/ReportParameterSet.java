package gov.va.med.esr.common.model.report;

import gov.va.med.esr.common.model.lookup.EnrollmentProcessStatus;
import gov.va.med.esr.common.model.lookup.ReportDetailBy;
import gov.va.med.esr.common.model.lookup.ReportDetailFor;
import gov.va.med.esr.common.model.lookup.ReportDivision;
import gov.va.med.esr.common.model.lookup.ReportExceptionType;
import gov.va.med.esr.common.model.lookup.ReportFacilityDisplayBy;
import gov.va.med.esr.common.model.lookup.ReportFormat;
import gov.va.med.esr.common.model.lookup.ReportSortBy;
import gov.va.med.esr.common.model.lookup.ReportWorkItemStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VISN;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.report.ReportExportedType;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Holds the parameter values and parameter sets of a report setup.
 * Parameters added to a set are linked to the same report setup.
 */
public class ReportParameterSet extends AbstractEntity {
	private static final long serialVersionUID = -235896269896551241L;

	private String priorEnrollment;
	
	/**
	 * The setup record controlling this report request.
	 */
	private ReportSetup reportSetup;
	
	/**
	 * Scalar filters. Unset Integer and Date values stay null, but the boolean flags start false,
	 * so an unset flag cannot be told apart from an explicit false.
	 */
	private Date fromDate;
	private Date toDate;
	private Date asOfDate;
	private Integer beginIncomeYear;
	private Integer endIncomeYear;
	private ReportDivision division;
	private ReportWorkItemStatus workItemStatus;
	private boolean runReportByUser;
	/**
	 * addFacility also writes batchNumber when a facility without a VISN is added, and
	 * isNoVISNPresent reads it back. A value set directly through setBatchNumber counts the same
	 * way.
	 */
	private Integer batchNumber;
	private ReportExceptionType exceptionType;
	private boolean includeUsers;
    private Date enrollmentEffectiveDateOfChange;
    private Integer daysBetweenUpdates;
    private Integer numberOfRecordsPerEnrollmentStatus;
	private ReportFormat reportFormat;
	private ReportDetailBy detailBy;
	private ReportDetailFor detailFor;
	private ReportPeriod reportPeriod;
	private boolean allLetterRejectReasons;
	private boolean allLetterErrorTypes;
	private Integer addressUpdateDays;
	private Integer phUnconfirmedDays;
	private Date letterFileReceivedDate;
	private ReportFacilityDisplayBy facilityDisplayBy;
	private ReportExportedType fileType;
    private EnrollmentProcessStatus enrollmentProcessStatus;
    private Integer outlierDays;
    private Integer randomNumberOfRecords;
    private ReportSortBy reportSortBy;
	
	/**
	 * The three letter sets have no private get/set pair. Each public method creates the HashSet
	 * inline on first use, and their getters leave an empty set in the field even on a read.
	 */
	private Set letterFiles;
	private Set letterRejectReasons;
	private Set letterErrorTypes;
	/**
	 * Every internal set is created lazily by its private getter. The field may be null before
	 * first access or after finalize, but no public method returns null.
	 */
	private Set internalUsers;
	private Set internalMessageTypes;
	private Set internalBadAddressReasons;
	private Set internalCancelDeclineReasons;
	private Set internalPHRejectionRemarks;
	private Set internalReportEnrollmentPriorityGroups;
	private Set internalEnrollmentCategories;
	private Set internalEnrollmentStatuses;
	private Set internalQueryToSites;
	private Set internalVBAQueryStatuses;
	private Set internalReportEEDWeeklyReportTypes;
	private Set internalFacilities;
	private Set internalFunctionalGroups;
	private Set internalMessageErrors;
	private Set internalRegistryTypes;
	private Set internalEnrollmentStatusComponents;
	private Set internalPersonMergeStatuses;
	private Set internalEligibilityFactors;
	private Set internalEnrollmentOverrideReasons;

	/**
	 * Workflow case types and case status types.
	 */
	private Set internalWkfCaseTypes;
	private Set internalWkfCaseStatusTypes;
	
	/**
	 * Stores parameter set form types
	 */
	private Set internalFormTypes;
	
	
	public ReportParameterSet() {
		super();
	}
	
	
	
	/**
	 * @return Returns the priorEnrollment.
	 */
	public String getPriorEnrollment() {
		return this.priorEnrollment;
	}


	
	/**
	 * @param priorEnrollment The priorEnrollment to set.
	 */
	public void setPriorEnrollment(String priorEnrollment) {
		this.priorEnrollment = priorEnrollment;
	}

	
	
	/**
	 * @return Returns the reportSetup.
	 */
	public ReportSetup getReportSetup() {
		return reportSetup;
	}
	
	/**
	 * @param reportSetup The reportSetup to set.
	 */
	public void setReportSetup(ReportSetup reportSetup) {
		// Parameters already in the sets keep the setup they were linked to when added. Only adds
		// made after this call pick up the new value, so set the setup before adding parameters.
		this.reportSetup = reportSetup;
	}
	
	/**
	 * @return Returns the fromDate.
	 */
	public Date getFromDate() {
		return fromDate;
	}
	
	/**
	 * @param fromDate The fromDate to set.
	 */
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	/**
	 * @return Returns the toDate.
	 */
	public Date getToDate() {
		return toDate;
	}

	/**
	 * @param toDate
	 *            The toDate to set.
	 */
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
	
	/**
	 * @return Returns the asOfDate.
	 */
	public Date getAsOfDate() {
		return asOfDate;
	}
	
	/**
	 * @param asOfDate The asOfDate to set.
	 */
	public void setAsOfDate(Date asOfDate) {
		this.asOfDate = asOfDate;
	}

	
	
	/**
	 * @return Returns the beginIncomeYear.
	 */
	public Integer getBeginIncomeYear() {
		return this.beginIncomeYear;
	}


	
	/**
	 * @param incomeYear The beginIncomeYear to set.
	 */
	public void setBeginIncomeYear(Integer incomeYear) {
		this.beginIncomeYear = incomeYear;
	}


	
	/**
	 * @return Returns the endIncomeYear.
	 */
	public Integer getEndIncomeYear() {
		return this.endIncomeYear;
	}


	
	/**
	 * @param endIncomeYear The endIncomeYear to set.
	 */
	public void setEndIncomeYear(Integer endIncomeYear) {
		this.endIncomeYear = endIncomeYear;
	}


	
	/**
	 * @return Returns the division.
	 */
	public ReportDivision getDivision() {
		return division;
	}

	
	/**
	 * @param division The division to set.
	 */
	public void setDivision(ReportDivision division) {
		this.division = division;
	}

	

	/**
	 * @return Returns the reportSortBy.
	 */
	public ReportSortBy getReportSortBy() {
		return this.reportSortBy;
	}


	
	/**
	 * @param reportSortBy The reportSortBy to set.
	 */
	public void setReportSortBy(ReportSortBy reportSortBy) {
		this.reportSortBy = reportSortBy;
	}


	
	/**
	 * @return Returns the workItemStatus.
	 */
	public ReportWorkItemStatus getWorkItemStatus() {
		return workItemStatus;
	}

	
	/**
	 * @param workItemStatus The workItemStatus to set.
	 */
	public void setWorkItemStatus(ReportWorkItemStatus workItemStatus) {
		this.workItemStatus = workItemStatus;
	}

	
	/**
	 * @return Returns the runReportByUser.
	 */
	public boolean getRunReportByUser() {
		return runReportByUser;
	}

	
	/**
	 * @param runReportByUser The runReportByUser to set.
	 */
	public void setRunReportByUser(boolean runReportByUser) {
		this.runReportByUser = runReportByUser;
	}

	
	/**
	 * @return Returns the batchNumber.
	 */
	public Integer getBatchNumber() {
		return batchNumber;
	}

	
	/**
	 * @param batchNumber The batchNumber to set.
	 */
	public void setBatchNumber(Integer batchNumber) {
		this.batchNumber = batchNumber;
	}

	
	
	/**
	 * @return Returns the exceptionType.
	 */
	public ReportExceptionType getExceptionType() {
		return exceptionType;
	}

	
	/**
	 * @param exceptionType The exceptionType to set.
	 */
	public void setExceptionType(ReportExceptionType exceptionType) {
		this.exceptionType = exceptionType;
	}


	
	/**
	 * @return Returns the includeUsers.
	 */
	public boolean getIncludeUsers() {
		return includeUsers;
	}

	
	/**
	 * @param includeUsers The includeUsers to set.
	 */
	public void setIncludeUsers(boolean includeUsers) {
		this.includeUsers = includeUsers;
	}


	
	/**
	 * @return Returns the enrollmentEffectiveDateOfChange.
	 */
	public Date getEnrollmentEffectiveDateOfChange() {
		return this.enrollmentEffectiveDateOfChange;
	}


	
	/**
	 * @param date The enrollmentEffectiveDateOfChange to set.
	 */
	public void setEnrollmentEffectiveDateOfChange(Date date) {
		this.enrollmentEffectiveDateOfChange = date;
	}


	/**
	 * @return Returns the daysBetweenUpdates.
	 */
	public Integer getDaysBetweenUpdates() {
		return this.daysBetweenUpdates;
	}


	/**
	 * @param daysBetweenUpdates The daysBetweenUpdates to set.
	 */
	public void setDaysBetweenUpdates(Integer daysBetweenUpdates) {
		this.daysBetweenUpdates = daysBetweenUpdates;
	}
	

	
	/**
	 * @return Returns the numberOfRecordsPerEnrollmentStatus.
	 */
	public Integer getNumberOfRecordsPerEnrollmentStatus() {
		return numberOfRecordsPerEnrollmentStatus;
	}




	/**
	 * @param number The numberOfRecordsPerEnrollmentStatus to set.
	 */
	public void setNumberOfRecordsPerEnrollmentStatus(Integer number) {
		this.numberOfRecordsPerEnrollmentStatus = number;
	}
	

	
	/**
	 * @return Returns the reportFormat.
	 */
	public ReportFormat getReportFormat() {
	    return this.reportFormat;
	}


	
	/**
	 * @param reportFormat The reportFormat to set.
	 */
	public void setReportFormat(ReportFormat reportFormat) {
	    this.reportFormat = reportFormat;
	}




	/**
	 * @return Returns the detailBy.
	 */
	public ReportDetailBy getDetailBy() {
	    return this.detailBy;
	}


	
	/**
	 * @param detailBy The detailBy to set.
	 */
	public void setDetailBy(ReportDetailBy detailBy) {
	    this.detailBy = detailBy;
	}


	
	/**
	 * @return Returns the detailFor.
	 */
	public ReportDetailFor getDetailFor() {
	    return this.detailFor;
	}


	
	/**
	 * @param detailFor The detailFor to set.
	 */
	public void setDetailFor(ReportDetailFor detailFor) {
	    this.detailFor = detailFor;
	}


	
	/**
	 * @return Returns the reportPeriod.
	 */
	public ReportPeriod getReportPeriod() {
	    return this.reportPeriod;
	}


	
	/**
	 * @param reportPeriod The reportPeriod to set.
	 */
	public void setReportPeriod(ReportPeriod reportPeriod) {
	    this.reportPeriod = reportPeriod;
	}




	
	/**
	 * @return Returns the addressUpdateDays.
	 */
	public Integer getAddressUpdateDays() {
		return this.addressUpdateDays;
	}


	
	/**
	 * @param days The addressUpdateDays to set.
	 */
	public void setAddressUpdateDays(Integer days) {
		this.addressUpdateDays = days;
	}


	
	/**
	 * @return Returns the phUnconfirmedDays.
	 */
	public Integer getPhUnconfirmedDays() {
		return this.phUnconfirmedDays;
	}


	
	/**
	 * @param days The phUnconfirmedDays to set.
	 */
	public void setPhUnconfirmedDays(Integer days) {
		this.phUnconfirmedDays = days;
	}


	
	/**
	 * @return Returns the letterFileReceivedDate.
	 */
	public Date getLetterFileReceivedDate() {
		return this.letterFileReceivedDate;
	}


	
	/**
	 * @param date The letterFileReceivedDate to set.
	 */
	public void setLetterFileReceivedDate(Date date) {
		this.letterFileReceivedDate = date;
	}


	
	/**
	 * @return Returns the facilityDisplayBy.
	 */
	public ReportFacilityDisplayBy getFacilityDisplayBy() {
		return this.facilityDisplayBy;
	}


	
	/**
	 * @param facilityDisplayBy The facilityDisplayBy to set.
	 */
	public void setFacilityDisplayBy(ReportFacilityDisplayBy facilityDisplayBy) {
		this.facilityDisplayBy = facilityDisplayBy;
	}


	
	/**
	 * @return Returns the fileType.
	 */
	public ReportExportedType getFileType() {
		return this.fileType;
	}


	
	/**
	 * @param fileType The fileType to set.
	 */
	public void setFileType(ReportExportedType fileType) {
		this.fileType = fileType;
	}


	
	/**
	 * @return Returns the outlierDays.
	 */
	public Integer getOutlierDays() {
		return this.outlierDays;
	}


	
	/**
	 * @param outlierDays The outlierDays to set.
	 */
	public void setOutlierDays(Integer outlierDays) {
		this.outlierDays = outlierDays;
	}


	
	/**
	 * @return Returns the randomNumberOfRecords.
	 */
	public Integer getRandomNumberOfRecords() {
		return this.randomNumberOfRecords;
	}


	
	/**
	 * @param randomNumberOfRecords The randomNumberOfRecords to set.
	 */
	public void setRandomNumberOfRecords(Integer randomNumberOfRecords) {
		this.randomNumberOfRecords = randomNumberOfRecords;
	}



	/**
	 * @return Returns a set of ReportUser objects.
	 */
	public Set getUsers() {
		// Returns a read-only live view. Later adds and removes show through it, and mutating it
		// throws UnsupportedOperationException. Every other public set getter in this class
		// behaves the same way.
		return Collections.unmodifiableSet(getInternalUsers());
	}


	/**
	 * Search for a user by its entity key.
	 * @param identifier The entity key of a ReportUser object.
	 * @return User by key or null if it is not found.
	 */
	public ReportUser getUserByEntityKey(EntityKey identifier) {
		// Searching the read-only view is enough for a lookup. Only the remove variant needs the
		// internal set.
		return (ReportUser)AbstractKeyedEntity.getEntityByEntityKey(getUsers(), identifier);
	}
	
	
	/**
	 * Remove a user by entity key.
	 * @param identifier The entity key of a ReportUser object.
	 * @return The removed user or null if was not found.
	 */
	public ReportUser removeUserByEntityKey(EntityKey identifier) {
		// Works on the internal set because the view from getUsers cannot be modified. Unlike
		// removeUser, the removed user keeps its report setup link.
		return (ReportUser)AbstractKeyedEntity.removeEntityByEntityKey(getInternalUsers(), identifier);
	}
	
	/**
	 * @return Returns the users.
	 */
	private Set getInternalUsers() {
		// If the private setter has put null back, as finalize does, the next call creates a fresh
		// empty set.
		if (internalUsers == null)
			internalUsers = new HashSet();
		return internalUsers;
	}


	/**
	 * @param users The users to set.
	 */
	private void setInternalUsers(Set users) {
		internalUsers = users;
	}


    /**
	  * Add a single user to this object.
	  */
    public void addUser(ReportUser user) {
    	// Validate.notNull throws IllegalArgumentException, so a null user is neither linked nor
    	// added.
    	Validate.notNull(user, "Null user specified.");
		
		// Links to the setup held at this moment, which is the rule for every single add below.
		user.setReportSetup(this.reportSetup);
		// The HashSet keeps only one of two equal users. The duplicate that is not stored has
		// still had its link overwritten above.
		getInternalUsers().add(user);
    }
	
    
    /**
	  * Add users to this object.
	  */
    public void addAllUsers(Set users) {
		Validate.notNull(users, "Null set of users specified.");
		// Linking runs before addAll, so if linking fails the internal set is left unchanged.
		setParameterOwner(users);
		Set internal = getInternalUsers();
		internal.addAll(users);
    }

    /**
	  * Remove a single user from this object.
	  */
    public void removeUser(ReportUser user) {
    	Validate.notNull(user, "Null user specified.");
    	getInternalUsers().remove(user);
		// The link is cleared even when the user was not in the set.
		user.setReportSetup(null);
    }

    /**
	  * Remove all users from this object.
	  */
    public void removeAllUsers() {
    	// Clears membership only. The removed users keep their report setup link, and every
    	// removeAll method below does the same.
    	getInternalUsers().clear();
    }


	/**
	 * @return Returns a set of ReportMessageType objects.
	 */
	public Set getMessageTypes() {
		// Message types follow the same pattern as users: a read-only view, a lazily created
		// internal set, linking on add and unlinking on single remove. The parameter collections
		// further down repeat this pattern.
		return Collections.unmodifiableSet(getInternalMessageTypes());
	}


	/**
	 * Search for a message type by its entity key.
	 * @param identifier The entity key of a ReportMessageType object.
	 * @return Message type by key or null if it is not found.
	 */
	public ReportMessageType getMessageTypeByEntityKey(EntityKey identifier) {
		return (ReportMessageType)AbstractKeyedEntity.getEntityByEntityKey(getMessageTypes(), identifier);
	}
	
	
	/**
	 * Remove a message type by entity key.
	 * @param identifier The entity key of a ReportMessageType object.
	 * @return The removed message type or null if was not found.
	 */
	public ReportMessageType removeMessageTypeByEntityKey(EntityKey identifier) {
		return (ReportMessageType)AbstractKeyedEntity.removeEntityByEntityKey(getInternalMessageTypes(), identifier);
	}
	
	/**
	 * @return Returns the message types.
	 */
	private Set getInternalMessageTypes() {
		if (internalMessageTypes == null)
			internalMessageTypes = new HashSet();
		return internalMessageTypes;
	}


	/**
	 * @param messageTypes The messageTypes to set.
	 */
	private void setInternalMessageTypes(Set messageTypes) {
		internalMessageTypes = messageTypes;
	}


    /**
	  * Add a single message type to this object.
	  */
    public void addMessageType(ReportMessageType messageType) {
    	Validate.notNull(messageType, "Null messageType specified.");
		
    	messageType.setReportSetup(this.reportSetup);
		getInternalMessageTypes().add(messageType);
    }
	
    
    /**
	  * Add message types to this object.
	  */
    public void addAllMessageTypes(Set messageTypes) {
		Validate.notNull(messageTypes, "Null set of messageTypes specified.");
		setParameterOwner(messageTypes);
		Set internal = getInternalMessageTypes();
		internal.addAll(messageTypes);
    }

    /**
	  * Remove a single message type from this object.
	  */
    public void removeMessageType(ReportMessageType messageType) {
    	Validate.notNull(messageType, "Null messageType specified.");
    	getInternalMessageTypes().remove(messageType);
    	messageType.setReportSetup(null);
    }

    /**
	  * Remove all message types from this object.
	  */
    public void removeAllMessageTypes() {
    	getInternalMessageTypes().clear();
    }


	
	/**
	 * @return Returns the allLetterRejectReasons.
	 */
	public boolean getAllLetterRejectReasons() {
		return allLetterRejectReasons;
	}




	/**
	 * @param val The allLetterRejectReasons to set.
	 */
	public void setAllLetterRejectReasons(boolean val) {
		allLetterRejectReasons = val;
	}




	/**
	 * @return Returns the letterRejectReasons.
	 */
	public Set getLetterRejectReasons() {
		if (letterRejectReasons == null)
			letterRejectReasons = new HashSet();
		// Creating the set here means a plain read also leaves an empty set in the field.
		return Collections.unmodifiableSet(letterRejectReasons);
	}


	
	/**
	 * Add letter reject reasons to this object.
	 */
	public void addAllLetterRejectReasons(Set letterRejectReasons) {
		Validate.notNull(letterRejectReasons, "Null set of letterRejectReasons specified.");
		setParameterOwner(letterRejectReasons);
		if (this.letterRejectReasons == null)
			this.letterRejectReasons = new HashSet();
		Set internal = this.letterRejectReasons;
		internal.addAll(letterRejectReasons);
	}




	/**
	 * Remove all letter reject reasons from this object.
	 */
	public void removeAllLetterRejectReasons() {
		// Does nothing when the set was never created.
		if (this.letterRejectReasons != null)
			this.letterRejectReasons.clear();
	}
	
	
	/**
	 * @return Returns the allLetterErrorTypes.
	 */
	public boolean getAllLetterErrorTypes() {
		return allLetterErrorTypes;
	}




	/**
	 * @param val The allLetterErrorTypes to set.
	 */
	public void setAllLetterErrorTypes(boolean val) {
		allLetterErrorTypes = val;
	}




	/**
	 * @return Returns the letterErrorTypes.
	 */
	public Set getLetterErrorTypes() {
		if (letterErrorTypes == null)
			letterErrorTypes = new HashSet();
		return Collections.unmodifiableSet(letterErrorTypes);
	}


	
	/**
	 * Add letter error types to this object.
	 */
	public void addAllLetterErrorTypes(Set letterErrorTypes) {
		Validate.notNull(letterErrorTypes, "Null set of letterErrorTypes specified.");
		setParameterOwner(letterErrorTypes);
		if (this.letterErrorTypes == null)
			this.letterErrorTypes = new HashSet();
		Set internal = this.letterErrorTypes;
		internal.addAll(letterErrorTypes);
	}




	/**
	 * Remove all letter error types from this object.
	 */
	public void removeAllLetterErrorTypes() {
		if (this.letterErrorTypes != null)
			this.letterErrorTypes.clear();
	}
	
	
	/**
	 * Builds a new, modifiable set of codes from the linked letter files. Links that share a code
	 * collapse into one entry, and with no links the result is empty. A link whose
	 * getReportLetterFile() returns null throws NullPointerException.
	 */
	public Set getReportLetterFileCodes() {
		Set linkLetterFiles = getReportLinkLetterFiles();
		Set letterFiles = new HashSet();
		for (Iterator iter = linkLetterFiles.iterator(); iter.hasNext(); ) {
			ReportLinkLetterFile linkLetterFile = (ReportLinkLetterFile)iter.next();
			letterFiles.add(linkLetterFile.getReportLetterFile().getCode());
		}
		return letterFiles;
	}
	
	
	
	/**
	 * @return Returns the letterFiles.
	 */
	public Set getReportLinkLetterFiles() {
		if (this.letterFiles == null)
			this.letterFiles = new HashSet();
		return Collections.unmodifiableSet(letterFiles);
	}


	/**
	 * Add a single letter file link to this object; null is ignored.
	 */
	public void addReportLinkLetterFile(ReportLinkLetterFile letterFile) {
		// Unlike the other single adds, a null argument is ignored instead of raising
		// IllegalArgumentException.
		if (letterFile != null) {
			letterFile.setReportSetup(this.reportSetup);
			if (this.letterFiles == null)
				this.letterFiles = new HashSet();
			Set internal = this.letterFiles;
			internal.add(letterFile);
		}
	}
	
	
	/**
	 * Add letter file links to this object.
	 */
	public void addAllReportLinkLetterFiles(Set letterFiles) {
		Validate.notNull(letterFiles, "Null set of letterFiles specified.");
		setParameterOwner(letterFiles);
		if (this.letterFiles == null)
			this.letterFiles = new HashSet();
		Set internal = this.letterFiles;
		internal.addAll(letterFiles);
	}




	/**
	 * Remove all letter files from this object.
	 */
	public void removeAllReportLinkLetterFiles() {
		if (this.letterFiles != null)
			this.letterFiles.clear();
	}

	
	public Set getBadAddressReasons() {
		return Collections.unmodifiableSet(getInternalBadAddressReasons());
	}


	/**
	 * Search for a bad address reason by its entity key.
	 * @param identifier The entity key of a ReportBadAddressReason object.
	 * @return Bad address reason by key or null if it is not found.
	 */
	public ReportBadAddressReason getBadAddressReasonByEntityKey(EntityKey identifier) {
		return (ReportBadAddressReason)AbstractKeyedEntity.getEntityByEntityKey(getBadAddressReasons(), identifier);
	}
	
	
	/**
	 * Remove a bad address reason by entity key.
	 * @param identifier The entity key of a ReportBadAddressReason object.
	 * @return The removed bad address reason or null if was not found.
	 */
	public ReportBadAddressReason removeBadAddressReasonByEntityKey(EntityKey identifier) {
		return (ReportBadAddressReason)AbstractKeyedEntity.removeEntityByEntityKey(getInternalBadAddressReasons(), identifier);
	}
	
	/**
	 * @return Returns the internalBadAddressReasons.
	 */
	private Set getInternalBadAddressReasons() {
		if (internalBadAddressReasons == null)
			internalBadAddressReasons = new HashSet();
		return internalBadAddressReasons;
	}


	/**
	 * @param badAddressReasons The badAddressReasons to set.
	 */
	private void setInternalBadAddressReasons(Set badAddressReasons) {
		internalBadAddressReasons = badAddressReasons;
	}


    /**
	  * Add a single badAddressReason to this object.
	  */
    public void addBadAddressReason(ReportBadAddressReason badAddressReason) {
    	Validate.notNull(badAddressReason, "Null badAddressReason specified.");
		
		badAddressReason.setReportSetup(this.reportSetup);
		getInternalBadAddressReasons().add(badAddressReason);
    }
	
    
    /**
	  * Add bad address reasons to this object.
	  */
    public void addAllBadAddressReasons(Set badAddressReasons) {
		Validate.notNull(badAddressReasons, "Null set of badAddressReasons specified.");
		setParameterOwner(badAddressReasons);
		Set internal = getInternalBadAddressReasons();
		internal.addAll(badAddressReasons);
    }

    /**
	  * Remove a single bad address reason from this object.
	  */
    public void removeBadAddressReason(ReportBadAddressReason badAddressReason) {
    	Validate.notNull(badAddressReason, "Null badAddressReason specified.");
    	getInternalBadAddressReasons().remove(badAddressReason);
    	badAddressReason.setReportSetup(null);
    }

    /**
	  * Remove all bad address reasons from this object.
	  */
    public void removeAllBadAddressReasons() {
    	getInternalBadAddressReasons().clear();
    }




	/**
	 * @return Returns the internalCancelDeclineReasons.
	 */
	public Set getCancelDeclineReasons() {
		return Collections.unmodifiableSet(getInternalCancelDeclineReasons());
	}


	/**
	 * Search for a cancel/decline reason by its entity key.
	 * @param identifier The entity key of a ReportCancelDeclineReason object.
	 * @return Cancel/decline reason by key or null if it is not found.
	 */
	public ReportCancelDeclineReason getCancelDeclineReasonByEntityKey(
			EntityKey identifier) {
		return (ReportCancelDeclineReason)AbstractKeyedEntity.getEntityByEntityKey(getCancelDeclineReasons(), identifier);
	}
	
	
	/**
	 * Remove a cancel/decline reason by entity key.
	 * @param identifier The entity key of a ReportCancelDeclineReason object.
	 * @return The removed cancel/decline reason or null if was not found.
	 */
	public ReportCancelDeclineReason removeCancelDeclineReasonByEntityKey(EntityKey identifier) {
		return (ReportCancelDeclineReason)AbstractKeyedEntity.removeEntityByEntityKey(getInternalCancelDeclineReasons(), identifier);
	}
	
	/**
	 * @return Returns the internalCancelDeclineReasons.
	 */
	private Set getInternalCancelDeclineReasons() {
		if (internalCancelDeclineReasons == null)
			internalCancelDeclineReasons = new HashSet();
		return internalCancelDeclineReasons;
	}


	/**
	 * @param cancelDeclineReasons The internalCancelDeclineReasons to set.
	 */
	private void setInternalCancelDeclineReasons(
			Set cancelDeclineReasons) {
		internalCancelDeclineReasons = cancelDeclineReasons;
	}


    /**
	  * Add a single cancel/decline reason to this object.
	  */
    public void addCancelDeclineReason(ReportCancelDeclineReason cancelDeclineReason) {
    	Validate.notNull(cancelDeclineReason, "Null cancelDeclineReason specified.");
		
    	cancelDeclineReason.setReportSetup(this.reportSetup);
		getInternalCancelDeclineReasons().add(cancelDeclineReason);
    }
	
    
    /**
	  * Add cancel/decline reasons to this object.
	  */
    public void addAllCancelDeclineReasons(Set cancelDeclineReasons) {
		Validate.notNull(cancelDeclineReasons, "Null set of cancelDeclineReasons specified.");
		setParameterOwner(cancelDeclineReasons);
		Set internal = getInternalCancelDeclineReasons();
		internal.addAll(cancelDeclineReasons);
    }

    /**
	  * Remove a single cancel/decline reason from this object.
	  */
    public void removeCancelDeclineReason(ReportCancelDeclineReason cancelDeclineReason) {
    	Validate.notNull(cancelDeclineReason, "Null cancelDeclineReason specified.");
    	getInternalCancelDeclineReasons().remove(cancelDeclineReason);
    	cancelDeclineReason.setReportSetup(null);
    }

    /**
	  * Remove all cancel/decline reasons from this object.
	  */
    public void removeAllCancelDeclineReasons() {
    	getInternalCancelDeclineReasons().clear();
    }




	/**
	 * @return Returns the internalPHRejectionRemarks.
	 */
	public Set getPHRejectionRemarks() {
		return Collections.unmodifiableSet(getInternalPHRejectionRemarks());
	}


	/**
	 * Search for a PH rejection remark by its entity key.
	 * @param identifier The entity key of a ReportPHRejectionRemark object.
	 * @return Remark by key or null if it is not found.
	 */
	public ReportPHRejectionRemark getPHRejectionRemarkByEntityKey(
			EntityKey identifier) {
		return (ReportPHRejectionRemark)AbstractKeyedEntity.getEntityByEntityKey(getPHRejectionRemarks(), identifier);
	}
	
	
	/**
	 * Remove a PH rejection remark by entity key.
	 * @param identifier The entity key of a ReportPHRejectionRemark object.
	 * @return The removed remark or null if was not found.
	 */
	public ReportPHRejectionRemark removePHRejectionRemarkByEntityKey(EntityKey identifier) {
		return (ReportPHRejectionRemark)AbstractKeyedEntity.removeEntityByEntityKey(getInternalPHRejectionRemarks(), identifier);
	}
	
	/**
	 * @return Returns the internalPHRejectionRemarks.
	 */
	private Set getInternalPHRejectionRemarks() {
		if (internalPHRejectionRemarks == null)
			internalPHRejectionRemarks = new HashSet();
		return internalPHRejectionRemarks;
	}


	/**
	 * @param pHRejectionRemarks The internalPHRejectionRemarks to set.
	 */
	private void setInternalPHRejectionRemarks(
			Set pHRejectionRemarks) {
		internalPHRejectionRemarks = pHRejectionRemarks;
	}


    /**
	  * Add a single Remark to this object.
	  */
    public void addPHRejectionRemark(ReportPHRejectionRemark pHRejectionRemark) {
    	Validate.notNull(pHRejectionRemark, "Null pHRejectionRemark specified.");
		
    	pHRejectionRemark.setReportSetup(this.reportSetup);
		getInternalPHRejectionRemarks().add(pHRejectionRemark);
    }
	
    
    /**
	  * Add remarks to this object.
	  */
    public void addAllPHRejectionRemarks(Set pHRejectionRemarks) {
		Validate.notNull(pHRejectionRemarks, "Null set of pHRejectionRemarks specified.");
		setParameterOwner(pHRejectionRemarks);
		Set internal = getInternalPHRejectionRemarks();
		internal.addAll(pHRejectionRemarks);
    }

    /**
	  * Remove a single remark from this object.
	  */
    public void removePHRejectionRemark(ReportPHRejectionRemark pHRejectionRemark) {
    	Validate.notNull(pHRejectionRemark, "Null pHRejectionRemark specified.");
    	getInternalPHRejectionRemarks().remove(pHRejectionRemark);
    	pHRejectionRemark.setReportSetup(null);
    }

    /**
	  * Remove all remarks from this object.
	  */
    public void removeAllPHRejectionRemarks() {
    	getInternalPHRejectionRemarks().clear();
    }




	/**
	 * @return Returns the internalReportEnrollmentPriorityGroups.
	 */
	public Set getReportEnrollmentPriorityGroups() {
		return Collections.unmodifiableSet(getInternalReportEnrollmentPriorityGroups());
	}


	/**
	 * Search for an enrollment priority group by its entity key.
	 * @param identifier The entity key of a ReportEnrollmentPriorityGroup object.
	 * @return Priority group by key or null if it is not found.
	 */
	public ReportEnrollmentPriorityGroup getReportEnrollmentPriorityGroupByEntityKey(
			EntityKey identifier) {
		return (ReportEnrollmentPriorityGroup)AbstractKeyedEntity.getEntityByEntityKey(getReportEnrollmentPriorityGroups(), identifier);
	}
	
	
	/**
	 * Remove an enrollment priority group by entity key.
	 * @param identifier The entity key of a ReportEnrollmentPriorityGroup object.
	 * @return The removed priority group or null if was not found.
	 */
	public ReportEnrollmentPriorityGroup removeReportEnrollmentPriorityGroupByEntityKey(EntityKey identifier) {
		return (ReportEnrollmentPriorityGroup)AbstractKeyedEntity.removeEntityByEntityKey(getInternalReportEnrollmentPriorityGroups(), identifier);
	}
	
	/**
	 * @return Returns the internalReportEnrollmentPriorityGroups.
	 */
	private Set getInternalReportEnrollmentPriorityGroups() {
		if (internalReportEnrollmentPriorityGroups == null)
			internalReportEnrollmentPriorityGroups = new HashSet();
		return internalReportEnrollmentPriorityGroups;
	}


	/**
	 * @param enrollmentPriorityGroups The internalReportEnrollmentPriorityGroups to set.
	 */
	private void setInternalReportEnrollmentPriorityGroups(
			Set enrollmentPriorityGroups) {
		internalReportEnrollmentPriorityGroups = enrollmentPriorityGroups;
	}


    /**
	  * Add a single priority group to this object.
	  */
    public void addReportEnrollmentPriorityGroup(ReportEnrollmentPriorityGroup enrollmentPriorityGroup) {
    	Validate.notNull(enrollmentPriorityGroup, "Null enrollmentPriorityGroup specified.");
		
    	enrollmentPriorityGroup.setReportSetup(this.reportSetup);
		getInternalReportEnrollmentPriorityGroups().add(enrollmentPriorityGroup);
    }
	
    
    /**
	  * Add priority groups to this object.
	  */
    public void addAllReportEnrollmentPriorityGroups(Set enrollmentPriorityGroups) {
		Validate.notNull(enrollmentPriorityGroups, "Null set of enrollmentPriorityGroups specified.");
		setParameterOwner(enrollmentPriorityGroups);
		Set internal = getInternalReportEnrollmentPriorityGroups();
		internal.addAll(enrollmentPriorityGroups);
    }

    /**
	  * Remove a single priority group from this object.
	  */
    public void removeReportEnrollmentPriorityGroup(ReportEnrollmentPriorityGroup enrollmentPriorityGroup) {
    	Validate.notNull(enrollmentPriorityGroup, "Null enrollmentPriorityGroup specified.");
    	getInternalReportEnrollmentPriorityGroups().remove(enrollmentPriorityGroup);
    	enrollmentPriorityGroup.setReportSetup(null);
    }

    /**
	  * Remove all priority groups from this object.
	  */
    public void removeAllReportEnrollmentPriorityGroups() {
    	getInternalReportEnrollmentPriorityGroups().clear();
    }

    
	/**
	 * @return Returns the internalEnrollmentCategories.
	 */
	public Set getEnrollmentCategories() {
		return Collections.unmodifiableSet(getInternalEnrollmentCategories());
	}


	/**
	 * Search for an enrollment category by its entity key.
	 * @param identifier The entity key of a ReportEnrollmentCategory object.
	 * @return Enrollment category by key or null if it is not found.
	 */
	public ReportEnrollmentCategory getEnrollmentCategoryByEntityKey(
			EntityKey identifier) {
		return (ReportEnrollmentCategory)AbstractKeyedEntity.getEntityByEntityKey(getEnrollmentCategories(), identifier);
	}
	
	
	/**
	 * Remove an enrollment category by entity key.
	 * @param identifier The entity key of a ReportEnrollmentCategory object.
	 * @return The removed enrollment category or null if was not found.
	 */
	public ReportEnrollmentCategory removeEnrollmentCategoryByEntityKey(EntityKey identifier) {
		return (ReportEnrollmentCategory)AbstractKeyedEntity.removeEntityByEntityKey(getInternalEnrollmentCategories(), identifier);
	}
	
	/**
	 * @return Returns the internalEnrollmentCategories.
	 */
	private Set getInternalEnrollmentCategories() {
		if (internalEnrollmentCategories == null)
			internalEnrollmentCategories = new HashSet();
		return internalEnrollmentCategories;
	}


	/**
	 * @param enrollmentCategories The internalEnrollmentCategories to set.
	 */
	private void setInternalEnrollmentCategories(
			Set enrollmentCategories) {
		internalEnrollmentCategories = enrollmentCategories;
	}


    /**
	  * Add a single enrollment category to this object.
	  */
    public void addEnrollmentCategory(ReportEnrollmentCategory enrollmentCategory) {
    	Validate.notNull(enrollmentCategory, "Null enrollmentCategory specified.");
		
    	enrollmentCategory.setReportSetup(this.reportSetup);
		getInternalEnrollmentCategories().add(enrollmentCategory);
    }
	
    
    /**
	  * Add enrollment categories to this object.
	  */
    public void addAllEnrollmentCategories(Set enrollmentCategories) {
		Validate.notNull(enrollmentCategories, "Null set of enrollmentCategories specified.");
		setParameterOwner(enrollmentCategories);
		Set internal = getInternalEnrollmentCategories();
		internal.addAll(enrollmentCategories);
    }

    /**
	  * Remove a single enrollment category from this object.
	  */
    public void removeEnrollmentCategory(ReportEnrollmentCategory enrollmentCategory) {
    	Validate.notNull(enrollmentCategory, "Null enrollmentCategory specified.");
    	getInternalEnrollmentCategories().remove(enrollmentCategory);
    	enrollmentCategory.setReportSetup(null);
    }

    /**
	  * Remove all enrollment categories from this object.
	  */
    public void removeAllEnrollmentCategories() {
    	getInternalEnrollmentCategories().clear();
    }
    
    

	
	
	/**
	 * @return Returns the internalEnrollmentStatuses.
	 */
	public Set getEnrollmentStatuses() {
		return Collections.unmodifiableSet(getInternalEnrollmentStatuses());
	}


	/**
	 * Search for an enrollment status by its entity key.
	 * @param identifier The entity key of a ReportEnrollmentStatus object.
	 * @return Enrollment status by key or null if it is not found.
	 */
	public ReportEnrollmentStatus getEnrollmentStatusByEntityKey(
			EntityKey identifier) {
		return (ReportEnrollmentStatus)AbstractKeyedEntity.getEntityByEntityKey(getEnrollmentStatuses(), identifier);
	}
	
	
	/**
	 * Remove an enrollment status by entity key.
	 * @param identifier The entity key of a ReportEnrollmentStatus object.
	 * @return The removed enrollment status or null if was not found.
	 */
	public ReportEnrollmentStatus removeEnrollmentStatusByEntityKey(EntityKey identifier) {
		return (ReportEnrollmentStatus)AbstractKeyedEntity.removeEntityByEntityKey(getInternalEnrollmentStatuses(), identifier);
	}
	
	/**
	 * @return Returns the internalEnrollmentStatuses.
	 */
	private Set getInternalEnrollmentStatuses() {
		if (internalEnrollmentStatuses == null)
			internalEnrollmentStatuses = new HashSet();
		return internalEnrollmentStatuses;
	}


	/**
	 * @param enrollmentStatuses The internalEnrollmentStatuses to set.
	 */
	private void setInternalEnrollmentStatuses(
			Set enrollmentStatuses) {
		internalEnrollmentStatuses = enrollmentStatuses;
	}


    /**
	  * Add a single EnrollmentStatus to this object.
	  */
    public void addEnrollmentStatus(ReportEnrollmentStatus enrollmentStatus) {
    	Validate.notNull(enrollmentStatus, "Null enrollmentStatus specified.");
		
    	enrollmentStatus.setReportSetup(this.reportSetup);
		getInternalEnrollmentStatuses().add(enrollmentStatus);
    }
	
    
    /**
	  * Add enrollment statuses to this object.
	  */
    public void addAllEnrollmentStatuses(Set enrollmentStatuses) {
		Validate.notNull(enrollmentStatuses, "Null set of enrollmentStatuses specified.");
		setParameterOwner(enrollmentStatuses);
		Set internal = getInternalEnrollmentStatuses();
		internal.addAll(enrollmentStatuses);
    }

    /**
	  * Remove a single enrollment status from this object.
	  */
    public void removeEnrollmentStatus(ReportEnrollmentStatus enrollmentStatus) {
    	Validate.notNull(enrollmentStatus, "Null enrollmentStatus specified.");
    	getInternalEnrollmentStatuses().remove(enrollmentStatus);
    	enrollmentStatus.setReportSetup(null);
    }

    /**
	  * Remove all enrollment statuses from this object.
	  */
    public void removeAllEnrollmentStatuses() {
    	getInternalEnrollmentStatuses().clear();
    }
    
    
    

    
	
	
	/**
	 * @return Returns the internalQueryToSites.
	 */
	public Set getQueryToSites() {
		return Collections.unmodifiableSet(getInternalQueryToSites());
	}


	/**
	 * Search for a query-to-site by its entity key.
	 * @param identifier The entity key of a ReportQueryToSite object.
	 * @return Query-to-site by key or null if it is not found.
	 */
	public ReportQueryToSite getQueryToSiteByEntityKey(
			EntityKey identifier) {
		return (ReportQueryToSite)AbstractKeyedEntity.getEntityByEntityKey(getQueryToSites(), identifier);
	}
	
	
	/**
	 * Remove a query-to-site by entity key.
	 * @param identifier The entity key of a ReportQueryToSite object.
	 * @return The removed query-to-site or null if was not found.
	 */
	public ReportQueryToSite removeQueryToSiteByEntityKey(EntityKey identifier) {
		return (ReportQueryToSite)AbstractKeyedEntity.removeEntityByEntityKey(getInternalQueryToSites(), identifier);
	}
	
	/**
	 * @return Returns the internalQueryToSites.
	 */
	private Set getInternalQueryToSites() {
		if (internalQueryToSites == null)
			internalQueryToSites = new HashSet();
		return internalQueryToSites;
	}


	/**
	 * @param queryToSites The internalQueryToSites to set.
	 */
	private void setInternalQueryToSites(Set queryToSites) {
		internalQueryToSites = queryToSites;
	}


    /**
	  * Add a single query-to-site to this object.
	  */
    public void addQueryToSite(ReportQueryToSite queryToSite) {
    	Validate.notNull(queryToSite, "Null queryToSite specified.");
		
    	queryToSite.setReportSetup(this.reportSetup);
		getInternalQueryToSites().add(queryToSite);
    }
	
    
    /**
	  * Add query-to-sites to this object.
	  */
    public void addAllQueryToSites(Set queryToSites) {
		Validate.notNull(queryToSites, "Null set of queryToSites specified.");
		setParameterOwner(queryToSites);
		Set internal = getInternalQueryToSites();
		internal.addAll(queryToSites);
    }

    /**
	  * Remove a single query-to-site from this object.
	  */
    public void removeQueryToSite(ReportQueryToSite queryToSite) {
    	Validate.notNull(queryToSite, "Null queryToSite specified.");
    	getInternalQueryToSites().remove(queryToSite);
    	queryToSite.setReportSetup(null);
    }

    /**
	  * Remove all query-to-sites from this object.
	  */
    public void removeAllQueryToSites() {
    	getInternalQueryToSites().clear();
    }




	/**
	 * @return Returns a set of ReportVBAQueryStatus objects.
	 */
	public Set getVBAQueryStatuses() {
		return Collections.unmodifiableSet(getInternalVBAQueryStatuses());
	}


	/**
	 * Search for a VBA query status by its entity key.
	 * @param identifier The entity key of a ReportVBAQueryStatus object.
	 * @return VBA query status by key or null if it is not found.
	 */
	public ReportVBAQueryStatus getVBAQueryStatusByEntityKey(EntityKey identifier) {
		return (ReportVBAQueryStatus)AbstractKeyedEntity.getEntityByEntityKey(getVBAQueryStatuses(), identifier);
	}
	
	
	/**
	 * Remove a VBA query status by entity key.
	 * @param identifier The entity key of a ReportVBAQueryStatus object.
	 * @return The removed VBA query status or null if was not found.
	 */
	public ReportVBAQueryStatus removeVBAQueryStatusByEntityKey(EntityKey identifier) {
		return (ReportVBAQueryStatus)AbstractKeyedEntity.removeEntityByEntityKey(getInternalVBAQueryStatuses(), identifier);
	}
	
	/**
	 * @return Returns the internalVBAQueryStatuses.
	 */
	private Set getInternalVBAQueryStatuses() {
		if (internalVBAQueryStatuses == null)
			internalVBAQueryStatuses = new HashSet();
		return internalVBAQueryStatuses;
	}


	/**
	 * @param messageTypes The internalVBAQueryStatuses to set.
	 */
	private void setInternalVBAQueryStatuses(Set messageTypes) {
		internalVBAQueryStatuses = messageTypes;
	}


    /**
	  * Add a single VBA query status to this object.
	  */
    public void addVBAQueryStatus(ReportVBAQueryStatus messageType) {
    	Validate.notNull(messageType, "Null messageType specified.");
		
    	messageType.setReportSetup(this.reportSetup);
		getInternalVBAQueryStatuses().add(messageType);
    }
	
    
    /**
	  * Add VBA query statuses to this object.
	  */
    public void addAllVBAQueryStatuses(Set messageTypes) {
		Validate.notNull(messageTypes, "Null set of messageTypes specified.");
		setParameterOwner(messageTypes);
		Set internal = getInternalVBAQueryStatuses();
		internal.addAll(messageTypes);
    }

    /**
	  * Remove a single VBA query status from this object.
	  */
    public void removeVBAQueryStatus(ReportVBAQueryStatus messageType) {
    	Validate.notNull(messageType, "Null messageType specified.");
    	getInternalVBAQueryStatuses().remove(messageType);
    	messageType.setReportSetup(null);
    }

    /**
	  * Remove all VBA query statuses from this object.
	  */
    public void removeAllVBAQueryStatuses() {
    	getInternalVBAQueryStatuses().clear();
    }

    
    
    
	/**
	 * @return Returns a set of ReportEEDWeeklyReportType objects.
	 */
	public Set getReportEEDWeeklyReportTypes() {
		return Collections.unmodifiableSet(getInternalReportEEDWeeklyReportTypes());
	}


	/**
	 * Search for an EED weekly report type by its entity key.
	 * @param identifier The entity key of a ReportEEDWeeklyReportType object.
	 * @return Report type by key or null if it is not found.
	 */
	public ReportEEDWeeklyReportType getReportEEDWeeklyReportTypeByEntityKey(EntityKey identifier) {
		return (ReportEEDWeeklyReportType)AbstractKeyedEntity.getEntityByEntityKey(getReportEEDWeeklyReportTypes(), identifier);
	}
	
	
	/**
	 * Remove an EED weekly report type by entity key.
	 * @param identifier The entity key of a ReportEEDWeeklyReportType object.
	 * @return The removed report type or null if was not found.
	 */
	public ReportEEDWeeklyReportType removeReportEEDWeeklyReportTypeByEntityKey(EntityKey identifier) {
		return (ReportEEDWeeklyReportType)AbstractKeyedEntity.removeEntityByEntityKey(getInternalReportEEDWeeklyReportTypes(), identifier);
	}
	
	/**
	 * @return Returns the internalReportEEDWeeklyReportTypes.
	 */
	private Set getInternalReportEEDWeeklyReportTypes() {
		if (internalReportEEDWeeklyReportTypes == null)
			internalReportEEDWeeklyReportTypes = new HashSet();
		return internalReportEEDWeeklyReportTypes;
	}


	/**
	 * @param reportEEDWeeklyReportTypes The reportEEDWeeklyReportTypes to set.
	 */
	private void setInternalReportEEDWeeklyReportTypes(Set reportEEDWeeklyReportTypes) {
		internalReportEEDWeeklyReportTypes = reportEEDWeeklyReportTypes;
	}


    /**
	  * Add a single EED weekly report type to this object.
	  */
    public void addReportEEDWeeklyReportType(ReportEEDWeeklyReportType reportEEDWeeklyReportType) {
    	Validate.notNull(reportEEDWeeklyReportType, "Null reportEEDWeeklyReportType specified.");
		
    	reportEEDWeeklyReportType.setReportSetup(this.reportSetup);
		getInternalReportEEDWeeklyReportTypes().add(reportEEDWeeklyReportType);
    }
	
    
    /**
	  * Add EED weekly report types to this object.
	  */
    public void addAllReportEEDWeeklyReportTypes(Set reportEEDWeeklyReportTypes) {
		Validate.notNull(reportEEDWeeklyReportTypes, "Null set of reportEEDWeeklyReportTypes specified.");
		setParameterOwner(reportEEDWeeklyReportTypes);
		Set internal = getInternalReportEEDWeeklyReportTypes();
		internal.addAll(reportEEDWeeklyReportTypes);
    }

    /**
	  * Remove a single EED weekly report type from this object.
	  */
    public void removeReportEEDWeeklyReportType(ReportEEDWeeklyReportType reportEEDWeeklyReportType) {
    	Validate.notNull(reportEEDWeeklyReportType, "Null reportEEDWeeklyReportType specified.");
    	getInternalReportEEDWeeklyReportTypes().remove(reportEEDWeeklyReportType);
    	reportEEDWeeklyReportType.setReportSetup(null);
    }

    /**
	  * Remove all EED weekly report types from this object.
	  */
    public void removeAllReportEEDWeeklyReportTypes() {
    	getInternalReportEEDWeeklyReportTypes().clear();
    }

    
    
    
    
    
	/**
	 * @return Returns a set of ReportFacility objects.
	 */
	public Set getFacilities() {
		return Collections.unmodifiableSet(getInternalFacilities());
	}


	/**
	 * Search for a facility by its entity key.
	 * @param identifier The entity key of a ReportFacility object.
	 * @return Facility by key or null if it is not found.
	 */
	public ReportFacility getFacilityByEntityKey(EntityKey identifier) {
		return (ReportFacility)AbstractKeyedEntity.getEntityByEntityKey(getFacilities(), identifier);
	}
	
	
	/**
	 * Remove a facility by entity key.
	 * @param identifier The entity key of a ReportFacility object.
	 * @return The removed facility or null if was not found.
	 */
	public ReportFacility removeFacilityByEntityKey(EntityKey identifier) {
		return (ReportFacility)AbstractKeyedEntity.removeEntityByEntityKey(getInternalFacilities(), identifier);
	}
	
	/**
	 * @return Returns the internalFacilities.
	 */
	private Set getInternalFacilities() {
		if (internalFacilities == null)
			internalFacilities = new HashSet();
		return internalFacilities;
	}


	/**
	 * @param messageTypes The internalFacilities to set.
	 */
	private void setInternalFacilities(Set messageTypes) {
		internalFacilities = messageTypes;
	}


    /**
	  * Add a single facility to this object. A facility marked as having
	  * no VISN is not stored; its VISN id is kept as the batch number instead.
	  */
    public void addFacility(ReportFacility messageType) {
    	Validate.notNull(messageType, "Null messageType specified.");
		
		VAFacility vaFacility = (VAFacility)messageType.getLookup();
		// If the VISN id equals VISN.CODE_NO_VISN_IDENTIFIER, the facility is neither linked nor
		// stored, and only batchNumber receives that id. Adding a second such facility writes the
		// same value again. A null lookup skips this check and the facility is stored. A lookup
		// that is not a VAFacility throws ClassCastException.
		if (vaFacility != null && VISN.CODE_NO_VISN_IDENTIFIER.equals(vaFacility.getVisnId()))
			setBatchNumber(new Integer(vaFacility.getVisnId().intValue()));
		else {
			messageType.setReportSetup(this.reportSetup);
			getInternalFacilities().add(messageType);
		}
    }
	
    
    /**
	  * Add facilities to this object.
	  */
    public void addAllFacilities(Set messageTypes) {
		Validate.notNull(messageTypes, "Null set of messageTypes specified.");
		// The bulk add makes no VISN check. Every facility is linked and stored, and batchNumber
		// is left as it is.
		setParameterOwner(messageTypes);
		Set internal = getInternalFacilities();
		internal.addAll(messageTypes);
    }

    /**
	  * Remove a single facility from this object.
	  */
    public void removeFacility(ReportFacility messageType) {
    	Validate.notNull(messageType, "Null messageType specified.");
    	getInternalFacilities().remove(messageType);
    	messageType.setReportSetup(null);
    }

    /**
	  * Remove all facilities from this object.
	  */
    public void removeAllFacilities() {
    	getInternalFacilities().clear();
    }

    
    
    
    
	/**
	 * @return Returns a set of ReportFunctionalGroup objects.
	 */
	public Set getFunctionalGroups() {
		return Collections.unmodifiableSet(getInternalFunctionalGroups());
	}


	/**
	 * Search for a functional group by its entity key.
	 * @param identifier The entity key of a ReportFunctionalGroup object.
	 * @return Functional group by key or null if it is not found.
	 */
	public ReportFunctionalGroup getFunctionalGroupByEntityKey(EntityKey identifier) {
		return (ReportFunctionalGroup)AbstractKeyedEntity.getEntityByEntityKey(getFunctionalGroups(), identifier);
	}
	
	
	/**
	 * Remove a functional group by entity key.
	 * @param identifier The entity key of a ReportFunctionalGroup object.
	 * @return The removed functional group or null if was not found.
	 */
	public ReportFunctionalGroup removeFunctionalGroupByEntityKey(EntityKey identifier) {
		return (ReportFunctionalGroup)AbstractKeyedEntity.removeEntityByEntityKey(getInternalFunctionalGroups(), identifier);
	}
	
	/**
	 * @return True when a facility without a VISN has been added.
	 */
	public boolean isNoVISNPresent() {
		// Reads batchNumber, so any non-null value set through setBatchNumber also makes this
		// true. Only setBatchNumber(null) turns it back to false.
		return this.getBatchNumber() != null;
	}

	/**
	 * @return Returns the internalFunctionalGroups.
	 */
	private Set getInternalFunctionalGroups() {
		if (internalFunctionalGroups == null)
			internalFunctionalGroups = new HashSet();
		return internalFunctionalGroups;
	}


	/**
	 * @param functionalGroups The internalFunctionalGroups to set.
	 */
	private void setInternalFunctionalGroups(Set functionalGroups) {
		internalFunctionalGroups = functionalGroups;
	}


    /**
	  * Add a single functional group to this object.
	  */
    public void addFunctionalGroup(ReportFunctionalGroup functionalGroup) {
    	Validate.notNull(functionalGroup, "Null functionalGroup specified.");
		
		functionalGroup.setReportSetup(this.reportSetup);
		getInternalFunctionalGroups().add(functionalGroup);
    }
	
    
    /**
	  * Add functional groups to this object.
	  */
    public void addAllFunctionalGroups(Set functionalGroups) {
		Validate.notNull(functionalGroups, "Null set of functionalGroups specified.");
		setParameterOwner(functionalGroups);
		Set internal = getInternalFunctionalGroups();
		internal.addAll(functionalGroups);
    }

    /**
	  * Remove a single functional group from this object.
	  */
    public void removeFunctionalGroup(ReportFunctionalGroup functionalGroup) {
    	Validate.notNull(functionalGroup, "Null functionalGroup specified.");
    	getInternalFunctionalGroups().remove(functionalGroup);
    	functionalGroup.setReportSetup(null);
    }

    /**
	  * Remove all functional groups from this object.
	  */
    public void removeAllFunctionalGroups() {
    	getInternalFunctionalGroups().clear();
    }




	/**
	 * @return Returns a set of ReportWkfCaseType objects.
	 */
	public Set getWkfCaseTypes() {
		return Collections.unmodifiableSet(getInternalWkfCaseTypes());
	}


	/**
	 * Search for a case type by its entity key.
	 * @param identifier The entity key of a ReportWkfCaseType object.
	 * @return Case type by key or null if it is not found.
	 */
	public ReportWkfCaseType getWkfCaseTypeByEntityKey(EntityKey identifier) {
		return (ReportWkfCaseType)AbstractKeyedEntity.getEntityByEntityKey(getWkfCaseTypes(), identifier);
	}
	
	
	/**
	 * Remove a caseType by entity key.
	 * @param identifier The entity key of a ReportWkfCaseType object.
	 * @return The removed caseType or null if was not found.
	 */
	public ReportWkfCaseType removeWkfCaseTypeByEntityKey(EntityKey identifier) {
		return (ReportWkfCaseType)AbstractKeyedEntity.removeEntityByEntityKey(getInternalWkfCaseTypes(), identifier);
	}
	
	/**
	 * @return Returns the internalWkfCaseTypes.
	 */
	private Set getInternalWkfCaseTypes() {
		if (internalWkfCaseTypes == null)
			internalWkfCaseTypes = new HashSet();
		return internalWkfCaseTypes;
	}


	/**
	 * @param wkfCaseTypes The internalWkfCaseTypes to set.
	 */
	private void setInternalWkfCaseTypes(Set wkfCaseTypes) {
		internalWkfCaseTypes = wkfCaseTypes;
	}


    /**
	  * Add a single case type to this object.
	  */
    public void addWkfCaseType(ReportWkfCaseType wkfCaseType) {
    	Validate.notNull(wkfCaseType, "Null wkfCaseType specified.");
		
    	wkfCaseType.setReportSetup(this.reportSetup);
		getInternalWkfCaseTypes().add(wkfCaseType);
    }
	
    
    /**
	  * Add case types to this object.
	  */
    public void addAllWkfCaseTypes(Set wkfCaseTypes) {
		Validate.notNull(wkfCaseTypes, "Null set of wkfCaseTypes specified.");
		setParameterOwner(wkfCaseTypes);
		Set internal = getInternalWkfCaseTypes();
		internal.addAll(wkfCaseTypes);
    }

    /**
	  * Remove a single case type from this object.
	  */
    public void removeWkfCaseType(ReportWkfCaseType wkfCaseType) {
    	Validate.notNull(wkfCaseType, "Null wkfCaseType specified.");
    	getInternalWkfCaseTypes().remove(wkfCaseType);
    	wkfCaseType.setReportSetup(null);
    }

    /**
	  * Remove all case types from this object.
	  */
    public void removeAllWkfCaseTypes() {
    	getInternalWkfCaseTypes().clear();
    }
    
    
    
    
    
	/**
	 * @return Returns a set of ReportWkfCaseStatusType objects.
	 */
	public Set getWkfCaseStatusTypes() {
		return Collections.unmodifiableSet(getInternalWkfCaseStatusTypes());
	}


	/**
	 * Search for a case status type by its entity key.
	 * @param identifier The entity key of a ReportWkfCaseStatusType object.
	 * @return WkfCaseStatus by key or null if it is not found.
	 */
	public ReportWkfCaseStatusType getWkfCaseStatusTypeByEntityKey(EntityKey identifier) {
		return (ReportWkfCaseStatusType)AbstractKeyedEntity.getEntityByEntityKey(getWkfCaseStatusTypes(), identifier);
	}
	
	
	/**
	 * Remove a case status type by entity key.
	 * @param identifier The entity key of a ReportWkfCaseStatusType object.
	 * @return The removed case status type or null if was not found.
	 */
	public ReportWkfCaseStatusType removeWkfCaseStatusTypeByEntityKey(EntityKey identifier) {
		return (ReportWkfCaseStatusType)AbstractKeyedEntity.removeEntityByEntityKey(getInternalWkfCaseStatusTypes(), identifier);
	}
	
	/**
	 * @return Returns the internalWkfCaseStatusTypes.
	 */
	private Set getInternalWkfCaseStatusTypes() {
		if (internalWkfCaseStatusTypes == null)
			internalWkfCaseStatusTypes = new HashSet();
		return internalWkfCaseStatusTypes;
	}


	/**
	 * @param wkfCaseStatuses The internalWkfCaseStatusTypes to set.
	 */
	private void setInternalWkfCaseStatusTypes(Set wkfCaseStatuses) {
		internalWkfCaseStatusTypes = wkfCaseStatuses;
	}


    /**
	  * Add a single case status type to this object.
	  */
    public void addWkfCaseStatusType(ReportWkfCaseStatusType wkfCaseStatusType) {
    	Validate.notNull(wkfCaseStatusType, "Null functionalGroup specified.");
		
		wkfCaseStatusType.setReportSetup(this.reportSetup);
		getInternalWkfCaseStatusTypes().add(wkfCaseStatusType);
    }
	
    
    /**
	  * Add case status types to this object.
	  */
    public void addAllWkfCaseStatusTypes(Set wkfCaseStatusTypes) {
		Validate.notNull(wkfCaseStatusTypes, "Null set of functionalGroups specified.");
		setParameterOwner(wkfCaseStatusTypes);
		Set internal = getInternalWkfCaseStatusTypes();
		internal.addAll(wkfCaseStatusTypes);
    }

    /**
	  * Remove a single case status type from this object.
	  */
    public void removeWkfCaseStatusType(ReportWkfCaseStatusType wkfCaseStatusType) {
    	Validate.notNull(wkfCaseStatusType, "Null functionalGroup specified.");
    	getInternalWkfCaseStatusTypes().remove(wkfCaseStatusType);
    	wkfCaseStatusType.setReportSetup(null);
    }

    /**
	  * Remove all case status types from this object.
	  */
    public void removeAllWkfCaseStatusTypes() {
    	getInternalWkfCaseStatusTypes().clear();
    }




	/**
	 * @return Returns a set of ReportMessageError objects.
	 */
	public Set getMessageErrors() {
		return Collections.unmodifiableSet(getInternalMessageErrors());
	}


	/**
	 * Search for a message error by its entity key.
	 * @param identifier The entity key of a ReportMessageError object.
	 * @return Message error by key or null if it is not found.
	 */
	public ReportMessageError getMessageErrorByEntityKey(EntityKey identifier) {
		return (ReportMessageError)AbstractKeyedEntity.getEntityByEntityKey(getMessageErrors(), identifier);
	}
	
	
	/**
	 * Remove a messageError by entity key.
	 * @param identifier The entity key of a ReportMessageError object.
	 * @return The removed messageError or null if was not found.
	 */
	public ReportMessageError removeMessageErrorByEntityKey(EntityKey identifier) {
		return (ReportMessageError)AbstractKeyedEntity.removeEntityByEntityKey(getInternalMessageErrors(), identifier);
	}
	
	/**
	 * @return Returns the internalMessageErrors.
	 */
	private Set getInternalMessageErrors() {
		if (internalMessageErrors == null)
			internalMessageErrors = new HashSet();
		return internalMessageErrors;
	}


	/**
	 * @param messageErrors The internalMessageErrors to set.
	 */
	private void setInternalMessageErrors(Set messageErrors) {
		internalMessageErrors = messageErrors;
	}


    /**
	  * Add a single messageError to this object.
	  */
    public void addMessageError(ReportMessageError messageError) {
    	Validate.notNull(messageError, "Null messageError specified.");
		
    	messageError.setReportSetup(this.reportSetup);
		getInternalMessageErrors().add(messageError);
    }
	
    
    /**
	  * Add messageErrors to this object.
	  */
    public void addAllMessageErrors(Set messageErrors) {
		Validate.notNull(messageErrors, "Null set of messageErrors specified.");
		setParameterOwner(messageErrors);
		Set internal = getInternalMessageErrors();
		internal.addAll(messageErrors);
    }

    /**
	  * Remove a single message error from this object.
	  */
    public void removeMessageError(ReportMessageError messageError) {
    	Validate.notNull(messageError, "Null messageError specified.");
    	getInternalMessageErrors().remove(messageError);
    	messageError.setReportSetup(null);
    }

    /**
	  * Remove all messageErrors from this object.
	  */
    public void removeAllMessageErrors() {
    	getInternalMessageErrors().clear();
    }

    
    
	



	/**
	 * @return Returns a set of ReportRegistryType objects.
	 */
	public Set getRegistryTypes() {
		return Collections.unmodifiableSet(getInternalRegistryTypes());
	}


	/**
	 * Search for a registry type by its entity key.
	 * @param identifier The entity key of a ReportRegistryType object.
	 * @return Registry type by key or null if it is not found.
	 */
	public ReportRegistryType getRegistryTypeByEntityKey(EntityKey identifier) {
		return (ReportRegistryType)AbstractKeyedEntity.getEntityByEntityKey(getRegistryTypes(), identifier);
	}
	
	
	/**
	 * Remove a registryType by entity key.
	 * @param identifier The entity key of a ReportRegistryType object.
	 * @return The removed registryTypes or null if was not found.
	 */
	public ReportRegistryType removeRegistryTypeByEntityKey(EntityKey identifier) {
		return (ReportRegistryType)AbstractKeyedEntity.removeEntityByEntityKey(getInternalRegistryTypes(), identifier);
	}
	
	/**
	 * @return Returns the internalRegistryTypes.
	 */
	private Set getInternalRegistryTypes() {
		if (internalRegistryTypes == null)
			internalRegistryTypes = new HashSet();
		return internalRegistryTypes;
	}


	/**
	 * @param registryTypes The internalRegistryTypes to set.
	 */
	private void setInternalRegistryTypes(Set registryTypes) {
		internalRegistryTypes = registryTypes;
	}


    /**
	  * Add a single registryType to this object.
	  */
    public void addRegistryType(ReportRegistryType registryType) {
    	Validate.notNull(registryType, "Null registryType specified.");
		
    	registryType.setReportSetup(this.reportSetup);
		getInternalRegistryTypes().add(registryType);
    }
	
    
    /**
	  * Add registryTypes to this object.
	  */
    public void addAllRegistryTypes(Set registryTypes) {
		Validate.notNull(registryTypes, "Null set of registryTypes specified.");
		setParameterOwner(registryTypes);
		Set internal = getInternalRegistryTypes();
		internal.addAll(registryTypes);
    }

    /**
	  * Remove a single registryType from this object.
	  */
    public void removeRegistryType(ReportRegistryType registryType) {
    	Validate.notNull(registryType, "Null registryType specified.");
    	getInternalRegistryTypes().remove(registryType);
    	registryType.setReportSetup(null);
    }

    /**
	  * Remove all registryTypes from this object.
	  */
    public void removeAllRegistryTypes() {
    	getInternalRegistryTypes().clear();
    }

    
    
    
    
    /**
	 * @return Returns the internalEnrollmentOverrideReasons.
	 */
	private Set getInternalEnrollmentOverrideReasons() {
		if (internalEnrollmentOverrideReasons == null)
			internalEnrollmentOverrideReasons = new HashSet();
		return internalEnrollmentOverrideReasons;
	}

	/**
	 * @return Returns an unmodifiable set internalEnrollmentOverrideReasons.
	 */
	public Set getEnrollmentOverrideReasons() {
		return Collections.unmodifiableSet(getInternalEnrollmentOverrideReasons());
	}


	/**
	 * @param internalEnrollmentOverrideReasons The internalEnrollmentOverrideReasons to set.
	 */
	private void setInternalEnrollmentOverrideReasons(
			Set internalEnrollmentOverrideReasons) {
		this.internalEnrollmentOverrideReasons = internalEnrollmentOverrideReasons;
	}

	
	/**
	  * Add all ReportEnrollmentOverrideReason objects to this object.
	  */
    public void addAllEnrollmentOverrideReasons(Set enrollmentOverrideReasons) {
		Validate.notNull(enrollmentOverrideReasons, "Null set of enrollmentOverrideReasons specified.");
		setParameterOwner(enrollmentOverrideReasons);
		Set internal = getInternalEnrollmentOverrideReasons();
		internal.addAll(enrollmentOverrideReasons);
    }	
    
    /**
	  * Remove all ReportEnrollmentOverrideReason objects from this object.
	  */
    public void removeAllEnrollmentOverrideReasons() {
    	getInternalEnrollmentOverrideReasons().clear();
    }
    
    /**
	  * Add a ReportEnrollmentOverrideReason to this object.
	  */
    public void addEnrollmentOverrideReason(ReportEnrollmentOverrideReason reason) {
    	Validate.notNull(reason, "Null reason specified.");

    	reason.setReportSetup(this.reportSetup);
		getInternalEnrollmentOverrideReasons().add(reason);
    }	
    

    
    
	



	/**
	 * @return Returns a set of ReportEnrollmentStatusComponent objects.
	 */
	public Set getEnrollmentStatusComponents() {
		return Collections.unmodifiableSet(getInternalEnrollmentStatusComponents());
	}


	/**
	 * Search for an enrollment status component by its entity key.
	 * @param identifier The entity key of a ReportEnrollmentStatusComponent object.
	 * @return Component by key or null if it is not found.
	 */
	public ReportEnrollmentStatusComponent getEnrollmentStatusComponentByEntityKey(EntityKey identifier) {
		return (ReportEnrollmentStatusComponent)AbstractKeyedEntity.getEntityByEntityKey(getEnrollmentStatusComponents(), identifier);
	}
	
	
	/**
	 * Remove a enrollmentStatusComponent by entity key.
	 * @param identifier The entity key of a ReportEnrollmentStatusComponent object.
	 * @return The removed enrollmentStatusComponents or null if was not found.
	 */
	public ReportEnrollmentStatusComponent removeEnrollmentStatusComponentByEntityKey(EntityKey identifier) {
		return (ReportEnrollmentStatusComponent)AbstractKeyedEntity.removeEntityByEntityKey(getInternalEnrollmentStatusComponents(), identifier);
	}
	
	/**
	 * @return Returns the internalEnrollmentStatusComponents.
	 */
	private Set getInternalEnrollmentStatusComponents() {
		if (internalEnrollmentStatusComponents == null)
			internalEnrollmentStatusComponents = new HashSet();
		return internalEnrollmentStatusComponents;
	}


	/**
	 * @param enrollmentStatusComponents The internalEnrollmentStatusComponents to set.
	 */
	private void setInternalEnrollmentStatusComponents(Set enrollmentStatusComponents) {
		internalEnrollmentStatusComponents = enrollmentStatusComponents;
	}


    /**
	  * Add a single enrollmentStatusComponent to this object.
	  */
    public void addEnrollmentStatusComponent(ReportEnrollmentStatus enrollmentStatus) {
    	Validate.notNull(enrollmentStatus, "Null enrollmentStatus specified.");
		
    	enrollmentStatus.setReportSetup(this.reportSetup);
		getInternalEnrollmentStatusComponents().add(enrollmentStatus);
    }
	
    
    /**
	  * Add enrollmentStatusComponents to this object.
	  */
    public void addAllEnrollmentStatusComponents(Set enrollmentStatusComponents) {
		Validate.notNull(enrollmentStatusComponents, "Null set of enrollmentStatusComponents specified.");
		setParameterOwner(enrollmentStatusComponents);
		Set internal = getInternalEnrollmentStatusComponents();
		internal.addAll(enrollmentStatusComponents);
    }

    /**
	  * Remove a single enrollmentStatusComponent from this object.
	  */
    public void removeEnrollmentStatusComponent(ReportEnrollmentStatus enrollmentStatus) {
    	Validate.notNull(enrollmentStatus, "Null enrollmentStatus specified.");
    	getInternalEnrollmentStatusComponents().remove(enrollmentStatus);
    	enrollmentStatus.setReportSetup(null);
    }

    /**
	  * Remove all enrollmentStatusComponents from this object.
	  */
    public void removeAllEnrollmentStatusComponents() {
    	getInternalEnrollmentStatusComponents().clear();
    }
    
    
    

    
	




	/**
	 * @return Returns a set of ReportEligibilityFactor objects.
	 */
	public Set getEligibilityFactors() {
		return Collections.unmodifiableSet(getInternalEligibilityFactors());
	}


	/**
	 * Search for an eligibility factor by its entity key.
	 * @param identifier The entity key of a ReportEligibilityFactor object.
	 * @return Eligibility factor by key or null if it is not found.
	 */
	public ReportEligibilityFactor getEligibilityFactorByEntityKey(EntityKey identifier) {
		return (ReportEligibilityFactor)AbstractKeyedEntity.getEntityByEntityKey(getEligibilityFactors(), identifier);
	}
	
	
	/**
	 * Remove a eligibilityFactor by entity key.
	 * @param identifier The entity key of a ReportEligibilityFactor object.
	 * @return The removed eligibilityFactors or null if was not found.
	 */
	public ReportEligibilityFactor removeEligibilityFactorByEntityKey(EntityKey identifier) {
		return (ReportEligibilityFactor)AbstractKeyedEntity.removeEntityByEntityKey(getInternalEligibilityFactors(), identifier);
	}
	
	/**
	 * @return Returns the internalEligibilityFactors.
	 */
	private Set getInternalEligibilityFactors() {
		if (internalEligibilityFactors == null)
			internalEligibilityFactors = new HashSet();
		return internalEligibilityFactors;
	}


	/**
	 * @param EligibilityFactors The internalEligibilityFactors to set.
	 */
	private void setInternalEligibilityFactors(Set EligibilityFactors) {
		internalEligibilityFactors = EligibilityFactors;
	}


    /**
	  * Add a single eligibility factor to this object.
	  */
    public void addEligibilityFactor(ReportEnrollmentStatus enrollmentStatus) {
    	Validate.notNull(enrollmentStatus, "Null enrollmentStatus specified.");
		
    	enrollmentStatus.setReportSetup(this.reportSetup);
		getInternalEligibilityFactors().add(enrollmentStatus);
    }
	
    
    /**
	  * Add EligibilityFactors to this object.
	  */
    public void addAllEligibilityFactors(Set EligibilityFactors) {
		Validate.notNull(EligibilityFactors, "Null set of EligibilityFactors specified.");
		setParameterOwner(EligibilityFactors);
		Set internal = getInternalEligibilityFactors();
		internal.addAll(EligibilityFactors);
    }

    /**
	  * Remove a single eligibility factor from this object.
	  */
    public void removeEligibilityFactor(ReportEnrollmentStatus enrollmentStatus) {
    	Validate.notNull(enrollmentStatus, "Null enrollmentStatus specified.");
    	getInternalEligibilityFactors().remove(enrollmentStatus);
    	enrollmentStatus.setReportSetup(null);
    }

    /**
	  * Remove all EligibilityFactors from this object.
	  */
    public void removeAllEligibilityFactors() {
    	getInternalEligibilityFactors().clear();
    }
    
    
    

    
	




	/**
	 * @return Returns a set of ReportPersonMergeStatus objects.
	 */
	public Set getPersonMergeStatuses() {
		return Collections.unmodifiableSet(getInternalPersonMergeStatuses());
	}


	/**
	 * Search for a person merge status by its entity key.
	 * @param identifier The entity key of a ReportPersonMergeStatus object.
	 * @return Person merge status by key or null if it is not found.
	 */
	public ReportPersonMergeStatus getPersonMergeStatusByEntityKey(EntityKey identifier) {
		return (ReportPersonMergeStatus)AbstractKeyedEntity.getEntityByEntityKey(getPersonMergeStatuses(), identifier);
	}
	
	
	/**
	 * Remove a personMergeStatus by entity key.
	 * @param identifier The entity key of a ReportPersonMergeStatus object.
	 * @return The removed personMergeStatuses or null if was not found.
	 */
	public ReportPersonMergeStatus removePersonMergeStatusByEntityKey(EntityKey identifier) {
		return (ReportPersonMergeStatus)AbstractKeyedEntity.removeEntityByEntityKey(getInternalPersonMergeStatuses(), identifier);
	}
	
	/**
	 * @return Returns the internalPersonMergeStatuses.
	 */
	private Set getInternalPersonMergeStatuses() {
		if (internalPersonMergeStatuses == null)
			internalPersonMergeStatuses = new HashSet();
		return internalPersonMergeStatuses;
	}


	/**
	 * @param PersonMergeStatuses The internalPersonMergeStatuses to set.
	 */
	private void setInternalPersonMergeStatuses(Set PersonMergeStatuses) {
		internalPersonMergeStatuses = PersonMergeStatuses;
	}


    /**
	  * Add a single person merge status to this object.
	  */
    public void addPersonMergeStatus(ReportEnrollmentStatus enrollmentStatus) {
    	Validate.notNull(enrollmentStatus, "Null enrollmentStatus specified.");
		
    	enrollmentStatus.setReportSetup(this.reportSetup);
		getInternalPersonMergeStatuses().add(enrollmentStatus);
    }
	
    
    /**
	  * Add PersonMergeStatuses to this object.
	  */
    public void addAllPersonMergeStatuses(Set PersonMergeStatuses) {
		Validate.notNull(PersonMergeStatuses, "Null set of PersonMergeStatuses specified.");
		setParameterOwner(PersonMergeStatuses);
		Set internal = getInternalPersonMergeStatuses();
		internal.addAll(PersonMergeStatuses);
    }

    /**
	  * Remove a single person merge status from this object.
	  */
    public void removePersonMergeStatus(ReportEnrollmentStatus enrollmentStatus) {
    	Validate.notNull(enrollmentStatus, "Null enrollmentStatus specified.");
    	getInternalPersonMergeStatuses().remove(enrollmentStatus);
    	enrollmentStatus.setReportSetup(null);
    }

    /**
	  * Remove all PersonMergeStatuses from this object.
	  */
    public void removeAllPersonMergeStatuses() {
    	getInternalPersonMergeStatuses().clear();
    }
    
    

    /**
	 * @return Returns the enrollmentProcessStatus.
	 */
	public EnrollmentProcessStatus getEnrollmentProcessStatus() {
		return enrollmentProcessStatus;
	}


	/**
	 * @param enrollmentProcessStatus The enrollmentProcessStatus to set.
	 */
	public void setEnrollmentProcessStatus(EnrollmentProcessStatus enrollmentProcessStatus) {
		this.enrollmentProcessStatus = enrollmentProcessStatus;
	}


	
	/**
	 * @return Returns a set of ReportFormType objects.
	 */
	public Set getFormTypes() {
		return Collections.unmodifiableSet(getInternalFormTypes());
	}


	/**
	 * Search for a form type by its entity key.
	 * @param identifier The entity key of a ReportFormType object.
	 * @return Form type by key or null if it is not found.
	 */
	public ReportFormType getFormTypeByEntityKey(EntityKey identifier) {
		return (ReportFormType)AbstractKeyedEntity.getEntityByEntityKey(getFormTypes(), identifier);
	}
	
	
	/**
	 * Remove a form type by entity key.
	 * @param identifier The entity key of a ReportFormType object.
	 * @return The removed form type or null if was not found.
	 */
	public ReportFormType removeFormTypeByEntityKey(EntityKey identifier) {
		return (ReportFormType)AbstractKeyedEntity.removeEntityByEntityKey(getInternalFormTypes(), identifier);
	}
	
	/**
	 * @return Returns the form types.
	 */
	private Set getInternalFormTypes() {
		if (internalFormTypes == null)
			internalFormTypes = new HashSet();
		return internalFormTypes;
	}


	/**
	 * @param formTypes The formTypes to set.
	 */
	private void setInternalFormTypes(Set formTypes) {
		internalFormTypes = formTypes;
	}


    /**
	  * Add a single form type to this object.
	  */
    public void addFormType(ReportFormType formType) {
    	Validate.notNull(formType, "Null formType specified.");
		
		formType.setReportSetup(this.reportSetup);
		getInternalFormTypes().add(formType);
    }
	
    
    /**
	  * Add form types to this object.
	  */
    public void addAllFormTypes(Set formTypes) {
		Validate.notNull(formTypes, "Null set of formTypes specified.");
		setParameterOwner(formTypes);
		Set internal = getInternalFormTypes();
		internal.addAll(formTypes);
    }

    /**
	  * Remove a single form type from this object.
	  */
    public void removeFormType(ReportFormType formType) {
    	Validate.notNull(formType, "Null formType specified.");
    	getInternalFormTypes().remove(formType);
		formType.setReportSetup(null);
    }

    /**
	  * Remove all form types from this object.
	  */
    public void removeAllFormTypes() {
    	getInternalFormTypes().clear();
    }


	/**
	 * Links every parameter in the collection to this report setup.
	 */
	private void setParameterOwner(Collection p) {
		// Every element must be a ReportParameter or the cast throws ClassCastException, and a
		// null element throws NullPointerException. Elements before the failing one stay linked.
		// The setup used is the one held now, as with the single adds.
		Iterator iter = p.iterator();
		while (iter.hasNext()) {
			((ReportParameter)iter.next()).setReportSetup(reportSetup);
		}
	}

	
	/**
	 * Adds no fields to the builder.
	 */
	protected void buildToString(ToStringBuilder builder) {
	}

	
	/**
	 * Clears the internal parameter sets.
	 */
	protected void finalize() throws Throwable {
		// The superclass finalizer runs first, then each lazily created internal set reference is
		// dropped. The letter sets and the scalar fields are not touched.
		super.finalize();
		setInternalUsers(null);
		setInternalEnrollmentStatusComponents(null);
		setInternalPersonMergeStatuses(null);
		setInternalEligibilityFactors(null);
		setInternalEnrollmentOverrideReasons(null);
		setInternalRegistryTypes(null);
		setInternalMessageErrors(null);
		setInternalWkfCaseStatusTypes(null);
		setInternalWkfCaseTypes(null);
		setInternalFunctionalGroups(null);
		setInternalFacilities(null);
		setInternalReportEEDWeeklyReportTypes(null);
		setInternalVBAQueryStatuses(null);
		setInternalQueryToSites(null);
		setInternalEnrollmentStatuses(null);
		setInternalEnrollmentCategories(null);
		setInternalReportEnrollmentPriorityGroups(null);
		setInternalPHRejectionRemarks(null);
		setInternalCancelDeclineReasons(null);
		setInternalBadAddressReasons(null);
		setInternalMessageTypes(null);
		setInternalFormTypes(null);
	}
	
}
