package gov.va.med.esr.ui.comms.beans;

import java.io.Serializable;

/**
 * Serializable bean holding one letter's type and name. The no-argument constructor leaves both
 * null.
 */
public class CommsLetterBean implements Serializable {
	private static final long serialVersionUID = 98837625586519426L;
	private String letterType = null;
	private String letterName = null;
	/**
	 * Starts as "Mail" rather than null, so a bean from either constructor carries this value
	 * until setMail replaces it.
	 */
	private String mail = "Mail";


	public CommsLetterBean() {
		;
	}

	public CommsLetterBean(String type, String name) {
		this.letterType = type;
		this.letterName = name;
	}

	/**
	 * @return the letterName
	 */
	public String getLetterName() {
		return letterName;
	}

	/**
	 * @param letterName the letterName to set
	 */
	public void setLetterName(String letterName) {
		this.letterName = letterName;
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
	 * @return the mail
	 */
	public String getMail() {
		return mail;
	}

	/**
	 * @param mail the mail to set
	 */
	public void setMail(String mail) {
		this.mail = mail;
	}
}
