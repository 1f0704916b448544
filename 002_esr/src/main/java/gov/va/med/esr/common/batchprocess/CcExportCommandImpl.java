/*
 * Exports pending CC letter requests to a vendor text file and records what happened. execute
 * reads the extract id and file names, then hands every request from the request DAO to
 * executeBatch. executeBatch sends each request flagged for CC to executeSingle through the
 * looked-up command component. executeSingle runs the letter rules, builds the letter text,
 * appends it to the CC file and saves the request. One CCExportStatistics object is shared by all
 * of these steps and collects the counts, per-form tables, file names and times. After the batch,
 * execute moves the files to the vendor location, writes one trans log row per form number and
 * sends an email bulletin built from the pending figures.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.builder.comms.DocumentBuilder;
import gov.va.med.esr.common.builder.comms.EnrollTransmission;
import gov.va.med.esr.common.builder.comms.GenerateValues;
import gov.va.med.esr.common.builder.comms.ITransmission;
import gov.va.med.esr.common.builder.comms.InsufficientDataException;
import gov.va.med.esr.common.model.comms.AacLetterRequest;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.comms.CommsTransByFormNumber;
import gov.va.med.esr.common.model.comms.CommsTransLog;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComMailingTriggerType;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.comms.AacLetterRequestDAO;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.common.persistent.comms.CommsTransLogDAO;
import gov.va.med.esr.common.persistent.comms.ExportFileDAO;
import gov.va.med.esr.common.persistent.comms.ExportSnapshotDAO;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.common.util.MailingAddressHelper;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.esr.service.impl.AbstractRuleAwareServiceImpl;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.io.writer.FormattedFileWriter;
import gov.va.med.fw.service.ServiceException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.SystemUtils;

/**
 * CcExportCommandImpl executes the processing for CC Letters contained in the
 * pending CC letter requests
 */
