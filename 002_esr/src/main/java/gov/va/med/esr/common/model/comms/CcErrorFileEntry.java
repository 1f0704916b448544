/*
 * Carries one error record as four strings. The constructor takes all of them in order, the
 * setters can replace any of them, and toString prints them in that same order. No field is
 * checked, so null or empty values pass through as given.
 */
package gov.va.med.esr.common.model.comms;

/**
 * Data object for Error entries in ESR Comm Center input file.
 * 
 */
public class CcErrorFileEntry
{
	private String formNumber = null;
	private String communicationId = null;
	private String icn = null;
	private String errorCode = null;
	
	/**
	 * Arguments are stored as given, in the order form number, communication id, icn, error code.
	 * All four are String, so swapping two at a call site compiles and is not caught.
	 */
	public CcErrorFileEntry(String formNumber, String communicationId, String icn, String errorCode){
		this.formNumber = formNumber;
		this.communicationId = communicationId;
		this.icn = icn;
		this.errorCode = errorCode;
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

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		// A null field prints as the text null, for example errorCode=null.
		return "CcErrorFileEntry [formNumber=" + formNumber
				+ ", communicationId=" + communicationId + ", icn=" + icn
				+ ", errorCode=" + errorCode + "]";
	}
	
}
