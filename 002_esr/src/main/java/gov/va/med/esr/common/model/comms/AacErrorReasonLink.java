/*
 * Holds one keyed record that ties a CommsLogEntry to a ComAACErrorType and carries free reject
 * reason text. The identifier comes from AbstractKeyedEntity, and the three fields are plain
 * getter and setter pairs with no checks.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.ComAACErrorType;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * Links a comms log entry to an AAC error type and its reject reason text.
 */
public class AacErrorReasonLink extends AbstractKeyedEntity
{
	private static final long serialVersionUID = 2272048051015532578L;	
		
	/**
	 * Both references start null and stay null until their setters run.
	 */
	private CommsLogEntry commsLog = null;
	private ComAACErrorType aacErrorType = null;
	private String rejectReasonText;
		
	public String getRejectReasonText() 
	{
		return rejectReasonText;
	}
	public void setRejectReasonText(String rejectReasonText) 
	{
		this.rejectReasonText = rejectReasonText;
	}

	public CommsLogEntry getCommsLog() {
		return commsLog;
	}
	public void setCommsLog(CommsLogEntry commsLog) {
		this.commsLog = commsLog;
	}
	public ComAACErrorType getAacErrorType() {
		return aacErrorType;
	}
	public void setAacErrorType(ComAACErrorType aacErrorType) {
		this.aacErrorType = aacErrorType;
	}
}
