/*
 * Holds a verification method as a code and description string pair, filled either by the
 * two-argument constructor or by the setters.
 */
package gov.va.med.esr.ui.ee.beans;

public class VerificationMethod {

	private String verificationMethodCode;
	private String verificationMethodDesc;
	
	/**
	 * Leaves both strings null until the setters run.
	 */
	public VerificationMethod() {
		
	}
	
	/**
	 * Stores both arguments as given, without checking for null or empty values.
	 */
	public VerificationMethod(String verificationMethodCode, String verificationMethodDesc) {
		this.verificationMethodCode = verificationMethodCode; 
		this.verificationMethodDesc = verificationMethodDesc;
	}

	/**
	 * @return the verificationMethodCode
	 */
	public String getVerificationMethodCode() {
		return verificationMethodCode;
	}

	/**
	 * @param verificationMethodCode the verificationMethodCode to set
	 */
	public void setVerificationMethodCode(String verificationMethodCode) {
		this.verificationMethodCode = verificationMethodCode;
	}

	/**
	 * @return the verificationMethodDesc
	 */
	public String getVerificationMethodDesc() {
		return verificationMethodDesc;
	}

	/**
	 * @param verificationMethodDesc the verificationMethodDesc to set
	 */
	public void setVerificationMethodDesc(String verificationMethodDesc) {
		this.verificationMethodDesc = verificationMethodDesc;
	} 
}
