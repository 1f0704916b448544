/*
 * Shared string keys for the report UI: request parameter names, session attribute names, Struts
 * forward names, value list table and adapter ids, message resource keys, filter field names and
 * an email pattern. It extends the common report constants interface, so those constants are
 * reachable through this name too. Every field of an interface is implicitly public, static and
 * final, so the fields declared with only final act the same as the static ones.
 */
package gov.va.med.esr.ui.report.action;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VISN;

/**
 * Constants for ESR reports
 * 
 */
public interface ReportConstants extends gov.va.med.esr.common.report.data.ReportConstants
{
	public final String TAB_NAME_SCHEDULED_REPORTS = "scheduledReports";
	
	public final String EMPTY = "";
	public final String COMMA = ",";
	/**
	 * These are three separator characters: space, comma and semicolon.
	 */
	public final String EMAIL_DELIMS = " ,;";
	public final String ALL = "all";
	/**
	 * The value is the decimal text of the VISN "no VISN" identifier's int value.
	 */
	public final String NO_VISN_ID = String.valueOf(VISN.CODE_NO_VISN_IDENTIFIER.intValue());
	public final String ALL_SITES = "allSites";
	public final String ALL_VAMCS = "allVAMCs";
	public final String ALL_SITES_AND_VBA = "allSitesAndVBA";	
	/**
	 * The value is taken from the MVR facility constant's code, so it changes only if that lookup
	 * constant changes.
	 */
	public final String VBA = VAFacility.CODE_MVR.getCode();
	public final String VISN_2 = "VISN";
	
	public final String REQUIRED = "required";
	public final String NEW_LINE = "\n";
	public final String COLON = ": ";
	public final String HTML_BR = "<br>";

	//request parameters
	public final static String REPORT_ID = "reportId";
	/**
	 * Request parameter names. DELETE_REPORT_ID and IS_INACTIVE_REPORT are read by
	 * CompletedReportsAction.deleteCompletedReport, and INACTIVE_REPORT_ID, whose value is
	 * "inactivateReportId", by inactivateCompletedReport.
	 */
	public final static String CANCEL_REPORT_ID = "cancelReportId";
	public final static String DELETE_REPORT_ID = "deleteReportId";
	public final static String INACTIVE_REPORT_ID = "inactivateReportId";
	public final static String IS_INACTIVE_REPORT = "isInactiveReport";
	
	//forms
	public final static String STANDARD_REPORT_LIST = "standardReportList";
	public final static String STANDARD_REPORT_MAP = "standardReportMap";
	/**
	 * Session attribute names written by CompletedReportsAction.cacheReportFilters. Renaming one
	 * requires the readers of that session attribute to change with it.
	 */
	public final static String REPORT_TITLE_LIST = "reportTitleList";
	public final static String REPORT_ID_LIST = "reportIdList";
	public final static String REPORT_TYPE_LIST = "reportTypeList";
	public final static String REPORT_STATUS_LIST = "reportStatusList";
	public final static String FILE_TYPE_LIST = "fileTypeList";
	
	//report config prop name
	public final static String REPORT_PARAMETER_CONFIG = "reportParamConfigMap";

	//action forwards
	public final static String DISPLAY_AVAILABLE_REPORTS = "displayAvailableReports";
	public final static String DISPLAY_AVAILABLE_REPORTS_WITH_MSG = "displayAvailableReportsWithMessage";
	public final static String DISPLAY_SCHEDULED_REPORTS_WITH_MSG = "displayScheduledReportsWithMessage";
	public final static String DISPLAY_SCHEDULED_REPORTS_CANCELLED_MSG = "displayScheduledReportsCancelledMsg";
	public final static String DISPLAY_SCHEDULED_REPORTS_CANCELLED_INVALID_ID = "displayScheduledReportsCancelledInvalidId";
	/**
	 * Forward names returned after the delete and inactivate actions; each must match a forward in
	 * the action mapping, or findForward returns null.
	 */
	public final static String DISPLAY_COMPLETED_REPORTS_DELETE_MSG = "displayCompletedReportsDeleteMsg";
	public final static String DISPLAY_COMPLETED_INACTIVE_REPORTS_DELETE_MSG = "displayCompletedInactiveReportsDeleteMsg";
	public final static String DISPLAY_COMPLETED_REPORTS_DELETE_INVALID_ID = "displayCompletedReportsDeleteInvalidId";
	public final static String DISPLAY_COMPLETED_REPORTS_INACTIVATE_INVALID_ID = "displayCompletedReportsInactivateInvalidId";
	public final static String DISPLAY_COMPLETED_REPORTS_INACTIVATION_INVALID = "displayCompletedReportsInactivationInvalid";
	public final static String DISPLAY_COMPLETED_REPORTS_INACTIVATED_MSG = "displayCompletedReportsInactivatedMsg";
	/**
	 * Returned by displayReportData and, on a validation failure, by applyFilter.
	 */
	public final static String DISPLAY_DATA = "displayData";
	public final static String DISPLAY_UPDATED_DATA = "displayUpdatedData";
	public final static String DISPLAY_REPORT = "displayReport";
	public final static String DISPLAY_REPORT_PARAMETERS = "displayReportParameters";
	public final static String DISPLAY_REPORT_SELECTION = "displayReportSelection";
	
