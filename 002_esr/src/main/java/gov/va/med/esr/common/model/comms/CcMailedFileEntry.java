/*
 * Carries one mailed record as eleven strings. The single constructor fills all of them, the
 * getters and setters read and replace them one at a time, and toString prints all eleven in
 * constructor order. Nothing is parsed or validated, so each value keeps the text form the caller
 * passed.
 */
package gov.va.med.esr.common.model.comms;

/**
 * Data object for Mailed entries in ESR Comm Center input file.
 */
public class CcMailedFileEntry {
	/**
	 * These null initializers are always overwritten by the constructor, so a field is null
	 * afterward only if null was passed in.
	 */
	private String formNumber = null;
	private String communicationId = null;
	private String icn = null;
	private String personName = null;
	private String addressLine1 = null;
	private String addressLine2 = null;
	private String city = null;
	private String stateOrProvince = null;
	private String zipOrPostalCode = null;
	private String emailAddress = null;
	/**
	 * This is kept as text rather than a date type, and no format is enforced.
	 */
	private String mailedDate = null;
	
	/**
	 * All eleven parameters are positional Strings, so each call site must follow this order. For
	 * example, swapping city and stateOrProvince compiles and is stored without complaint.
	 */
	public CcMailedFileEntry(String formNumber, String communicationId, String icn, String personName, String addressLine1,
			String addressLine2, String city, String stateOrProvince, String zipOrPostalCode, String emailAddress, String mailedDate) {
		this.formNumber = formNumber;
		this.communicationId = communicationId;
		this.icn = icn;
		this.personName = personName;
		this.addressLine1 = addressLine1;
		this.addressLine2 = addressLine2;
		this.city = city;
		this.stateOrProvince = stateOrProvince;
		this.zipOrPostalCode = zipOrPostalCode;
		this.emailAddress = emailAddress;
		this.mailedDate = mailedDate;
	}
	
	public String getFormNumber() {
		return formNumber;
	}

	public void setFormNumber(String formNumber) {
		this.formNumber = formNumber;
	}

	public String getCommunicationId() {
		return communicationId;
	}

	public void setCommunicationId(String communicationId) {
		this.communicationId = communicationId;
	}

	public String getIcn() {
		return icn;
	}

	public void setIcn(String icn) {
		this.icn = icn;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStateOrProvince() {
		return stateOrProvince;
	}

	public void setStateOrProvince(String stateOrProvince) {
		this.stateOrProvince = stateOrProvince;
	}

	public String getZipOrPostalCode() {
		return zipOrPostalCode;
	}

	public void setZipOrPostalCode(String zipOrPostalCode) {
		this.zipOrPostalCode = zipOrPostalCode;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * Writes emailAddress, the field read by getEmailAddress. Code that changes the email after
	 * construction must call this exact name.
	 */
	public void setEailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getMailedDate() {
		return mailedDate;
	}

	public void setMailedDate(String mailedDate) {
		this.mailedDate = mailedDate;
	}

	@Override
	public String toString() {
		// Prints every stored field in full, including name, address and email. A null value
		// appears as the text null.
		return "CcMailedFileEntry [formNumber=" + formNumber
				+ ", communicationId=" + communicationId + ", icn=" + icn
				+ ", personName=" + personName + ", addressLine1="
				+ addressLine1 + ", addressLine2=" + addressLine2 + ", city="
				+ city + ", stateOrProvince=" + stateOrProvince
				+ ", zipOrPostalCode=" + zipOrPostalCode + ", emailAddress="
				+ emailAddress + ", mailedDate=" + mailedDate + "]";
	}

}
