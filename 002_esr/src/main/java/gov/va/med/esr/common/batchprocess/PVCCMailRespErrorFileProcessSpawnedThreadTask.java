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
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.support.AbstractSpawnedThreadTask;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *         Spawned Thread task used to process a Print Vendor's Veteran
 *         Mailing Response File Error Mail Record.
 */
@SuppressWarnings("unchecked")
public class PVCCMailRespErrorFileProcessSpawnedThreadTask extends
		AbstractSpawnedThreadTask {

	private DataFileProcessExecutionContext context;
	private PVCCMailingResponseErrorFileData dataRecord;
	private PersonService personService;
	private CommsLogService commsLogService;
	private DemographicService demographicService;
	private LookupService lookupService;
	private CommsTemplateDAO comsTemplDAO;
	private CommsLogEntryDAO commsLogEntryDAO;
	private ScheduledTaskService scheduledTaskService;
	private String FORM_NUMBER_900 = "742-900";
	private String FORM_NUMBER_901 = "742-901";
	private String FORM_NUMBER_903 = "742-903";

	/**
	 * These lookups are static and shared by every task instance. Each init() call overwrites
	 * them, so they hold whatever the most recent init loaded.
	 */
	private static ComMailingStatusType ERROR_BY_PRINT_VENDOR = null;
	private static ComMailingTriggerType LETTER_TRIGGER_TYPE_AUTO = null;

	ProcessStatistics stats;
	private String rawData = null;
	private String DATE_FORMAT = "yyyyMMddhhmmss";

	public DataFileProcessExecutionContext getContext() {
		return context;
	}

	public void setContext(DataFileProcessExecutionContext context) {
		this.context = context;
	}

	public PVCCMailingResponseErrorFileData getDataRecord() {
		return dataRecord;
	}

	public void setDataRecord(PVCCMailingResponseErrorFileData dataRecord) {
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
			logger.debug("PVCCMailRespErrorFileProcess started");
		}
		// stats is taken from the context only once and kept on the task, because context is set
		// to null in the finally block.
		if (stats == null) {
			stats = context.getProcessStatistics();
		}
		try {
			// An init failure is only logged and processing still goes on. The static lookups then
			// keep their earlier values, or null if no init ever succeeded.
			try {
				init();
			} catch (ServiceException ex) {
				logger
						.error("PVCCMailRespErrorFileProcessSpawnedThreadTask exception in initializing lookup service :"
								+ ex);
			}

			// An interrupted context skips the record, and the record is counted neither as a
			// success nor as an error.
			if (!context.isInterrupted()) {
				processRespErrorFileRecord(dataRecord);
			}
		} catch (Exception e) {
			// Only Exceptions reach handleFailure. Other Throwables propagate to the caller, but
			// the finally block still runs.
			this.handleFailure(context, dataRecord, e);
		} finally {
			if (logger.isDebugEnabled()) {
				logger.debug("PVCCMailRespErrorFileProcess ended");
			}

			Object threadCreator = getThreadCreator(context);

			// notifyAll must be called while holding the monitor of the same object, so the call
			// is wrapped in a synchronized block.
			synchronized (threadCreator) {
				threadCreator.notifyAll();
			}
			if (logger.isDebugEnabled()) {
				logger.debug("PVCCMailRespErrorFileProcess notified creator");
			}

			// The reference is cleared so the finished task no longer holds the shared execution
			// context.
			context = null;
		}
	}

	private Object getThreadCreator(DataProcessExecutionContext context) {

		return null;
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
			PVCCMailingResponseErrorFileData identityData, Exception e) {
		String exceptionText = null;

		// When e is null, only the message and the record are stored, and no stack trace is added.
		if (e == null) {
			exceptionText = "Error: PVCCMailRespErrorFileProcessSpawnedThreadTask was unable to process identity data: "
					+ identityData;
		} else {
			exceptionText = "Error: PVCCMailRespErrorFileProcessSpawnedThreadTask was unable process for identity data: "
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
		// Each failure appends two or three entries in order: the record, then the message
		// followed by a blank line, then the stack trace when e is not null.
		context.getExceptionData().add(exceptionText + "\n\n");

		if (e != null) {
			// add exception stack trace to exception data in context
			StringWriter sw = new StringWriter();
			// The stack trace is rendered to a String so it can be kept with the other exception
			// data.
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
	 * Only captures the raw data of the current row; error records are not
	 * matched to comms log entries here.
	 */
	protected void processRespErrorFileRecord(
			PVCCMailingResponseErrorFileData dataRecord) throws Exception {
		// rawData is kept on the task so getCodeByFormNumber can include the current row in its
		// error log.
		rawData = context.getCurrentRowRawData();
	}

	/**
	 * Takes the text between the last underscore and the last dot of the file name and parses it
	 * as yyyyMMddhhmmss. For example, "name_yyyyMMddhhmmss.ext" yields the 14 characters between
	 * "_" and ".". In that pattern hh is the 12-hour field. A parse failure is only printed, and
	 * the method returns null.
	 */
	private Date convertStringToDate(String fileName) {

		int startIndex = fileName.lastIndexOf("_");
		int lastIndex = fileName.lastIndexOf(".");

		Date date = null;

		// the date stays null unless the file name has both an underscore
		// and a dot
		if (startIndex > 0 && lastIndex > 0) {

			// Both indexes must be above 0, so a name that starts with "_" or "." also gives null.
			String tempDate = fileName.substring(startIndex + 1, lastIndex);

			DateFormat df = new SimpleDateFormat(DATE_FORMAT);

			try {
				date = df.parse(tempDate);
			} catch (Exception ex) {
				System.out.println(ex);
			}
		}

		return date;
	}

	/*
	 * Adds the error response of the dataRecord to an existing comms log
	 * entry: log xml, mailing status and the A01 error reason.
	 */
	private CommsLogEntry updatePVResponseErrorReturnedCommsLog(
			CommsLogEntry onFileComsLogEntry,
			PVCCMailingResponseErrorFileData dataRecord, String fileName)
			throws Exception {

		// person id
		VPIDEntityKey vpid = CommonEntityKeyFactory
				.createVPIDEntityKey(dataRecord.getIcn());
		PersonIdEntityKey personId = getPersonService().getPersonIdByVPID(vpid);

		// The record's ICN must resolve to a person. Otherwise the thrown exception ends up in
		// handleFailure through executeTask.
		if (personId == null) {
			throw new Exception(
					"PVCCMailRespErrorFileProcessSpawnedThreadTask failed to retrieve person id by ICN in "
							+ "Print Vendor Data response for Error returned process");
		}

		// added dataRecord log xml
		onFileComsLogEntry.setLogXML(dataRecord.toString());

		// get data for list of Comm Log Mailing Status
		onFileComsLogEntry.addMailingStatus(ERROR_BY_PRINT_VENDOR);

		// add Comm Log A01 error reason
		onFileComsLogEntry.addPVErrorReason(lookupService
				.getComAACErrorTypeByCode("A01"), dataRecord.getFailedElement());

		// The entry is changed in place; returning it only allows chaining.
		return onFileComsLogEntry;
	}

	/*
	 * Fills the comms log entry from the dataRecord: person, recipient,
	 * letter type, trigger type, log xml, template, mailing status and the
	 * A01 error reason.
	 */
	private CommsLogEntry updateHistoryPVResponseErrorReturnedCommsLog(
			CommsLogEntry onFileComsLogEntry,
			PVCCMailingResponseErrorFileData dataRecord, String fileName)
			throws Exception {

		// person id
		VPIDEntityKey vpid = CommonEntityKeyFactory
				.createVPIDEntityKey(dataRecord.getIcn());
		// Same rule as in the non-history update: an ICN with no matching person aborts the
		// record.
		PersonIdEntityKey personId = getPersonService().getPersonIdByVPID(vpid);
		if (personId == null) {
			throw new Exception(
					"PVCCMailRespErrorFileProcessSpawnedThreadTask failed to retrieve person id by ICN in "
							+ "Print Vendor Data response for Error returned process");
		}
		// The person key is carried over through its string form. A key value that is not numeric
		// makes the BigDecimal constructor throw NumberFormatException.
		onFileComsLogEntry.setPersonId(new BigDecimal(personId
				.getKeyValueAsString()));

		onFileComsLogEntry.setRecipient("Veteran");
		onFileComsLogEntry.setLetterType(getLookupService()
				.getComLetterTypeByCode(
						ComLetterType.CODE_COMMUNITY_CARE.getCode()));

		// trigger type is set to Auto
		onFileComsLogEntry.setComMailingTriggerType(LETTER_TRIGGER_TYPE_AUTO);

		// added log xml
		onFileComsLogEntry.setLogXML(dataRecord.toString());

		// template
		List<CommsTemplate> commsTemplateList = getComsTemplDAO()
				.findTemplateListByFormNumber(
						getCodeByFormNumber(dataRecord.getFormNum()).getCode());
		// Only the first template is used. An empty list throws IndexOutOfBoundsException, and an
		// unknown form number gives a null code, so the getCode() call above throws
		// NullPointerException.
		onFileComsLogEntry.setTemplate(commsTemplateList.get(0));

		// get data for list of Comm Log Mailing Status
		onFileComsLogEntry.addMailingStatus(ERROR_BY_PRINT_VENDOR);

		// add Comm Log A01 error reason
		onFileComsLogEntry.addPVErrorReason(lookupService
				.getComAACErrorTypeByCode("A01"), dataRecord.getFailedElement());

		return onFileComsLogEntry;
	}

	/**
	 * Matching uses contains and checks 900, then 901, then 903, so the first number found inside
	 * formNum wins. An unknown number, or a null formNum, is logged and returns null.
	 */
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
				throw new Exception(
						"PVCCMailRespErrorFileProcessSpawnedThreadTask found an unknown Form Type in Data Extract File Process: "
								+ formNum);
			}
		} catch (Exception ex) {
			// The exception is logged and swallowed here, so callers see only the null result.
			logger.error(
					"PVCCMailRespErrorFileProcessSpawnedThreadTask getCodeByFormNumberException processing data record: "
							+ rawData, ex);
		}
		return formType;
	}

	/**
	 * Returns the log entry unchanged.
	 * 
	 * @param logEntry
	 * @param dataRecord
	 * @return the given log entry
	 * @throws DAOException
	 */
	private CommsLogEntry formNumberSwap(CommsLogEntry logEntry,
			PVCCMailingResponseErrorFileData dataRecord) throws DAOException {
		// The record is ignored, and the same entry is returned.
		return logEntry;
	}

	/**
	 * lookupService is fetched by component name only when it was not injected through the setter.
	 */
	private void init() throws ServiceException {
		// loads lookups (entity types)
		if (lookupService == null) {
			lookupService = (LookupService) getComponent("lookupService");
		}
		// lookup entities - mailing status, trigger
		ERROR_BY_PRINT_VENDOR = lookupService
				.getComMailingStatusTypeByCode(ComMailingStatusType.ERROR_BY_PRINT_VENDOR
						.getCode());
		// Reloaded on every init, so all tasks share the most recently loaded instance.
		LETTER_TRIGGER_TYPE_AUTO = lookupService
				.getComMailingTriggerTypeByCode(ComMailingTriggerType.COM_MAILING_TRIGGER_AUTOMATIC
						.getCode());
	}
}