	public final static String DISPLAY_ADD_REPORT_SCHEDULE = "displayAddReportSchedule";
	public final static String DISPLAY_UPDATE_REPORT_SCHEDULE = "displayUpdateReportSchedule";
	public final static String CANCEL = "cancel";


	//forms
	public final static String COMPLETED_RECPORT_LIST = "completedReportList";
	public final static String AVAILABLE_RECPORT_LIST = "availableReportList";
	
	public final static String CONTENT_TYPE_APPLICATION_PDF = "application/pdf";
	public final static String CONTENT_TYPE_APPLICATION_CSV = "application/csv";

	//report service value lists
	public final static String STD_REPORT_TABLE_ID = "stdReportTableId";
	public final static String SCH_REPORT_TABLE_ID = "schReportTableId";
	/**
	 * Table id and adapter name returned by CompletedReportsAction for its value list.
	 */
	public final static String CMP_REPORT_TABLE_ID = "cmpReportTableId";
	public final static String ARH_REPORT_TABLE_ID = "arhReportTableId";
	public final static String STD_REPORTS_VALUE_LIST_ADAPTER = "stdReportsValueListAdapter";
	public final static String SCH_REPORTS_VALUE_LIST_ADAPTER = "schReportsValueListAdapter";
	public final static String CMP_REPORTS_VALUE_LIST_ADAPTER = "cmpReportsValueListAdapter";
	
	public static final String REJECT_CODE_PREFIX = "R.";
	public static final String ERROR_CODE_PREFIX = "E.";
	
	// field labels
	public static final String LABEL_FROM_DATE = "label.report.fromDate";
	public static final String LABEL_TO_DATE = "label.report.toDate";
	public static final String LABEL_REPORT_FORMAT = "label.report.reportFormat";
	public static final String LABEL_REPORT_DETAIL_BY = "label.report.reportDetailsBy";
	public static final String LABEL_UPDATE_STATUS = "label.report.updateStatus";
	public static final String LABEL_REPORT_MESSAGE_TYPE = "label.report.messageType";
	public static final String LABEL_GENERATE_REPORT = "label.report.generateReport";
	public static final String LABEL_DAY_TO_GENERATE_REPORT = "label.report.dayToGenerateReport";
	public static final String LABEL_DATE_TO_GENERATE_REPORT = "label.report.dateToGenerateReport";
	public static final String LABEL_DAY_TO_MONTH = "label.report.dayOfMonth";
	public static final String LABEL_EMAIL_REPORT_TO = "label.report.emailReportTo";
	
	//labels, names of fields in filters
	public static final String LABEL_DATE_FILTER = "dateFilter";
	public static final String LABEL_REPORT_ID = "reportId";
	public static final String LABEL_REPORT_TITLE = "reportTitle";
	public static final String LABEL_REPORT_TYPE = "reportType";
	/**
	 * Field name under which an invalid inactivated date is reported in
	 * CompletedReportsAction.validateFilter.
	 */
	public static final String LABEL_REPORT_ARCHIVED_DATE = "reportArchivedDate";
	
	// reporting specific
	public static final String LABEL_REPORT_PERIOD_FROM = "label.report.from";
	public static final String LABEL_REPORT_PERIOD_TO = "label.report.to";
	public static final String LABEL_REPORT_AS_OF_DATE = "label.report.asOfDate";
	
	// custom regular expressions
	public static final String EMAIL_REG_EXPR = "[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]";
	
	// error msgs
	public static final String ERROR_INVALID_EMAIL = "errors.email";
	public static final String ERROR_INVALID_START_END_DATES = "errors.invalidStartEndDates";
	public static final String ERROR_DATE_NO_FUTURE = "errors.validateDateFuture";
	public static final String ERROR_INVALID_DATE_RANGE = "errors.invalidDateRange"; 
	public static final String ERROR_INVALID_FROM_DATE = "errors.invalidFromDate"; 
	public static final String ERROR_DATE_NO_PAST = "errors.validateDatePast";
	
	public static final String ERROR_REPORT_ID_AND_TITLE_MUST_MATCH = "errors.report.reportIdAndTitleMustMatch";
	public static final String ERROR_REPORT_ID_AND_TYPE_MUST_MATCH = "errors.report.reportIdAndTypeMustMatch";
	public static final String ERROR_EITHER_FROM_AND_TO_DATE_OR_AS_OF_DATE_REQUIRED = "errors.fromDateToDatesOrAsOfDateRequired";
	public static final String ERROR_BOTH_FROM_AND_TO_DATE_AND_AS_OF_DATE_NOT_ALLOWED = "errors.bothFromDateToDatesAndAsOfDateNotAllowed";

	public static final String ERROR_INVALID_IMPRECISE_DATE_WITH_MONTH = "errors.imprecisedateWithMonth";
	
	// report titles/descriptions
	public static final String QM7_TITLE = "Inbound Messages From Sites";
	public static final String QM9_TITLE = "Inbound Messages From MVR (VBA)";
	public static final String QM12_TITLE = "Outbound Messages To Sites";
	
    //STRUTS MESSAGE KEYS (session)
    public static final String ERROR_MESSAGE_SESSION_KEY = "reportingErrorMessageSessionKey";
    public static final String INFO_MESSAGE_SESSION_KEY = "reportingInfoMessageSessionKey";
}
