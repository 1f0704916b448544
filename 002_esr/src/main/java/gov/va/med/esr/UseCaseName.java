/*
 * Holds String constants used as use-case keys. The interface declares no methods, so code can
 * refer to the constants directly or inherit them by implementing it. Most values equal their
 * constant names, but a few do not, so any comparison has to use the value, not the name.
 */
package gov.va.med.esr;

public interface UseCaseName {
    
    public static final String APPT = "APPT";
    public static final String EE = "EE";
    public static final String MS = "MS";

    public static final String MSDSPROC = "MSDSPROC";
    public static final String MSDSEVAL = "MSDSEVAL";

    /**
     * This constant carries the value "VBA", not "MSDSVBA", and MSDSVADIR below carries "VADIR",
     * so string matches must use those shorter values.
     */
    public static final String MSDSVBA = "VBA";
    public static final String MSDSVADIR = "VADIR";
    public static final String MSDSVBAQRY = "MSDSVBAQRY";
    public static final String PENSIONBUL = "PENSIONBUL";
    public static final String VBAQMSE = "VBAQMSE";

    public static final String HEC_RECORD_CREATE = "HEC_RECORD_CREATE";
    public static final String CLAIMNUM = "CLAIMNUM";
    public static final String CLAIMLOC = "CLAIMLOC"; // for claim location update

    public static final String EMPLOYMENT = "EMPLOYMENT";
    public static final String INSURANCE = "INSURANCE";
    public static final String INCOMETEST_DELETED = "INCOMETEST_DELETED";
    
    public static final String FIN_DEPENDENT_CHANGE = "FIN_DEPENDENT_CHANGE";
    public static final String FIN_INCTSTSTATUS_CHANGE = "FIN_INCTSTSTATUS_CHANGE";
    public static final String FIN_INCOMETEST_CHANGE = "FIN_INCOMETEST_CHANGE";
    public static final String BT_IND_CHANGE = "BT_IND_CHANGE";
    public static final String FIN_EXPENSES_CHANGE = "FIN_EXPENSES_CHANGE";

    public static final String IDENTITY_TRAITS = "IDENTITY_TRAITS";

    public static final String IVM_FINAL_LETTERS = "IVM_FINAL_LETTERS";
    
    public static final String POST_PROCESS_VOA = "POST_PROCESS_VOA";
    
    /**
     * The stored value is "MANAGE_PENDING_APPLICATION", which is longer than the constant name.
     */
    public static final String PENDING_APP = "MANAGE_PENDING_APPLICATION";
    
    /**
     * The value is "FDD", so a lookup by the string "FUTURE_DISCHARGE" will not match this
     * constant.
     */
    public static final String FUTURE_DISCHARGE = "FDD";

    public static final String ADDRESS_CHANGE_LETTERS = "ADDRESS_CHANGE_LETTERS";
}
