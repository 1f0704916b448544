/*
 * Reads print-vendor error-response records from a data file one at a time and records each one as
 * an error-by-print-vendor mailing status on a communications log entry. processDataRecords first
 * loads lookup values through init, then passes each record to processDataRecord, which validates
 * it. A valid record either updates the existing log entry found by its unique id, or, when it has
 * no id, builds and inserts a new entry whose template comes from the record's form number. The
 * static status and trigger-type fields set by init are read by both update helpers, so init has
 * to run before any record is handled.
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
import gov.va.med.fw.batchprocess.AbstractDataFileSingleRowIncrementProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.EntityKeyFactory;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PVMailingResponseErrorFileProcess extends AbstractDataFileSingleRowIncrementProcess {

	//inject dependencies
	private PersonService personService; 
	private CommsLogService commsLogService;
	private DemographicService demographicService;
	private LookupService lookupService;
	private CommsTemplateDAO comsTemplDAO;
	private CommsLogEntryDAO commsLogEntryDAO;
	private ScheduledTaskService scheduledTaskService;
	//Constants
	private String FORM_NUMBER_650 = "742-650";	
	private String FORM_NUMBER_651 = "742-651";
	private String FORM_NUMBER_652 = "742-652";
	private String FORM_NUMBER_652A = "742-652A";
	
	/**
	 * Error code looked up through lookupService each time an error reason is added to a log
	 * entry.
	 */
	private String Default_Error_Code = "A02";
		
	//Constants//
	private static ComMailingStatusType ERROR_BY_PRINT_VENDOR = null;
	/**
	 * Static, so these are shared by every instance and reassigned on each init call; until init
	 * succeeds once they stay null.
	 */
	private static ComMailingTriggerType LETTER_TRIGGER_TYPE_AUTO = null;
	
	/**
	 * Set at the start of each non-empty batch, before validate or updateJobResultsLast can read
	 * it.
	 */
	ProcessStatistics stats;
	
	/**
	 * Raw text of the current row, kept so getCodeByFormNumber can include it in its log message.
	 */
	private String rawData = null;

	/**
	 * Pattern for convertStringToDate; with SimpleDateFormat, hh reads a 1 to 12 hour field and mm
	 * and ss read minutes and seconds.
	 */
	private String DATE_FORMAT = "yyyyMMddhhmmss";
	
	
	public void processDataRecords(DataFileProcessExecutionContext context, List acquiredData) {
		
		//validate data
		if(acquiredData.isEmpty()) {
			// An empty batch returns before stats is set or init runs, so no job result is
			// written.
			logger.info("Mailing Response Returned By Error File process Job found no records");
			return;
		}
		
		//save process statistics
		stats = context.getProcessStatistics();
		
		//initialized lookup service
		try {
			// If init fails, the error is only logged and the loop still runs with whatever lookup
			// values the static fields already hold.
			init();
		} catch (ServiceException ex) {
			logger.error("Exception in initializing lookup service :"  +ex);
		}
			
		// iterate over the records
		for (int i = 0; i < acquiredData.size(); i++) {
			try {
				Object obj = acquiredData.get(i);    
				// processDataRecord returns true on every path, including caught exceptions, so a
				// bad record is counted in the statistics instead of ending the loop here.
				if (!processDataRecord(context, obj)) {
					updateJobResultsLast(context); // failed to process record
					return;	
				}
				// When processed data is not kept, the end date and job result are refreshed after
				// every record.
				if (isKeepProcessedData()) {
					context.getProcessedData().add(obj);
				} else {
					updateJobResultsLast(context);
				}
			} catch (RuntimeException e) {
				if (logger.isErrorEnabled())
					logger.error("RuntimeException in Error File processDataRecords^"
							+ e.getMessage() + "^" + context.getCurrentRowRawData());
			}
		}
		
		
		
		
	}
	
	protected boolean processDataRecord(DataFileProcessExecutionContext context, Object bean) {
		
		PVMailingResponseErrorFileData dataRecord = (PVMailingResponseErrorFileData) bean;
		boolean success = true;
		
		// Saved before the try so helper methods can log the row if they fail.
		rawData = context.getCurrentRowRawData();
		try {
			// validate counts an invalid record as an error itself; the record is then skipped and
			// still reported as success.
			if(validate(dataRecord,stats) ){	
				String fileName = context.getCurrentFile().getName();
				if (dataRecord.getUniqueId()!=null && !dataRecord.getUniqueId().isEmpty()) { 
					
					// The unique id is parsed as a number, so a non-numeric id throws
					// NumberFormatException, which the catch below counts as an error record.
					EntityKey uniqueId = EntityKeyFactory.createEntityKey(new BigDecimal(dataRecord.getUniqueId()),CommsLogEntry.class);
					CommsLogEntry onFileComsLogEntry = (CommsLogEntry) getCommsLogEntryDAO().getByKey(uniqueId);
					if(onFileComsLogEntry==null) {
						// A unique id with no matching log entry becomes an error record through
						// the catch below.
						throw new Exception("Error retrun mail response from Print Vendor unable to find uniqueID= " + dataRecord.getUniqueId() + fileName +"Exception: ");
					} else 	if (onFileComsLogEntry!=null) {
						onFileComsLogEntry = updatePVResponseErrorReturnedCommsLog(onFileComsLogEntry,dataRecord, fileName);
						commsLogService.update(onFileComsLogEntry);
						context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
					}
				} else if (dataRecord.getUniqueId()==null || dataRecord.getUniqueId().isEmpty()) {
						// With no unique id, a new entry is built from the VPID and form number
						// and inserted rather than updated.
						CommsLogEntry onFileComsLogEntry = updateHistoryPVResponseErrorReturnedCommsLog(new CommsLogEntry(),dataRecord,fileName);
						// Replaces the template just set when the form is 650 or 651; 652 and 652A
						// forms keep the one chosen by form code.
						onFileComsLogEntry = formNumberSwap(onFileComsLogEntry, dataRecord);
						commsLogService.insert(onFileComsLogEntry);
						context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
				} 
			}
		}   catch (Exception ex) {
			logger.error("Exception in Print Vendor Error Response File cleanup Process " +ex);
			context.getProcessStatistics().incrementNumberOfErrorRecords();
			// Left true so that one failing record never stops the batch.
			success = true;
		}
		return success;
	}
	//validate the data in data record
	private boolean validate(PVMailingResponseErrorFileData dataRecord,ProcessStatistics stats) {
		
		// Each message from validateData is joined into one log line with a "^" before it, so two
		// missing fields A and B log as "^A^B".
		if(dataRecord.validateData().size()>0) {
			List invalidData =dataRecord.validateData();
			String errMsg = "";
			for(int i=0;i<invalidData.size();i++){					
				errMsg+= "^" +(String)invalidData.get(i);
			}
			logger.error("Mail Response from Print Vendor from returned Error files cleanup process Failed - Missing Required Fields: " +errMsg);
			stats.incrementNumberOfErrorRecords();
			return false;
		}
		return true;
	}
	
	
	/**
	 * Takes the text between the last "_" and the last "." and parses it with DATE_FORMAT; it
	 * returns null when either mark is absent or at index 0, or when parsing fails.
	 */
	private Date convertStringToDate(String fileName) {
		int startIndex = fileName.lastIndexOf("_");		
		int lastIndex = fileName.lastIndexOf(".");
		
		//if fileName doesn't contain "_" 
		Date date = null;
		
		if (startIndex>0 && lastIndex>0) {
			String tempDate = fileName.substring(startIndex+1,lastIndex);
			DateFormat df = new SimpleDateFormat(DATE_FORMAT);
			try {
				date = df.parse(tempDate);
			} catch (Exception ex) {
				System.out.println(ex);
			}
		}
		return date;
	}
	
	//update the existing Comms log entry with the error response
	private CommsLogEntry updatePVResponseErrorReturnedCommsLog(CommsLogEntry onFileComsLogEntry,PVMailingResponseErrorFileData dataRecord, String fileName ) throws Exception{

		//All fro the Print Vendor has the VPID
			VPIDEntityKey vpid = CommonEntityKeyFactory.createVPIDEntityKey(dataRecord.getVpid());
			// The person id is only checked for existence here; a VPID with no person aborts the
			// record with an exception.
			PersonIdEntityKey personId = getPersonService().getPersonIdByVPID(vpid);
			if(personId==null) {
				throw new Exception("failed to retrieve person id by VPID in Print Vendor Data response for Error returned process");
			}
			
			onFileComsLogEntry.setLogXML(dataRecord.toString());
			// Uses the status loaded by init, so a failed init leaves this argument null.
			onFileComsLogEntry.addMailingStatus(ERROR_BY_PRINT_VENDOR);
			onFileComsLogEntry.addPVErrorReason(lookupService.getComAACErrorTypeByCode(Default_Error_Code),dataRecord.getElement());
		return 	onFileComsLogEntry;
	}
	
	private CommsLogEntry updateHistoryPVResponseErrorReturnedCommsLog(CommsLogEntry onFileComsLogEntry,PVMailingResponseErrorFileData dataRecord, String fileName) throws Exception {
		//All fro the Print Vendor has the VPID
		VPIDEntityKey vpid = CommonEntityKeyFactory.createVPIDEntityKey(dataRecord.getVpid());
		PersonIdEntityKey personId = getPersonService().getPersonIdByVPID(vpid);
		if(personId==null) {
			throw new Exception("failed to retrieve person id by VPID in Print Vendor Data response for Error returned process");
		}
		
		// The person id is copied into the entry as a BigDecimal made from the key's string form.
		onFileComsLogEntry.setPersonId(new BigDecimal(personId.getKeyValueAsString()));
		onFileComsLogEntry.setRecipient("Veteran");
		onFileComsLogEntry.setLetterType(getLookupService().getComLetterTypeByCode(ComLetterType.CODE_ENROLLMENT.getCode()));
		onFileComsLogEntry.setComMailingTriggerType(LETTER_TRIGGER_TYPE_AUTO);
		onFileComsLogEntry.setLogXML(dataRecord.toString());
		//comm templ by form number 
		onFileComsLogEntry.setTemplate((CommsTemplate)getComsTemplDAO().findTemplateListByFormNumber(getCodeByFormNumber(dataRecord.getFormNum()).getCode()).get(0));
		onFileComsLogEntry.addMailingStatus(ERROR_BY_PRINT_VENDOR);
		onFileComsLogEntry.addPVErrorReason(lookupService.getComAACErrorTypeByCode(Default_Error_Code),dataRecord.getElement());
		return onFileComsLogEntry;
	}
	
	 /**
	   * Returns the correct form code based on the form number
	   * @param formNum the form number value from the data file
	   * @return the form code value represented by the form number
	   */
	  private ComLetterTemplateType.Code getCodeByFormNumber(String formNum) 
	  {
	    	ComLetterTemplateType.Code formType = null;
	    	try {
				// Matching is by substring, so a form number with extra text around it still
				// matches; the first check that hits wins.
				if (formNum.contains(FORM_NUMBER_650)) {
		        	formType = ComLetterTemplateType.FORM_NUMBER_650;
				} else if (formNum.contains(FORM_NUMBER_651)) {
					formType = ComLetterTemplateType.FORM_NUMBER_651;
				}  else if (formNum.contains(FORM_NUMBER_652A)) {
					// checked before 652, which is a prefix of 652A
					formType = ComLetterTemplateType.FORM_NUMBER_652A;
				}  else if (formNum.contains(FORM_NUMBER_652)) {
					formType = ComLetterTemplateType.FORM_NUMBER_652;
				} else {
		        	// Thrown only to reach the catch below, which logs it with rawData and returns
		        	// null.
		        	throw new Exception("Unknown Form Type in Data Extract File Process: " + formNum);   
				}
	    	} catch (Exception ex) {
				 logger.error("processDataRecord in Print File process- Exception processing data record: " + rawData, ex);
	    	}

	    	return formType; 
	  }
	
	@Override
	protected void handleDataProcessCompleted(DataProcessExecutionContext context) {
		// Adds nothing beyond the base class completion handling.
		super.handleDataProcessCompleted(context);
		
	}
	private CommsLogEntry formNumberSwap(CommsLogEntry logEntry, PVMailingResponseErrorFileData dataRecord) throws DAOException{
		//for Contrat offer letter when the to get error, form number has to swap between 650 and 651
		if(dataRecord.getFormNum().contains(FORM_NUMBER_650)){
			// The first template found for the other form of the pair is used.
			logEntry.setTemplate((CommsTemplate)getComsTemplDAO().findTemplateListByFormNumber(FORM_NUMBER_651).get(0));
		}
		//for contract offer letter 651
		else if(dataRecord.getFormNum().contains(FORM_NUMBER_651)){
			logEntry.setTemplate((CommsTemplate)getComsTemplDAO().findTemplateListByFormNumber(FORM_NUMBER_650).get(0));
		}
		return logEntry;
	}
	
	private void init() throws ServiceException {
		// Only this fetch is guarded by the if; the two lookups below run on every call and
		// overwrite the static fields.
		if(lookupService==null) 
			lookupService = (LookupService) getComponent ("lookupService");
			ERROR_BY_PRINT_VENDOR = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.ERROR_BY_PRINT_VENDOR.getCode());
			LETTER_TRIGGER_TYPE_AUTO = lookupService.getComMailingTriggerTypeByCode(ComMailingTriggerType.COM_MAILING_TRIGGER_AUTOMATIC.getCode());	
	}
    /**
     * Updates the completion date of the process.  This will be later used to
     * calculate the time occupied of the process run
     */
    private void updateJobResultsLast(DataFileProcessExecutionContext context) {
            // Relies on stats, which processDataRecords always sets before the loop that calls
            // this.
            stats.setProcessingEndDate(new Date());    
            updateJobResult(context);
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

	public DemographicService getDemographicService() {
		return demographicService;
	}

	public void setDemographicService(DemographicService demographicService) {
		this.demographicService = demographicService;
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
 
}
