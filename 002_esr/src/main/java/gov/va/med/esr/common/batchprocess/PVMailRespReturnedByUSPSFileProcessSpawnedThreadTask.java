/*
 * Processes one record from the print vendor's file of mail returned by USPS, on a pool thread.
 * executeTask loads the mailing status and trigger lookups, then validates the record unless the
 * shared context has been interrupted. When the record carries a unique ID, it loads that comms
 * log entry and rewrites it from the record, clears any IPN date and cancels the person's IP
 * 365-day clock. It then saves the entry and hands it to undeliverable-mail processing. Whatever
 * happens, the finally block lowers the shared task count and notifies the object stored as
 * "threadCreator", so the spawning process can throttle or finish.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComLetterType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.ComMailingTriggerType;
import gov.va.med.esr.common.model.person.Person;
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
 * A spawned thread task for data processing of USPS returned files
 */
public class PVMailRespReturnedByUSPSFileProcessSpawnedThreadTask extends AbstractSpawnedThreadTask {

	/**
	 * Set by the spawning process before the task runs; executeTask nulls it at the end, so the
	 * instance needs setContext again before it can run another record.
	 */
	private DataFileProcessExecutionContext context;

	/**
	 * The parsed row this task handles; also the object logged and added to the exception data on
	 * failure.
	 */
	private PVMailingResponseReturnedByUSPSFileData dataRecord;

	private PersonService personService;

	private CommsLogService commsLogService;
	
	private DemographicService demographicService;

	private LookupService lookupService;
	
	private CommsTemplateDAO comsTemplDAO;
	
	private CommsLogEntryDAO commsLogEntryDAO;
	
	private ScheduledTaskService scheduledTaskService;
	
	/**
	 * Static, so every task instance shares these lookups; init overwrites them on each run.
	 */
	private static ComMailingStatusType RETURN_BY_POST_OFFICE = null;
	
	private static ComMailingTriggerType LETTER_TRIGGER_TYPE_AUTO = null;
	
	/**
	 * Shared statistics taken from the context on the first run; validate counts its errors here.
	 */
	ProcessStatistics stats;
	
	/**
	 * Raw text of the current row, read when processing starts so the form-number error log can
	 * show the whole input line.
	 */
	private String rawData = null;
	
	/**
	 * Two-digit month, two-digit day and four-digit year with no separators, as used for the
	 * record's mailed date.
	 */
	private String DATE_FORMAT = "MMddyyyy"; 
	
	/**
	 * Form numbers are matched as substrings, so "742-652A" must be tested before "742-652"; the
	 * 652 value is also contained in the 652A value.
	 */
	private String FORM_NUMBER_650 = "742-650";

	private String FORM_NUMBER_651 = "742-651";

	private String FORM_NUMBER_652 = "742-652";
		
	private String FORM_NUMBER_652A = "742-652A";

	/**
	 * Default constructor
	 */
	public PVMailRespReturnedByUSPSFileProcessSpawnedThreadTask() {
		super();
	}
	
	
	public DataFileProcessExecutionContext getContext() {
		return context;
	}

	public void setContext(DataFileProcessExecutionContext context) {
		this.context = context;
	}

	public PVMailingResponseReturnedByUSPSFileData getDataRecord() {
		return dataRecord;
	}

	public void setDataRecord(PVMailingResponseReturnedByUSPSFileData dataRecord) {
		this.dataRecord = dataRecord;
	}

	public DemographicService getDemographicService() {
		return demographicService;
	}
	
	public void setDemographicService(DemographicService demographicService) {
		this.demographicService = demographicService;
	}
	/**
	 * Any exception from processing is caught and turned into an error entry, so one bad record
	 * never stops the other pool threads.
	 */
	@Override
	public void executeTask() throws Throwable {
		if (logger.isDebugEnabled()) {
			logger.debug("PVMailRespReturnedByUSPSFileProcessSpawnedThreadTask started");
		}
		// Lazily bound so the statistics object comes from the context this record was spawned
		// with.
		if (stats == null) {
			stats = context.getProcessStatistics();
		}
		try {
			// A failed lookup load is only logged; the record is still processed.
			try {
				//populate the lookup service and the mailing status/trigger lookups
				this.init();
			}catch (ServiceException ex){
				logger.error("Exception in initializing lookup service :" +ex);
			}
			// When the run has been interrupted, the record is skipped but the finally block still
			// runs, so the task count still drops.
			if (!context.isInterrupted()) {
				 this.processReturnedByUSPSDataRecord(dataRecord);
			}		
		} catch (Exception e) {
			handleFailure(context, dataRecord, e);
		} finally {
			if (logger.isDebugEnabled()) {
				logger.debug("PVMailRespReturnedByUSPSFileProcessSpawnedThreadTask ended");
			}
			// Every task must lower the count once; the process waits until the count reaches
			// zero, so a missed decrement would keep it waiting.
			PVMailingResponseReturnedByUSPSFileProcess.adjustTaskCount(context, -1);
			Object creator = this.getThreadCreator(context);
			// notifyAll is only legal while holding the creator's monitor, and the creator waits
			// on that same object.
			synchronized (creator) {
				creator.notifyAll();
			}
			if (logger.isDebugEnabled()) {
				logger.debug("PVMailRespReturnedByUSPSFileProcessSpawnedThreadTask notified creator");
			}
			this.context = null;
		}
	}

