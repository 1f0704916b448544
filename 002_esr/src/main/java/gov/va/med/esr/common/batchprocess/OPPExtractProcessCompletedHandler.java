/*
 * Completion handler for the OPP extract processes. It picks a report by exact match on the
 * statistics' process name, builds report criteria from that run's counts, and has
 * StandardReportService produce the report as the current security-context user. If a bulletin
 * service is configured, it then emails a completion bulletin with the start and end times. A
 * process name that matches none of the five generates no report but still sends the bulletin. A
 * report or bulletin failure is rethrown as a RuntimeException, so a report failure also prevents
 * the bulletin.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.report.data.CommonExtractFileCriteria;
import gov.va.med.esr.common.report.data.MainFileCriteria;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.StandardReportService;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.fw.batchprocess.DataProcessCompletedHandler;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.security.UserPrincipal;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.MessageSource;

public class OPPExtractProcessCompletedHandler extends AbstractComponent implements DataProcessCompletedHandler {
	
	/**
	 * Required: every generated report goes through this service.
	 */
	private StandardReportService standardReportService;
	/**
	 * Optional: when null, the completion bulletin is skipped.
	 */
	private CommsEmailBulletinService bulletinService;
	
	/**
	 * Passed to every criteria object, so it must be set before reports are generated.
	 */
	private MessageSource messageSource;

	public StandardReportService getStandardReportService() {
		return standardReportService;
	}

	public void setStandardReportService(StandardReportService standardReportService) {
		this.standardReportService = standardReportService;
	}

	public void dataProcessingComplete(DataProcessExecutionContext context) {
		// The cast requires the process to have produced OPPExtractProcessStatistics; any other
		// type fails here before any report is made.
		OPPExtractProcessStatistics statistics = (OPPExtractProcessStatistics)context.getProcessStatistics();
		//generate report from Main File Extract statistics
		if (StringUtils.equals("OPPExtractProcess-Main File", statistics.getProcessName())) 
		{
			generateMainFileExtractReport(statistics);
		}
		
		//generate common extract report for eligibility file
		if (StringUtils.equals("OPPExtractProcess-Eligibility", statistics.getProcessName())) 
		{
			generateCommonExtractReport(CommonExtractFileCriteria.ELIGIBILITY_FILE, statistics.getNumberOfEligibilityFileRecords());
		}
		
		//generate common extract report for period of service file
		if (StringUtils.equals("OPPExtractProcess-PeriodOfService", statistics.getProcessName())) 
		{
			generateCommonExtractReport(CommonExtractFileCriteria.PERIODOFSERVICE_FILE, statistics.getNumberOfPeriodOfServiceFileRecords());
		}
		
		//generate common extract report for rated disabilities file
		if (StringUtils.equals("OPPExtractProcess-RatedDisability", statistics.getProcessName())) 
		{
			generateCommonExtractReport(CommonExtractFileCriteria.RATEDDISABILITIES_FILE, statistics.getNumberOfRatedDisabilitiesFileRecords());
		}
		
		//generate common extract report for combat episode file
		if (StringUtils.equals("OPPExtractProcess-CombatEpisode", statistics.getProcessName())) 
		{
			generateCommonExtractReport(CommonExtractFileCriteria.COMBATEPISODES_FILE, statistics.getNumberOfCombatEpisodeFileRecords());
		}

		// Reached only after the report branches have succeeded, since a report failure throws
		// first.
		if ( bulletinService != null )
		{
			try
			{
				Map bulletinData = new HashMap();
				bulletinData.put("StartTime", statistics.getProcessingStartDate());
				// EndTime is when this handler runs, not a time taken from the statistics.
				bulletinData.put("EndTime", new Date());
				this.bulletinService.sendEmailBulletin(BulletinTrigger.DataType.OPP_EXTRACT_COMPLETED, bulletinData, null);
			}
			catch ( ServiceException e )
			{
				// The bulletin's checked ServiceException becomes unchecked because
				// dataProcessingComplete declares no exceptions.
				throw new RuntimeException("Exception while handling the completion of OPP processing", e);
			}
		}
	}
	
	/**
	 * Maps ten main-file counters onto the criteria, boxing each int. The ineligible count read
	 * from getNumberOfIneligibleEnrolees feeds setIneligibleBeneficiaries.
	 */
	private void generateMainFileExtractReport(OPPExtractProcessStatistics statistics) 
	{
		MainFileCriteria criteria = new MainFileCriteria(getMessageSource());
		criteria.setRecords( new Integer(statistics.getNumberOfMainFileRecords() ) );
		criteria.setAutoEnrolledRecords( new Integer(statistics.getNumberOfAutoEnrolledRecords() ) );
		criteria.setCancelledDeclinedEnrollees( new Integer(statistics.getNumberOfCanceledDeclinedEnrollees() ) );
		criteria.setDeceasedBeneficiaries( new Integer(statistics.getNumberOfDeceasedBeneficiaries() ) );
		criteria.setIneligibleBeneficiaries( new Integer(statistics.getNumberOfIneligibleEnrolees() ) );
		criteria.setInsurances( new Integer(statistics.getNumberOfActiveHealthInsuranceRecords() ) );
		criteria.setOfficialEnrollees( new Integer(statistics.getNumberOfOfficialEnrollees() ) );
		criteria.setRequiredMeansTests( new Integer(statistics.getNumberOfPendingMeansTestRecords() ) );
		criteria.setTotalEnrollees( new Integer(statistics.getNumberOfTotalEnrollees() ) );
		criteria.setUnOfficialEnrollees( new Integer(statistics.getNumberOfUnOfficialEnrollees() ) );
		
		logger.info("Calling Report Service to generate report for Main File Extract ");
		this.generateReport( criteria );
	}
	
	/**
	 * Used for the four single-count files: each report carries only the file type and its record
	 * count.
	 */
	private void generateCommonExtractReport(CommonExtractFileCriteria.Type criteriaType, int countOfRecords)
	{
		CommonExtractFileCriteria criteria = new CommonExtractFileCriteria(criteriaType, getMessageSource());
		criteria.setRecords( new Integer(countOfRecords) );
		
		logger.info("Calling Report Service to generate report for process " + criteriaType.getName());
		this.generateReport( criteria );
	}
	
	/**
	 * Accepts CommonExtractFileCriteria, which MainFileCriteria must extend for the main-file call
	 * to compile.
	 */
	private void generateReport( CommonExtractFileCriteria criteria)
	{
		try
		{
			// Generate the report as the user of the current security context
			UserPrincipal user = SecurityContextHelper.getSecurityContext().getUserPrincipal();
			logger.info("OPP Extract generating reports logged in as " + SecurityContextHelper.getUserName(user));
			
			getStandardReportService().generateOPPReport( user, criteria);			
		}
		catch (Exception e)
		{
			String errorMessage = "Could not generate report for OPP Extract process " + criteria ;
			// Only the logged copy of the message goes through CommonNameHelper.encode; the thrown
			// exception keeps the raw text.
			logger.error( CommonNameHelper.encode(errorMessage) , e);
			throw new RuntimeException(errorMessage, e);
		}
	}
	
	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public CommsEmailBulletinService getBulletinService() {
		return bulletinService;
	}

	public void setBulletinService(CommsEmailBulletinService bulletinService) {
		this.bulletinService = bulletinService;
	}
}
