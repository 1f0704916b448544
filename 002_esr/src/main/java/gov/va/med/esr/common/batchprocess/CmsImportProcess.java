/*
 * Reads the four CMS import files in a fixed order (error, reject, mailed, returned mail). For
 * each entry it finds the matching comms log entry by its numeric communication id, marks it as
 * sent, adds a mailing status, saves it and records a person change log. A single
 * CommsImportStatistics object travels through every step. The file DAO fills in file names and
 * counts as it reads, each processing method adds processed and failed counts, and execute stamps
 * start and end times around the steps. The statistics are then turned into transmission log
 * records with per-form-number breakdowns and saved. init must run first because the message and
 * mailing status types it loads are held in static fields that every step reads.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.comms.CmsErrorFileEntry;
import gov.va.med.esr.common.model.comms.CmsMailedFileEntry;
import gov.va.med.esr.common.model.comms.CmsRejectFileEntry;
import gov.va.med.esr.common.model.comms.CmsReturnedByUSPSFileEntry;
import gov.va.med.esr.common.model.comms.CommsImportStatistics;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTransByFormNumber;
import gov.va.med.esr.common.model.comms.CommsTransLog;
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
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.EntityKeyFactory;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 *
 * Process that reads the import files from the CMS system and updates ESR with information about the status of communications
 * 
 */
public class CmsImportProcess extends AbstractRuleAwareServiceImpl{
	/**
	 * Message type codes that init resolves to MessageType objects, used to tag the transmission
	 * logs saved for the error, reject and mailed files.
	 */
	private static final String IMPORT_TRANS_REJECT_TYPE_CODE = "COMREJ-E" ;
	private static final String IMPORT_TRANS_ERROR_TYPE_CODE = "COMERR-E" ;
	private static final String IMPORT_TRANS_MAILED_TYPE_CODE = "COMADD-E" ;
	
	/**
	 * Static, so shared by all instances of the class; null until init has run and filled them
	 * from the lookup service.
	 */
	private static MessageType IMPORT_TRANSMISSION_REJECT_TYPE = null ;
	private static MessageType IMPORT_TRANSMISSION_ERROR_TYPE = null ;
	private static MessageType IMPORT_TRANSMISSION_MAILED_TYPE = null;
	
	/**
	 * Mailing statuses added to comms log entries, one per file kind. init loads them by the codes
	 * of the matching ComMailingStatusType constants.
	 */
	private static ComMailingStatusType REJECT_BY_CMS_STATUS  = null;
	private static ComMailingStatusType ERROR_BY_CMS_STATUS  = null ;
	private static ComMailingStatusType MAILED_BY_CMS_STATUS  = null ;
	private static ComMailingStatusType RETURNED_BY_POST_OFFICE_STATUS  = null ;
	
	/**
	 * Written over a remail indicator that is already set when a mailed entry is processed.
	 */
	private static final String REMAILED_INDICATOR = "REMAILED";
	/**
	 * Joins the reasons of one form number into a single string, so a set of reasons A and B is
	 * stored as A^B.
	 */
	private static final String ERROR_REASONS_SEPERATOR = "^" ;
	
	/**
	 * Null until init runs, and its null value is what makes init load the lookups, so each
	 * instance loads them once.
	 */
	private LookupService lookupService = null;
	
	private CommsTransLogDAO transDAO = null;
	private CommsLogEntryDAO commsLogDAO = null;
	private ImportFileDAOImpl fileDAO = null;