public class CcExportCommandImpl extends AbstractRuleAwareServiceImpl implements
		CcExportCommand {

	private static final long serialVersionUID = 2230816708946289387L;

	/**
	 * Starting value of batchSize; a -size= argument or setBatchSize replaces it.
	 */
	private static int DEFAULT_BATCH_SIZE = 1000;
	/**
	 * Prefix of the batch size argument; the text after it is parsed as an integer, so "-size=500"
	 * gives 500.
	 */
	private final String BATCH_SIZE_ARG = "-size=";
	/**
	 * Placed in the statistics as the file name when a run sends no letters, so the audit record
	 * shows a placeholder instead of a real file.
	 */
	private final static String ZERO_SIZE_FILE_NAME = "     N/A     ";
	/**
	 * Code used to look up the export message type, both once per run in execute and again for
	 * each trans log row.
	 */
	private static String EXPORT_TRANS_TYPE_CODE = "COMREQ-A";

	private int batchSize = DEFAULT_BATCH_SIZE;
	/**
	 * Static, so it is shared by every instance and reassigned by each call to execute.
	 */
	private static MessageType EXPORT_TRANSMISSION_TYPE = null;
	private ExportFileDAO fileDAO = null;
	private ExportSnapshotDAO snapShotDAO = null;
	private AacLetterRequestDAO requestDAO = null;
	private PersonHelperService personHelperService;
	private CommsLogEntryDAO commsLogDAO = null;
	private CommsTemplateDAO templateDAO;
	private CommsLetterRequestService letterRequestService = null;
	private EligibilityEnrollmentService eligibilityEnrollmentService;
	private CommsTransLogDAO transDAO = null;
	/**
	 * Writer used by handleException, which changes its file location in place, so the new
	 * location stays set for later calls.
	 */
	private FormattedFileWriter fileWriter;
	private String exceptionOutputPath = null;

	/**
	 * Drives one export run and returns the filled statistics. The batch must finish before the
	 * zero-count check, the file move, the trans log update and the email, because each of these
	 * reads what the batch wrote into stats.
	 */
	public CCExportStatistics execute(String[] args,
			DataProcessExecutionContext context,
			InitiateCCLetterExportProcess process) throws Exception {

		if (logger.isDebugEnabled()) {
			logger.info("Executing CcExportCommandImpl.execute()");
		}

		// batch mode option; parsed but not otherwise used here
		String batchModeArg = null;

		// Each argument starting with -size= sets batchSize. Whenever any other argument is seen,
		// the mode is taken from args[0], not from the current argument, so for {"-size=50", "-t"}
		// batchSize becomes 50 and batchModeArg becomes "-SIZE=50".
		if (args != null && args.length != 0) {
			for (int i = 0; i < args.length; i++) {

				String currArg = args[i];

				if (currArg.startsWith(BATCH_SIZE_ARG)) {
					try {
						String reqPerBatchSize = currArg.substring(BATCH_SIZE_ARG.length());
						// A non-numeric value makes the Integer constructor throw
						// NumberFormatException; the catch below logs it and batchSize keeps its
						// previous value.
						batchSize = new Integer(reqPerBatchSize).intValue();
					} catch (Exception e) {
						logger.error("Exception when parsing args :" + e);
					}
				} else {
					// The first passed in argument is taken as the batchmode
					batchModeArg = args[0].trim().toUpperCase();
				}
			}
		} else {
			// Default to the Production option
			batchModeArg = "-P";
		}

		// Falls back to "-P" when no argument set a mode, for example when the only argument was a
		// -size= value.
		if (batchModeArg == null || args == null || args.length == 0) {
			// Set the option to Production if batchModeArg is still null or
			// there were no arguments...
			batchModeArg = "-P";
		}

		// This one statistics object is passed to every later step; the start time is set now and
		// the end time only after the file move.
		CCExportStatistics stats = new CCExportStatistics();
		stats.setStartTime(new Date());

		StringBuffer totalCmsLetterText = new StringBuffer();

		// first retrieve the extract id

		String aacExtractId = fileDAO.getAacExtractId();

		if (logger.isDebugEnabled()) {
			logger.info("aacExtractId = " + aacExtractId);
		}

		// then retrieve the file name

		String ccFileName = fileDAO.getCcFileName();

		if (logger.isDebugEnabled()) {
			logger.info("ccFileName = " + ccFileName);
		}

		// Set the CC snapshot file name for the audit record:
		stats.setFileName(ccFileName);

		// now retrieve the original file name

		String originalCcFileName = fileDAO.getOriginalCcFileName();

		if (logger.isDebugEnabled()) {
			logger.info("originalCcFileName = " + originalCcFileName);
		}

		// Set the original CC snapshot file name for the email records:
		stats.setOriginalFileName(originalCcFileName);

		// The message type is resolved through the lookupService component once per run, before
		// any request is processed.
		LookupService lookupService = (LookupService) getComponent("lookupService");
		EXPORT_TRANSMISSION_TYPE = lookupService
				.getMessageTypeByCode(EXPORT_TRANS_TYPE_CODE);

		String strRequestDAO = requestDAO.toString();

		if (logger.isDebugEnabled()) {
			logger.info("strRequestDAO = " + strRequestDAO);
		}

		// Retrieve a list of requests for the job to do
		List<AacLetterRequest> requests = requestDAO.findCcLetterRequests();

		if (logger.isDebugEnabled()) {
			logger.info("requests = " + requests);
		}

		// Every row that executeSingle writes goes to the file named by stats.getFileName(), which
		// at this point still holds the name from getCcFileName().
		executeBatch(context, process, requests, stats, totalCmsLetterText,
				aacExtractId);

		int statsNumberPending = stats.getNumberSentPending();
		if (logger.isDebugEnabled()) {
			logger.info("statsNumberPending = " + statsNumberPending);
		}

		int statsNumberClosed = stats.getNumberSentClosed();
		if (logger.isDebugEnabled()) {
			logger.info("statsNumberClosed = " + statsNumberClosed);
		}

		// With 0 pending and 0 closed letters sent, the audit file name becomes the padded N/A
		// placeholder. Rejected and failed requests do not count here.
		if (statsNumberPending + statsNumberClosed <= 0 ) {

			// Set the CC snapshot file name to 'N/A' for the audit
			// record:
			String statsFileName = ZERO_SIZE_FILE_NAME;

			if (logger.isDebugEnabled()) {
				logger.info("statsFileName = " + statsFileName);
			}

			stats.setFileName(statsFileName);
		}

		// The move runs after all rows have been written. An IOException from it is only logged,
		// so the trans log update and the email still happen.
		try {
			System.out.println("Going to move file");
			fileDAO.moveCcTxtFilesToToVendor();
		} catch (IOException e) {
			logger.error("Exception occured while executing moveCcTxtFilesToToVendor()", e);
		}

		// The end time must be set first because updateCommsTransLog stores it and
		// sendEmailNotification calls toString on it. An exception from updateCommsTransLog is not
		// caught here, so it leaves execute before the email is sent.
		stats.setEndTime(new Date());

		// Now update the CommsTransLog

		updateCommsTransLog(stats);

		// Now send the CCLetterExport notification

		try {
			// A failed email is logged and the statistics are still returned.
			sendEmailNotification(stats);
		} catch (Exception e) {
			logger.error(
					"CcExportCommandImpl was unable to sendEmailNotification(stats)",
					e);
		}

		return stats;
	}

	/**
	 * executes for single records
	 * 
	 * @param context
	 * @param process
	 * @param request
	 * @param stats
	 * @param aacExtractId
	 * @throws Exception
	 */
	public void executeSingle(DataProcessExecutionContext context,
			InitiateCCLetterExportProcess process, AacLetterRequest request,
			CCExportStatistics stats, String aacExtractId) throws Exception {

		if (logger.isDebugEnabled()) {
			logger.info("Executing CcExportCommandImpl.executeSingle()");
		}

		// At most one of these counters becomes 1. They are added to stats only at the end, after
		// the request is merged and its row is written, so a failure in either step leaves the
		// sent counts unchanged.
		int entryCountPending = 0;
		int entryCountClosed = 0;
		StringBuffer ccLetterText = new StringBuffer();
		// Retrieve the commsLogEntry from the log entry in the Request Object:
		CommsLogEntry log = request.getCommsLogEntry();
		// The log id is passed through CommonNameHelper.encode before it is logged, as are the
		// input values and the dupe-check key below.
		String commsLogId = log.getCommsLogIdString();

		if (logger.isDebugEnabled()) {
			logger.info("commsLogId = " + CommonNameHelper.encode(commsLogId));
		}

		// Retrieve the person of the requester:
		Person person = getPersonService().getPerson(
				request.getCommsLogEntry().getPersonIdEntityKey());

		// The input values include the transmission built from the log entry's template form
		// number. An entry without a template raises a NullPointerException, which executeBatch
		// counts as an exception for this request.
		GenerateValues inputValues = getInputValues(person, request);

		if (logger.isDebugEnabled()) {
			logger.info("inputValues = " + CommonNameHelper.encode("" + inputValues));
		}

		if (logger.isDebugEnabled()) {
			logger.info("aacExtractId = " + aacExtractId);
		}

		// Carried on the input values so the builder gets the extract id; the same value is copied
		// back to the log entry when the letter is generated.
		inputValues.setAacExtractId(aacExtractId);

		// Select the mailing address of the requester for the log
		// record
		Address mailingAddress = MailingAddressHelper
				.selectAddressForMailing(person.getAddresses());

		// The selected address is set on the log entry before the rules run, and that same entry
		// is passed to processLetterRulesForAACExport.
		if (logger.isDebugEnabled()) {
			logger.info("mailingAddress = " + mailingAddress);
		}

		// Set the mailing address in the comms log
		log.setAddress(mailingAddress);

		// The rules get the form type, the workflow case id as a string or null, and the mapped
		// trigger type; the form and trigger lookups may each yield null. The category passed is
		// always "V" here, whatever category getInputValues set.
		List<CommsLetterRequestService> errorMessageList = this
				.getLetterRequestService()
				.processLetterRulesForAACExport(
						person,
						getFormType(log.getFormNumber()),
						log.getWorkflowCaseId() == null ? null : log
								.getWorkflowCaseId().toString(),
						getTriggerType(log.getComMailingTriggerType()),
						log.getOverrideIndicator(), log, "V");

		if (logger.isDebugEnabled()) {
			logger.info("errorMessageList = " + errorMessageList);
		}

		System.out.println("errorMessageList = "+ errorMessageList);

		// A rejected request updates only the reject table and the reject count for its pending or
		// closed group. No letter text is built, but the request still gets its dupe-check key and
		// is merged below.
		if (containsErrors(errorMessageList)) {

			if (logger.isDebugEnabled()) {
				logger.debug("has errors update log ");
			}

			if (isPendingRequest(request)) {
				// Update reject per reason per form table for Pending
				stats.updateRejectPerReasonPerformTable(
						stats.getRejectPerReasonPerformTablePending(), log);
				// Also record the rejet in the main table
				stats.setNumberRejectedPending(stats.getNumberRejectedPending() + 1);
			} else {

				// Update reject per reason per form table for Closed
				stats.updateRejectPerReasonPerformTable(
						stats.getRejectPerReasonPerformTableClosed(), log);
				// Also record the rejet in the main table
				stats.setNumberRejectedClosed(stats.getNumberRejectedClosed() + 1);
			}

		} else {

			// generate the requests for the person
			String vetFileData = buildLetterRequests(person, inputValues);
			
			if (logger.isDebugEnabled()) {
				logger.info("vetFileData = " + vetFileData);
			}

			// set the generated data to the comms log entry
			log.setLogXML(vetFileData);

			// Add the current aac extract number:
			log.setAacExtractNumber(inputValues.getAacExtractId());

			// add the generated data to the CC letter text
			ccLetterText.append(vetFileData + SystemUtils.LINE_SEPARATOR);

			// The indicator is compared to "RESEND" ignoring case; a resent letter raises the
			// remailed count and is also counted as sent.
			String remailIndicator = log.getRemailIndicator();

			if (logger.isDebugEnabled()) {
				logger.info("remailIndicator = " + remailIndicator);
			}

			// depending on if a Pending Request or a Closed Request, increment
			// the correct counters...

			if (isPendingRequest(request)) {

				entryCountPending++;

				if ("RESEND".equalsIgnoreCase(remailIndicator)) {
					stats.setNumberRemailedPending(stats.getNumberRemailedPending() + 1);
				}

				// Make sure to Add the form to the Records By Forms Map,
				// increase accordingly

				Hashtable pendingCountTable = stats
						.getCountPerFormTablePending();
				// The per-form tables filled here are read later by updateCommsTransLog and by the
				// email.
				stats.addToCountPerFormTable(pendingCountTable, request);

 			} else {

				entryCountClosed++;

				if ("RESEND".equalsIgnoreCase(remailIndicator)) {
					stats.setNumberRemailedClosed(stats
							.getNumberRemailedClosed() + 1);
				}

				// Make sure to Add the form to the Records By Forms Map,
				// increase accordingly

				Hashtable closedCountTable = stats
						.getCountPerFormTableClosed();
				stats.addToCountPerFormTable(closedCountTable, request);
			}
		}

		// The dupe-check value is this request's own entity key as a string. It is set on every
		// request that reaches this point, whether rejected or sent.
		String commsPrintRequestDupCheck = request.getEntityKey()
				.getKeyValueAsString();

		if (logger.isDebugEnabled()) {
			logger.info("commsPrintRequestDupCheck = " + CommonNameHelper.encode(commsPrintRequestDupCheck));
		}

		request.setCommsPrintRequestDupeCheck(commsPrintRequestDupCheck);

		// Persists the request before its letter row is written to the file.
		requestDAO.mergeObject(request);

		// after each request processing, write the letter text to the CC file
		// if any was generated

		if (ccLetterText.length() > 0) {

			// Rows are appended one request at a time, so the file already holds every earlier
			// request's row if a later request fails.
			String ccRequestRow = ccLetterText.toString();
			String fileName = stats.getFileName();

			if (logger.isDebugEnabled()) {
				logger.info("About to saveCc() using fileName = " + fileName);
				logger.info("Adding ccRequestRow = " + ccRequestRow);
			}

			fileDAO.saveCc(ccRequestRow, fileName);
		}

		// These counts are reached only when the merge and the file write both succeed.
		stats.setNumberSentPending(stats.getNumberSentPending()
				+ entryCountPending);

		stats.setNumberSentClosed(stats.getNumberSentClosed() + entryCountClosed);
	}

	/** validation **/

	private boolean containsErrors(List errors) {
		// The rules result is read as a list of lists. Only the lists at index 0 and index 1 are
		// checked, and a non-empty list in either means errors. For example [[], ["x"]] gives
		// true, while null or [] gives false. An element that is not a List throws
		// ClassCastException.
		boolean result = false;
		if (errors != null) {
			result = errors.size() >= 1 ? !((List) errors.get(0)).isEmpty()
					: false;
			if (!result) {
				result = errors.size() >= 2 ? !((List) errors.get(1)).isEmpty()
						: false;
			}
		}
		return result;
	}

	/**
	 * Processes the requests in list order and catches the exception from each one, so a single
	 * failure does not stop the loop. Requests whose log entry is not flagged for CC are skipped
	 * without being counted. After each request, the interrupt check and the progress update run
	 * in the finally block.
	 */
	public void executeBatch(DataProcessExecutionContext context,
			InitiateCCLetterExportProcess process, List<AacLetterRequest> requests,
			CCExportStatistics stats, StringBuffer totalCmsLetterText,
			String aacExtractId) throws Exception {

		if (logger.isDebugEnabled()) {
			logger.info("Executing CcExportCommandImpl.executeBatch()");
		}

		// Look up the command component so executeSingle is invoked through it
		CcExportCommand cmd = (CcExportCommand) getComponent("ccExportCommand");

		int requestSize = requests.size();

		if (logger.isDebugEnabled()) {
			logger.info("requestSize = " + requestSize);
		}

		List<AacLetterRequest> requestList = requests;

		Iterator iterator = requestList.iterator();

		while (iterator.hasNext()) {

			AacLetterRequest request = (AacLetterRequest) iterator.next();

			int entryCount = 0;

			// For any exception, save error information and keep going.

			try {

				if (logger.isDebugEnabled()) {
					logger.info("Processing CC Letter request = " + request);
				}

				// A skipped request still reaches the finally block, so it can end the loop on
				// interrupt and it triggers a progress update.
				boolean isValidRequest = isValidRequest(request, stats);

				if (logger.isDebugEnabled()) {
					logger.info("isValidRequest = " + isValidRequest);
				}

				if (isValidRequest) {
					cmd.executeSingle(context, process, request, stats,
							aacExtractId);
				}

			} catch (Exception ex) {

				if (logger.isDebugEnabled()) {
					logger.info("Exception thrown = " + ex);
				}

				// An exception was thrown for the requester in the log record
				// Use our helper method to determine if the request
				// was for a Pending or a Closed Case:
				if (isPendingRequest(request)) {

					if (logger.isDebugEnabled()) {
						logger.info("Exception was for a pending request");
					}

					int numberWithExceptionPending = stats
							.getNumberWithExceptionPending() + 1;
					logger.debug("numberWithExceptionPending = "
							+ numberWithExceptionPending);

					stats.setNumberWithExceptionPending(numberWithExceptionPending);
				} else {

					if (logger.isDebugEnabled()) {
						logger.info("Exception was not for a pending request");
					}

					int numberWithExceptionClosed = stats
							.getNumberWithExceptionClosed() + 1;
					logger.debug("numberWithExceptionClosed = "
							+ numberWithExceptionClosed);

					stats.setNumberWithExceptionClosed(numberWithExceptionClosed);
				}

				// Only an IOException as the cause marks the context interrupted, so the check in
				// the finally block ends the loop after this request. Any other exception lets the
				// loop go on with the next request.
				if (ex.getCause() != null && ex.getCause() instanceof IOException) {
					context.setInterrupted(true);
				}

				// Called after the counters and the interrupt flag are updated, so a failure while
				// writing the exception file cannot stop either from being recorded.
				handleException(context, request, ex);

			} finally {

				if (isPendingRequest(request)) {

					stats.setNumberSentPending(stats.getNumberSentPending()
							+ entryCount);

				} else {

					stats.setNumberSentClosed(stats.getNumberSentClosed()
							+ entryCount);
				}

				// A return here skips the remaining requests, but execute still moves the files,
				// writes the trans log and sends the email for what was done.
				if (process.isInterrupted(context)) {
					// Return without working on records after interrupt received
					return;
				}
				// give the process an opportunity to create a progress report
				process.updateLiveJobStatistics(context, stats);
			}
		}
	}

	/**
	 * Validity depends only on the log entry's sendToCC flag; an entry that is null throws, and
	 * the caller counts that as an exception.
	 */
	private boolean isValidRequest(AacLetterRequest request,
			CCExportStatistics stats) {

		if (logger.isDebugEnabled()) {
			logger.info("Executing CcExportCommandImpl.isValidRequest()");
		}

		CommsLogEntry entry = request.getCommsLogEntry();
		boolean isValid = false;

		if (entry.isSendToCC()) {
			isValid = true;
		}

		if (logger.isDebugEnabled()) {
			logger.info("isValid = " + isValid);
		}

		return isValid;
	}

	/**
	 * A request is pending when its form number matches, ignoring case, the code of
	 * FORM_NUMBER_900, FORM_NUMBER_901 or FORM_NUMBER_903. A missing entry or form number makes it
	 * closed, so its counts go to the closed group.
	 */
	private boolean isPendingRequest(AacLetterRequest request) {

		boolean isPendingRequest = false;
		CommsLogEntry entry = request.getCommsLogEntry();

		if (entry != null) {

			String form = entry.getFormNumber();

			if (form != null
					&& (form.equalsIgnoreCase(ComLetterTemplateType.FORM_NUMBER_900
							.getCode())
							|| form.equalsIgnoreCase(ComLetterTemplateType.FORM_NUMBER_901
									.getCode()) || form
							.equalsIgnoreCase(ComLetterTemplateType.FORM_NUMBER_903
									.getCode()))) {

				isPendingRequest = true;
			}
		}

		if (logger.isDebugEnabled()) {
			logger.info("isPendingRequest = " + isPendingRequest);
		}

		return isPendingRequest;
	}

	private void handleException(
			DataProcessExecutionContext executionContext,
			AacLetterRequest request, Exception e) {

		// A null exception message appears as "Reason : null"; the person id and form number are
		// added only when the entry exists.
		String errorMessage = "Error processing request in CC Letter Export - Reason : "
				+ e.getMessage();
		
		if (request != null && request.getCommsLogEntry() != null) {

			errorMessage += " Person ID: " + request.getCommsLogEntry().getPersonId()
					+ " Form Number: " + request.getCommsLogEntry().getFormNumber();
		}

		if (logger.isDebugEnabled()) {
			logger.info("errorMessage = " + errorMessage);
		}

		// The same message goes to the context exception data, to the error log and, with the
		// stack trace, to the exception file.
		executionContext.getExceptionData().add(errorMessage);

		if (logger.isErrorEnabled()) {
			logger.error(errorMessage, e);
		}

		List<String> exceptionData = new ArrayList<String>();
		exceptionData.add(errorMessage);

		if (e != null) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String trackTrace = sw.toString();
			exceptionData.add(trackTrace);
		}

		// write the error and stack trace to the exception location
		try {
			String curLoc = getFileWriter().getFileLocation();
			// String.replace swaps every "ToVendor" in the location for "Exception", so
			// ".../ToVendor/x" becomes ".../Exception/x". Because the writer keeps the new
			// location, later calls find no "ToVendor" left and write to the same place.
			String exceptionLoc = curLoc.replace("ToVendor", "Exception");

			getFileWriter().setFileLocation(exceptionLoc);
			getFileWriter().appendData(exceptionData);

		} catch (Exception e1) {
			logger.error(
					"CcExportCommandImpl handleException was unable to write the exception to .exception file ",
					e1);
		}
	}

	/**
	 * Only the first string from the builder is used; an empty list returns null.
	 * InsufficientDataException is wrapped in a ServiceException, which executeBatch counts as an
	 * exception for the request.
	 */
	private String buildLetterRequests(Person person,
			GenerateValues inputValues) throws ServiceException {

		DocumentBuilder builder = new DocumentBuilder();
		String personText = null;

		try {

			List textLst = builder.build(person, inputValues);

			if (textLst.size() != 0) {
				personText = (String) textLst.get(0);
			}

		} catch (InsufficientDataException idex) {
			logger.error("ERROR: Insufficient Data to build a CC letter request ", idex);
			throw new ServiceException(idex.toString());
		}

		return personText;
	}

	/**
	 * Maps trigger codes "1" to "4" onto the manual, remail, historic and auto mail types, so "2"
	 * gives REMAIL_MAIL. A null trigger type or any other code gives null.
	 */
	private LetterTriggerEvent.MailType getTriggerType(
			ComMailingTriggerType triggerType) {

		if (triggerType != null) {

			String triggerTypeCode = triggerType.getCode();

			if (triggerTypeCode.equals("1")) {
				return LetterTriggerEvent.MANUAL_MAIL;
			} else if (triggerTypeCode.equals("2")) {
				return LetterTriggerEvent.REMAIL_MAIL;
			} else if (triggerTypeCode.equals("3")) {
				return LetterTriggerEvent.HISTORIC_MAIL;
			} else if (triggerTypeCode.equals("4")) {
				return LetterTriggerEvent.AUTO_MAIL;
			}
		}
		return null;
	}

	/**
	 * A null form number returns null without a lookup; otherwise the template type comes from the
	 * lookup service.
	 */
	private ComLetterTemplateType getFormType(String formNumber)
			throws Exception {

		if (formNumber == null) {
			return null;
		}
		return this.getLookupService().getComLetterTemplateTypeByCode(
				formNumber);
	}

	/**
	 * The form number is taken from the log entry's template, not from the entry's own form number
	 * that is used for the rules and the counts.
	 */
	private GenerateValues getInputValues(Person person,
			AacLetterRequest request) throws ServiceException {

		CommsLogEntry log = request.getCommsLogEntry();
		CommsTemplate templ = log.getTemplate();

		String formNumber = templ.getCommsTemplateFormNumber();
		ITransmission trans = getTransmission(formNumber, person,
				request.getCommsLogEntry());

		GenerateValues inputValues = new GenerateValues(person, formNumber,
				null, log.getWorkflowCaseId(), trans);

		// The print location code is fixed for every CC letter built here.
		inputValues.setPrintLocationCd("05");
		inputValues.setOrigTemplate(templ);
		inputValues.setCommsLog(log);

		// Set the categoryType depending on the letter type of the request

		if (request.isVeteranLetter()) {
			// The letter checks are tried in order: veteran, then spouse, then dependent. If none
			// match, no category type is set.
			inputValues.setCategoryType("V");
		} else if (request.isSpouseLetter()) {
			inputValues.setCategoryType("S");
		} else if (request.isDependentLetter()) {
			inputValues.setCategoryType("D");
		}

		return inputValues;
	}

	/**
	 * Returns null only for a null form number; otherwise it builds an enrollment transmission for
	 * the person and the log entry's workflow case.
	 */
	private ITransmission getTransmission(String formNumber, Person person,
			CommsLogEntry log) throws ServiceException {

		if (formNumber == null) {
			return null;
		}

		ITransmission trans = null;
		EnrollTransmission enrTrans = new EnrollTransmission(person,
				log.getWorkflowCaseId());

		enrTrans.setFormNumber(formNumber);
		enrTrans.setHelperService(getHelperService());

		// The priority level is taken as of the date the log entry was created, not as of the
		// current date.
		String mostRecentNonNullPriorityLevel = this.eligibilityEnrollmentService
				.getMostRecentNonNullPriorityLevelByDate(
						person.getEntityKey(), log.getCreatedOn());

		enrTrans.setMostRecentNonNullPriorityLevel(mostRecentNonNullPriorityLevel);

		trans = enrTrans;

		return trans;
	}

	/**
	 * This method is responsible for sending the
	 * DataType.CC_LETTER_PROCESSING email
	 * 
	 * @param stats
	 * @throws ServiceException
	 */

	private void sendEmailNotification(CCExportStatistics stats)
			throws ServiceException {

		// The bulletin is built only from the pending figures, so closed counts, closed rejects
		// and exception counts are not part of it. NumberOfFiles is always "1".
		Hashtable dataTabPending = new Hashtable();
		CommsEmailBulletinService emailSrv = null;

		emailSrv = (CommsEmailBulletinService) getComponent("commsEmailBulletinService");

		// Fill in the dataTab.

		dataTabPending.put("CompletedDateTime", stats.getEndTime().toString());
		dataTabPending.put("NumberOfFiles", 1 + "");
		dataTabPending
				.put("NumberLettersSent", stats.getNumberSentPending() + "");
		dataTabPending.put("NumberLetterRejected",
				stats.getNumberRejectedPending() + "");
		dataTabPending.put("NumberLettersRemailed",
				stats.getNumberRemailedPending() + "");
		dataTabPending.put("CommunicationsPerFormTxt",
				stats.getCountPerFormTableText(stats
						.getCountPerFormTablePending()));
		dataTabPending.put("RejectPerReasonPerFormTxt",
				stats.getRejectPerReasonPerFormText(stats
						.getRejectPerReasonPerformTablePending()));
		// The original file name, ten spaces and then the pending sent count, for example
		// "name.txt          12".
		dataTabPending.put("FileNameRecordCountTxt", 
				stats.getOriginalFileName() + "          " + stats.getNumberSentPending());

		// Now make the call
		emailSrv.sendEmailBulletin(
				BulletinTrigger.DataType.CC_LETTER_PROCESSING, dataTabPending,
				null);

	}

	/**
	 * Saves a CommsTransLog entry per form number for the pending and the
	 * closed counts.
	 * 
	 * @param stats
	 * @throws Exception
	 */

	private void updateCommsTransLog(CCExportStatistics stats) throws Exception {

		if (logger.isDebugEnabled()) {
			logger.info("Executing CcExportCommandImpl.updateCommsTransLog()");
		}

		String statsFileName = stats.getFileName();

		if (logger.isDebugEnabled()) {
			logger.info("statsFileName = " + statsFileName);
		}

		// A null file name skips all trans log rows. The N/A placeholder is not null, so a run
		// with nothing sent still reaches the tables below, which are then empty.
		if (statsFileName == null) {
			return;
		}

		Hashtable countPerformTabPending = stats
				.getCountPerFormTablePending();

		// Each form number in the pending table gets its own CommsTransLog with a single by-form
		// count, so {A=3, B=1} saves two rows. Keys are cast to String and values to Integer.
		if (countPerformTabPending != null && countPerformTabPending.size() > 0) {

			Enumeration keys = countPerformTabPending.keys();
			String key = null;
			CommsTransLog entry = null;

			while (keys.hasMoreElements()) {

				key = (String) keys.nextElement();

				entry = new CommsTransLog();
				// The rows record the original file name, not the audit name that may have been
				// replaced by the N/A placeholder.
				entry.setFileName(stats.getOriginalFileName());
				entry.setFileProcessStartDate(stats.getStartTime());
				entry.setFileProcessEndDate(stats.getEndTime());

				// Create the count for this FormNumber.

				CommsTransByFormNumber transByFormNumber = new CommsTransByFormNumber();

				transByFormNumber.setFormNumber(key);
				transByFormNumber
						.setFormNumberRecordCount((Integer) countPerformTabPending
								.get(key));

				// Add this transByFormNumber to the List of
				// TransByFormNumbersList

				entry.addTransByFormNumber(transByFormNumber);

				// The message type is looked up again for each row instead of using the static
				// value set in execute.
				entry.setTransmissionType(this.getLookupService()
						.getMessageTypeByCode(EXPORT_TRANS_TYPE_CODE));

				if (logger.isDebugEnabled()) {
					logger.info("Executing transDAO.save(entry) Case 1");
				}

				transDAO.save(entry);
			}
		}

		Hashtable countPerformTabClosed = stats.getCountPerFormTableClosed();

		// Closed counts are saved as separate rows, so a form number that appears in both tables
		// produces two rows.
		if (countPerformTabClosed != null && countPerformTabClosed.size() > 0) {

			Enumeration keys = countPerformTabClosed.keys();
			String key = null;
			CommsTransLog entry = null;

			while (keys.hasMoreElements()) {

				key = (String) keys.nextElement();
				entry = new CommsTransLog();
				entry.setFileName(stats.getOriginalFileName());
				entry.setFileProcessStartDate(stats.getStartTime());
				entry.setFileProcessEndDate(stats.getEndTime());

				// Create the count for this FormNumber.

				CommsTransByFormNumber transByFormNumber = new CommsTransByFormNumber();

				transByFormNumber.setFormNumber(key);
				transByFormNumber
						.setFormNumberRecordCount((Integer) countPerformTabClosed
								.get(key));

				// Add this transByFormNumber to the List of
				// TransByFormNumbersList

				entry.addTransByFormNumber(transByFormNumber);
				entry.setTransmissionType(this.getLookupService()
						.getMessageTypeByCode(EXPORT_TRANS_TYPE_CODE));

				if (logger.isDebugEnabled()) {
					logger.info("Executing transDAO.save(entry) Case 2");
				}

				transDAO.save(entry);
			}
		}
	}

	/* Getters and Setters */

	public int getBatchSize() {
		return batchSize;
	}

	public CommsLogEntryDAO getCommsLogDAO() {
		return commsLogDAO;
	}

	public EligibilityEnrollmentService getEligibilityEnrollmentService() {
		return eligibilityEnrollmentService;
	}

	public ExportFileDAO getFileDAO() {
		return fileDAO;
	}

	public FormattedFileWriter getFileWriter() {
		return fileWriter;
	}

	public PersonHelperService getPersonHelperService() {
		return personHelperService;
	}

	public AacLetterRequestDAO getRequestDAO() {
		return requestDAO;
	}

	public CommsTemplateDAO getTemplateDAO() {
		return templateDAO;
	}

	public CommsTransLogDAO getTransDAO() {
		return transDAO;
	}

	/**
	 * A -size= argument passed to execute replaces the value set here.
	 */
	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public void setCommsLogDAO(CommsLogEntryDAO commsLogDAO) {
		this.commsLogDAO = commsLogDAO;
	}

	public void setEligibilityEnrollmentService(
			EligibilityEnrollmentService eligibilityEnrollmentService) {
		this.eligibilityEnrollmentService = eligibilityEnrollmentService;
	}

	public void setFileDAO(ExportFileDAO fileDAO) {
		this.fileDAO = fileDAO;
	}

	/**
	 * handleException rewrites this writer's file location on every call it makes.
	 */
	public void setFileWriter(FormattedFileWriter fileWriter) {
		this.fileWriter = fileWriter;
	}

	public void setPersonHelperService(PersonHelperService personHelperService) {
		this.personHelperService = personHelperService;
	}

	public void setRequestDAO(AacLetterRequestDAO requestDAO) {
		this.requestDAO = requestDAO;
	}

	public void setTemplateDAO(CommsTemplateDAO templateDAO) {
		this.templateDAO = templateDAO;
	}

	public void setTransDAO(CommsTransLogDAO transDAO) {
		this.transDAO = transDAO;
	}

	/**
	 * @return the letterRequestService
	 */
	public CommsLetterRequestService getLetterRequestService() {
		return letterRequestService;
	}

	/**
	 * @param letterReqService
	 *            the letterRequestService to set
	 */
	public void setLetterRequestService(
			CommsLetterRequestService letterReqService) {
		this.letterRequestService = letterReqService;
	}

	public ExportSnapshotDAO getSnapShotDAO() {
		return null;
	}

	public void setSnapShotDAO(ExportSnapshotDAO snapShotDAO) {
		this.snapShotDAO = snapShotDAO;
	}
	
}
