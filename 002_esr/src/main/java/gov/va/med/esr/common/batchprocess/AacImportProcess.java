/*
 * Imports the three AAC response files (error, reject and mailed), each read by the import file
 * DAO, and gives the comms log entries found by barcode a new mailing status. execute runs init,
 * then the error, reject and mailed passes in that order. Each pass is timed into one shared
 * CommsImportStatistics object and is wrapped so a failure in one does not stop the next. Each
 * pass counts processed and failed rows and records a person change entry for every log it
 * updates. Last, updateCommsTransLog turns the collected statistics into one transmission log per
 * file, broken down by form number.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.comms.CommsImportStatistics;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTransByFormNumber;
import gov.va.med.esr.common.model.comms.CommsTransLog;
import gov.va.med.esr.common.model.comms.ErrorFileEntry;
import gov.va.med.esr.common.model.comms.MailedFileEntry;
import gov.va.med.esr.common.model.comms.RejectFileEntry;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.person.PersonChangeLogEntry;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.esr.common.persistent.comms.CommsTransLogDAO;
import gov.va.med.esr.common.persistent.comms.hibernate.ImportFileDAOImpl;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.impl.AbstractRuleAwareServiceImpl;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.ServiceException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class AacImportProcess extends AbstractRuleAwareServiceImpl {


	/**
	 * Message type codes resolved in init; the resulting types tag the transmission logs built by
	 * updateCommsTransLog.
	 */
	private static final String IMPORT_TRANS_REJECT_TYPE_CODE = "COMREJ-E";
	private static final String IMPORT_TRANS_ERROR_TYPE_CODE = "COMERR-E";
	private static final String IMPORT_TRANS_MAILED_TYPE_CODE = "COMADD-E";
	/**
	 * Static, so the resolved types are shared by all instances; they stay null until init has
	 * run.
	 */
	private static MessageType IMPORT_TRANSMISSION_REJECT_TYPE = null;
	private static MessageType IMPORT_TRANSMISSION_ERROR_TYPE = null;
	private static MessageType IMPORT_TRANSMISSION_MAILED_TYPE = null;
	private static ComMailingStatusType REJECT_BY_AAC_STATUS = null;
	private static ComMailingStatusType ERROR_BY_AAC_STATUS = null;
	private static ComMailingStatusType MAILED_BY_AAC_STATUS = null;

	/**
	 * Written to the remail indicator of a mailed entry only when that field already holds a
	 * value.
	 */
	private static final String REMAILED_INDICATOR = "REMAILED";
	/**
	 * One character long, which the reason-joining methods rely on when they cut off the trailing
	 * separator.
	 */
	private static final String ERROR_REASONS_SEPERATOR = "^";
	
	private LookupService lookupService = null;
	private CommsTransLogDAO transDAO = null;
	private CommsLogEntryDAO commsLogDAO = null;
	private ImportFileDAOImpl fileDAO = null;
	private CommsLogService commsLogService;

	/**
	 * Resolves the lookup service and the static types only while the lookupService field is null,
	 * so it does its work once per instance. It must run before any pass, because the passes and
	 * updateCommsTransLog read these statics.
	 */
	private void init() throws ServiceException {
		if (lookupService == null) {
			lookupService = (LookupService)getComponent("lookupService");
			IMPORT_TRANSMISSION_REJECT_TYPE = 
				lookupService.getMessageTypeByCode(IMPORT_TRANS_REJECT_TYPE_CODE);
			IMPORT_TRANSMISSION_ERROR_TYPE = 
				lookupService.getMessageTypeByCode(IMPORT_TRANS_ERROR_TYPE_CODE);
			IMPORT_TRANSMISSION_MAILED_TYPE = 
				lookupService.getMessageTypeByCode(IMPORT_TRANS_MAILED_TYPE_CODE);
			REJECT_BY_AAC_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.REJECT_BY_AAC.getCode());
	        ERROR_BY_AAC_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.ERROR_BY_AAC.getCode());
	        MAILED_BY_AAC_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.MAILED_BY_AAC.getCode());
		}
	}

	public void afterPropertiesSet() throws Exception {

		super.afterPropertiesSet();
		// lookupService is not checked here because init fetches it as a component when it is
		// still null.
		Validate.notNull(commsLogDAO, "A Comms Log Entry DAO must be configured");
		Validate.notNull(transDAO, "An Comms Transmission Log DAO must be configured");
		Validate.notNull(fileDAO, "An Comms Import File DAO must be configured");
		Validate.notNull(commsLogService, "commsLogService is required");
	
	}

	/**
	 * 
	 * execute
	 * 
	 * Main block which runs the import process
	 * 
	 */
	public CommsImportStatistics execute(String[] args) throws Exception {

		init();
		// This one statistics object collects counts and timings from all three passes and later
		// feeds the transmission logs.
		CommsImportStatistics stat = new CommsImportStatistics();
		stat.setProcessStartTime(new Date());
		stat.setErrorFileProcessStartTime(new Date());
		try{
			// Each pass has its own try, so an exception from reading or walking one file is
			// logged and the next pass still runs; the end time is recorded either way.
			processErrorFile(stat);						
		}catch(Exception ex1){
			logger.error("Failed to process Aac import error file", ex1);
		}
		stat.setErrorFileProcessEndTime(new Date());
		stat.setRejectFileProcessStartTime(new Date());
		try{
			processRejectFile(stat);						
		}catch(Exception ex2){
			logger.error("Failed to process Aac import rejected file", ex2);
		}
		stat.setRejectFileProcessEndTime(new Date());
		stat.setMailedFileProcessStartTime(new Date());
		try{
			processMailedFile(stat);						
		}catch(Exception ex3){
			logger.error("Failed to process Aac import mailed file", ex3);
		}
		stat.setMailedFileProcessEndTime(new Date());
		stat.setProcessEndTime(new Date());
		try{
			// Runs even when passes failed; a failure here is logged without its exception and the
			// statistics are still returned.
			updateCommsTransLog(stat);
		}catch(Exception ex){
			logger.error("Failed to update comms trans log");
		}

		return stat;
	}

	/**
	 * @return Returns the commsLogDAO.
	 */
	public CommsLogEntryDAO getCommsLogDAO() {
		return commsLogDAO;
	}
	/**
	 * @param commsLogDAO The commsLogDAO to set.
	 */
	public void setCommsLogDAO(CommsLogEntryDAO commsLogDAO) {
		this.commsLogDAO = commsLogDAO;
	}
	/**
	 * @return Returns the fileDAO.
	 */
	public ImportFileDAOImpl getFileDAO() {
		return fileDAO;
	}
	
	/**
	 * @param fileDAO The fileDAO to set.
	 */
	public void setFileDAO(ImportFileDAOImpl fileDAO) {
		this.fileDAO = fileDAO;
	}
	/**
	 * @return Returns the transDAO.
	 */
	public CommsTransLogDAO getTransDAO() {
		return transDAO;
	}
	/**
	 * @param transDAO The transDAO to set.
	 */
	public void setTransDAO(CommsTransLogDAO transDAO) {
		this.transDAO = transDAO;
	}
	/**
	 * Builds a change entry tied to the person of the comms log entry; only the person key and a
	 * fixed submitter are set.
	 */
	private PersonChangeLogEntry createPersonChangeLogEntry(CommsLogEntry cle){
		
		PersonChangeLogEntry p = new PersonChangeLogEntry();
		p.setPersonEntityKey(cle.getPersonIdEntityKey());
		p.setSubmitterDescription("UI");
		return p;
	}
	/**
	 * 
	 * processErrorFile
	 * 
	 * Method that reads the error file and updates the comms
	 * log table by marking it as Error by AAC
	 * 
	 */
	private void processErrorFile(CommsImportStatistics stat) throws Exception{

		ArrayList errorFileList = fileDAO.readErrorFile(stat);
		if (errorFileList == null || errorFileList.isEmpty()) return;
		Set changeLogs = new HashSet();
		// read error file and update comms log db table
		CommsLogEntry log = null;
		ErrorFileEntry entry = null;
		String prevBarcode = null;
		String currBarcode = null;
		// Error rows for one letter share a barcode and are expected to be consecutive. For
		// barcodes A, A, B, the first A looks up the log and adds the ERROR_BY_AAC status and its
		// first reason, the second A adds only another reason, and B starts a new lookup. Each
		// row, not each barcode, adds to the processed or failed count.
		for (int i=0;i<errorFileList.size();i++) {
			try {
				entry = (ErrorFileEntry)errorFileList.get(i);
				currBarcode = entry.getBarCode();
				// A null barcode after the first row does not start a new group, so it is taken as
				// one more reason for the previous log when there is one.
				if (i == 0 || (currBarcode != null && !currBarcode.equals(prevBarcode))){
					// Process new CommsLogEntry
					log = commsLogDAO.findCommsLogEntryByBarcode(currBarcode);
					if (log != null) {
						log.addMailingStatus(ERROR_BY_AAC_STATUS);
						log.addAacErrorReason(lookupService.getComAACErrorTypeByCode(entry.getErrorCode()));
						// true marks the first row of a barcode group; follow-up rows pass false.
						stat.updateErrorStatistics(entry, true);
						
						// Log Person Change
						changeLogs.clear();
						changeLogs.add(createPersonChangeLogEntry(log));
						getPersonService().logChanges(changeLogs);
						stat.incrementErrorFileProcessedCount();
					}else {
						// When the lookup finds nothing, log stays null, so following rows with
						// the same barcode are counted as failed too.
						stat.incrementErrorFileFailedCount();
					}
				}else if (log != null) {
					log.addAacErrorReason(lookupService.getComAACErrorTypeByCode(entry.getErrorCode()));
					stat.updateErrorStatistics(entry, false);
					stat.incrementErrorFileProcessedCount();
				}else {
					stat.incrementErrorFileFailedCount();
				}
				
				prevBarcode = currBarcode;
				
				// Do update if log entry exists
				if (log != null) {
					commsLogDAO.update(log);			
				}
			} catch (Exception ex) {	
				// A failure on one row is counted and logged, and the loop goes on to the next
				// row.
				stat.incrementErrorFileFailedCount();
				logger.error("Failed to log error file entry bar code = "+currBarcode, ex);
			}
		}	
	
	}
	
	/**
	 * 
	 * processRejectFile
	 * 
	 * Method that reads the reject file and updates the comms
	 * log table using the barcode as the search criteria and then by 
	 * marking it as reject by AAC
	 * 
	 */
	private void processRejectFile(CommsImportStatistics stat) throws Exception {
		ArrayList rejectFileList = fileDAO.readRejectFile(stat);
		if (rejectFileList == null || rejectFileList.isEmpty()) return;
		// read reject file and update comms log db table
		Set changeLogs = new HashSet();
		CommsLogEntry log = null;
		RejectFileEntry entry = null;
		for (int i=0;i<rejectFileList.size();i++) {
			entry = (RejectFileEntry)rejectFileList.get(i);
		     // Each reject row is looked up on its own, with no grouping by barcode. The lookup
		     // sits outside the try, so an exception from it ends the whole pass and execute logs
		     // it.
		     log = commsLogDAO.findCommsLogEntryByBarcode(
		    		 entry.getBarCode());
		     if (log != null) {
		     	try {
					log.addMailingStatus(REJECT_BY_AAC_STATUS);
					log.setCode1RejectReason(lookupService.
						getComAACRejectReasonTypeByCode(entry.getCode1Reject()));
					commsLogDAO.update(log);	
					// The comms log service is handed the entry only after its reject status and
					// reason have been saved.
					commsLogService.handleMailingResponses(log);
					stat.updateRejectStatistics(entry);
					
					// Log Person Change
			    	changeLogs.clear();
			    	changeLogs.add(createPersonChangeLogEntry(log));
			    	getPersonService().logChanges(changeLogs);
					
					stat.incrementRejectFileProcessedCount();
		    	} catch (Exception ex) {	
		    		stat.incrementRejectFileFailedCount();
					logger.error("Failed to update comms log status id = "
							+CommonNameHelper.encode(log.getCommsLogIdString()), ex);
		    	}
			}else{
				stat.incrementRejectFileFailedCount();
			}
		}
	}
	
	/**
	 * 
	 * processMailedFile
	 * 
	 * Method that reads the mailed file and updates the comms
	 * log table using the barcode as the search criteria and then by 
	 * updating the mailing date.
	 * 
	 */
	private void processMailedFile(CommsImportStatistics stat) throws Exception {
		
		ArrayList mailedFileList = fileDAO.readMailedFile(stat);
		if (mailedFileList == null || mailedFileList.isEmpty()) return;
		Set changeLogs = new HashSet();
		// read mailed file and update comms log db table
		CommsLogEntry log = null;
		MailedFileEntry entry = null;
		for (int i=0;i<mailedFileList.size();i++) {
			entry = (MailedFileEntry)mailedFileList.get(i);
		     // As in the reject pass, the lookup is outside the try, so an exception from it ends
		     // the mailed pass.
		     log = commsLogDAO.findCommsLogEntryByBarcode(
		    		 entry.getBarCode());
		     if (log != null) {
		     	try {
					log.addMailingStatus(MAILED_BY_AAC_STATUS);
					log.setMailingDate(entry.getMailedDate());
					// An existing remail indicator of any value is replaced with REMAILED; a null
					// one stays null.
					if (log.getRemailIndicator() != null )
						log.setRemailIndicator(REMAILED_INDICATOR);
					commsLogDAO.update(log);	
					stat.updateMailedStatistics(entry);
					
					// Log Person Change
			    	changeLogs.clear();
			    	changeLogs.add(createPersonChangeLogEntry(log));
			    	getPersonService().logChanges(changeLogs);
					
					stat.incrementMailedFileProcessedCount();
		    	} catch (Exception ex) {	
		    		stat.incrementMailedFileFailedCount();
					logger.error("Failed to process mailed file entry id = "
							+CommonNameHelper.encode(log.getCommsLogIdString()), ex);
		    	}
			}else{
		    	stat.incrementMailedFileFailedCount();
			}
		}
		
	}
	
	/**
	 * 
	 * updateCommsTransLog
	 * 
	 * Method that builds the error/reject/mailed transmission log entries
	 * from the import statistics along with the statistics for
	 * each form number
	 * 
	 */
	private void updateCommsTransLog(CommsImportStatistics stat)
	throws DAOException {
		// Builds the three transmission log entries and saves those of the files read through transDAO.
		if (stat == null) return;
		
		// File name, timings, received date and record count come straight from the statistics; a
		// log whose file name is null is built but not saved.
		CommsTransLog errLog = new CommsTransLog();
		errLog.setTransmissionType(IMPORT_TRANSMISSION_ERROR_TYPE);
		errLog.setFileName(stat.getErrorFileName());
		errLog.setFileProcessStartDate(stat.getErrorFileProcessStartTime());
		errLog.setFileProcessEndDate(stat.getErrorFileProcessEndTime());
		errLog.setFileReceivedDate(stat.getErrorFileReceivedDate());
		errLog.setFileRecordCount(Integer.valueOf(stat.getErrorFileRecordCount()));
		updateErrorByFormNumber(errLog, stat);		
		
		CommsTransLog rejLog = new CommsTransLog();
		rejLog.setTransmissionType(IMPORT_TRANSMISSION_REJECT_TYPE);
		rejLog.setFileName(stat.getRejectFileName());
		rejLog.setFileProcessStartDate(stat.getRejectFileProcessStartTime());
		rejLog.setFileProcessEndDate(stat.getRejectFileProcessEndTime());
		rejLog.setFileReceivedDate(stat.getRejectFileReceivedDate());
		rejLog.setFileRecordCount(Integer.valueOf(stat.getRejectFileRecordCount()));
		updateRejectByFormNumber(rejLog, stat);		
		
		CommsTransLog mailedLog = new CommsTransLog();
		mailedLog.setTransmissionType(IMPORT_TRANSMISSION_MAILED_TYPE);
		mailedLog.setFileName(stat.getMailedFileName());
		mailedLog.setFileProcessStartDate(stat.getMailedFileProcessStartTime());
		mailedLog.setFileProcessEndDate(stat.getMailedFileProcessEndTime());
		mailedLog.setFileReceivedDate(stat.getMailedFileReceivedDate());
		mailedLog.setFileRecordCount(Integer.valueOf(stat.getMailedFileRecordCount()));
		updateMailedByFormNumber(mailedLog, stat);		

		// one log per file read
		if (errLog.getFileName() != null) transDAO.save(errLog);
		if (rejLog.getFileName() != null) transDAO.save(rejLog);
		if (mailedLog.getFileName() != null) transDAO.save(mailedLog);
	}
	
	/**
	 * 
	 * updateErrorByFormNumber
	 * 
	 * Method that adds the error transaction statistics for each form type
	 * to the comms transmission log entry
	 * 
	 */
	private void updateErrorByFormNumber(
			CommsTransLog errLog, CommsImportStatistics stat) {

		if (errLog == null || stat == null) return;
		// Without a per-form count table, no per-form entries are added to the error log.
		if (stat.getErrorPerTypeNumberTable() == null) return;
	
		String formNumber = null;
		Hashtable errorReasonPerLetterTypeTable = null;
		CommsTransByFormNumber transByForm = null;
		Hashtable errorPerTypeNumberTable = stat.getErrorPerTypeNumberTable(); 
		Enumeration enumer = errorPerTypeNumberTable.keys();
		// Adds one CommsTransByFormNumber per form number key, holding that form's row count and
		// its joined error reasons. Hashtable key order is unspecified, so the order in which
		// entries are added can vary.
		while (enumer.hasMoreElements()){
			transByForm = new CommsTransByFormNumber();
			formNumber = (String)enumer.nextElement();
			transByForm.setFormNumber(formNumber);
			transByForm.setFormNumberRecordCount(
					(Integer)errorPerTypeNumberTable.
						get(formNumber));
			errorReasonPerLetterTypeTable = stat.getErrorReasonPerLetterTypeTable();
			// A form with no entry in the reason table gets null reasons through
			// getFormNumberErrorReasons.
			if (errorReasonPerLetterTypeTable != null) {
				transByForm.setFormNumberErrorReasons(
						getFormNumberErrorReasons (
								(Set)errorReasonPerLetterTypeTable.
								get(formNumber)));
			}
			errLog.addTransByFormNumber(transByForm);
		}		
		
	}
	
	/**
	 * 
	 * getFormNumberErrorReasons
	 * 
	 * Method that joins the aac error reasons into one separated string
	 * 
	 */
	private String getFormNumberErrorReasons(Set errorReasons) {
		
		// Null or empty input gives null rather than an empty string.
		if (errorReasons == null || errorReasons.isEmpty()) return null;
		Iterator it = errorReasons.iterator();
		StringBuffer builder = new StringBuffer();
		while (it.hasNext())
			builder.append(it.next()).append(ERROR_REASONS_SEPERATOR);
		// Drops the single trailing separator: reasons X and Y build "X^Y^" and return "X^Y".
		// Their order follows the set's iteration order.
		return builder.substring(0,builder.length()-1);
		
	}

	/**
	 * 
	 * updateRejectByFormNumber
	 * 
	 * Method that adds the reject transaction statistics for each form type
	 * to the comms transmission log entry
	 * 
	 */
	private void updateRejectByFormNumber(CommsTransLog rejLog, CommsImportStatistics stat) {
		
		if (rejLog == null || stat == null) return;
		
		String formNumber = null;
		Hashtable rejectReasonPerLetterTypeTable = null;
		CommsTransByFormNumber transByForm = null;
		Hashtable rejectPerTypeNumberTable = stat.getRejectPerTypeNumberTable(); 
		Enumeration enumer = rejectPerTypeNumberTable.keys();
		// Mirrors the error breakdown, using the reject count and reject reason tables.
		while (enumer.hasMoreElements()){
			transByForm = new CommsTransByFormNumber();
			formNumber = (String)enumer.nextElement();
			transByForm.setFormNumber(formNumber);
			transByForm.setFormNumberRecordCount(
					(Integer)rejectPerTypeNumberTable.
						get(formNumber));
			rejectReasonPerLetterTypeTable = stat.getRejectReasonPerLetterTypeTable();
			if (rejectReasonPerLetterTypeTable != null) {
				transByForm.setFormNumberRejectReasons(
						getFormNumberRejectReasons (
								(Set)rejectReasonPerLetterTypeTable.
								get(formNumber)));
			}
			rejLog.addTransByFormNumber(transByForm);
		}		
	}
	
	/**
	 * 
	 * getFormNumberRejectReasons
	 * 
	 * Method that joins the aac reject reasons into one separated string
	 * 
	 */
	private String getFormNumberRejectReasons(Set rejectReasons) {
		
		if (rejectReasons == null || rejectReasons.isEmpty()) return null;
		Iterator it = rejectReasons.iterator();
		StringBuffer builder = new StringBuffer();
		while (it.hasNext())
			builder.append(it.next()).append(ERROR_REASONS_SEPERATOR);
		// Same join as for error reasons: a single reason Z builds "Z^", which is cut to "Z".
		return builder.substring(0,builder.length()-1);
		
	}
	
	/**
	 * 
	 * updateMailedByFormNumber
	 * 
	 * Method that adds the mailed transaction statistics for each form type
	 * to the comms transmission log entry
	 * 
	 */
	private void updateMailedByFormNumber(CommsTransLog mailedLog, CommsImportStatistics stat) {
		
		if (mailedLog == null || stat == null) return;
		
		String formNumber = null;
		CommsTransByFormNumber transByForm = null;
		Hashtable mailedPerTypeNumberTable = stat.getMailedPerTypeNumberTable(); 
		Enumeration enumer = mailedPerTypeNumberTable.keys();
		// Mailed entries carry only a per-form record count; no reasons are attached.
		while (enumer.hasMoreElements()){
			transByForm = new CommsTransByFormNumber();
			formNumber = (String)enumer.nextElement();
			transByForm.setFormNumber(formNumber);
			transByForm.setFormNumberRecordCount(
					(Integer)mailedPerTypeNumberTable.
						get(formNumber));
			mailedLog.addTransByFormNumber(transByForm);
		}		
	}

	public CommsLogService getCommsLogService() {
		return commsLogService;
	}
	public void setCommsLogService(CommsLogService commsLogService) {
		this.commsLogService = commsLogService;
	}
	
}
