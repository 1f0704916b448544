package gov.va.med.esr.common.model.ee.fdd;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.lookup.FutureDischargeSourceType;
import gov.va.med.esr.common.model.lookup.ServiceBranch;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;

/**
 * FutureDischarge model class. Holds Future Discharge data about a potential
 * future discharge.
 * 
 */

public class FutureDischarge extends AbstractKeyedEntity {

	/**
	 * All fields start null and setters accept null. Only the site record setter runs a check
	 * before storing.
	 */
	private MilitaryServiceSiteRecord militaryServiceSiteRecord = null;
	private ImpreciseDate futureDischargeDate = null;
	private ServiceBranch serviceBranch = null;
	private ImpreciseDate serviceEntryDate = null;
	private String otherExplanation = null;
	private VAFacility siteOfChange = null;
	private BigDecimal sourceId = null;
	private FutureDischargeSourceType futureDischargeSourceType = null;
	private String militaryServiceNumber = null;
	private String siteDescription = null;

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
	 * getMilitaryServiceSiteRecord
	 * 
	 * @return MilitaryServiceSiteRecord
	 */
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
		// The check is given the record currently held, so it must run before the field is
		// overwritten. If the steps were swapped it would be given the new record twice.
		validateOwner(this.militaryServiceSiteRecord, militaryServiceSiteRecord);
		this.militaryServiceSiteRecord = militaryServiceSiteRecord;
	}
	
	/**
	 * getServiceEntryDate
	 * 
	 * @return ImpreciseDate
	 */
	public ImpreciseDate getServiceEntryDate() {
		return serviceEntryDate;
	}

	/**
	 * setServiceEntryDate
	 * 
	 * @param ImpreciseDate
	 */
	public void setServiceEntryDate(ImpreciseDate serviceEntryDate) {
		this.serviceEntryDate = serviceEntryDate;
	}

	/**
	 * getServiceBranch
	 * 
	 * @return ServiceBranch
	 */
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
	 * getMilitaryServiceNumber
	 * 
	 * @return String
	 */
	public String getMilitaryServiceNumber() {
		return militaryServiceNumber;
	}

	/**
	 * set MilitaryServiceNumber
	 * 
	 * @param String
	 */
	public void setMilitaryServiceNumber(String militaryServiceNumber) {
		this.militaryServiceNumber = militaryServiceNumber;
	}

	
	/**
	 * toString
	 * 
	 * @return String
	 */
	public String toString() {
		// The entity key is printed under the name futureDischargeId. The site record and site
		// description are left out.
		return "FutureDischarge [futureDischargeId=" + getEntityKey() +  
				", futureDischargeDate=" + futureDischargeDate +  
				", serviceBranch=" + serviceBranch + 
				", serviceEntryDate=" + serviceEntryDate +
				", otherExplanation=" + otherExplanation + 
				", siteOfChange=" + siteOfChange +
				", sourceId=" + sourceId + 
				", futureDischargeSourceType=" + futureDischargeSourceType + 
				", militaryServiceNumber=" + militaryServiceNumber + "]";
	}

	/**
	 * Built from siteOfChange on every call, so it follows the current site. A site with code 500
	 * and description Main gives "500 - Main". Returns null when no site is set.
	 */
	public String getSiteDescription() {
		if (siteOfChange != null) {
			return siteOfChange.getCode() + " - " + siteOfChange.getDescription();
		}
		return null;
	}

	public void setSiteDescription(String siteDescription) {
		this.siteDescription = siteDescription;
	}

	
	/**
	 * Hash code built from the same fields that equals compares.
	 * 
	 * @return int
	 */
	public int hashCode() {
		int result = 17;
		result = 31 * result + (serviceEntryDate == null ? 0 : serviceEntryDate.hashCode());
		result = 31 * result + (futureDischargeDate == null ? 0 : futureDischargeDate.hashCode());
		Object branchCode = (serviceBranch == null) ? null : serviceBranch.getCode();
		result = 31 * result + (branchCode == null ? 0 : branchCode.hashCode());
		return result;
	}

	/**
	 * Checks if this FDD object is equal to fdd object. Ignores the source
	 * Future Discharge Id, as Future Discharge objects could be duplicates
	 * but have different FDD Ids
	 * 
	 * @param Object
	 * @return boolean
	 */
	public boolean equals(Object object) {
		// Also returns false for a null argument, since instanceof is false for null.
		if (!(object instanceof FutureDischarge)) {
			return false;
		}
		FutureDischarge fdd = (FutureDischarge) object;
		// Equality uses only the service entry date, the future discharge date and the branch
		// code. The entity key, source, explanation, site and service number are ignored, so
		// records from different sources with those three values are equal. This object needs both
		// dates and a branch, and the other object needs a branch, or the comparison throws
		// NullPointerException.
		if ( (this.getServiceEntryDate().equals(fdd.getServiceEntryDate())) &&
			 (this.futureDischargeDate.equals(fdd.getFutureDischargeDate())) && 
			 (this.getServiceBranch().getCode().equals(fdd.getServiceBranch().getCode()))   ) {
			return true;
		} else {
			return false;
		}
	}
	
}
