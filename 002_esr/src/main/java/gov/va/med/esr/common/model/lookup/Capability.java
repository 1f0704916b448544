/*
 * Lookup type whose permission codes are four-digit numeric strings in blocks: 3001-3009 edit
 * parameters, 3601-3609 manage user accounts, and 2501-2503 form their own run. 1204 and 1116
 * stand apart from these blocks. Codes are compared as strings, so a leading zero or spaces would
 * make a different code.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * A permission a user holds. The code is the permission name the security checks use; the system
 * parameter capabilities are 3001-3009, the range the home page checks for the parameters screen.
 */
public class Capability extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 7992377545237624746L;

    public static final Code EDIT_PASSWORD_ACTIVE_DAYS = new Code("3001");
    public static final Code EDIT_PASSWORD_EXPIRED_DAYS = new Code("3002");
    public static final Code EDIT_FAILED_ATTEMPTS = new Code("3003");
    public static final Code EDIT_RETRANSMIT_EXEC_PERIOD = new Code("3004");
    public static final Code EDIT_RETRANSMIT_DAYS = new Code("3005");
    public static final Code EDIT_MAX_RETRANSMIT_COUNT = new Code("3006");
    public static final Code EDIT_SSA_SSN_VERIFICATION_FREQUENCY = new Code("3007");
    public static final Code EDIT_DUPLICATE_THRESHOLD_VALUE = new Code("3008");
    /**
     * 3009 is the top of the parameter range, so a new parameter capability numbered 3010 would
     * fall outside the range the home page checks.
     */
    public static final Code EDIT_IVM_DM_IY_CUTOFF_DATE = new Code("3009");
    /**
     * These two codes sit outside every numbered block above.
     */
    public static final Code UNMERGE_VETERAN_MERGED_PAIRS = new Code("1204");
    public static final Code VIEW_ENROLLMENT_REPORTS = new Code("1116");
    /**
     * The user-account codes run 3601 to 3609 with no gaps.
     */
    public static final Code ADD_NEW_USER = new Code("3601");
    public static final Code EDIT_USER_ACCOUNT = new Code("3602");
    public static final Code ADD_LOCAL_USER = new Code("3603");
    public static final Code EDIT_LOCAL_USER = new Code("3604");
    public static final Code VIEW_USER_ACCOUNTS = new Code("3605");
    public static final Code DISABLE_USER_ACCOUNT = new Code("3606");
    public static final Code ADMINISTRATOR = new Code("3607");
    public static final Code LOCAL_ADMINISTRATOR = new Code("3608");
    public static final Code SYSTEM_ADMINISTRATOR = new Code("3609");
    /**
     * A separate block of three codes, 2501 to 2503.
     */
    public static final Code STOP_COMMUNICATIONS = new Code("2501");
    public static final Code MANUAL_OVERRIDE_CC_DETERMINATION = new Code("2502");
    public static final Code VIEW_TIME_CLINIC_DATA = new Code("2503");

    /**
     * Codes of the Capability rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 7336270022523448127L;

        /**
         * Private, so the set of Capability codes is closed to this file.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
