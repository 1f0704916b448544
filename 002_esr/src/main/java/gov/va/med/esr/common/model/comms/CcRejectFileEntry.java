/*
 * Carries one reject record as four strings, all set by the single constructor and changeable
 * through setters. toString lists them in constructor order. Nothing is checked, so nulls and
 * empty strings pass through.
 */
package gov.va.med.esr.common.model.comms;

/**
 * Data object for Reject entries in ESR Comm Center input file.
 */
public class CcRejectFileEntry{

	private String formNumber = null;
	private String communicationId = null;
	private String icn = null;
	private String code1Reject = null;
	
	/**
	 * The parameters are positional Strings, so call sites must pass form number, communication
	 * id, icn and then the reject code. No type check tells them apart.
	 */
	public CcRejectFileEntry(String formNumber, String communicationId, String icn, String code1Reject){
		this.formNumber = formNumber;
		this.communicationId = communicationId;
		this.icn = icn;
		this.code1Reject = code1Reject;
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
	public String getCode1Reject() {
		return code1Reject;
	}
	public void setCode1Reject(String code1Reject) {
		this.code1Reject = code1Reject;
	}

	@Override
	public String toString() {
		// A null field appears as the text null, for example code1Reject=null.
		return "CcRejectFileEntry [formNumber=" + formNumber
				+ ", communicationId=" + communicationId + ", icn=" + icn
				+ ", code1Reject=" + code1Reject + "]";
	}

}