	/**
	 * Injected and checked for presence in afterPropertiesSet.
	 */
	private CommsLogService commsLogService;

	
	/**
	 * Loads the lookup service and the message and mailing status types on first call.
	 */
	private void init() throws ServiceException{
		// The lookup service doubles as the loaded flag: once it is set, later calls skip every
		// lookup below.
		if (lookupService==null) {
			lookupService = (LookupService)this.getComponent("lookupService");
			IMPORT_TRANSMISSION_REJECT_TYPE = lookupService.getMessageTypeByCode( IMPORT_TRANS_REJECT_TYPE_CODE ) ;
			IMPORT_TRANSMISSION_ERROR_TYPE = lookupService.getMessageTypeByCode( IMPORT_TRANS_ERROR_TYPE_CODE ) ;
			IMPORT_TRANSMISSION_MAILED_TYPE = lookupService.getMessageTypeByCode( IMPORT_TRANS_MAILED_TYPE_CODE );
			REJECT_BY_CMS_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.REJECT_BY_CMS.getCode());
			ERROR_BY_CMS_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.ERROR_BY_CMS.getCode());
			MAILED_BY_CMS_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.MAILED_BY_CMS.getCode());
			RETURNED_BY_POST_OFFICE_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.RETURN_BY_POST_OFFICE.getCode());
		}			
		
	}


	/**
	 * @see gov.va.med.esr.service.impl.AbstractRuleAwareServiceImpl#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		// Validate.notNull throws IllegalArgumentException, so startup fails when a required
		// collaborator was not injected. The lookup service is not checked here because init
		// fetches it at run time.
		Validate.notNull(this.commsLogDAO, "A Comms Log Entry DAO must be configured");
		Validate.notNull(this.transDAO, "An Comms Transmission Log DAO must be configured");
		Validate.notNull(this.fileDAO, "An Comms Import File DAO must be configured");
		Validate.notNull(this.commsLogService, "commsLogService is required");
	}


	/**
	 * Runs the four file steps in order and returns the filled statistics. Each step sits in its
	 * own try block, so a failure in one file is logged and the next file is still processed.
	 * execute itself throws only if init fails. The arguments are not read.
	 */
	public CommsImportStatistics execute(String[] args) throws Exception {
		// Must come first: every step below and the transmission log build read the static types
		// that init loads.
		init();
		CommsImportStatistics stat = new CommsImportStatistics();
		stat.setProcessStartTime(new Date());

		//process the error file
		stat.setErrorFileProcessStartTime(new Date());
		try {
			processCmsErrorFile(stat);
		} catch(Exception ex1){	logger.error( "Failed to process CMS import error file", ex1); }
		stat.setErrorFileProcessEndTime(new Date());		

		//process the reject file
		stat.setRejectFileProcessStartTime(new Date());
		try {
			processCmsRejectFile(stat);
		} catch(Exception ex2){	logger.error( "Failed to process CMS import rejected file", ex2); }
		stat.setRejectFileProcessEndTime(new Date());

		//process the mailed file
		stat.setMailedFileProcessStartTime(new Date());
		try{
			processCmsMailedFile(stat);
		} catch(Exception ex3){	logger.error( "Failed to process CMS import mailed file", ex3); }
		stat.setMailedFileProcessEndTime(new Date());

		// The returned-mail step gets no start or end time in the statistics, unlike the three
		// steps above.
		try{
			processCmsReturnedMailFile(stat);
		} catch(Exception ex3){	logger.error( "Failed to process CMS returned mail file", ex3);	}

		// The end time is taken before the transmission logs are saved, so saving falls outside
		// the measured span.
		stat.setProcessEndTime( new Date()) ;
		
		// A failure here is logged without the exception, and the statistics are still returned.
		try{
			updateCommsTransLog(stat);
		} catch(Exception ex) { logger.error( "Failed to update comms trans log" ); }
		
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
	 * Builds the change record passed to the person service after each comms log update. It
	 * carries only the person key of the entry and a fixed submitter description.
	 */
	private PersonChangeLogEntry createPersonChangeLogEntry(CommsLogEntry cle){
		PersonChangeLogEntry p = new PersonChangeLogEntry();
		p.setPersonEntityKey(cle.getPersonIdEntityKey());
		p.setSubmitterDescription("UI");
		return p;
	}


	/**
	 * For each mailed entry with a matching comms log entry, marks it sent, adds the mailed
	 * status, copies the mailed date and saves it. It then adds the entry to the mailed statistics
	 * and logs a person change. An entry whose id is not numeric or has no log entry, or whose
	 * update throws, counts as failed, and none of these stops the loop.
	 */
	private void processCmsMailedFile(CommsImportStatistics stat) throws Exception {
		ArrayList cmsMailedFileList = fileDAO.readCmsMailedFile(stat);
		// A null or empty list means there is nothing to do, and no counts are added.
		if ( (cmsMailedFileList == null) || (cmsMailedFileList.isEmpty()) ){
			return; // file empty
		}
		int i;
		// One set is reused for the whole loop and cleared before each add, so each logChanges
		// call carries only the current person's change.
		Set changeLogs = new HashSet();
		CommsLogEntry log = null;
		CmsMailedFileEntry entry = null;
		for ( i = 0; i < cmsMailedFileList.size(); i++ ){
			entry = (CmsMailedFileEntry)cmsMailedFileList.get(i);
			// A communication id that is not numeric is counted as failed and the loop goes on to
			// the next entry. An id with no matching log entry is also only counted as failed.
			EntityKey key = commsLogKey( entry.getCommunicationId(), "mailed" ) ;
			if ( key == null ) {
				stat.incrementMailedFileFailedCount();
				continue;
			}
			log = (CommsLogEntry) commsLogDAO.getByKey( key );
			if( log != null ){
				try{
					log.setSentToIVM(Boolean.TRUE);

					log.addMailingStatus( MAILED_BY_CMS_STATUS );
					
					log.setMailingDate(entry.getMailedDate());
					// Only an indicator that is already set is changed; a null indicator stays
					// null.
					if(log.getRemailIndicator()!=null){
						log.setRemailIndicator(REMAILED_INDICATOR);
					}
					// Statistics, change log and processed count follow the update, so an update
					// that throws leaves this entry counted only as failed.
					commsLogDAO.update( log ) ;
					stat.updateCmsMailedStatistics(entry);
					changeLogs.clear();
					changeLogs.add(createPersonChangeLogEntry(log));
					getPersonService().logChanges(changeLogs);
					stat.incrementMailedFileProcessedCount();
					
				} catch (Exception ex) {
					stat.incrementMailedFileFailedCount();
					// log is known to be non-null in this branch, so its id can be put in the
					// message.
					logger.error( "Failed to process mailed file entry id = " + CommonNameHelper.encode(log.getCommsLogIdString()), ex);
				}
			} else { //comms log entry not in the database
				stat.incrementMailedFileFailedCount();
			}
		}
	}


	/**
	 * Follows the same pattern as the mailed file, but also adds the AAC error reason looked up
	 * from the entry's error code and records it in the error statistics. Here the key is built
	 * inside the try, so a non-numeric id is caught by the general catch and counted as failed
	 * with the rest.
	 */
	private void processCmsErrorFile(CommsImportStatistics stat) throws Exception {
		ArrayList cmsErrorFileList = fileDAO.readCmsErrorFile(stat);
		if ( (cmsErrorFileList == null) || (cmsErrorFileList.isEmpty())){
			return; //file empty
		}
		int i;
		Set changeLogs = new HashSet();
		CommsLogEntry log = null;
		CmsErrorFileEntry entry = null;
		for ( i = 0; i < cmsErrorFileList.size(); i++ ){
			try{
				entry = 
					(CmsErrorFileEntry)cmsErrorFileList.get(i);
				EntityKey key = EntityKeyFactory.createEntityKey( new BigDecimal(entry.getCommunicationId()), CommsLogEntry.class) ;
				log = (CommsLogEntry) commsLogDAO.getByKey( key );
				if( log != null ) {
					log.setSentToIVM(Boolean.TRUE) ;
					
					log.addMailingStatus( ERROR_BY_CMS_STATUS );

					// The reason type comes from the lookup service, keyed by the error code given
					// in the file.
					log.addAacErrorReason(lookupService.getComAACErrorTypeByCode(entry.getErrorCode()));
					
					stat.updateCmsErrorStatistics( entry, true );
					
					changeLogs.clear();
					changeLogs.add(createPersonChangeLogEntry(log));
					getPersonService().logChanges(changeLogs);

					stat.incrementErrorFileProcessedCount();
					commsLogDAO.update( log ) ;
				} else {
					stat.incrementErrorFileFailedCount();
				}
			} catch (Exception ex){
				stat.incrementErrorFileFailedCount();
				// entry is checked because the exception may be thrown before entry is first
				// assigned.
				logger.error( "Failed to log cms error file entry id = " + (entry != null? entry.getCommunicationId(): null), ex);
			}
		}
	}


	/**
	 * For each rejected entry with a matching comms log entry, marks it sent, adds the reject
	 * status and sets the code 1 reject reason looked up from the entry. It then saves the entry,
	 * updates the reject statistics and logs a person change.
	 */
	private void processCmsRejectFile(CommsImportStatistics stat) throws Exception {
		ArrayList cmsRejectFileList = fileDAO.readCmsRejectFile(stat);
		if ( (cmsRejectFileList == null) || (cmsRejectFileList.isEmpty())){
			return; //file empty
		}
		int i;
		Set changeLogs = new HashSet();
		CommsLogEntry log = null;
		CmsRejectFileEntry entry = null;
		for( i = 0; i < cmsRejectFileList.size(); i++){
			entry = (CmsRejectFileEntry)cmsRejectFileList.get(i);
			// As in the mailed file, a non-numeric id is counted as failed and the loop goes on.
			EntityKey key = commsLogKey( entry.getCommunicationId(), "reject" ) ;
			if ( key == null ) {
				stat.incrementRejectFileFailedCount();
				continue;
			}
			log = (CommsLogEntry) commsLogDAO.getByKey( key );
			if ( log !=  null ) {
				try{
					log.setSentToIVM(Boolean.TRUE) ;

					log.addMailingStatus(REJECT_BY_CMS_STATUS);
				
					// The reject reason type is looked up by the code 1 value the file gives for
					// this entry.
					log.setCode1RejectReason(lookupService.getComAACRejectReasonTypeByCode(entry.getCode1Reject()));

					commsLogDAO.update( log ) ;
					stat.updateCmsRejectStatistics( entry ) ;
					
					changeLogs.clear();
					changeLogs.add(createPersonChangeLogEntry(log));
					getPersonService().logChanges(changeLogs);

					stat.incrementRejectFileProcessedCount();
				} catch( Exception ex ){
					stat.incrementRejectFileFailedCount();
					logger.error( "Failed to update comms log status id = " + CommonNameHelper.encode(log.getCommsLogIdString()), ex ) ;
				}
			} else {
				stat.incrementRejectFileFailedCount();
			}
		} // end for loop
	}

	/**
	 * For each returned-mail entry with a matching comms log entry, marks it sent, adds the
	 * returned-by-post-office status, saves it and logs a person change. No per-form statistics
	 * are gathered for this file.
	 */
	private void processCmsReturnedMailFile(CommsImportStatistics stat)	throws Exception {
		ArrayList cmsReturnedFileList = fileDAO.readCmsReturnedMailFile(stat);
		if ( (cmsReturnedFileList == null) || (cmsReturnedFileList.isEmpty()) )	{
			return; //file empty
		}
		int i;
		Set changeLogs = new HashSet();
		CommsLogEntry log = null;
		CmsReturnedByUSPSFileEntry entry = null;
		for ( i = 0; i < cmsReturnedFileList.size(); i++ ){
			entry = (CmsReturnedByUSPSFileEntry)cmsReturnedFileList.get(i) ;
			// As in the mailed file, a non-numeric id is counted as failed and the loop goes on.
			EntityKey key = commsLogKey( entry.getCommunicationId(), "returned mail" ) ;
			if ( key == null ) {
				stat.incrementRejectFileFailedCount();
				continue;
			}
			log = (CommsLogEntry) commsLogDAO.getByKey( key ) ;
			if( log != null ){
				try {
					log.setSentToIVM(Boolean.TRUE) ;

					log.addMailingStatus(RETURNED_BY_POST_OFFICE_STATUS);
					
					commsLogDAO.update( log ) ;
					stat.incrementReturnedMailFileProcessedCount();
					changeLogs.clear();
					changeLogs.add(createPersonChangeLogEntry(log));
					getPersonService().logChanges(changeLogs);

				} catch (Exception ex) {
					stat.incrementRejectFileFailedCount();
					logger.error( "Failed to update comms log status id = " + CommonNameHelper.encode(log.getCommsLogIdString()), ex );
				}
			} else {
				stat.incrementRejectFileFailedCount();
			}	
		} // end for loop
	}


	/**
	 * The key of the comms log entry of a communication id, or null (logged) when the id is not
	 * numeric.
	 */
	private EntityKey commsLogKey( String communicationId, String fileType ) {
		// Example: "1234" gives the key of comms log entry 1234, while "12A" throws
		// NumberFormatException, which is logged and turned into null.
		try {
			return EntityKeyFactory.createEntityKey( new BigDecimal(communicationId), CommsLogEntry.class) ;
		} catch (NumberFormatException nfe) {
			// The id goes through CommonNameHelper.encode before it is written to the log.
			logger.error( "Failed to process " + fileType + " file entry id = " + CommonNameHelper.encode(communicationId), nfe);
			return null;
		}
	}

	/**
	 * Builds one transmission log each for the error, reject and mailed files from the statistics,
	 * each with one entry per form number, and saves those of the files read. The returned-mail file
	 * gets no transmission log here.
	 */
	private void updateCommsTransLog( CommsImportStatistics stat) throws DAOException
	{
		// execute always passes a statistics object, so this guard matters only for other callers.
		if( stat == null ){
			return ;
		}		

		CommsTransLog errLog = new CommsTransLog() ;
		errLog.setTransmissionType( IMPORT_TRANSMISSION_ERROR_TYPE ) ;
		errLog.setFileName( stat.getErrorFileName()) ;
		errLog.setFileProcessStartDate( stat.getErrorFileProcessStartTime() ) ;
		errLog.setFileProcessEndDate( stat.getErrorFileProcessEndTime() ) ;
		errLog.setFileReceivedDate( stat.getErrorFileReceivedDate() ) ;
		// The record count comes from the statistics that the file DAO filled while reading the
		// file.
		errLog.setFileRecordCount( new Integer( stat.getErrorFileRecordCount() ) ) ;
		// Adds one per-form-number record for each form number counted in the error file.
		updateErrorByFormNumber( errLog, stat ) ;


		CommsTransLog rejLog = new CommsTransLog() ;
		rejLog.setTransmissionType( IMPORT_TRANSMISSION_REJECT_TYPE ) ;
		rejLog.setFileName( stat.getRejectFileName()) ;
		rejLog.setFileProcessStartDate( stat.getRejectFileProcessStartTime() ) ;
		rejLog.setFileProcessEndDate( stat.getRejectFileProcessEndTime() ) ;
		rejLog.setFileReceivedDate( stat.getRejectFileReceivedDate() ) ;
		rejLog.setFileRecordCount( new Integer( stat.getRejectFileRecordCount() ) ) ;
		updateRejectByFormNumber( rejLog, stat ) ;

		CommsTransLog mailedLog = new CommsTransLog() ;
		mailedLog.setTransmissionType( IMPORT_TRANSMISSION_MAILED_TYPE ) ;
		mailedLog.setFileName( stat.getMailedFileName()) ;
		mailedLog.setFileProcessStartDate( stat.getMailedFileProcessStartTime() ) ;
		mailedLog.setFileProcessEndDate( stat.getMailedFileProcessEndTime() ) ;
		mailedLog.setFileReceivedDate( stat.getMailedFileReceivedDate() ) ;
		mailedLog.setFileRecordCount( new Integer( stat.getMailedFileRecordCount() ) ) ;
		updateMailedByFormNumber( mailedLog, stat ) ;

		// one log per file read
		if( errLog.getFileName() != null ) transDAO.save( errLog ) ;
		if( rejLog.getFileName() != null ) transDAO.save( rejLog ) ;
		if( mailedLog.getFileName() != null ) transDAO.save( mailedLog ) ;
	}

	/**
	 * Adds one CommsTransByFormNumber per form number in the error count table, with its count
	 * and, when the reason table exists, its reasons joined by getFormNumberErrorReasons. Returns
	 * without adding any record when the count table is null.
	 */
	private void updateErrorByFormNumber( CommsTransLog errLog, CommsImportStatistics stat ){
		if(( errLog == null ) || ( stat == null ) || ( stat.getErrorPerTypeNumberTable() == null)){
			return ;
		}
		String formNumber = null ;
		CommsTransByFormNumber transByForm = null ;
		Hashtable errorReasonPerLetterTypeTable = null ;
		Hashtable errorPerTypeNumberTable = stat.getErrorPerTypeNumberTable() ;
		// Hashtable key order is not defined, so the order in which the records are added is not
		// fixed.
		Enumeration enum1 = errorPerTypeNumberTable.keys();
		while(enum1.hasMoreElements()){
			transByForm = new CommsTransByFormNumber() ;
			formNumber = (String) enum1.nextElement() ;
			transByForm.setFormNumber( formNumber ) ;
			transByForm.setFormNumberRecordCount((Integer) errorPerTypeNumberTable.get(formNumber) ) ;

			errorReasonPerLetterTypeTable = stat.getErrorReasonPerLetterTypeTable() ;
			if( errorReasonPerLetterTypeTable != null)	{
				transByForm.setFormNumberErrorReasons( getFormNumberErrorReasons(
																				  (Set) errorReasonPerLetterTypeTable.get(formNumber) ) ) ;
			}
			errLog.addTransByFormNumber( transByForm ) ;
		} // end while
	}
	/**
	 * Joins the reasons with ^ in set iteration order and drops the trailing separator: a set of A
	 * and B builds A^B^, then becomes A^B. A null or empty set gives null, which also keeps
	 * substring from getting a negative end index.
	 */
	private String getFormNumberErrorReasons( Set errorReasons ){
		if(( errorReasons == null ) || ( errorReasons.isEmpty())){
			return null ;
		}
		Iterator it = errorReasons.iterator() ;
		StringBuffer str = new StringBuffer() ;
		while(it.hasNext()){
			str.append(it.next()).append(ERROR_REASONS_SEPERATOR);
		}
		// Removes the one trailing separator added by the last loop pass.
		return str.substring( 0, str.length() - 1);
	}
	
	/**
	 * Same as updateErrorByFormNumber but for the reject count and reason tables, with reasons
	 * joined by getFormNumberRejectReasons.
	 */
	private void updateRejectByFormNumber( CommsTransLog rejLog, CommsImportStatistics stat ){
		if(( rejLog == null ) || ( stat == null )){
			return ;
		}

		String formNumber = null ;
		CommsTransByFormNumber transByForm = null ;
		Hashtable rejectReasonPerLetterTypeTable = null ;
		Hashtable rejectPerTypeNumberTable = stat.getRejectPerTypeNumberTable() ;
		Enumeration enum1 = rejectPerTypeNumberTable.keys() ;

		while(enum1.hasMoreElements()){
			transByForm = new CommsTransByFormNumber() ;
			formNumber = (String) enum1.nextElement() ;
			transByForm.setFormNumber( formNumber ) ;
			transByForm.setFormNumberRecordCount((Integer) rejectPerTypeNumberTable.get( formNumber) ) ;

			rejectReasonPerLetterTypeTable = stat.getRejectReasonPerLetterTypeTable() ;
			if( rejectReasonPerLetterTypeTable != null ){
				transByForm.setFormNumberRejectReasons( getFormNumberRejectReasons(
																					(Set)rejectReasonPerLetterTypeTable.get(formNumber))) ;
			}
			rejLog.addTransByFormNumber( transByForm ) ;
		} // end while
	}
	
	/**
	 * Same joining as getFormNumberErrorReasons, with the same separator and the same null result
	 * for a null or empty set.
	 */
	private String getFormNumberRejectReasons( Set rejectReasons ){
		if(( rejectReasons == null ) || (rejectReasons.isEmpty())){
			return null ;
		}
		Iterator it = rejectReasons.iterator() ;
		StringBuffer str = new StringBuffer() ;
		while( it.hasNext()){
			str.append(it.next()).append( ERROR_REASONS_SEPERATOR ) ;
		}
		return str.substring( 0, str.length() - 1 ) ;
	}

	/**
	 * Adds only a count per form number; no reasons are set on the mailed log's records.
	 */
	private void updateMailedByFormNumber( CommsTransLog mailedLog, CommsImportStatistics stat ){
		if(( mailedLog == null ) || ( stat == null )){
			return ;
		}
		String formNumber = null ;
		CommsTransByFormNumber transByForm = null ;
		Hashtable mailedPerTypeNumberTable = stat.getMailedPerTypeNumberTable() ;
		Enumeration enum1 = mailedPerTypeNumberTable.keys() ;
		while(enum1.hasMoreElements()){
			transByForm = new CommsTransByFormNumber() ;
			formNumber = (String) enum1.nextElement() ;
			transByForm.setFormNumber( formNumber ) ;
			transByForm.setFormNumberRecordCount((Integer)mailedPerTypeNumberTable.get( formNumber ) ) ;
			mailedLog.addTransByFormNumber( transByForm ) ;
		} // end while
		
	}

	public CommsLogService getCommsLogService() {
		return commsLogService;
	}

	public void setCommsLogService(CommsLogService commsLogService) {
		this.commsLogService = commsLogService;
	}
}
