/*
 * Shared string constants for the lettering code: recipient type names and two-digit mail-center
 * codes "01" to "05". As interface fields they are implicitly public static final.
 */
package gov.va.med.esr.common.util;

/**
 * Constants for lettering services.
 */
public interface CommsLetterConstants {

    String RECIPIENT_VETERAN = "Veteran";
    String RECIPIENT_SPOUSE = "Spouse";
    String RECIPIENT_EMPLOYER = "Employer";
    String RECIPIENT_FINANCIAL = "Financial Institution";
    String RECIPIENT_POA = "POA";

    String MAIL_CENTER_AAC = "01";
    String MAIL_CENTER_Local = "02";
    String MAIL_CENTER_CMS = "03";
    String MAIL_CENTER_PLC = "04";
    String MAIL_CENTER_ESVCLETTERS = "05";
}
