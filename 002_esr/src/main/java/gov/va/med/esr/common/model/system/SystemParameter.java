/*
 * Holds one named system parameter as a keyed entity, with its text value, description, type,
 * unit, data length, inactive flag and application name. All of these fields start as null and are
 * filled through plain setters. The string constants are parameter names. Nine of them are mapped
 * by getCapabilityMap to the name of the Capability allowed to edit that parameter. compareTo
 * sorts parameters by name, so a parameter must have a name set before it is sorted.
 */
package gov.va.med.esr.common.model.system;

import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.esr.common.model.lookup.SystemParameterType;
import gov.va.med.esr.common.model.lookup.SystemParameterUnit;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.HashMap;
import java.util.Map;

public class SystemParameter extends AbstractKeyedEntity implements Comparable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * value is unchanged.
	 */
	private static final long serialVersionUID = 7809728615369188107L;

    /**
     * Each value is matched exactly, so spelling and case must stay as written; the nine keys of
     * getCapabilityMap are drawn from these constants.
     */
    public static final String PASSWORD_ACTIVE_DAYS = "Password Active Days";
    public static final String PASSWORD_EXPIRED_DAYS = "Password Expired Days";
    public static final String FAILED_ATTEMPTS = "Failed Attempts";
    public static final String RETRANSMIT_EXECUTION_PERIOD = "Retransmit Execution Period";
    public static final String RETRANSMIT_DAYS = "Retransmit Days";
    /**
     * The identifier reads RETRANSMITION but the stored name reads Retransmission; code refers to
     * the constant, while name comparisons use the string value.
     */
    public static final String MAXIMUM_RETRANSMITION_COUNT = "Maximum Retransmission Count";
    /**
     * The three EGT variants are separate parameters from the plain retransmit ones and have no
     * entry in getCapabilityMap.
     */
    public static final String RETRANSMIT_EXECUTION_PERIOD_EGT = "Retransmit Execution Period for EGT";
    public static final String RETRANSMIT_DAYS_EGT = "Retransmit Days for EGT";
    public static final String MAXIMUM_RETRANSMITION_COUNT_EGT = "Maximum Retransmission Count for EGT";
    public static final String SSA_SSN_VERIFICATION_FREQUENCY = "SSA SSN Verification Frequency";
    public static final String IVM_DM_IY_CUTOFF_DATE = "IVM DM IY Cut Off Date";
    public static final String IVM_DM_EXPORTER_MAX_RECORDS = "IVM DM Exporter Maximum Records";
    public static final String DUPLICATE_THRESHOLD_VALUE = "Duplicate Threshold Value";
    public static final String ESR_IMPLEMENTATION_DATE = "ESR Implementation Date";
    public static final String ENROLLMENT_REGULATION_DATE = "Enrollment Regulation Date";
    public static final String DATE_UNIT = "7";
    public static final String ARCHIVE_REPORTS_PARAMETER = "Archive Reports Parameter";
    public static final String PURGE_ARCHIVE_REPORTS_PARAMETER = "Purge Archived Reports Parameter";
    public static final String AO_TREATMENT_AUTHORITY_IND = "Agent Orange Special Treatment Authority Indicator";
    public static final String AO_TREATMENT_AUTHORITY_EXP_DATE = "Agent Orange Special Treatment Authority Exp Date";
    public static final String SWAC_TREATMENT_AUTHORITY_IND = "SW Asia Cond. Special Treatment Authority Ind";
    public static final String SWAC_TREATMENT_AUTHORITY_EXP_DATE = "SW Asia Cond. Special Treatment Authority Exp Date";
    public static final String HANDBOOK_ACTIVE = "Handbook Active";
    public static final String MSDS_SERVICE_INDICATOR = "MSDS Service Indicator";
    public static final String VOA_ANONYMOUS_LEVEL1_PROCESS_INDICATOR = "VOA Anonymous/Level 1 Process Indicator";
    public static final String MSDS_RECON_INDICATOR = "MSDS Reconciliation Indicator";
    public static final String DEFAULT_HANDBOOK_BATCH_RELEASE_CONTROL_NUMBER = "Default Handbook Batch Release Control Number";
    /**
     * Unlike most names here this one is all upper case; String.compareTo puts 'A' (65) before 'a'
     * (97), so "HANDBOOK ROLL OUT OVER" sorts ahead of "Handbook Active".
     */
    public static final String HANDBOOK_ROLL_OUT_OVER = "HANDBOOK ROLL OUT OVER";
    public static final String VBA_DATA_SHARING_INDICATOR = "VBA Data Sharing Indicator";
    public static final String VFA_START_DATE = "VFA Start Date";
    public static final String HBP_DATA_SHARING_INDICATOR = "HBP Data sharing indicator";
    public static final String IVM_FINAL_LETTER_INDICATOR = "IVM Final Letter Indicator";
    public static final String DOD_INDICATOR = "Use MVI Date of Death Service Indicator";
    public static final String DOD_SHARING = "Transmit Date of Death Indicator";
    public static final String ES_SID_INDICATOR = "ES SID Indicator";
    /**
     * These two values use underscores instead of spaces; in compareTo, "CL_VISTA_FULL_ROLLOUT"
     * sorts before "Duplicate Threshold Value" because 'C' comes before 'D'.
     */
    public static final String CL_VISTA_ROLLOUT_INDICATOR = "CL_VISTA_FULL_ROLLOUT";
    public static final String VC_VISTA_ROLLOUT_INDICATOR = "VC_VISTA_FULL_ROLLOUT";
    public static final String MP_RELEASE_DATE = "Manage Pending Release Date";
    /**
     * Application system parameter description.
     */
    private String description = null;

    /**
     * Application system parameter name.
     */
    private String name = null;

    /**
     * Application system parameter type.
     */
    private SystemParameterType type = null;

    /**
     * Application system parameter length.
     */
    private Integer dataLength = null;

    /**
     * Application system parameter unit.
     */
    private SystemParameterUnit unit = null;

    /**
     * Application system parameter value.
     */
    private String value = null;

    /**
     * Application system parameter flag.
     */
    private Integer inActiveFlag = null;
    /**
     * application name
     */
    private String applicationName = null;

    /**
     * Constructor.
     */
    public SystemParameter() {
        // Leaves every field null; setName is needed before the instance takes part in compareTo.
        super();
    }

    /**
     * @return Returns the dataLength.
     */
    public Integer getDataLength() {
        return dataLength;
    }

    /**
     * @param dataLength The dataLength to set.
     */
    public void setDataLength(Integer dataLength) {
        this.dataLength = dataLength;
    }

    /**
     * @return Returns the inActiveFlag.
     */
    public Integer getInActiveFlag() {
        return inActiveFlag;
    }

    /**
     * @param inActiveFlag The inActiveFlag to set.
     */
    public void setInActiveFlag(Integer inActiveFlag) {
        this.inActiveFlag = inActiveFlag;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the type.
     */
    public SystemParameterType getType() {
        return type;
    }

    /**
     * @param type The type to set.
     */
    public void setType(SystemParameterType type) {
        this.type = type;
    }

    /**
     * @return Returns the unit.
     */
    public SystemParameterUnit getUnit() {
        return unit;
    }

    /**
     * @param unit The unit to set.
     */
    public void setUnit(SystemParameterUnit unit) {
        this.unit = unit;
    }

    /**
     * @return Returns the value.
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value The value to set.
     */
    public void setValue(String value) {
        // The value is kept as text whatever the type or unit; no parsing or length check against
        // dataLength happens here.
        this.value = value;
    }

    /**
     * @return Returns the applicationName.
     */
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * @param applicationName The applicationName to set.
     */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * Builds a new HashMap on every call, so a caller may change its copy without affecting
     * others. For example, get("Failed Attempts") returns
     * Capability.EDIT_FAILED_ATTEMPTS.getName(), while get("Retransmit Days for EGT") returns null
     * because that name is not one of the nine keys.
     */
    public static Map getCapabilityMap() {
        Map map = new HashMap();
        map.put(PASSWORD_ACTIVE_DAYS, Capability.EDIT_PASSWORD_ACTIVE_DAYS.getName());
        map.put(PASSWORD_EXPIRED_DAYS, Capability.EDIT_PASSWORD_EXPIRED_DAYS.getName());
        map.put(FAILED_ATTEMPTS, Capability.EDIT_FAILED_ATTEMPTS.getName());
        map.put(RETRANSMIT_EXECUTION_PERIOD, Capability.EDIT_RETRANSMIT_EXEC_PERIOD.getName());
        map.put(RETRANSMIT_DAYS, Capability.EDIT_RETRANSMIT_DAYS.getName());
        map.put(MAXIMUM_RETRANSMITION_COUNT, Capability.EDIT_MAX_RETRANSMIT_COUNT.getName());
        map.put(SSA_SSN_VERIFICATION_FREQUENCY, Capability.EDIT_SSA_SSN_VERIFICATION_FREQUENCY.getName());
        map.put(DUPLICATE_THRESHOLD_VALUE, Capability.EDIT_DUPLICATE_THRESHOLD_VALUE.getName());
        map.put(IVM_DM_IY_CUTOFF_DATE, Capability.EDIT_IVM_DM_IY_CUTOFF_DATE.getName());
        return map;
    }
    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        // A null or non-SystemParameter argument returns 1, which places this parameter after it.
        if((o == null) || (! (o instanceof SystemParameter))) {
            return 1;
        }
        // The comparison is lexicographic and case-sensitive; both names must be non-null, or
        // String.compareTo throws a NullPointerException.
        return this.getName().compareTo(((SystemParameter)o).getName());
    }
}
