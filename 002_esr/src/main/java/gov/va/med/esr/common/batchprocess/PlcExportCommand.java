/*
 * Declares a serializable command for exporting letter requests, with two entry points: one runs
 * over an array of control strings and returns export statistics, the other handles a single
 * AacLetterRequest. The remaining methods are property accessors through which an implementation
 * is given its DAOs, services, batch size and formatted file writer.
 */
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

public interface PlcExportCommand extends Serializable{
	
   
    /**
     * Each call receives the control array, the execution context and the calling export process,
     * and returns a statistics object; any exception is passed to the caller.
     */
    public PLCExportStatistics execute( String[] localControlArray,
			DataProcessExecutionContext context, InitiatePLCLetterExportProcess p )
	throws Exception;

    /**
     * Returns nothing, so its outcome can only show through side effects, such as on the
     * statistics object or the context passed in.
     */
    public void executeSingle( DataProcessExecutionContext context, InitiatePLCLetterExportProcess p,
            AacLetterRequest r, PLCExportStatistics pstat, String clearLetterType)
    throws Exception;
    
	public CommsLogEntryDAO getCommsLogDAO();

	
	public void setCommsLogDAO( CommsLogEntryDAO commsLogDAO );
	
	
	public AacLetterRequestDAO getRequestDAO();

	
	public void setRequestDAO( AacLetterRequestDAO requestDAO );

	
	public CommsTransLogDAO getTransDAO();

	
	public void setTransDAO( CommsTransLogDAO transDAO );

	
	public ExportFileDAO getFileDAO();

	
	public void setFileDAO( ExportFileDAO fileDAO );


	public EligibilityEnrollmentService getEligibilityEnrollmentService();


	public void setEligibilityEnrollmentService( EligibilityEnrollmentService eligibilityEnrollmentService );


	public CommsTemplateDAO getTemplateDAO();


	public void setTemplateDAO( CommsTemplateDAO templateDAO );


	public PersonHelperService getPersonHelperService();


	public void setPersonHelperService( PersonHelperService personHelperService );


	public int getBatchSize();


	public void setBatchSize( int batchSize );


	public FormattedFileWriter getFileWriter();


	public void setFileWriter( FormattedFileWriter fileWriter );


	public ExportSnapshotDAO getSnapShotDAO();


	public void setSnapShotDAO( ExportSnapshotDAO snapShotDAO );

}
