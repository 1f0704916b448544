package gov.va.med.esr.common.model.messaging;

import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Keyed log entry. Every field starts null except transmissionCount, which is a primitive and
 * starts at 0.
 */
public class MsdsMessageLogEntry extends AbstractKeyedEntity {
	private static final long serialVersionUID = -6712396040378523357L;	

	private MsdsErrorLogEntry msdsError = null;
	private BigDecimal personId = null;
	private BigDecimal controlIdentifier = null;
	private Date transmissionDate = null;
	private MessageStatus status = null;
	private int transmissionCount;
	private String transmissionInfo = null;

	/**
	 * @return the transmissionInfo
	 */
	public String getTransmissionInfo() {
		return transmissionInfo;
	}

	/**
	 * @param transmissionInfo the transmissionInfo to set
	 */
	public void setTransmissionInfo(String transmissionInfo) {
		this.transmissionInfo = transmissionInfo;
	}

	/**
	 * @return the personId
	 */
	public BigDecimal getPersonId() {
		return personId;
	}

	/**
	 * @param personId the personId to set
	 */
	public void setPersonId(BigDecimal personId) {
		this.personId = personId;
	}

	/**
	 * @return the controlIdentifier
	 */
	public BigDecimal getControlIdentifier() {
		return controlIdentifier;
	}

	/**
	 * @param controlIdentifier the controlIdentifier to set
	 */
	public void setControlIdentifier(BigDecimal controlIdentifier) {
		this.controlIdentifier = controlIdentifier;
	}

	/**
	 * @return the status
	 */
	public MessageStatus getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(MessageStatus status) {
		this.status = status;
	}

	/**
	 * @return the msdsError
	 */
	public MsdsErrorLogEntry getMsdsError() {
		return msdsError;
	}

	/**
	 * @param msdsError the msdsError to set
	 */
	public void setMsdsError(MsdsErrorLogEntry msdsError) {
		this.msdsError = msdsError;
	}

	/**
	 * @return the transmissionCount
	 */
	public int getTransmissionCount() {
		return transmissionCount;
	}

	/**
	 * @param transmissionCount the transmissionCount to set
	 */
	public void setTransmissionCount(int transmissionCount) {
		this.transmissionCount = transmissionCount;
	}
	
	/**
	 * @return the transmissionDate
	 */
	public Date getTransmissionDate() {
		return transmissionDate;
	}

	/**
	 * @param transmissionDate the transmissionDate to set
	 */
	public void setTransmissionDate(Date transmissionDate) {
		this.transmissionDate = transmissionDate;
	}
	
	protected void buildToString(ToStringBuilder builder) {
		super.buildToString(builder);
		// Error text is added only when an error entry is attached and its text is non-empty. The
		// other fields of this class are never added here, so only the inherited output and this
		// text appear.
		if (msdsError != null && StringUtils.isNotEmpty(msdsError.getErrorText())) builder.append("errorText", msdsError.getErrorText());
	}
}
