package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.comms.AacLetterRequest;
import gov.va.med.esr.common.persistent.comms.AacLetterRequestDAO;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.common.persistent.comms.CommsTransLogDAO;
import gov.va.med.esr.common.persistent.comms.ExportFileDAO;
import gov.va.med.esr.common.persistent.comms.ExportSnapshotDAO;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.io.writer.FormattedFileWriter;

import java.io.Serializable;

/**
 * Contract for one CC letter export run, with every collaborator injected through the setters
 * below so an implementation can be wired and swapped by configuration. It extends Serializable,
 * so implementations and whatever they hold must be serializable too.
 */
public interface CcExportCommand extends Serializable
{
	/**
	 * Runs a whole export pass for the given process and returns the statistics gathered during
	 * it. Any failure is passed up to the caller as an Exception.
	 */
	public CCExportStatistics execute( String[] args, DataProcessExecutionContext context, InitiateCCLetterExportProcess process ) throws Exception;

	/**
	 * Exports one letter request inside a pass, adding its results to the statistics object the
	 * caller passes in, so one object can collect counts across several calls. The transmission
	 * type is taken as a plain string.
	 */
	public void executeSingle( DataProcessExecutionContext context, InitiateCCLetterExportProcess process, AacLetterRequest request, CCExportStatistics stat, String transmissionType ) throws Exception;

	/**
	 * @return Returns the commsLogDAO.
	 */
	public CommsLogEntryDAO getCommsLogDAO();

	/**
	 * @param commsLogDAO The commsLogDAO to set.
	 */
	public void setCommsLogDAO( CommsLogEntryDAO commsLogDAO );

	/**
	 * @return Returns the requestDAO.
	 */
	public AacLetterRequestDAO getRequestDAO();

	/**
	 * @param requestDAO The requestDAO to set.
	 */
	public void setRequestDAO( AacLetterRequestDAO requestDAO );

	/**
	 * @return Returns the transDAO.
	 */
	public CommsTransLogDAO getTransDAO();

	/**
	 * @param transDAO The transDAO to set.
	 */
	public void setTransDAO( CommsTransLogDAO transDAO );

	/**
	 * @return Returns the fileDAO.
	 */
	public ExportFileDAO getFileDAO();

	/**
	 * @param fileDAO The fileDAO to set.
	 */
	public void setFileDAO( ExportFileDAO fileDAO );

	/**
	 * @return Returns the eligibilityEnrollmentService.
	 */
	public EligibilityEnrollmentService getEligibilityEnrollmentService();

	/**
	 * @param eligibilityEnrollmentService The eligibilityEnrollmentService to set.
	 */
	public void setEligibilityEnrollmentService( EligibilityEnrollmentService eligibilityEnrollmentService );

	/**
	 * @return Returns the templateDAO.
	 */
	public CommsTemplateDAO getTemplateDAO();

	/**
	 * @param templateDAO The templateDAO to set.
	 */
	public void setTemplateDAO( CommsTemplateDAO templateDAO );

	/**
	 * @return Returns the personHelperService.
	 */
	public PersonHelperService getPersonHelperService();

	/**
	 * @param personHelperService The personHelperService to set.
	 */
	public void setPersonHelperService( PersonHelperService personHelperService );

	/**
	 * @return Returns the batchSize.
	 */
	public int getBatchSize();

	/**
	 * @param batchSize The batchSize to set.
	 */
	public void setBatchSize( int batchSize );

	/**
	 * @return Returns the fileWriter.
	 */
	public FormattedFileWriter getFileWriter();

	/**
	 * @param fileWriter The fileWriter to set.
	 */
	public void setFileWriter( FormattedFileWriter fileWriter );

	/**
	 * @return Returns the snapShotDAO.
	 */
	public ExportSnapshotDAO getSnapShotDAO();

	/**
	 * @param snapShotDAO The snapShotDAO to set.
	 */
	public void setSnapShotDAO( ExportSnapshotDAO snapShotDAO );
}