	/**
	 * Reads the spawning process's own instance, stored under this key before any task is
	 * submitted.
	 */
	private Object getThreadCreator(DataProcessExecutionContext context) {
		return context.getContextData().get("threadCreator");
	}

	/**
	 * Adds the record, then the message followed by blank lines, then the stack trace when an
	 * exception exists. A null exception gives the shorter message and no trace.
	 */
	private void handleFailure(DataFileProcessExecutionContext context, PVMailingResponseReturnedByUSPSFileData identityData, Exception e) {
		String exceptionText = null;
		if (e == null) {
			exceptionText = "Error: Unable to process identity data: " + identityData;
		} else {
			exceptionText = "Error: Unable process for identity data: " + identityData + " because of exception: " + e;
		}
		if (logger.isErrorEnabled()) {
			logger.error(exceptionText);
		}
		context.getProcessStatistics().incrementNumberOfErrorRecords();
		context.getExceptionData().add(identityData);
		context.getExceptionData().add(exceptionText + "\n\n");
		if (e != null) {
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

	public void setScheduledTaskService(ScheduledTaskService scheduledTaskService) {
		this.scheduledTaskService = scheduledTaskService;
	}

	/**
	 * Records that fail validation are counted in validate and go no further; they don't reach
	 * handleFailure.
	 */
	protected void processReturnedByUSPSDataRecord(PVMailingResponseReturnedByUSPSFileData dataRecord) throws Exception {
		rawData = context.getCurrentRowRawData();
			if(this.validate(dataRecord, stats)) {
				String fileName = context.getCurrentFile().getName();
				
				//find the comm log entry if uniqueId is included in the response file
				CommsLogEntry onFileComsLogEntry = null; //for a form without unique ID, we are not able to locate log entry.
				List<CommsLogEntry> commsLogList = null;
				//Check to see if the  uniqueId field has a value
				if (((dataRecord.getUniqueId() != null ) && (!dataRecord.getUniqueId().isEmpty()))) {
					//Figure out comms log id from this uniqueId
					EntityKey uniqueId = EntityKeyFactory.createEntityKey(new BigDecimal(dataRecord.getUniqueId()), CommsLogEntry.class);
					onFileComsLogEntry = (CommsLogEntry)this.getCommsLogEntryDAO().getByKey(uniqueId);
					// An unknown ID throws, so the record is counted as an error, with its data,
					// through handleFailure.
					if (onFileComsLogEntry == null) {
						//throw exception for missing unique id entry
						throw new Exception("USPS retrun mail response from Print Vendor unable to find uniqueID= " + dataRecord.getUniqueId() +
											fileName + "Exception: ");
					} 
					if (onFileComsLogEntry != null) {
						//Entry is found for the unique id, update the comms log entry
						onFileComsLogEntry = updatePVResponseUSPSReturnedCommsLog(onFileComsLogEntry, dataRecord, fileName);
						//clear the IP date and cancel the IP clock if one was set
						PersonIdEntityKey key = CommonEntityKeyFactory.createPersonIdEntityKey(onFileComsLogEntry.getPersonId());
						Person personOnFle = getPersonService().getPerson(key);
						// The clock is cancelled only when the entry had an IPN date; the date is
						// cleared before the entry is saved.
						if (onFileComsLogEntry.getIpnDate() != null) {
							onFileComsLogEntry.setIpnDate(null);
							getScheduledTaskService().cancelClock(personOnFle, Clock.Type.IP_365_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP);		
						}
						//update the log entry regardless
						this.commsLogService.update(onFileComsLogEntry);
						commsLogList = new ArrayList<CommsLogEntry>();
						commsLogList.add(onFileComsLogEntry);
						// processUndeliverableMail takes a list, so the single entry is wrapped in
						// a one-item list.
						this.commsLogService.processUndeliverableMail(commsLogList);
						context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
					}
				} else if (((dataRecord.getUniqueId() == null ) || (dataRecord.getUniqueId().isEmpty()) )) {
					//make no change to comms log entry, but log this scenario and return
					logger.info("This record should have been processed as returned by USPS in the PVMailingResponseConfirmationFileProcess: FormNumber " + dataRecord.getFormNum() + " ICN " 
								+ dataRecord.getVpid());
				}
			}		
	}
	
	/**
	 * For example, two messages "A" and "B" are joined as "^A^B" in the log. The record is counted
	 * as an error and false is returned.
	 */
	private boolean validate(PVMailingResponseReturnedByUSPSFileData dataRecord,ProcessStatistics stats) {		
				
		if(dataRecord.validateData().size()>0) {
			//If returned mail response fails data format validation, 
			//no entry is made on the comms log and the record is counted as an error.
			List invalidData = dataRecord.validateData();
			String  errMsg="";
			for(int i=0;i<invalidData.size();i++) {
				errMsg = errMsg + "^" + (String) invalidData.get(i);
			}
			logger.error("Mail Response from Print Vendor from returned USPS files cleanup process Failed - Missing Required Fields: "+errMsg);
			stats.incrementNumberOfErrorRecords();
			return false;	
		}
	
		return true;
	}
	
	/**
	 * A new SimpleDateFormat is built per call because that class is not thread-safe and tasks run
	 * in parallel. On a parse failure the exception is printed and null is returned, so the
	 * mailing date is set to null.
	 */
	private Date convertStringToDate(String strdate) {

		Date date = null;
		DateFormat df = new SimpleDateFormat(DATE_FORMAT);
		 
		try {
			date = df.parse(strdate);
		} catch (Exception ex) {
			System.out.println(ex);
		}
	
		return date;
	}
	
	/**
	 * The VPID must resolve to a person ID or the method throws; the resolved ID replaces the
	 * entry's person ID.
	 */
	private CommsLogEntry updatePVResponseUSPSReturnedCommsLog(CommsLogEntry onFileComsLogEntry, PVMailingResponseReturnedByUSPSFileData dataRecord, String fileName) throws Exception  {
		
		VPIDEntityKey vpid = CommonEntityKeyFactory.createVPIDEntityKey(dataRecord.getVpid());					
		PersonIdEntityKey personId = this.getPersonService().getPersonIdByVPID(vpid);
		if (personId == null) {
			throw new Exception("failed to retrieve person id by VPID in Print Vendor Data response for USPS returned process"); 
		}
		
		onFileComsLogEntry.setPersonId(new BigDecimal(personId.getKeyValueAsString()));
		onFileComsLogEntry.setRecipient("Veteran");
		onFileComsLogEntry.setLetterType(this.getLookupService().getComLetterTypeByCode(ComLetterType.CODE_ENROLLMENT.getCode()));
		Date mailingDate = convertStringToDate(dataRecord.getDatemailed());				
		onFileComsLogEntry.setMailingDate(mailingDate);		
		onFileComsLogEntry.setLogXML(dataRecord.toString());			
		
		//get the template id by FormNumber
		onFileComsLogEntry.setTemplate((CommsTemplate) this.getComsTemplDAO().findTemplateListByFormNumber(this.getCodeByFormNumber(dataRecord.getFormNum()).getCode()).get(0));
	
		return onFileComsLogEntry;
	}
	
	/**
	 * Tested in the order 650, 651, 652A, 652. An unknown form number is logged with the raw row,
	 * and null is returned.
	 */
	private ComLetterTemplateType.Code getCodeByFormNumber(String formNum){

		ComLetterTemplateType.Code formType=null;
		
		try {
			
			if (formNum.contains(this.FORM_NUMBER_650)) {
				formType = ComLetterTemplateType.FORM_NUMBER_650;
			}
			else if (formNum.contains(this.FORM_NUMBER_651)) {
				formType = ComLetterTemplateType.FORM_NUMBER_651;
			}
			else if (formNum.contains(this.FORM_NUMBER_652A)) {
				formType = ComLetterTemplateType.FORM_NUMBER_652A;
			}
			else if (formNum.contains(this.FORM_NUMBER_652)) {
				formType = ComLetterTemplateType.FORM_NUMBER_652;
			}
			else {
				throw new Exception("Unknown Form Type in Data Extract File Process: "+formNum);			
			}
		}catch (Exception ex) {
			logger.error("processDataRecord in Print File process- Exception processing data record: "+rawData,ex);
		}
	
		return formType;
	}
	
	/**
	 * The lookup service is fetched by component name only when none was injected.
	 */
	private void init() throws ServiceException {
		 if (lookupService == null) {
			 lookupService = (LookupService)getComponent("lookupService");
		 }
		 this.RETURN_BY_POST_OFFICE = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.RETURN_BY_POST_OFFICE.getCode());
		 this.LETTER_TRIGGER_TYPE_AUTO = lookupService.getComMailingTriggerTypeByCode(ComMailingTriggerType.COM_MAILING_TRIGGER_AUTOMATIC.getCode());

	}

	
}
