/*
 * Lists the standard reports a user may use, stores report setups and completed reports through
 * the report DAO, and hands report configurations to the report service for generation. Scheduling
 * saves a setup, turns its schedule into a Quartz cron trigger, and registers a job whose data map
 * holds the user and setup ids. When that job fires, generateReport(Map) reloads both, fills in
 * the dates of the period just ended, and generates the report. Permission checks match the
 * capabilities of a report's type against fixed code lists and the user's granted permissions.
 * Retention methods inactivate or purge completed reports older than a system-parameter age, using
 * bulk queries supplied by the caller.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.esr.common.model.lookup.DayOfMonth;
import gov.va.med.esr.common.model.lookup.DayOfQuarter;
import gov.va.med.esr.common.model.lookup.DayOfWeek;
import gov.va.med.esr.common.model.lookup.ReportPeriodType;
import gov.va.med.esr.common.model.lookup.ReportRunFrequency;
import gov.va.med.esr.common.model.lookup.ReportScheduleType;
import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.esr.common.model.lookup.SystemParameterUnit;
import gov.va.med.esr.common.model.lookup.WeekOfMonth;
import gov.va.med.esr.common.model.report.CompletedReport;
import gov.va.med.esr.common.model.report.ReportDayOfWeek;
import gov.va.med.esr.common.model.report.ReportParameterSet;
import gov.va.med.esr.common.model.report.ReportPeriod;
import gov.va.med.esr.common.model.report.ReportSchedule;
import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.esr.common.model.report.SimpleCompletedReport;
import gov.va.med.esr.common.model.security.ESRUserPrincipal;
import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.esr.common.persistent.report.ReportDAO;
import gov.va.med.esr.common.report.data.CommonExtractFileCriteria;
import gov.va.med.esr.common.report.data.StandardReportCriteria;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.ReportFilter;
import gov.va.med.esr.service.StandardReportService;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.NoRecordFoundException;
import gov.va.med.fw.report.ReportConfiguration;
import gov.va.med.fw.report.ReportException;
import gov.va.med.fw.report.ReportExportedType;
import gov.va.med.fw.report.ReportService;
import gov.va.med.fw.scheduling.AuditableScheduledProcess;
import gov.va.med.fw.scheduling.ScheduledProcessInvocationContext;
import gov.va.med.fw.scheduling.SchedulingService;
import gov.va.med.fw.security.SecurityService;
import gov.va.med.fw.security.UserPrincipal;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.DateUtils;
import gov.va.med.fw.util.StringUtils;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.Validate;
import org.quartz.JobDataMap;
import org.quartz.SchedulerException;
import org.quartz.impl.JobDetailImpl;
import org.quartz.impl.triggers.CronTriggerImpl;

/**
 * Serves both as the report service and as an auditable scheduled process; its collaborators are
 * injected through setters and checked in afterPropertiesSet.
 */
public class StandardReportServiceImpl extends AbstractComponent implements StandardReportService, AuditableScheduledProcess {

    /**
     * Quartz group for the scheduled report jobs; scheduleReport adds each job to this group.
     */
    public static final String ESR_COMMON_JOBS = "esr.common.jobs"; 
    /**
     * Quartz group for the cron triggers; cancelScheduledReport unschedules by job name within
     * this group, so both methods must keep using it.
     */
    public static final String ESR_COMMON_TRIGGERS = "esr.common.triggers";
    /**
     * Prefix of every job and trigger name built by getJobName.
     */
    public static final String SCHEDULED_JOBS = "scheduledJobs";
    /**
     * getAuditInfo returns this name for every invocation, whatever the context.
     */
    public static final String DEFAULT_AUDIT_NAME = "Job-ScheduledReport";
    /**
     * getStandardReports drops any lookup report whose code equals one of these strings exactly,
     * so the spacing must match the stored code.
     */
    public static final List<String> RETIRED_REPORTS = Arrays.asList(new String[] {"P8G 4",
            "EED 20",
            "EED 5",
            "EED 6",
            "EED 7",
            "BOS 1",
            "COR 1", 
            "EED 3", 
            "EED 13",
            "EED 14",
            "EED 15",
            "EED 16",
            "EED 17",
            "EED 18",
            "P8G 1",
            "P8G 2",
            "P8G 3",
            "P8G 4",
            "FTI 1",
            "VOA 02",        
            "HBO1",
            "QM 10",
            "QM 11",
            "QM 12",
            "QM 13",
            "QM 17",
            "QM 19",
            "QM 20",
            "QM 21",
            "QM 22",
            "QM 23",
            "QM 25",
            "QM 26",
            "QM 27",
            "QM 28",
            "QM 29",
            "QM 3",
            "QM 30",
            "QM 7",
            "QM 8",
            "QM 9",
    });

