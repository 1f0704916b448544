/*
 * Declares the bulletin kind of common trigger, whose only member is DataType, a closed set of
 * Commons Lang Enum constants that each name one kind of bulletin. Every constant is built once,
 * when the nested class is initialized, and registered with the Enum base under its string.
 * Callers compare these shared instances, or look them up by that exact string through the base
 * class.
 */
package gov.va.med.esr.service.trigger;

/**
 * This is the interface for the trigger of the bulletin
 */
public interface BulletinTrigger extends CommonTrigger
{


    /**
     * This is the data type for the Bulletin that could applicably be constructed.
     */
    public static class DataType extends org.apache.commons.lang.enums.Enum
    {
    	/**
    	 * Fixed so that stored constants still deserialize; Commons Lang Enum resolves a read-back
    	 * constant to the registered instance with the same name.
    	 */
    	private static final long serialVersionUID = -8642524494852076964L;

        /**
         * Private, so the constants below are the only instances; each call registers its name
         * with the Enum base, which rejects a second constant of the same name within this class.
         */
        private DataType(String name)
        {
            super(name);
        }

        /**
         * The string passed in becomes the constant's name, which is what getName returns and what
         * name lookups must match exactly.
         */
        public static final DataType HEC_NOTIFY_PURPLE_HEART_NO_DECISION = new DataType("HEC_NOTIFY_PURPLE_HEART_NO_DECISION");
        public static final DataType ENROLLMENT_LETTER_PROCESSING = new DataType("ENROLLMENT_LETTER_PROCESSING");
        public static final DataType HEC_NOTIFY_SITE_VETERAN_VERIFICATION = new DataType("HEC_NOTIFY_SITE_VETERAN_VERIFICATION");
        public static final DataType HEC_NOTIFY_SITE_SEND_INELIGIBLE_INFO = new DataType("HEC_NOTIFY_SITE_SEND_INELIGIBLE_INFO");
        public static final DataType HEC_NOTIFY_SITE_VERIFY_DOD_DELETION = new DataType("HEC_NOTIFY_SITE_VERIFY_DOD_DELETION");
        public static final DataType HEC_NOTIFY_POW_DISCREPANCY_NOT_POW = new DataType("HEC_NOTIFY_POW_DISCREPANCY_NOT_POW");
        public static final DataType HEC_NOTIFY_POW_DISCREPANCY_NOT_MATCH = new DataType("HEC_NOTIFY_POW_DISCREPANCY_NOT_MATCH");
        public static final DataType HEC_NOTIFY_SSA_RECORD_NOT_MATCH_HEC_INTERNAL_ID = new DataType("HEC_NOTIFY_SSA_RECORD_NOT_MATCH_HEC_INTERNAL_ID");
        public static final DataType SOLICITED_Z11_NO_MATCH = new DataType("SOLICITED_Z11_NO_MATCH");
        public static final DataType ELIG_NOT_VERIFIED_CALL_HEC = new DataType("ELIG_NOT_VERIFIED_CALL_HEC");
        public static final DataType HEC_NOTIFY_POW_NO = new DataType("HEC_NOTIFY_POW_NO");
        public static final DataType INCONS_CONFLICT_DATA_FROM_SITE = new DataType("INCONS_CONFLICT_DATA_FROM_SITE");
        public static final DataType NCOA_PROCESS_ENDED = new DataType("NCOA_PROCESS_ENDED");
        public static final DataType OPP_EXTRACT_COMPLETED = new DataType("OPP_EXTRACT_COMPLETED");
        public static final DataType BAD_ADDRESS_NOTIFY = new DataType("BAD_ADDRESS_NOTIFY");
        public static final DataType HEC_NOTIFY_APPLICATION_CONVERSION_COMPLETE = new DataType("HEC_NOTIFY_APPLICATION_CONVERSION_COMPLETE");
        public static final DataType VOA_SPINAL_CORD_INJURY = new DataType("VOA_SPINAL_CORD_INJURY");
        public static final DataType HEC_NOTIFY_VA_PENSION_TO_AA= new DataType("HEC_NOTIFY_VA_PENSION_TO_AA");
        public static final DataType HEC_NOTIFY_SC_VA_PENSION_TERMINATE = new DataType("HEC_NOTIFY_SC_VA_PENSION_TERMINATE");
        public static final DataType HEC_NOTIFY_NSC_VA_PENSION_TERMINATE= new DataType("HEC_NOTIFY_NSC_VA_PENSION_TERMINATE");
        public static final DataType HEC_NOTIFY_VA_PENSION_TO_HB= new DataType("HEC_NOTIFY_VA_PENSION_TO_HB");
        public static final DataType HEC_NOTIFY_SC_TO_VA_PENSION = new DataType("HEC_NOTIFY_SC_TO_VA_PENSION");
        public static final DataType HEC_NOTIFY_NSC_TO_VA_PENSION = new DataType("HEC_NOTIFY_NSC_TO_VA_PENSION");
        public static final DataType HANDBOOK_LETTER_PROCESSING =new DataType("HANDBOOK_LETTER_PROCESSING");
        public static final DataType MEC_LETTER_PROCESSING = new DataType("MEC_LETTER_PROCESSING");
        public static final DataType HEC_NOTIFY_SITE_PERSON_ADDED= new DataType("HEC_NOTIFY_SITE_PERSON_ADDED");

