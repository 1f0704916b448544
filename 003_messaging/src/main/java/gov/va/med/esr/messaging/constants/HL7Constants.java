/*
 * Shared string constants for building and reading the ESR application's HL7 messages: message
 * type and trigger codes, acknowledgment codes, header field values, query parameters and filter
 * codes. These are static final String constants, so the compiler inlines them into the classes
 * that use them, and a changed value takes effect only after those classes are recompiled.
 */
package gov.va.med.esr.messaging.constants;

/** 
 * Constants used when processing HL7 messages (current hl7 version 2.3.1).
 * These constants are specific for the ESR application.
 */

public interface HL7Constants {
	
	/**
	 * Each value joins a message type with its trigger event, such as ORU plus Z04; the
	 * three-letter prefixes also appear on their own further down.
	 */
	public static final String ORUZ04 = "ORUZ04";
	public static final String ORUZ05 = "ORUZ05";
	public static final String ORUZ06 = "ORUZ06";
	public static final String ORUZ07 = "ORUZ07";
	public static final String ORFZ10 = "ORFZ10";
	public static final String ORUZ10 = "ORUZ10";
	public static final String ORUZ11 = "ORUZ11";
	public static final String ORFZ11 = "ORFZ11";
	public static final String QRYZ07 = "QRYZ07";
	public static final String QRYZ10 = "QRYZ10";
	public static final String QRYZ11 = "QRYZ11";
    public static final String MFNZEG = "MFNZEG"; 
    /**
     * AA and AE are the HL7 acknowledgment codes for application accept and application error,
     * used with the ACK message type.
     */
    public static final String ACK = "ACK";
    public static final String AE = "AE";
    public static final String AA = "AA";    
    
    public static final String QUERY_Z21 = "Q21";    
    public static final String RSPK21 = "RSPK21";    
    /**
     * This constant's value is QBPQ21: message type QBP with the Q21 trigger that QUERY_Z21 holds.
     */
    public static final String QRYZ21 = "QBPQ21";    
        
    public static final String UNSOLICITATED_MESSAGE = "ORU";
    public static final String SOLICITATED_MESSAGE = "ORF";
    public static final String QRY_MESSAGE = "QRY";
    
    public static final String MESSAGE_ID = "Message_Id";
    public static final String MESSAGE_TYPE = "Message_Type";
    public static final String SENDING_APPLICATION = "Sending_Application";
    public static final String SENDING_SITE = "Sending_Site";
    public static final String RECEIVING_APPLICATION = "Receiving_Application";
    public static final String RECEIVING_SITE = "Receiving_Site";
    
    public static final String HEADER_RECEIVING_APPLICATION_MVR = "MVR eGate";
    public static final String HEADER_RECEIVING_FACILITY_MVR = "MVR";
    public static final String HEADER_SENDING_APPLICATION_MVR = "MVR";
    public static final String HEADER_SENDING_APPLICATION = "ESR";
    
    public static final String VERSION_ID = "2.3.1";
    /**
     * AL and NE are the HL7 acknowledgment-condition codes for always and never; ACCEPT_ACK_TYPE
     * and APPLICATION_ACK_TYPE_AL share the value AL.
     */
    public static final String ACCEPT_ACK_TYPE = "AL";
    public static final String APPLICATION_ACK_TYPE_AL = "AL";
    public static final String APPLICATION_ACK_TYPE_NE = "NE";
    public static final String HEADER_COUNTRY = "USA";
    public static final String NEW_VERSION_ID = "2.4";
    
    public static final String QUERY_FORMAT_CODE = "R";
    public static final String QUERY_PRIORITY = "I";
    public static final String QUANTITY_LIMITED_REQUEST = "1~RD";
    public static final String QUERY_RESULT_LEVEL = "T";
    
    public static final String WHAT_SUBJECT_FILTER_DEMOG = "DEM";
    public static final String WHAT_SUBJECT_FILTER_ELG = "ELG";
    public static final String WHAT_SUBJECT_FILTER_FIN = "FIN";
    public static final String WHAT_SUBJECT_FILTER_OTH = "OTH";
    public static final String WHERE_SUBJECT_FILTER_IVM = "IVM";
    public static final String WHAT_DEPARTMENT_DATA_CODE_ENROLLMENT = "ENROLLMENT";
    public static final String SPOUSE_SETID = "1";
}