	/**
	 * Separators for cron fields and job names; '?' fills a Quartz cron day field that is left
	 * unspecified.
	 */
	private static final String EMPTY_SPACE = " ";
	private static final String PERIOD = ".";
	private static final String QUESTION_MARK = "?";
	private static final long serialVersionUID = 7440299997017245373L;
	/**
	 * The DAO and the report, lookup, scheduling and security services are all verified in
	 * afterPropertiesSet.
	 */
	private ReportDAO reportDAO = null;
	private ReportService reportService = null;
	private LookupService lookupService = null;
	private SchedulingService schedulingService = null;
	/**
	 * Bean name that scheduleReport passes to getComponent to obtain the Quartz job detail.
	 */
	private String scheduledReportJobName = null;
	private SecurityService securityService;
	

	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		// Any missing collaborator makes Validate throw IllegalArgumentException here, so the bean
		// fails at startup instead of on first use.
		Validate.notNull(this.reportDAO, "A report DAO must be configured");
		Validate.notNull(this.reportService, "A report service must be configured");
		Validate.notNull(this.lookupService, "A lookup service must be configured");
		Validate.notNull(this.schedulingService, "A scheduling service must be configured");
		Validate.notNull(this.securityService, "A securityService must be configured");
	}
	
	/**
     * Set the DAO for the report setup objects.
     * 
     * @param reportDAO
     *            the DAO for the report setup objects
     */
    public void setReportDAO(ReportDAO reportDAO) {
        this.reportDAO = reportDAO;
    }
    
    protected ReportDAO getReportDAO(){
    	return this.reportDAO;
    }
    
    /**
     * Set the report service.
     * 
     * @param reportService
     *            the report service of report
     */
    public void setReportService(ReportService reportService) {
        this.reportService = reportService;
    }
    
    /**
     * Set the reference lookup service.
     * 
     * @param lookupService
     *            the lookup service
     */
    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }
    
    public SchedulingService getSchedulingService() {
		return schedulingService;
	}

	public void setSchedulingService(SchedulingService schedulingService) {
		this.schedulingService = schedulingService;
	}
	
	public void setScheduledReportJobName(String scheduledReportJobName) {
		this.scheduledReportJobName = scheduledReportJobName;
	}
	
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
	public List getStandardReports() throws ServiceException {
    	List result = null;
    	List activeResult = new ArrayList();
        // Returns an empty list, never null, when the lookup yields null; any failure, including a
        // cast error on an element, is wrapped in ServiceException.
        try {
            result = lookupService.getAllStandardReports();
        	if (result != null) {
        		Iterator iter = result.iterator();
        		while (iter.hasNext()) {
            		StandardReport stdReport = (StandardReport)iter.next();
           			// Exact string match of the report code against RETIRED_REPORTS.
           			if (!RETIRED_REPORTS.contains(stdReport.getCode())) {
           				activeResult.add(stdReport);
           			}
            	}
        	}
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
        return activeResult;
    }
    
    /**
     * {@inheritDoc}
     */
    public List getStandardReports(UserPrincipal user) throws ServiceException {
    	// Starts from the non-retired list and keeps only the reports the user may schedule, run,
    	// delete or archive, so view-only permissions don't make a report appear here.
    	Validate.notNull(user, "A user principal must not be null");
    	List stdReports = new ArrayList();
    	List all = getStandardReports();
    	if( all != null) {
	    	Iterator iter = all.iterator();
	    	while( iter.hasNext()) {
	    		StandardReport stdReport = (StandardReport)iter.next();	    		
	    		if( isUserPermittedToScheduleRunDeleteArchive(user, stdReport) ) {
	    			stdReports.add(stdReport);
	    		}
	    	}
    	}
    	
        return stdReports;
    }
    
    /**
     * {@inheritDoc}
     */
	public ReportSetup getReportSetup(EntityKey identifier) throws ServiceException {
        Validate.notNull(identifier, "A user principal must not be null");
        ReportSetup result = null;
        try {
        	// The DAO result is passed through unchecked; callers such as cancelScheduledReport
        	// test it for null.
        	result = reportDAO.getReportSetup(identifier);
        } catch (DAOException e) {
        	throw new ServiceException("Failed to get a list of report setup with identifier " + identifier.getKeyValueAsString(), e);
        }
		return result;
	}
	
    /**
     * {@inheritDoc}
     */
	public void saveReportSetup(ReportSetup reportSetup) throws ServiceException {
        Validate.notNull(reportSetup, "ReportSetup to save must not be null");

    	try {
        	reportDAO.saveReportSetup(reportSetup);
        } catch (DAOException e) {
        	throw new ServiceException("Failed to save report setup with identifier " + reportSetup.getEntityKey().getKeyValueAsString(), e);
        }
	}

	public CompletedReport getCompletedReport(EntityKey identifier)
			throws ServiceException {
		Validate.notNull(identifier, "A user principal must not be null");
        CompletedReport result = null;
        try {
        	result = reportDAO.getCompletedReport(identifier);
        } catch (DAOException e) {
        	throw new ServiceException("Failed to get a list of completed report with identifier " + identifier.getKeyValueAsString(), e);
        }
		return result;
	}

	public void saveCompletedReport(CompletedReport completedReport)
			throws ServiceException {
		Validate.notNull(completedReport, "CompletedReport to save must not be null");
    	try {
        	reportDAO.saveCompletedReport(completedReport);
        } catch (DAOException e) {
        	throw new ServiceException("Failed to save completed report with identifier " + completedReport.getEntityKey().getKeyValueAsString(), e);
        }		
	}

	
	/*
	 * (non-Javadoc)
	 * @see gov.va.med.esr.service.StandardReportService#generateReport(java.util.Map)
	 */
	public void generateReport(Map reportData) throws ServiceException {
		// The map is the job data built by scheduleReport: a user id or a login, plus the setup
		// id, all as strings. Missing keys fail fast with IllegalArgumentException before any
		// lookup.
		if( !reportData.containsKey("reportUser.id") && !reportData.containsKey("reportUser.login") )
			throw new IllegalArgumentException("Either reportUser.id or reportUser.login is required");
		if( !reportData.containsKey("reportSetup.id") )
			throw new IllegalArgumentException("reportSetup.id is required");
		UserPrincipal user = null;
		if(reportData.containsKey("reportUser.id")) {			
			// A stored id is resolved through the security service to the full user, whose
			// permissions the report then runs with.
			user = securityService.getUserById(CommonEntityKeyFactory.createUserPrincipalEntityKey((String)reportData.get("reportUser.id")));
		} else {
			user = new UserPrincipalImpl((String)reportData.get("reportUser.login"), (String)reportData.get("reportUser.password"));
			// isBlank treats an absent password the same as an empty one, so a principal rebuilt
			// from a login alone is always anonymous.
			if( StringUtils.isBlank(user.getUserCredentials().getPassword()) ) {
				user.getUserCredentials().setAnonymous(true);
			}
		}
		
		ReportSetup setup = null;
		try {
			// The setup id travels as a string in the map and is turned back into an entity key
			// here.
			setup = reportDAO.getReportSetup(CommonEntityKeyFactory.createReportSetupEntityKey((String)reportData.get("reportSetup.id")));
		} catch(DAOException e) {
			throw new ServiceException("Unable to retrieve ReportSetup from the database with id: " + reportData.get("reportSetup.id"));			
		}
		
		// The start date and end date has to be computed based on the report type for scheduled job
		// and their predefined parameter type like "Date Range", "Quarterly" etc.		
	    computeScheduleStartEndDates(setup);
		// Delegates to the typed overload, which rejects a null setup, for example when the DAO
		// found no row.
		generateReport(user, setup);
	}
	
	/**
	 * Changes the setup's parameter set in place and saves nothing, so the computed dates apply
	 * only to this run.
	 */
	private void computeScheduleStartEndDates(ReportSetup setup) throws ServiceException {
		
		ReportParameterSet paramsSet = (setup != null ? setup.getParameterSet() : null);		
		ReportSchedule schedule = (setup != null ? setup.getSchedule() : null);		
		// With no schedule the frequency is empty, so none of the date branches below match and no
		// dates are set.
		String frequency = (schedule != null ? schedule.getRunFrequency().getCode() : "");
		Calendar[] startEndDates = null;
		
		// IV 4 needs no start and end times
		if(StandardReport.CODE_IV_4.getCode().equals(setup.getReport().getCode())) {			
			return; 
		}
		
		// QM 10 takes its report period type from the run frequency
		if (StandardReport.CODE_QM_10.getCode().equals(setup.getReport().getCode())) {
			// A missing period is created and attached so the type can be stored on it; with no
			// parameter set, the new period gets its type but stays detached.
			ReportPeriod reportPeriod = (paramsSet != null ? paramsSet.getReportPeriod() : null);
			if(reportPeriod == null) {
				reportPeriod = new ReportPeriod();
			}
			if(paramsSet != null) {
				 paramsSet.setReportPeriod(reportPeriod);
			}
			
			try {
				// Quarterly runs report a quarter, yearly runs a fiscal year, and every other
				// frequency a plain date range.
				if (ReportRunFrequency.QUARTERLY.getCode().equals(frequency)) {
					reportPeriod.setType(this.lookupService.getReportPeriodTypeByCode(ReportPeriodType.CODE_QUARTERLY.getCode()));
				} else if (ReportRunFrequency.YEARLY.getCode().equals(frequency)) {
					reportPeriod.setType(this.lookupService.getReportPeriodTypeByCode(ReportPeriodType.CODE_FISCAL_YEAR.getCode()));
				} else {
					reportPeriod.setType(this.lookupService.getReportPeriodTypeByCode(ReportPeriodType.CODE_DATE_RANGE.getCode()));
				}				
			} catch (Exception ex) {
				// The lookup failure is rethrown with only the report code in the message.
				throw new ServiceException("Unable to set ReportPeriodType for the report ID: " + setup.getReport().getCode());
			}			
		}
	
		
		// Each frequency maps to the period just ended, measured from today; OTHER and unknown
		// frequencies leave startEndDates null, so the loaded parameter dates stay as they are.
		if (ReportRunFrequency.DAILY_WEEKLY.getCode().equals(frequency)) {
			startEndDates = DateUtils.getStartEndDateForPreviousWeek(DateUtils.getCurrentDate());
		} else if (ReportRunFrequency.MONTHLY.getCode().equals(frequency)) {
			startEndDates = DateUtils.getStartEndDateForPreviousMonth(DateUtils.getCurrentDate());
		} else if (ReportRunFrequency.QUARTERLY.getCode().equals(frequency)) {
			startEndDates = DateUtils.getStartEndDateForPreviousQuarter(DateUtils.getCurrentDate());
		} else if (ReportRunFrequency.YEARLY.getCode().equals(frequency)) {
			startEndDates = DateUtils.getStartEndDateForPreviousFiscalYear(DateUtils.getCurrentDate());
		}
		
		// For these three report codes only the start bound is replaced with yesterday's date; the
		// end of the computed period is kept.
		if( (StandardReport.CODE_QM_28.getCode().equals(setup.getReport().getCode()) || 
				StandardReport.CODE_QM_29.getCode().equals(setup.getReport().getCode()) || 
				StandardReport.CODE_QM_30.getCode().equals(setup.getReport().getCode())
			) && startEndDates != null && startEndDates[0] != null){
			
			
			//set startdate in startEndDates[0] as current date -1
			(startEndDates[0]).setTime(DateUtils.getYesterdayDate());
		}
		
		// Both bounds are needed; one report code takes only the period end as its as-of date, and
		// all others get from and to dates.
		if (startEndDates != null && paramsSet != null && startEndDates.length > 1) {
			if (StandardReport.CODE_EED_3.getCode().equals(setup.getReport().getCode())) {
				paramsSet.setAsOfDate(startEndDates[1].getTime());
			} else {
				paramsSet.setFromDate(startEndDates[0].getTime());
				paramsSet.setToDate(startEndDates[1].getTime());
			}
			
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see gov.va.med.esr.service.StandardReportService#generateReport(gov.va.med.fw.security.UserPrincipal, gov.va.med.esr.common.model.report.ReportSetup)
	 */
	public void generateReport(UserPrincipal user, ReportSetup setup) throws ServiceException {
        Validate.notNull(user, "A user must not be null");
        Validate.notNull(setup, "A report setup must not be null");

        // Builds the configuration from the setup's report code and parameters, logs the encoded
        // report id, and passes it on; IOException becomes ServiceException.
        try {
        	ReportConfiguration config = getReportConfiguration(user, setup);
        	if (config != null && this.logger.isInfoEnabled()) {
        		this.logger.info("Generating Report [" + CommonNameHelper.encode(config.getReportID()) + "]");
        	}
			this.reportService.generateReport(config);
		} catch (IOException e) {
			throw new ServiceException("Failed to generate a report", e);
		}
	}
	
	public void generateOPPReport(UserPrincipal user, CommonExtractFileCriteria criteria) throws ServiceException {
        Validate.notNull(user, "A user must not be null");
        Validate.notNull(criteria, "An OPP report criteria must not be null");

        try {
        	// Builds a setup that is never saved: PDF output, the report whose code equals the
        	// criteria's report type, and the caller as setup user only when it is an ESR
        	// principal, otherwise null.
        	ReportParameterSet param = new ReportParameterSet();
        	param.setFileType(this.lookupService.getReportExportedTypeByCode(ReportExportedType.PDF.getCode()));
        	         	
        	String opp_type = criteria.getReportType().getCode();
        	ReportSetup setup = new ReportSetup();
        	setup.setReport(this.lookupService.getStandardReportByCode(opp_type));
    		setup.setSetupUser( (user instanceof ESRUserPrincipal) ? (ESRUserPrincipal)user : null );
    		setup.setParameterSet(param);
   		
    		// The criteria carry the setup and the user so both travel with the query into the
    		// report service.
    		criteria.setReportSetup(setup);
    		criteria.setReportUser(user);
    		
    		// The caller's criteria replace the default StandardReportCriteria, so their own
    		// criteria map becomes the resource mapping.
    		ReportConfiguration config = getReportConfiguration(user, setup, criteria);
    		
    		config.setResourceMapping(criteria.getCriteria());
    		config.setQueryCriteria(criteria);
			this.reportService.generateReport(config);
		} catch (IOException e) {
			throw new ServiceException("Failed to generate a report", e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see gov.va.med.esr.service.StandardReportService#scheduleReport(gov.va.med.fw.security.UserPrincipal, gov.va.med.esr.common.model.report.ReportSetup)
	 * the setup is saved first so the scheduled job can load it by its id
	 */
	public void scheduleReport(UserPrincipal user, ReportSetup setup) throws ServiceException {
        // Only the setup is validated, but the user must also be non-null, because its key or
        // login goes into the job data.
        Validate.notNull(setup, "ReportSetup to save must not be null");

        try {
        	ReportSchedule schedule = setup.getSchedule();
        	ReportScheduleType type = schedule.getScheduleType();
        	// A schedule without a type is neither saved nor scheduled, and the method returns
        	// quietly.
        	if( null != type) {
	        	reportDAO.saveReportSetup(setup);
	        	
	        	String schedule_type = schedule.getScheduleType().getCode();
	        	String frequency = schedule.getRunFrequency().getCode();
	        	String second = "0";
	        	String dayOfWeek = null;
	        	String dayOfMonth = null;
	        	String month = null;
	        	String year = "*";
	        	int hour_val = schedule.getHour();
	        	// Quartz hours run 0 to 23, so a schedule hour of 24 becomes 0; for example hour
	        	// 24 and minute 30 give the fields '0' and '30'.
	        	String hour = String.valueOf(hour_val == 24 ? 0 : hour_val); 			//Quartz uses 0 based
	    		String minute = String.valueOf(schedule.getMinute().intValue());
	    		
	    		
	    		// Weekly: each selected day adds its alias, joined by commas in set iteration
	    		// order, while day-of-month stays '?'. A null or empty set leaves both day fields
	    		// '?'.
	    		if( ReportRunFrequency.DAILY_WEEKLY.getCode().equals(frequency) ) {
	    			Set days = schedule.getDaysOfWeek();
	    			Iterator iterator = (days != null ? days.iterator() : null);	    			
	    			while( iterator != null && iterator.hasNext() ) {
	    				ReportDayOfWeek dw = (ReportDayOfWeek)iterator.next();
	    				if( dayOfWeek == null ) {
	    					dayOfWeek = DayOfWeek.Code.getByCode(dw.getDayOfWeek().getCode()).getAlias();
	    				} else {
	    					dayOfWeek += ("," + DayOfWeek.Code.getByCode(dw.getDayOfWeek().getCode()).getAlias());
	    				}
	    			}
	    		} else if( ReportRunFrequency.MONTHLY.getCode().equals(frequency) ){
	    			// Monthly by day of month uses the day alias. Otherwise the day-of-week alias
	    			// and the week-of-month alias are concatenated into one day-of-week field.
	    			if( ReportScheduleType.DAY_OF_MONTH.getCode().equals(schedule_type) ) {
	    				dayOfMonth = DayOfMonth.Code.getByCode(schedule.getDayOfMonth().getCode()).getAlias();
	    			} else {
	    				dayOfWeek = (DayOfWeek.Code.getByCode(schedule.getDayOfWeek().getCode()).getAlias() + 
	    						WeekOfMonth.Code.getByCode(schedule.getWeekOfMonth().getCode()).getAlias());
	    			}	    			
	    		} else if( ReportRunFrequency.QUARTERLY.getCode().equals(frequency) ) {
	    			// Quarterly: the first-day option fires on day 1 of January, April, July and
	    			// October; the other fires on the last day ('L') of March, June, September and
	    			// December. For example, the first day at hour 24, minute 30 gives '0 30 0 1
	    			// 1,4,7,10 ? *'.
	    			DayOfQuarter dq = schedule.getDayOfQuarter();
	    			if( DayOfQuarter.CODE_FIRST.getCode().equals(dq.getCode()) ) {
	    				month = "1,4,7,10";
	    				dayOfMonth = "1";
	    			} else {
	    				month = "3,6,9,12";
	    				dayOfMonth = "L";
	    			}
	    		} else if( ReportRunFrequency.YEARLY.getCode().equals(frequency) ) {
	    			// Yearly uses the month code directly as the month field, with either the
	    			// combined week-day field or a numeric day of month.
	    			if( ReportScheduleType.WEEK_DAY_MONTH.getCode().equals(schedule_type) ) {
	    				dayOfWeek = (DayOfWeek.Code.getByCode(schedule.getDayOfWeek().getCode()).getAlias() + 
	    						WeekOfMonth.Code.getByCode(schedule.getWeekOfMonth().getCode()).getAlias());
	    				month = schedule.getMonth().getCode();
	    			} else {
	    				month = schedule.getMonth().getCode();
	    				dayOfMonth = schedule.getNumericDayOfMonth().toString();
	    			}
	    		} else if( ReportRunFrequency.OTHER.getCode().equals(frequency) ) {
	    			// OTHER pins year, month and day to the generation date, so the trigger
	    			// matches one date only. Calendar.MONTH is zero-based, so a March date gives
	    			// month field 3.
	    			Calendar calendar = Calendar.getInstance();
	    			calendar.setTime(schedule.getDateToGenerate());
	    			year = String.valueOf(calendar.get(Calendar.YEAR));
	    			month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
	    			dayOfMonth = String.valueOf(calendar.get(Calendar.DATE));
	    		}
	    		
	    		// Quartz field order is second, minute, hour, day of month, month, day of week,
	    		// year. Quartz needs '?' in one of the two day fields, and each branch above
	    		// leaves one of them null.
	    		StringBuffer cron = new StringBuffer();	    		
	    		cron.append(second).append(EMPTY_SPACE);
	    		cron.append(minute).append(EMPTY_SPACE);
	    		cron.append(hour).append(EMPTY_SPACE);
	    		cron.append((dayOfMonth == null) ? QUESTION_MARK : dayOfMonth).append(EMPTY_SPACE);
	    		cron.append((month == null) ? "*" : month).append(EMPTY_SPACE);
	    		cron.append((dayOfWeek == null) ? QUESTION_MARK : dayOfWeek).append(EMPTY_SPACE);
	    		cron.append(year);
	    		
	    		
	    		
	    		//create job name group
	    		StringBuffer group_name = new StringBuffer(ESR_COMMON_JOBS);
	        	
	    		//create scheduledReportJob and schedule it
	    		String name = getJobName(setup);
	 
	    		// The job detail is obtained from the component registry by the configured bean
	    		// name, and its name and group are then set for this setup.
	    		JobDetailImpl jobDetail = (JobDetailImpl)getComponent(this.scheduledReportJobName);	    		
	    		jobDetail.setName(name);
	    		jobDetail.setGroup(group_name.toString());
	    		JobDataMap jobDataMap = jobDetail.getJobDataMap();
	    		// These keys are the contract read back by generateReport(Map) when the job fires.
	    		// A user with an entity key is stored by id; otherwise only the login is stored (no
	    		// password in the job store), and the rebuilt user is anonymous.
	    		Map reportData = new HashMap();
	    		EntityKey userKey = user.getEntityKey();
	    		if( userKey != null) {
	    			reportData.put("reportUser.id", userKey.getKeyValueAsString());
	    		} else {
					reportData.put("reportUser.login", user.getUserCredentials().getUserID());
	    		}
				reportData.put("reportSetup.id", setup.getEntityKey().getKeyValueAsString());
	    		((Map)jobDataMap).put("methodArguments", new Object[]{reportData});	    		
	    		// With replace set to true, an existing job of the same name and group is
	    		// overwritten, so scheduling the same setup again reuses its job.
	    		this.schedulingService.getScheduler().addJob(jobDetail, true);
	    		
	    		//create trigger name group
	    		group_name = new StringBuffer(ESR_COMMON_TRIGGERS);
	    		
	    		CronTriggerImpl trigger = new CronTriggerImpl();
	    		trigger.setName(name);
	    		trigger.setGroup(group_name.toString());
	    		trigger.setJobName(jobDetail.getName());
	    		trigger.setJobGroup(jobDetail.getGroup());
	    		trigger.setCronExpression(cron.toString());
	    		// The trigger starts now in the default time zone, so the cron hours are local
	    		// server time.
	    		trigger.setStartTime(Calendar.getInstance().getTime());
	    		trigger.setTimeZone(TimeZone.getDefault());
	    		
	    		//schedule a report
	    		Date runtime = this.schedulingService.schedule(trigger);
	    		if(this.logger.isInfoEnabled()) {
	    			this.logger.info("Schedule a report to run at " + runtime + " using cron expression: " + cron.toString());
	    		}
        	}
        } catch (DAOException e) {
        	throw new ServiceException("Failed to save report setup", e);
        } catch (SchedulerException e) {
        	throw new ServiceException("Failed to obtain a schedule report", e);
		} catch (ParseException e) {
			throw new ServiceException("Failed to build a schedule's cron expression", e);
		}
	}
	
	/**
	 * Builds scheduledJobs.<setup user id>.<report code>.<setup key>; for example user 'u1', code
	 * 'AB 1' and key '42' give 'scheduledJobs.u1.AB 1.42', spaces kept. The setup user, report and
	 * key must all be present.
	 */
	private String getJobName(ReportSetup setup) {
		StringBuffer name = new StringBuffer(SCHEDULED_JOBS);
		name.append(PERIOD).append(setup.getSetupUser().getUserCredentials().getUserID());
		name.append(PERIOD).append(setup.getReport().getCode());
		name.append(PERIOD).append(setup.getEntityKey().getKeyValueAsString());
		return name.toString();
	}

	/*
	 * (non-Javadoc)
	 * @see gov.va.med.esr.service.StandardReportService#cancelScheduledReport(gov.va.med.fw.model.EntityKey, gov.va.med.fw.security.UserPrincipal)
	 */
	public void cancelScheduledReport(EntityKey identifier, UserPrincipal user) throws NoRecordFoundException, ServiceException {
        Validate.notNull(identifier, "ReportSetup identifier must not be null");
        Validate.notNull(identifier.getKeyValue(), "ReportSetup identifier key can not be null.");
        ReportSetup setup = null;
        // The setup is loaded first because the trigger name is rebuilt from its user, report and
        // key; a missing setup raises NoRecordFoundException.
        try {
        	setup = reportDAO.getReportSetup(identifier);
        	if( setup == null ) {
        		throw new NoRecordFoundException("ReportSetup does not exist for identifier: " + identifier.getKeyValueAsString());
        	}
        } catch (DAOException e) {
        	throw new ServiceException("Failed to get report setup with identifier " + identifier.getKeyValueAsString(), e);
        }
        
        
        try {
        	// Without permission nothing is unscheduled or deleted and no error is raised. The
        	// trigger is removed before the row, so a failed unschedule leaves the setup in place.
        	if( isUserPermittedToScheduleRunDeleteArchive(user, setup.getReport())) {
        		this.schedulingService.unschedule(getJobName(setup), ESR_COMMON_TRIGGERS);
        		reportDAO.deleteReportSetup(identifier);
        	}
        } catch (SchedulerException e) {
			throw new ServiceException("Failed to unschedule triggers for report setup with identifier " + identifier.getKeyValueAsString(), e);
		} catch (DAOException e) {
			throw new ServiceException("Failed to delete report setup with identifier " + identifier.getKeyValueAsString(), e);
		}

	}

    /**
	 * Constructs a report configuration object for a report setup.
	 * 
	 * @param user
	 *            the user to generate the report for.
	 * @param setup
	 *            the report setup.
	 * @return report configuration
	 */
	protected ReportConfiguration getReportConfiguration(UserPrincipal user, ReportSetup setup) throws IOException {
		// Default criteria for saved setups; generateOPPReport passes its own criteria to the
		// other overload instead.
		StandardReportCriteria criteria = new StandardReportCriteria();
		criteria.setReportSetup(setup);
		criteria.setReportUser(user);
        return getReportConfiguration(user, setup, criteria);
	}
	
	/**
	 * Constructs a report configuration object for a report setup.
	 * 
	 * @param user
	 *            the user to generate the report for.
	 * @param setup
	 *            the report setup.
	 * @param criteria
	 *            the query criteria for holding the parameters for jasper			
	 * @return report configuration
	 */
	protected ReportConfiguration getReportConfiguration(UserPrincipal user, ReportSetup setup, StandardReportCriteria criteria) throws IOException {
        // The report code names both the template, with its spaces removed, and the output file.
        StandardReport report = setup.getReport();
        String id = report.getCode();
        String reportName = StringUtils.deleteWhitespace(id); // CSV,PDF, JRXML
        // file
        // name must
        // have no space in it.
        ReportParameterSet parameterSet = setup.getParameterSet();
        // A missing parameter set or file type, or an unknown type code, leaves code null, and the
        // file name then ends with a bare '.'.
        ReportExportedType type = (parameterSet != null) ? parameterSet.getFileType() : null;
        ReportExportedType.Code code = (type != null) ? ReportExportedType.Code.getByCode(type.getCode()) : null;

        String formatCode = getLookupDesc( parameterSet != null ? parameterSet.getReportFormat() : null);
        String detailBy = getLookupDesc( parameterSet != null ? parameterSet.getDetailBy() : null);
        String detailFor = getLookupDesc( parameterSet != null ? parameterSet.getDetailFor() : null);
        
        // The file name is code and description, then any of the format, detail-by and detail-for
        // descriptions, then the lowercased type alias, with all whitespace removed. For example,
        // code 'AB 1', description 'Daily Totals', detail-by 'Site' and an alias 'PDF' give
        // 'AB1-DailyTotals-Site.pdf'.
        StringBuffer output = new StringBuffer();
        output.append(id).append("-").append(report.getDescription());
        
        if (null != formatCode) {
        	output.append("-").append(formatCode);
		}
        if (null != detailBy) {
        	output.append("-").append(detailBy);
		}
        if (null != detailFor) {
        	output.append("-").append(detailFor);
		}
        
        output.append(".").append((code != null) ? code.getAlias().toLowerCase() : "");
        
        ReportConfiguration config = new ReportConfiguration(reportName, id, code, StringUtils.deleteWhitespace(output.toString()));
        // The title uses the space-free report name but keeps the spaces in the description.
        config.setReportTitle("Enrollment System Report - " + reportName + " - " + report.getDescription());
        config.setReportUser(user);
        config.setQueryCriteria(criteria);
        config.setResourceMapping(criteria.getCriteria());
        return config;
	}
	
	/**
	 * A null lookup yields null, which tells the caller to omit that file-name segment.
	 */
	private String getLookupDesc(Lookup lookup) {
		return (lookup != null) ? lookup.getDescription(): null;
	}
	
	/**
	 * Check if user has permission to schedule, run or delete
	 * @param user 
	 * @param report
	 * @return
	 */
	protected boolean isUserPermittedToScheduleRunDeleteArchive(UserPrincipal user, StandardReport report) {
		
		// A capability of the report's type grants access when its code occurs in this
		// comma-separated list and the user holds that permission; the first match returns true. A
		// report with no type or no capabilities is never permitted.
		String reptyCaps = "1001,1002,1003,1004,1005,1006,1007,1008,1009,1010,1011,1012,1013,1014,1015,4212,4219,4221,1017";
    	Set rptCaps = ((report != null && report.getType() != null) ? report.getType().getCapabilities() : null);    	
    	if( rptCaps != null) {
    		Iterator capIter = rptCaps.iterator();
			while( capIter.hasNext()) {			
				String code = ((Capability)capIter.next()).getCode();
				if( reptyCaps.indexOf(code) != -1 && user.isPermissionGranted(code) ) {
					return true;
				}
			}
		}

    	return false;
	}
	
	/**
	 * Check if user has permission to inactivate
	 * @param user 
	 * @param report
	 * @return
	 */
	protected boolean isUserPermittedToInactivate(UserPrincipal user, SimpleCompletedReport report) {			    	
    	// Only the report's owner, matched by entity key, or a system administrator may
    	// inactivate, and they must also pass the schedule/run check for that report.
    	if( (report.getUser() != null && user.getEntityKey().equals(report.getUser().getEntityKey())) ||
    		 user.isPermissionGranted(Capability.SYSTEM_ADMINISTRATOR.getCode()) ) { 
    		return isUserPermittedToScheduleRunDeleteArchive(user, report.getStandardReport());
    	}
    	
    	return false;
	}
	
	/**
	 * Check if user has permission to delete
	 * @param user 
	 * @param report
	 * @return
	 */
	protected boolean isUserPermittedToDelete(UserPrincipal user, SimpleCompletedReport report) {			    	
    	// Delete is also open to users other than the owner once the report has an inactivated
    	// date, but it is still subject to the schedule/run check.
    	if( (report.getUser() != null && user.getEntityKey().equals(report.getUser().getEntityKey())) ||
    		 user.isPermissionGranted(Capability.SYSTEM_ADMINISTRATOR.getCode()) ||
    		 report.getInactivatedDate() != null )  {
    		return isUserPermittedToScheduleRunDeleteArchive(user, report.getStandardReport());
    	}
    	
    	return false;
	}
	
	/**
	 * Check if user has permission to view
	 * @param user
	 * @param report
	 * @return
	 */
	protected boolean isUserPermittedToView(UserPrincipal user, StandardReport report) {
		// View is granted early for the two CLR codes when the user can view enrollment reports;
		// otherwise the view capability list below decides.
		if(isViewCLEARReport(report, user)) {
			return true;
		}
		// Same matching as the schedule check, but against view capability codes.
		String reptyCaps = "1101,1102,1103,1104,1105,1106,1107,1108,1109,1110,1111,1112,1113,1114,1115,4213,4220,4222,1117";
    	Set rptCaps = ((report != null && report.getType() != null) ? report.getType().getCapabilities() : null);    	
    	if( rptCaps != null) {
    		Iterator capIter = rptCaps.iterator();
			while( capIter.hasNext()) {			
				String code = ((Capability)capIter.next()).getCode();
				if( reptyCaps.indexOf(code) != -1 && user.isPermissionGranted(code) ) {
					return true;
				}
			}
		}

    	return false;
	}
	
	/**
	 * Check if user is a user created report for CLEAR
	 * @param rep - selected StandardReport
	 * @return true - if user has access and the selected report is a user created report for CLEAR
	 * @return false - if user doesn't have VIEW_ENROLLMENT_REPORTS capability or the selected report is not a user created report for CLEAR 
	 */
	private boolean isViewCLEARReport( StandardReport rep, UserPrincipal user) {
		// True only for a typed report with one of the two CLR codes and a user holding the view
		// capability; every other case returns false and leaves the decision to the caller.
		if(rep != null && rep.getType() != null && (StandardReport.CODE_CLR_01.getCode().equals(rep.getCode()) || StandardReport.CODE_CLR_02.getCode().equals(rep.getCode())) ) {
			if(user.isPermissionGranted(Capability.VIEW_ENROLLMENT_REPORTS.getCode())) {
				return true;
				} else { // doesn't have the capability  to the report
					return false;
				}
				
			} //if JASPER report is not a user created report than the user doesn't need to have any specific capability
			return false;
		}
	
	/**
	 * Get the selected report by its id
	 * @return SimpleCompletedReport
	 */
    public SimpleCompletedReport getSimpleCompletedReport(EntityKey identifier) throws ServiceException {
		Validate.notNull(identifier, "SimpleCompletedReport identifier must not be null");
		SimpleCompletedReport result = null;
        try {
        	// A null result passes through; deleteCompletedReport turns it into
        	// NoRecordFoundException.
        	result = getReportDAO().getSimpleCompletedReport(identifier);
        } catch (DAOException e) {
        	throw new ServiceException("Failed to get a SimpleCompletedReport report with identifier " + identifier.getKeyValueAsString(), e);
        }
		return result;
	}
	
	/**
	 * This method uses DAO to delete previously created report
	 * @param identifier the requested report to reference the request
	 * @throws NoRecordFoundException if requested report doesn't exist
	 * @throws ServiceException in case of any DAO problems
	 */
	public void deleteCompletedReport(EntityKey identifier, UserPrincipal user) throws NoRecordFoundException, ServiceException {
		Validate.notNull(identifier, "CompletedReport identifier must not be null");
		Validate.notNull(identifier.getKeyValue(), "CompletedReport identifier key can not be null.");
		SimpleCompletedReport simpleCompletedReport = null;
		// The report is loaded first so ownership and inactivation can be checked; a denied user
		// gets a ServiceException naming that user.
		simpleCompletedReport = getSimpleCompletedReport(identifier);
		if (simpleCompletedReport == null) {
			throw new NoRecordFoundException("SimpleCompletedReport does not exist for identifier: " + identifier.getKeyValueAsString());
		}
		try {
			if(isUserPermittedToDelete(user, simpleCompletedReport)) {				
				getReportDAO().deleteCompletedReport(identifier);
			} else {
				throw new ServiceException("User doesn't have permissions to delete a report: " + user.getName());
			}
		} catch (DAOException e) {
			throw new ServiceException("Failed to delete SimpleCompletedReport with identifier " + identifier.getKeyValueAsString(), e);
		}		
	}
	
	/**
	 * This method uses DAO to retrieve and inactivate previously created report
	 * @param identifier the requested report to reference the request
	 * @throws NoRecordFoundException if requested report doesn't exist
	 * @throws ServiceException in case of any DAO problems
	 */
	public void inactivateCompletedReport(EntityKey identifier, UserPrincipal user) throws NoRecordFoundException, ServiceException, ReportException {
		Validate.notNull(identifier, "CompletedReport identifier must not be null");
		Validate.notNull(identifier.getKeyValue(), "CompletedReport identifier key can not be null.");
		CompletedReport completedReport = null;
		completedReport = getCompletedReport(identifier);
		if (completedReport == null) {
			throw new NoRecordFoundException("CompletedReport does not exist for identifier: " + identifier.getKeyValueAsString());
		}		
		if( completedReport.getInactivatedDate() != null ) { //if report has been previously deactivated, it cannot be done repeatedly
			throw new ReportException("This report is an inactive report");			
		}		
		
		try {
			// The date is set on the loaded entity and saved only when permitted, so a denied call
			// stores nothing.
			if(isUserPermittedToInactivate(user, completedReport)) {
				completedReport.setInactivatedDate(new Date());
				getReportDAO().saveCompletedReport(completedReport);
			} else {
				throw new ServiceException("User doesn't have permissions to inactivate a report:" + user.getName());
			}
		} catch (DAOException e) {
			throw new ServiceException("Failed to inactivate CompletedReport with identifier " + identifier.getKeyValueAsString(), e);
		}
	}
	
	
	
	/**
	 * This method use to make an implementation for scheduled process to inactivate completed Report records that are 
	 * older then number of days currently set in System Parameter for entities(CR)
	 * 
	 * @return number of records that are inactivated by the process
	 * @throws ServiceException
	 */
	public int inactivateCompletedReports(String updatedQueryString, String auditInfo, SystemParameter systemParameter) throws ServiceException {
		// Returns 0 without touching data when the parameter, the computed cutoff or the query
		// string is missing.
		int noOfRecordsUpdated = 0;
		if(systemParameter != null) {
			Date date = null;
			Date sysDate = null;
		    Object[] params = null;
		    try {
			    date = getSubtractedDate(systemParameter);
			    if(date != null) {
				    sysDate = new Date();			    
				    // Positional parameters: the current time twice, then the audit text, then the
				    // cutoff date. The caller's query must use its placeholders in this order.
				    params = new Object[]{sysDate,sysDate,auditInfo,date};
				    if(updatedQueryString != null) {
				    	noOfRecordsUpdated = getReportDAO().bulkUpdate(updatedQueryString, params);
				    }
			    }
			    
		    } catch(DAOException e) {
		    	throw new ServiceException("Error during Inactivate Completed Reports data " + e);    	
		    }			    
		}	
		return noOfRecordsUpdated;
	}
	
	/**
	 * This method use to make an implementation for scheduled process to purge completed Report records that are 
	 * older then number of days currently set in System Parameter for entities(CR)
	 * @return number of records that are deleted by the process
	 * @throws ServiceException
	 */
	public int purgeCompletedReports(String purgeQueryString, String auditInfo, SystemParameter systemParameter) throws ServiceException {
		int noOfRecordsUpdated = 0;
		if(systemParameter != null) {
			Date date = null;			
		    Object[] params = null;
		    try {
			    date = getSubtractedDate(systemParameter);
			    if(date != null) {				    				    
				    // The purge query takes the cutoff date as its only parameter.
				    params = new Object[]{date};
				    if(purgeQueryString != null) {
				    	noOfRecordsUpdated = getReportDAO().bulkUpdate(purgeQueryString, params);
				    }
			    }
			    
		    } catch(DAOException e) {
		    	throw new ServiceException("Error Purging Completed Reports data " + e);    	
		    }			    
		}
		return noOfRecordsUpdated;
	}
	
	/**
	 * Method accepts SystemParameter object and returns number of days that are subtracted from current day
	 * @param parameter System Parameter 
	 * @return date - number of days (used in System Parameter value field) subtracted from current date (number of days is dependent on the code of the unit time from SystemParameterUnit lookup table)
	 */
	private Date getSubtractedDate(SystemParameter parameter) {
		// Moves back from now by the parameter's value in its unit; for example value '30' with
		// the days unit gives the date 30 days ago. Any other unit returns null, which makes both
		// retention methods update nothing. A non-numeric value throws NumberFormatException out
		// of the caller.
		if(parameter == null) {
			return null;
		}
	    SystemParameterUnit unit = parameter.getUnit();
	    Date date = null;
	    if (SystemParameterUnit.CODE_DAYS.getCode().equals(unit.getCode())){
		    date = DateUtils.getAddedDate(Calendar.DAY_OF_MONTH, -Integer.parseInt(parameter.getValue()));    
	    } else if (SystemParameterUnit.CODE_WEEKS.getCode().equals(unit.getCode())){
		    date = DateUtils.getAddedDate(Calendar.WEEK_OF_MONTH, -Integer.parseInt(parameter.getValue()));
	    } else if (SystemParameterUnit.CODE_MONTHS.getCode().equals(unit.getCode())){
		    date = DateUtils.getAddedDate(Calendar.MONTH, -Integer.parseInt(parameter.getValue()));
	    }
	    return date;
	}
	
	
	
	/**
	   * Builds the filter for completed reports.
	   * 
	   * @return ReportFilter - holding a list of standard reports and a list of export types, active and inactive completed reports counts returned from reportDAO
	   * @throws ServiceException
	   */
	public ReportFilter getCompletedReportFilter() throws ServiceException {
	    	
	    	// Fills the filter with the DAO's distinct standard reports and export types, plus
	    	// active and inactive counts. A missing count key becomes 0, and counts arrive as Long
	    	// and are narrowed to int.
	    	ReportFilter reportFilter = new ReportFilter();
	    	try {				    
	    		
	    		reportFilter.setStandardReports(getReportDAO().getDistinctStandardReports());

	    		reportFilter.setReportFileTypes(getReportDAO().getDistinctReportExportTypes());
			    
			    Map count = getReportDAO().getActiveInactiveReportsCount();			    
			    reportFilter.setActiveReportsCount((count.containsKey("activeReportsCount")) ? 
			    		((Long)count.get("activeReportsCount")).intValue() : 0);
			    
			    reportFilter.setInactiveReportsCount((count.containsKey("inactiveReportsCount")) ? 
			    		((Long)count.get("inactiveReportsCount")).intValue() : 0);		    	    
			    
	        } catch (DAOException e) {
	        	throw new ServiceException("Error getting the standard reports " + e);
	        }
		
		return reportFilter;
	}
	
	 /**
     * Get access to lookup service
     * @return the lookup service
     */
    public LookupService getLookupService() {
		return this.lookupService;
	}

	public SecurityService getSecurityService() {
		return securityService;
	}

	public void setSecurityService(SecurityService securityService) {
		this.securityService = securityService;
	}
	
	/**
	 * Every run of this scheduled process is audited under the same fixed name.
	 */
	public String getAuditInfo(ScheduledProcessInvocationContext context) {
		return DEFAULT_AUDIT_NAME;
	}


}