        //MEC Opt out feature
        public static final DataType DELIVERY_PREFERENCE_CHANGE_MAIL_TO_ONLINE = new DataType("Delivery_Preference_Change_Mail_To_Online");
        /**
         * Unlike most names here, these two are mixed case; lookups by name are case-sensitive, so
         * callers must use this exact spelling.
         */
        public static final DataType DELIVERY_PREFERENCE_CHANGE_ONLINE_TO_MAIL = new DataType("Delivery_Preference_Change_Online_To_Mail");

        // Handbook Agreements
        public static final DataType TRIGGER_HANDBOOK_COMMUNICATION = new DataType("TRIGGER_HANDBOOK_COMMUNICATION");
        
        // VOA
        public static final DataType Person_Not_Found_for_Veteran_submitted_in_VOA = new DataType("Person_Not_Found_for_Veteran_submitted_in_VOA");
        /**
         * This name differs from the one above only by its suffix, so it is a separate constant,
         * not an alias of the other.
         */
        public static final DataType Person_Not_Found_for_Veteran_submitted_in_VOA_WORKFLOW = new DataType("Person_Not_Found_for_Veteran_submitted_in_VOA_WORKFLOW");
        public static final DataType Initial_Submission_Confirmation = new DataType("Initial_Submission_Confirmation");
        public static final DataType VOA_NOTIFY_VET_NEED_MORE_INFO = new DataType("VOA_NOTIFY_VET_NEED_MORE_INFO");
        
        // IRS Gateway
        public static final DataType IRS_SUBMISSION_FAILURE = new DataType("IRS_SUBMISSION_FAILURE");
        /**
         * Registered right after IRS_SUBMISSION_FAILURE; the Enum base lists constants in the
         * order they are created.
         */
        public static final DataType IRS_ACKNOWLEDGEMENT_EXPIRY = new DataType("IRS_ACKNOWLEDGEMENT_EXPIRY");
        
        /**
         * These three come last, so they also come last in the base class's list of constants.
         * Adding new constants at the end keeps the earlier ones in the same order.
         */
        public static final DataType PENDING_LETTER_PROCESSING = new DataType("PENDING_LETTER_PROCESSING");
        public static final DataType CLOSED_LETTER_PROCESSING = new DataType("CLOSED_LETTER_PROCESSING");
        public static final DataType CC_LETTER_PROCESSING = new DataType("CC_LETTER_PROCESSING");
        
    }

}
