package gov.va.med.esr.ui.comms.beans;

import java.io.Serializable;

/**
 * Serializable bean for one sent-letter entry. The type, sent date and recipient are kept as plain
 * strings, with no parsing or checking.
 */
public class CommsLogBean implements Serializable {
	private static final long serialVersionUID = -2044993530745526184L;
	public static final String VETERAN = "Veteran";
	public static final String SPOUSE = "Spouse";
	public static final String DEPENDENT = "Dependent";
	private String letterType = null;
	private String sentDate = null;
	private String recipient = null;
	/**
	 * remail and cancel start as "Remail" and "Cancel", unlike the other fields, which start null.
	 * Neither constructor changes them.
	 */
	private String remail = "Remail";
	private String cancel = "Cancel";

	public CommsLogBean() {
		;
	}

	/**
	 * Sets only the type, sent date and recipient. The remail and cancel values keep their
	 * defaults.
	 */
	public CommsLogBean(String type, String sentDate, String recipient) {
		this.letterType = type;
		this.sentDate = sentDate;
		this.recipient = recipient;
	}

	/**
	 * @return the letterType
	 */
	public String getLetterType() {
		return letterType;
	}

	/**
	 * @param letterType the letterType to set
	 */
	public void setLetterType(String letterType) {
		this.letterType = letterType;
	}

	/**
	 * @return the recipient
	 */
	public String getRecipient() {
		return recipient;
	}

	/**
	 * @param recipient the recipient to set
	 */
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	/**
	 * @return the sentDate
	 */
	public String getSentDate() {
		return sentDate;
	}

	/**
	 * @param sentDate the sentDate to set
	 */
	public void setSentDate(String sentDate) {
		this.sentDate = sentDate;
	}

	/**
	 * @return the cancel
	 */
	public String getCancel() {
		return cancel;
	}

	/**
	 * @param cancel the cancel to set
	 */
	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	/**
	 * @return the remail
	 */
	public String getRemail() {
		return remail;
	}

	/**
	 * @param remail the remail to set
	 */
	public void setRemail(String remail) {
		this.remail = remail;
	}

}
