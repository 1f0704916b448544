/*
 * Message_Type values marking whether a queued item is a control ID or a UI retransmit event.
 */
package gov.va.med.esr.messaging.service.retransmission;

/**
 * Constants used for retransmission 
 *
 */
public interface TransmissionConstants {
	public static final String TRANSMISSION_ID_DESCRIPTOR = "RetransmissionID";
	public static final String RETRANSMISSION_FROM_UI_DESCRIPTOR = "RetransmissionFromUI";
}
