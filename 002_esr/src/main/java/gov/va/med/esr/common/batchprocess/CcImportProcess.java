/*
 * Imports the results of a CMS letter run from up to four files (error, reject, mailed and
 * returned mail) and applies each record to the matching CommsLogEntry, then records per-file
 * transmission logs. execute calls init first so the static message and mailing status types are
 * resolved, then runs each file stage in its own try block, so one stage failing is logged and the
 * next still runs. Each stage reads a list of entries through fileDAO, loads the CommsLogEntry
 * whose key is the entry's communication id, marks it sent, adds a mailing status, saves it,
 * writes a person change log and bumps counters in the shared CommsImportStatistics. Finally
 * updateCommsTransLog turns the statistics gathered for the error, reject and mailed files into
 * CommsTransLog rows, broken down by form number.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.comms.CcErrorFileEntry;
import gov.va.med.esr.common.model.comms.CcMailedFileEntry;
import gov.va.med.esr.common.model.comms.CcRejectFileEntry;
import gov.va.med.esr.common.model.comms.CcReturnedByUSPSFileEntry;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class CcImportProcess extends AbstractRuleAwareServiceImpl
{
	/**
	 * Codes passed to lookupService in init to resolve the MessageType stamped on the error,
	 * reject and mailed CommsTransLog rows.
	 */
	private static final String IMPORT_TRANS_REJECT_TYPE_CODE = "COMREJ-E";
	private static final String IMPORT_TRANS_ERROR_TYPE_CODE = "COMERR-E";
	private static final String IMPORT_TRANS_MAILED_TYPE_CODE = "COMADD-E";
	/**
	 * These static lookups stay null until init runs, and are shared by all instances; each
	 * instance's first init reassigns them.
	 */
	private static MessageType IMPORT_TRANSMISSION_REJECT_TYPE = null;
	private static MessageType IMPORT_TRANSMISSION_ERROR_TYPE = null;
	private static MessageType IMPORT_TRANSMISSION_MAILED_TYPE = null;
	private static ComMailingStatusType REJECT_BY_CMS_STATUS = null;
	private static ComMailingStatusType ERROR_BY_CMS_STATUS = null;
	private static ComMailingStatusType MAILED_BY_CMS_STATUS = null;
	private static ComMailingStatusType RETURNED_BY_POST_OFFICE_STATUS = null;
	/**
	 * Written to a log's remail indicator by processCcMailedFile, but only when the log already
	 * has one.
	 */
	private static final String REMAILED_INDICATOR = "REMAILED";
	/**
	 * Single-character delimiter used to join reasons; the one-character trim in the reason
	 * builders depends on its length being one.
	 */
	private static final String ERROR_REASONS_SEPERATOR = "^";

	/*
	 * For getting Lookup Service
	 */
	private LookupService lookupService = null;

	/*
	 * Data Access Objects
	 */
	private CommsTransLogDAO transDAO = null;
	private CommsLogEntryDAO commsLogDAO = null;
	private ImportFileDAOImpl fileDAO = null;
	private CommsLogService commsLogService;

	/**
	 * lookupService doubles as the once-per-instance guard: while it is null, the service is
	 * fetched from the component registry and all seven static types are looked up again.
	 */
	private void init() throws ServiceException
	{
		if (lookupService == null)
		{
			lookupService = (LookupService)getComponent("lookupService");
			IMPORT_TRANSMISSION_REJECT_TYPE = lookupService.getMessageTypeByCode(IMPORT_TRANS_REJECT_TYPE_CODE);
			IMPORT_TRANSMISSION_ERROR_TYPE = lookupService.getMessageTypeByCode(IMPORT_TRANS_ERROR_TYPE_CODE);
			IMPORT_TRANSMISSION_MAILED_TYPE = lookupService.getMessageTypeByCode(IMPORT_TRANS_MAILED_TYPE_CODE);
			REJECT_BY_CMS_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.REJECT_BY_CMS.getCode());
			ERROR_BY_CMS_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.ERROR_BY_CMS.getCode());
			MAILED_BY_CMS_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.MAILED_BY_CMS.getCode());
			RETURNED_BY_POST_OFFICE_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.RETURN_BY_POST_OFFICE.getCode());
		}
	}

	/**
	 * Fails at startup with an IllegalArgumentException if a required collaborator was not
	 * injected; lookupService is not checked here because init fetches it lazily.
	 */
	public void afterPropertiesSet() throws Exception
	{
		super.afterPropertiesSet();

		Validate.notNull( commsLogDAO, "A Comms Log Entry DAO must be configured" );
		Validate.notNull( transDAO, "An Comms Transmission Log DAO must be configured" );
		Validate.notNull( fileDAO, "An Comms Import File DAO must be configured" );
		Validate.notNull( commsLogService, "commsLogService is required" );
	}

	/**
	 * Stages run in a fixed order: error, reject, mailed, returned mail, then the trans log
	 * update; each stage's start and end times are stamped on stat around its call, except the
	 * returned mail stage, which has no timings of its own.
	 */
	public CommsImportStatistics execute( String[] args ) throws Exception
	{
		// Look up the lookup service and the message and mailing status types
		init();
		CommsImportStatistics stat = new CommsImportStatistics();
		stat.setProcessStartTime( new Date() );
		stat.setErrorFileProcessStartTime( new Date() );

		try
		{
			// Any exception that escapes a stage, such as a read failure or an unparseable id,
			// ends only that stage; the counts already added to stat are kept.
			processCcErrorFile( stat );
		}
		catch( Exception ex1 )
		{
			logger.error( "Failed to process CMS CC import of error file", ex1 );
		}

		stat.setErrorFileProcessEndTime( new Date() );
		stat.setRejectFileProcessStartTime( new Date() );

		try
		{
			processCcRejectFile( stat );
		}
		catch( Exception ex2 )
		{
			logger.error( "Failed to process CMS CC import of rejected file", ex2 );
		}

		stat.setRejectFileProcessEndTime( new Date() );
		stat.setMailedFileProcessStartTime( new Date() );

		try
		{
			processCcMailedFile( stat );
		}
		catch( Exception ex3 )
		{
			logger.error( "Failed to process CMS CC import of mailed file", ex3 );
		}

		stat.setMailedFileProcessEndTime( new Date() );

		try
		{
			processCcReturnedMailFile( stat );
		}
		catch( Exception ex3 )
		{
			logger.error( "Failed to process CMS CC returned mail file", ex3 );
		}
		
		// The overall end time is set before the trans logs are written, so time spent saving them
		// is not included.
		stat.setProcessEndTime( new Date() );

		try
		{
			// A failure here is logged without its exception, and the statistics are still
			// returned.
			updateCommsTransLog( stat );
		}
		catch( Exception ex )
		{
			logger.error( "Failed to update CMS CC comms trans log" );
		}

		return stat;
	}

	/**
	 * @return Returns the commsLogDAO.
	 */
	public CommsLogEntryDAO getCommsLogDAO()
	{
		return commsLogDAO;
	}

	/**
	 * @param commsLogDAO The commsLogDAO to set.
	 */
	public void setCommsLogDAO( CommsLogEntryDAO commsLogDAO )
	{
		this.commsLogDAO = commsLogDAO;
	}

	/**
	 * @return Returns the fileDAO.
	 */
	public ImportFileDAOImpl getFileDAO()
	{
		return fileDAO;
	}

	/**
	 * @param fileDAO The fileDAO to set.
	 */
	public void setFileDAO( ImportFileDAOImpl fileDAO )
	{
		this.fileDAO = fileDAO;
	}

	/**
	 * @return Returns the transDAO.
	 */
	public CommsTransLogDAO getTransDAO()
	{
		return transDAO;
	}

	/**
	 * @param transDAO The transDAO to set.
	 */
	public void setTransDAO( CommsTransLogDAO transDAO )
	{
		this.transDAO = transDAO;
	}

	/**
	 * This method creates a PersonChangeLogEntry and returns it
	 * @param cle : The CommsLogEntry 
	 */
	private PersonChangeLogEntry createPersonChangeLogEntry( CommsLogEntry cle )
	{
		// Every change log entry built here carries the fixed submitter description "UI" and only
		// the person key taken from the comms log.
		PersonChangeLogEntry p = new PersonChangeLogEntry();
		p.setPersonEntityKey( cle.getPersonIdEntityKey() );
		p.setSubmitterDescription( "UI" );
		return p;
	}

	/**
	 * Update the Log Entries from the CC Mailed File while processing them
	 * @param stat : The CommsImportStatistics
	 */
	private void processCcMailedFile( CommsImportStatistics stat ) throws Exception
	{
		// A null or empty list returns at once, leaving the mailed counters unchanged.
		ArrayList ccMailedFileList = this.fileDAO.readCcMailedFile( stat );
		if( ( ccMailedFileList == null ) || ( ccMailedFileList.isEmpty() ) )
		{
			return;
		}

		Set changeLogs = new HashSet();
		CommsLogEntry log = null;
		CcMailedFileEntry entry = null;
		for( int i = 0; i < ccMailedFileList.size(); i++ )
		{
			entry = (CcMailedFileEntry)ccMailedFileList.get( i );
			// The id is parsed through BigDecimal outside the per-entry try, so a non-numeric id
			// throws out of this method and skips all remaining entries in the file.
			EntityKey key = EntityKeyFactory.createEntityKey( new BigDecimal( entry.getCommunicationId() ), CommsLogEntry.class );
			log = (CommsLogEntry)this.commsLogDAO.getByKey( (EntityKey)key );
			// A communication id with no stored log counts as a failure and is not logged.
			if( log != null )
			{
				try
				{
					log.setSentToIVM( Boolean.TRUE );
					log.addMailingStatus( MAILED_BY_CMS_STATUS );
					String dateStr = entry.getMailedDate();
					// The mailed date is expected as eight digits in month, day, year order.
					// SimpleDateFormat is lenient by default, so an out-of-range month or day
					// rolls over into a later date instead of failing. Text that does not parse
					// throws ParseException, which is caught below and counted as a failure.
					DateFormat format = new SimpleDateFormat( "MMddyyyy", java.util.Locale.ENGLISH );

					// Transform the data passed from the file to date format
					Date date = (Date)format.parse( dateStr );
					log.setMailingDate( date );

					// Change the Remailed Indicator
					if( log.getRemailIndicator() != null )
						log.setRemailIndicator( REMAILED_INDICATOR );
					// The log is saved before the statistics and the change log are written. If
					// either of those steps throws, the save has already been issued, yet the
					// entry is counted as failed.
					commsLogDAO.update( log );
					stat.updateCcMailedStatistics( entry );

					// Create Person Change Logs
					changeLogs.clear();
					changeLogs.add( createPersonChangeLogEntry( log ) );
					this.getPersonService().logChanges( changeLogs );

					// Increase the Processed Count
					stat.incrementMailedFileProcessedCount();
				}
				catch( Exception ex )
				{
					stat.incrementMailedFileFailedCount();
					// The message uses the log's own id, encoded through CommonNameHelper, rather
					// than the raw id from the file.
					logger.error( "Failed to process CMS CC mailed file entry id = " + CommonNameHelper.encode( log.getCommsLogIdString() ), ex );
				}
			}
			else
			{
				stat.incrementMailedFileFailedCount();
			}
		}
	}

	/**
	 * Process the CC Error File
	 * @param stat : The CommsImportStatistics
	 */
	private void processCcErrorFile( CommsImportStatistics stat ) throws Exception
	{
		ArrayList ccErrorFileList = this.fileDAO.readCcErrorFile( stat );
		if( ( ccErrorFileList == null ) || ( ccErrorFileList.isEmpty() ) )
		{
			return;
		}

		Set changeLogs = new HashSet();
		CommsLogEntry log = null;
		CcErrorFileEntry entry = null;
		for( int i = 0; i < ccErrorFileList.size(); i++ )
		{
			// Here the try also covers parsing the id and loading the log, so a bad id counts as a
			// failure and processing moves on to the next entry.
			try
			{
				entry = (CcErrorFileEntry)ccErrorFileList.get( i );
				EntityKey key = EntityKeyFactory.createEntityKey( new BigDecimal( entry.getCommunicationId() ), CommsLogEntry.class );
				log = (CommsLogEntry)this.commsLogDAO.getByKey( (EntityKey)key );
				if( log != null )
				{
					log.setSentToIVM( Boolean.TRUE );
					log.addMailingStatus( ERROR_BY_CMS_STATUS );
					// The file's error code is resolved to an error type through lookupService and
					// added to the log's reasons.
					log.addAacErrorReason( lookupService.getComAACErrorTypeByCode( entry.getErrorCode() ) );
					stat.updateCcErrorStatistics( entry, true );
					changeLogs.clear();
					changeLogs.add( createPersonChangeLogEntry( log ) );

					this.getPersonService().logChanges( changeLogs );
					stat.incrementErrorFileProcessedCount();
					commsLogDAO.update( log );
				}
				else
				{
					stat.incrementErrorFileFailedCount();
				}
			}
			catch( Exception ex )
			{
				stat.incrementErrorFileFailedCount();
				// entry is assigned at the top of the try, so it names the current record, unless
				// the cast itself failed, in which case it still holds the previous record.
				logger.error( "Failed to log CMS CC error file entry id = " + ( entry != null ? entry.getCommunicationId() : null ), ex );
			}
		}
	}

	/**
	 * Process the CC Reject File
	 * @param stat : The CommsImportStatistics
	 */
	private void processCcRejectFile( CommsImportStatistics stat ) throws Exception
	{
		ArrayList ccRejectFileList = this.fileDAO.readCcRejectFile( stat );
		if( ( ccRejectFileList == null ) || ( ccRejectFileList.isEmpty() ) )
		{
			return;
		}

		Set changeLogs = new HashSet();
		CommsLogEntry log = null;
		CcRejectFileEntry entry = null;
		for( int i = 0; i < ccRejectFileList.size(); i++ )
		{
			entry = (CcRejectFileEntry)ccRejectFileList.get( i );
			EntityKey key = EntityKeyFactory.createEntityKey( new BigDecimal( entry.getCommunicationId() ), CommsLogEntry.class );
			log = (CommsLogEntry)this.commsLogDAO.getByKey( (EntityKey)key );
			if( log != null )
			{
				try
				{
					log.setSentToIVM( Boolean.TRUE );
					log.addMailingStatus( REJECT_BY_CMS_STATUS );
					// Only the first reject code in the file entry is resolved and stored on the
					// log.
					log.setCode1RejectReason( lookupService.getComAACRejectReasonTypeByCode( entry.getCode1Reject() ) );
					this.commsLogDAO.update( log );
					stat.updateCcRejectStatistics( entry );
					changeLogs.clear();
					changeLogs.add( createPersonChangeLogEntry( log ) );

					this.getPersonService().logChanges( changeLogs );
					stat.incrementRejectFileProcessedCount();
				}
				catch( Exception ex )
				{
					stat.incrementRejectFileFailedCount();
					logger.error( "Failed to log CMS CC reject file entry id = " + CommonNameHelper.encode( log.getCommsLogIdString() ), ex );
				}
			}
			else
			{
				stat.incrementRejectFileFailedCount();
			}
		}
	}

	/**
	 * Process the CC Returned Mail File (mail returned by the post office)
	 * @param stat : The CommsImportStatistics
	 */
	private void processCcReturnedMailFile( CommsImportStatistics stat ) throws Exception
	{
		// Returned mail updates only the status and a processed count; it feeds no per-form
		// statistics, and updateCommsTransLog builds no log row for it.
		ArrayList ccReturnedFileList = this.fileDAO.readCcReturnedMailFile( stat );
		if( ( ccReturnedFileList == null ) || ( ccReturnedFileList.isEmpty() ) )
		{
			return;
		}

		Set changeLogs = new HashSet();
		CommsLogEntry log = null;
		CcReturnedByUSPSFileEntry entry = null;
		for( int i = 0; i < ccReturnedFileList.size(); i++ )
		{
			entry = (CcReturnedByUSPSFileEntry)ccReturnedFileList.get( i );
			EntityKey key = EntityKeyFactory.createEntityKey( new BigDecimal( entry.getCommunicationId() ), CommsLogEntry.class );
			log = (CommsLogEntry)this.commsLogDAO.getByKey( (EntityKey)key );
			if( log != null )
			{
				try
				{
					log.setSentToIVM( Boolean.TRUE );
					// No date, reason or remail change is applied to the log for returned mail.
					log.addMailingStatus( RETURNED_BY_POST_OFFICE_STATUS );
					this.commsLogDAO.update( log );
					stat.incrementReturnedMailFileProcessedCount();
					changeLogs.clear();
					changeLogs.add( createPersonChangeLogEntry( log ) );

					this.getPersonService().logChanges( changeLogs );
				}
				catch( Exception ex )
				{
					stat.incrementRejectFileFailedCount();
					logger.error( "Failed to log CMS CC returned mail file entry id = " + CommonNameHelper.encode( log.getCommsLogIdString() ), ex );
				}
			}
			else
			{
				stat.incrementRejectFileFailedCount();
			}
		}
	}

	/**
	 * This method builds the CommsTransLog entries from the process statistics and saves those of
	 * the files read
	 * @throws DAOException
	 */
	private void updateCommsTransLog( CommsImportStatistics stat ) throws DAOException
	{
		// Three logs are always built from stat, but only the ones with a file name are saved
		// below.
		if( stat == null )
			return;

		// Build the Error Transaction for the Comms Trans Log
		CommsTransLog errLog = new CommsTransLog();
		errLog.setTransmissionType( IMPORT_TRANSMISSION_ERROR_TYPE );
		errLog.setFileName( stat.getErrorFileName() );
		errLog.setFileProcessStartDate( stat.getErrorFileProcessStartTime() );
		errLog.setFileProcessEndDate( stat.getErrorFileProcessEndTime() );
		errLog.setFileReceivedDate( stat.getErrorFileReceivedDate() );
		// The record count comes from stat as an int and is boxed into the Integer the log
		// expects.
		errLog.setFileRecordCount( new Integer( stat.getErrorFileRecordCount() ) );
		// Adds one CommsTransByFormNumber child per form number seen in the error entries.
		updateErrorByFormNumber( errLog, stat );

		// Build the Reject Transaction for the Comms Trans Log
		CommsTransLog rejLog = new CommsTransLog();
		rejLog.setTransmissionType( IMPORT_TRANSMISSION_REJECT_TYPE );
		rejLog.setFileName( stat.getRejectFileName() );
		rejLog.setFileProcessStartDate( stat.getRejectFileProcessStartTime() );
		rejLog.setFileProcessEndDate( stat.getRejectFileProcessEndTime() );
		rejLog.setFileReceivedDate( stat.getRejectFileReceivedDate() );
		rejLog.setFileRecordCount( new Integer( stat.getRejectFileRecordCount() ) );
		updateRejectByFormNumber( rejLog, stat );

		// Build the Mailed Transaction for the Comms Trans Log
		CommsTransLog mailedLog = new CommsTransLog();
		mailedLog.setTransmissionType( IMPORT_TRANSMISSION_MAILED_TYPE );
		mailedLog.setFileName( stat.getMailedFileName() );
		mailedLog.setFileProcessStartDate( stat.getMailedFileProcessStartTime() );
		mailedLog.setFileProcessEndDate( stat.getMailedFileProcessEndTime() );
		mailedLog.setFileReceivedDate( stat.getMailedFileReceivedDate() );
		mailedLog.setFileRecordCount( new Integer( stat.getMailedFileRecordCount() ) );
		updateMailedByFormNumber( mailedLog, stat );

		// one log per file read
		if( errLog.getFileName() != null ) transDAO.save( errLog );
		if( rejLog.getFileName() != null ) transDAO.save( rejLog );
		if( mailedLog.getFileName() != null ) transDAO.save( mailedLog );
	}

	/**
	 * This method sets the error statistics broken down by form numbers
	 * It sets the error reasons ("^" separated) for each letter type
	 * @param errLog   The CommsTransLog for which the statistics are set
	 * @param stat     The CommsImportStatistics object
	 */
	private void updateErrorByFormNumber( CommsTransLog errLog, CommsImportStatistics stat )
	{
		// With no per-form table the error log is saved without per-form children.
		if( ( errLog == null ) || ( stat == null ) || ( stat.getErrorPerTypeNumberTable() == null ) )
			return;

		String formNumber = null;
		Hashtable errorReasonPerLetterTypeTable = null;
		CommsTransByFormNumber transByForm = null;
		Hashtable errorPerTypeNumberTable = stat.getErrorPerTypeNumberTable();
		// Hashtable key order is not defined, so the children are added in no fixed order.
		Enumeration enumer = errorPerTypeNumberTable.keys();
		while( enumer.hasMoreElements() )
		{
			transByForm = new CommsTransByFormNumber();
			formNumber = (String)enumer.nextElement();
			transByForm.setFormNumber( formNumber );
			transByForm.setFormNumberRecordCount( (Integer)errorPerTypeNumberTable.get( formNumber ) );

			// Set the list of error reasons for this form number
			errorReasonPerLetterTypeTable = stat.getErrorReasonPerLetterTypeTable();
			if( errorReasonPerLetterTypeTable != null )
				transByForm.setFormNumberErrorReasons( getFormNumberErrorReasons( (Set)errorReasonPerLetterTypeTable.get( formNumber ) ) );
			errLog.addTransByFormNumber( transByForm );
		}
	}

	/**
	 * Get a "^" separated string of error reasons for each letter type
	 * @param errorReasons
	 * @return formNumberErrorReasons
	 */
	private String getFormNumberErrorReasons( Set errorReasons )
	{
		// Each element is appended using its toString, followed by the separator. For a set
		// holding X and Y, the buffer becomes "X^Y^", and the final character is dropped to give
		// "X^Y". The order follows the set's iterator. A null or empty set yields null, not an
		// empty string.
		if( errorReasons != null && !errorReasons.isEmpty() )
		{
			Iterator it = errorReasons.iterator();
			StringBuffer str = new StringBuffer();
			while( it.hasNext() )
				str.append( it.next() ).append( ERROR_REASONS_SEPERATOR );
			return str.substring( 0, str.length() - 1 );
		}
		return null;
	}

	/**
	 * This method sets the reject statistics broken down by form numbers
	 * It sets the reject reasons ("^" separated) for each letter type
	 * @param rejLog   The CommsTransLog for which the statistics are set
	 * @param stat     The CommsImportStatistics object
	 */
	private void updateRejectByFormNumber( CommsTransLog rejLog, CommsImportStatistics stat )
	{
		// Unlike the error version, the per-form table is not checked here;
		// getRejectPerTypeNumberTable must return a non-null table.
		if( ( rejLog == null ) || ( stat == null ) )
			return;

		String formNumber = null;
		Hashtable rejectReasonPerLetterTypeTable = null;
		CommsTransByFormNumber transByForm = null;
		Hashtable rejectPerTypeNumberTable = stat.getRejectPerTypeNumberTable();
		Enumeration enumer = rejectPerTypeNumberTable.keys();
		while( enumer.hasMoreElements() )
		{
			transByForm = new CommsTransByFormNumber();
			formNumber = (String)enumer.nextElement();
			transByForm.setFormNumber( formNumber );
			transByForm.setFormNumberRecordCount( (Integer)rejectPerTypeNumberTable.get( formNumber ) );

			// Set the list of reject reasons for this form number
			rejectReasonPerLetterTypeTable = stat.getRejectReasonPerLetterTypeTable();
			if( rejectReasonPerLetterTypeTable != null )
				transByForm.setFormNumberRejectReasons( getFormNumberRejectReasons( (Set)rejectReasonPerLetterTypeTable.get( formNumber ) ) );
			rejLog.addTransByFormNumber( transByForm );
		}
	}

	/**
	 * Get a "^" separated string of reject reasons for each letter type
	 * @param rejectReasons
	 * @return formNumberRejectReasons
	 */
	private String getFormNumberRejectReasons( Set rejectReasons )
	{
		// Works the same way as getFormNumberErrorReasons: reasons are joined with "^" and the
		// trailing separator is removed, and a null or empty set gives null.
		if( ( rejectReasons != null ) && ( !rejectReasons.isEmpty() ) )
		{
			Iterator it = rejectReasons.iterator();
			StringBuffer str = new StringBuffer();
			while( it.hasNext() )
				str.append( it.next() ).append( ERROR_REASONS_SEPERATOR );
			return str.substring( 0, str.length() - 1 );
		}
		return null;
	}

	/**
	 * This method sets the mailed statistics broken down by form numbers
	 * @param mailedLog   The CommsTransLog for which the statistics are set
	 * @param stat        The CommsImportStatistics object
	 */
	private void updateMailedByFormNumber( CommsTransLog mailedLog, CommsImportStatistics stat )
	{
		// Mailed children carry only a form number and a count; no reasons are attached.
		if( ( mailedLog == null ) || ( stat == null ) )
			return;

		String formNumber = null;
		CommsTransByFormNumber transByForm = null;
		Hashtable mailedPerTypeNumberTable = stat.getMailedPerTypeNumberTable();
		Enumeration enumer = mailedPerTypeNumberTable.keys();
		while( enumer.hasMoreElements() )
		{
			transByForm = new CommsTransByFormNumber();
			formNumber = (String)enumer.nextElement();
			transByForm.setFormNumber( formNumber );
			// The table values must be Integer; any other type fails this cast with a
			// ClassCastException, which is caught in execute.
			transByForm.setFormNumberRecordCount( (Integer)mailedPerTypeNumberTable.get( formNumber ) );
			mailedLog.addTransByFormNumber( transByForm );
		}
	}

	/**
	 * @return the commsLogService
	 */
	public CommsLogService getCommsLogService()
	{
		return commsLogService;
	}

	/**
	 * @param commsLogService the commsLogService to set
	 */
	public void setCommsLogService( CommsLogService commsLogService )
	{
		this.commsLogService = commsLogService;
	}
}
