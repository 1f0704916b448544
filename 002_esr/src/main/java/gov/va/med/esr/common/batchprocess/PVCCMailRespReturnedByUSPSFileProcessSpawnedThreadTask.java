/*
 * Updates one comms log entry from one record of a print vendor's returned-by-USPS mailing
 * response file, running on its own spawned thread. executeTask loads lookup types with init and
 * then, unless the context is interrupted, validates the record. It loads the comms log entry
 * keyed by the record's unique id and fills it with person id, letter type, mailing date, log xml
 * and template. The entry is then saved and passed to the comms log service as undeliverable mail.
 * Failures become error records in the context, and the finally block lowers the creator's task
 * count and notifies the creator object stored in the context data.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComLetterType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.ComMailingTriggerType;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.DemographicService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.ScheduledTaskService;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.EntityKeyFactory;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.support.AbstractSpawnedThreadTask;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *         Process Data for Task Created via 1 task per record. Task updates
 *         comms log entry for identified record.
 */
@SuppressWarnings("unchecked")
public class PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask extends
		AbstractSpawnedThreadTask {

	private DataFileProcessExecutionContext context;
	private PVCCMailingResponseReturnedByUSPSFileData dataRecord;
	private PersonService personService;
	private CommsLogService commsLogService;
	private DemographicService demographicService;
	private LookupService lookupService;
	private CommsTemplateDAO comsTemplDAO;
	private CommsLogEntryDAO commsLogEntryDAO;
	private ScheduledTaskService scheduledTaskService;

	/**
	 * Static, so shared by every instance of this task; each run of init reassigns both from the
	 * lookup service.
	 */
	private static ComMailingStatusType RETURN_BY_POST_OFFICE = null;
	private static ComMailingTriggerType LETTER_TRIGGER_TYPE_AUTO = null;
	// Process Statistics
	ProcessStatistics stats;

	/**
	 * Only read in getCodeByFormNumber's error log, to identify the record that failed.
	 */
	private String rawData = null;
	// record date format
	private String DATE_FORMAT = "MMddyyyy";

	// form numbers

	private String FORM_NUMBER_900 = "742-900";
	/**
	 * getCodeByFormNumber tests these with contains in the order 900, 901, 903, so a form number
	 * such as "742-901A" maps to FORM_NUMBER_901.
	 */
	private String FORM_NUMBER_901 = "742-901";
	private String FORM_NUMBER_903 = "742-903";

	public DataFileProcessExecutionContext getContext() {
		return context;
	}

	public void setContext(DataFileProcessExecutionContext context) {
		this.context = context;
	}

	public PVCCMailingResponseReturnedByUSPSFileData getDataRecord() {
		return dataRecord;
	}

	public void setDataRecord(
			PVCCMailingResponseReturnedByUSPSFileData dataRecord) {
		this.dataRecord = dataRecord;
	}

	public DemographicService getDemographicService() {
		return demographicService;
	}

	public void setDemographicService(DemographicService demographicService) {
		this.demographicService = demographicService;
	}

	/**
	 * Executes the task.
	 * 
	 * @throws Throwable
	 *             if an unexpected exception/error occurs.
	 */
	public void executeTask() throws Throwable {

		if (logger.isDebugEnabled()) {
			logger.debug("PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask started");
		}

		// Cached before processing so that validate counts missing-field errors into the same
		// statistics object that handleFailure updates through the context.
		if (stats == null) {
			stats = context.getProcessStatistics();
		}

		try {
			// A ServiceException from init is only logged and processing still goes on, using
			// whatever the static lookup fields held before.
			try {
				init();
			} catch (ServiceException ex) {
				logger
						.error("PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask exception in initializing lookup service :"
								+ ex);
			}

			// An interrupted context skips the record without counting it as either an error or a
			// success.
			if (!context.isInterrupted()) {
				processReturnedByUSPSDataRecord(dataRecord);
			}
		} catch (Exception e) {
			// Any exception from processing, such as an unknown unique id, a missing person id or
			// an unknown form number, is recorded as an error record instead of propagating.
			this.handleFailure(context, dataRecord, e);
		} finally {

			if (logger.isDebugEnabled()) {
				logger.debug("PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask ended");
			}

			// Done in finally so the count drops by one whether the record succeeded, failed or
			// was skipped.
			PVCCMailingResponseReturnedByUSPSFileProcess.adjustTaskCount(
					context, -1);

			Object threadCreator = getThreadCreator(context);

			// notifyAll needs the monitor of threadCreator, hence the synchronized block; a
			// missing "threadCreator" entry gives null here, and synchronizing on null throws
			// NullPointerException.
			synchronized (threadCreator) {
				threadCreator.notifyAll();
			}
			if (logger.isDebugEnabled()) {
				logger
						.debug("PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask notified creator");
			}

			// Drops this task's reference to the shared execution context once the creator has
			// been notified.
			context = null;
		}
	}

	private Object getThreadCreator(DataProcessExecutionContext context) {

		// Null when the context data holds no "threadCreator" entry.
		Object threadCreator = context.getContextData().get("threadCreator");
		return threadCreator;
	}

	/**
	 * Handles any failure that occurs during execution of this task. Adds the
	 * failed identity data to the exception data in the context, updates
	 * statistics, and logs the error message.
	 * 
	 * @param identityData
	 *            the identity data
	 * @param e
	 *            the failure exception
	 */

	private void handleFailure(DataFileProcessExecutionContext context,
			PVCCMailingResponseReturnedByUSPSFileData identityData, Exception e) {
		String exceptionText = null;

		if (e == null) {
			exceptionText = "Error: PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask was unable to process identity data: "
					+ identityData;
		} else {
			exceptionText = "Error: PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask was unable process for identity data: "
					+ identityData + " because of exception: " + e;
		}

		if (logger.isErrorEnabled()) {
			logger.error(exceptionText);
		}

		// update statistics
		context.getProcessStatistics().incrementNumberOfErrorRecords();

		// add identity data and error message to exception data in
		// context

		context.getExceptionData().add(identityData);
		// A failure adds the record, then the message with a trailing blank line, then the stack
		// trace when an exception is given.
		context.getExceptionData().add(exceptionText + "\n\n");

		if (e != null) {
			// add exception stack trace to exception data in context
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String trackTrace = sw.toString();

			context.getExceptionData().add(trackTrace);

		}
	}

	public PersonService getPersonService() {
		return personService;
	}

	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	public CommsLogService getCommsLogService() {
		return commsLogService;
	}

	public void setCommsLogService(CommsLogService commsLogService) {
		this.commsLogService = commsLogService;
	}

	public LookupService getLookupService() {
		return lookupService;
	}

	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}

	public CommsTemplateDAO getComsTemplDAO() {
		return comsTemplDAO;
	}

	public void setComsTemplDAO(CommsTemplateDAO comsTemplDAO) {
		this.comsTemplDAO = comsTemplDAO;
	}

	public CommsLogEntryDAO getCommsLogEntryDAO() {
		return commsLogEntryDAO;
	}

	public void setCommsLogEntryDAO(CommsLogEntryDAO commsLogEntryDAO) {
		this.commsLogEntryDAO = commsLogEntryDAO;
	}

	public ScheduledTaskService getScheduledTaskService() {
		return scheduledTaskService;
	}

	public void setScheduledTaskService(
			ScheduledTaskService scheduledTaskService) {
		this.scheduledTaskService = scheduledTaskService;
	}

	/*
	 * Finds the onFileComsLogEntry by the record's unique id and updates it
	 * with the dataRecord ("Returned by Post Office"):
	 * 
	 * 1. update the comms log entry
	 * 
	 * 2. pass it to the comms log service as undeliverable mail
	 */
	protected void processReturnedByUSPSDataRecord(
			PVCCMailingResponseReturnedByUSPSFileData dataRecord)
			throws Exception {

		// A record missing required fields is counted as an error inside validate and then
		// dropped, without reaching handleFailure.
		if (validate(dataRecord, stats)) {

			String fileName = context.getCurrentFile().getName();

			CommsLogEntry onFileComsLogEntry = null;
			List<CommsLogEntry> commsLogList = null;

			// if UniqueID is supplied, find entity and process for update
			if (dataRecord.getUniqueId() != null
					&& !dataRecord.getUniqueId().isEmpty()) {

				// The unique id must parse as a BigDecimal; a value such as "12A" throws
				// NumberFormatException, which ends in handleFailure.
				EntityKey uniqueId = EntityKeyFactory.createEntityKey(
						new BigDecimal(dataRecord.getUniqueId()),
						CommsLogEntry.class);

				onFileComsLogEntry = (CommsLogEntry) getCommsLogEntryDAO()
						.getByKey(uniqueId);

				// An id that matches no entry is an error, while a null or empty unique id leaves
				// onFileComsLogEntry null, so the record is counted neither as success nor as
				// error.
				if (onFileComsLogEntry == null) {
					throw new Exception(
							"PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask was unable to find uniqueID= "
									+ dataRecord.getUniqueId() + fileName
									+ "Exception: ");
				}
			}

			if (onFileComsLogEntry != null) {

				// added all data to existing log

				onFileComsLogEntry = updatePVResponseUSPSReturnedCommsLog(
						onFileComsLogEntry, dataRecord, fileName);

				// The entry is saved before processUndeliverableMail receives it in a one-element
				// list, and success is counted only after both calls return.
				commsLogService.update(onFileComsLogEntry);

				commsLogList = new ArrayList<CommsLogEntry>();
				commsLogList.add(onFileComsLogEntry);
				commsLogService.processUndeliverableMail(commsLogList);

				// update statistics
				context.getProcessStatistics()
						.incrementNumberOfSuccessfulRecords();

			}

		}

	}

	/**
	 * Validates the record data. Missing required fields are logged and the
	 * record is counted as an error.
	 * 
	 * @param dataRecord
	 * @param stats
	 * @return true if the record is valid
	 */
	private boolean validate(
			PVCCMailingResponseReturnedByUSPSFileData dataRecord,
			ProcessStatistics stats) {

		// Each entry of validateData is joined with a leading caret, so entries "icn" and
		// "formNum" give "^icn^formNum".
		if (dataRecord.validateData().size() > 0) {

			List invalidData = dataRecord.validateData();
			String errMsg = "";
			for (int i = 0; i < invalidData.size(); i++) {
				errMsg = errMsg + "^" + (String) invalidData.get(i);
			}

			logger
					.error("PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask cleanup process Failed - Missing Required Fields: "
							+ errMsg);

			// Counted here rather than in handleFailure, so the record does not appear in the
			// context's exception data.
			stats.incrementNumberOfErrorRecords();

			return false;
		} else {
			return true;
		}
	}

	private Date convertStringToDate(String strdate) {

		Date date = null;
		// A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
		// is shared between task threads.
		DateFormat df = new SimpleDateFormat(DATE_FORMAT);

		try {
			// Expects month, day and four-digit year with no separators; a parse failure is
			// printed and null is returned, so the mailing date is then set to null.
			date = df.parse(strdate);
		} catch (Exception ex) {
			System.out.println(ex);
		}

		return date;
	}

	/*
	 * Processing the information in the dataRecords into the existing comms
	 * log
	 */
	private CommsLogEntry updatePVResponseUSPSReturnedCommsLog(
			CommsLogEntry onFileComsLogEntry,
			PVCCMailingResponseReturnedByUSPSFileData dataRecord, String fileName)
			throws Exception {

		// person id
		VPIDEntityKey vpid = CommonEntityKeyFactory
				.createVPIDEntityKey(dataRecord.getIcn());
		// The ICN is turned into a VPID key and resolved to the person id; no match aborts the
		// update with an exception.
		PersonIdEntityKey personId = getPersonService().getPersonIdByVPID(vpid);

		if (personId == null) {
			throw new Exception(
					"PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask failed to retrieve person id using ICN");
		}

		// added all data to existing log
		onFileComsLogEntry.setPersonId(new BigDecimal(personId
				.getKeyValueAsString()));

		// Recipient and letter type are fixed values for every returned record.
		onFileComsLogEntry.setRecipient("Veteran");
		onFileComsLogEntry.setLetterType(getLookupService()
				.getComLetterTypeByCode(
						ComLetterType.CODE_COMMUNITY_CARE.getCode()));

		Date mailingDate = convertStringToDate(dataRecord.getDateMailed());
		onFileComsLogEntry.setMailingDate(mailingDate);

		// added log xml
		onFileComsLogEntry.setLogXML(dataRecord.toString());

		// template
		List<CommsTemplate> commsTemplateList = getComsTemplDAO()
				.findTemplateListByFormNumber(
						getCodeByFormNumber(dataRecord.getFormNum()).getCode());
		// The first template found for the form number is used; an unknown form number makes
		// getCodeByFormNumber return null, so getCode throws NullPointerException, and an empty
		// list makes get(0) throw IndexOutOfBoundsException, both handled by handleFailure.
		onFileComsLogEntry.setTemplate(commsTemplateList.get(0));

		return onFileComsLogEntry;
	}

	private ComLetterTemplateType.Code getCodeByFormNumber(String formNum) {
		ComLetterTemplateType.Code formType = null;
		try {
			if (formNum.contains(FORM_NUMBER_900)) {
				formType = ComLetterTemplateType.FORM_NUMBER_900;
			} else if (formNum.contains(FORM_NUMBER_901)) {
				formType = ComLetterTemplateType.FORM_NUMBER_901;
			} else if (formNum.contains(FORM_NUMBER_903)) {
				formType = ComLetterTemplateType.FORM_NUMBER_903;
			} else {
				// Caught right below and only logged, so an unknown form number yields null rather
				// than an exception to the caller.
				throw new Exception(
						"Unknown Form Type in Data Extract File Process: "
								+ formNum);
			}
		} catch (Exception ex) {
			logger.error(
					"PVCCMailRespReturnedByUSPSFileProcessSpawnedThreadTask processDataRecord exception processing data record: "
							+ rawData, ex);
		}
		return formType;
	}

	private void init() throws ServiceException {
		// loads lookups (entity types)
		if (lookupService == null) {
			// Falls back to the component named "lookupService" when none was set through
			// setLookupService.
			lookupService = (LookupService) getComponent("lookupService");
		}
		// lookup entities - mailing status, trigger
		RETURN_BY_POST_OFFICE = lookupService
				.getComMailingStatusTypeByCode(ComMailingStatusType.RETURN_BY_POST_OFFICE
						.getCode());
		// Loaded alongside the mailing status so both static lookups refresh together on every
		// run.
		LETTER_TRIGGER_TYPE_AUTO = lookupService
				.getComMailingTriggerTypeByCode(ComMailingTriggerType.COM_MAILING_TRIGGER_AUTOMATIC
						.getCode());
	}

}
