/*
 * Groups the string constants used by the facility action classes as keys and names, so each class
 * that implements or references the interface shares the same fixed values.
 */
package gov.va.med.esr.ui.facility.action;

/**
 * This interface contains attribute names, etc. which are specific to the
 * Facility 
 */
public interface FacilityConstants
{
    public static final String SUCCESS = "success";
    public static final String FACILITY = "facility";
    public static final String MESSAGES = "messages";
    public static final String ARCHIVED_MESSAGES = "archivedMessages";
    public static final String SITE_MESSAGES = "siteMessages";
    /**
     * The value is spelled "facilitys", so any code matching this key literally must use that
     * exact spelling.
     */
    public static final String FACILITYS = "facilitys";
    public static final String VETERAN_MESSAGE_SEARCH_ADAPTER = "veteranMessageSearchAdapter";
    public static final String ARCHIVED_MESSAGE_SEARCH_ADAPTER = "archivedMessageSearchAdapter";

    public static final String FACILITY_TABLE_ID = "facilityTableId";
    public static final String FACILITY_VALUE_LIST_ADAPTER = "facilityValueListAdapter";
}
