/*
 * Runs when the import job finishes. It saves the detail text kept in the job statistics, first
 * the unsuccessful records and then the successful ones, as completed CSV reports. Then, unless
 * the job was interrupted and only when the context is file-based, it renames the processed input
 * file. Both report writers cast the statistics to CampLejeuneImportProcessStatistics and take the
 * current user from the security context, so both must be in place when the handler runs.
 * renameFile builds the new name from the configured root, or else from the input name, adds the
 * configured extension, and appends a counter until the name is free.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.esr.common.model.report.CompletedReport;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.common.persistent.report.ReportDAO;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.batchprocess.CampLejeuneImportProcessStatistics;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ExceptionWriterProcessCompletedHandler;
import gov.va.med.fw.io.writer.FormattedFileWriter;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.report.ReportExportedType;
import gov.va.med.fw.security.SecurityContextHelper;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class Import1095BResponsesPDFCompletedHandler  extends ExceptionWriterProcessCompletedHandler {

	private static int FIRST_EXCETPION = 0;

	private FormattedFileWriter successFileWriter;
	private FormattedFileWriter unSuccessFileWriter;
	private String toEmailList = null;
	private CommsEmailBulletinService bulletinService = null; 
	
   	 private String renameInputFileExtension;
	 private String renameInputFileRoot;
	 private LookupService lookupService = null;
	 private ReportDAO reportDAO = null;

	
	/**
	 * @return the renameInputFileExtension
	 */
	public String getRenameInputFileExtension() {
		return renameInputFileExtension;
	}

	/**
	 * @param renameInputFileExtension the renameInputFileExtension to set
	 */
	public void setRenameInputFileExtension(String renameInputFileExtension) {
		this.renameInputFileExtension = renameInputFileExtension;
	}

	/**
	 * @return the renameInputFileRoot
	 */
	public String getRenameInputFileRoot() {
		return renameInputFileRoot;
	}

	/**
	 * @param renameInputFileRoot the renameInputFileRoot to set
	 */
	public void setRenameInputFileRoot(String renameInputFileRoot) {
		this.renameInputFileRoot = renameInputFileRoot;
	}
	
	
	/*
	     * override to put ProcessingStartDate as part of file name
	     * 
	     * 
	     * @see gov.va.med.fw.batchprocess.ExceptionWriterProcessCompletedHandler#
	     * getExceptionFileNameSuffixData
	     * (gov.va.med.fw.batchprocess.DataProcessExecutionContext)
	     */
		 protected Object getExceptionFileNameSuffixData(
		            DataProcessExecutionContext context) {
		    	// The processing start date is returned as the suffix data, which ties exception
		    	// file names to the job's start time.
		    	Date executionStartDate = context.getProcessStatistics().getProcessingStartDate();
		        return executionStartDate;
		    }


	    
	public void dataProcessingComplete(DataProcessExecutionContext context){
		
		
		  // The unsuccessful report is written first; if saving it throws, neither the successful
		  // report nor the rename is reached.
		  this.writeDetailUnsuccessReport(context);
		  this.writeDetailSuccessReport(context);		
		 

		// An interrupted job keeps its input file name, so the file is not marked as completed.
		if (!context.isInterrupted()) {

			// rename the input file which denotes processing complete
			if (context instanceof DataFileProcessExecutionContext) {
				// Only a DataFileProcessExecutionContext carries an input file; a rename that
				// returns false raises IllegalStateException.
				File inputFile = (File) ((DataFileProcessExecutionContext) context)
						.getCurrentFile();

				// rename the file to denote processing completed
				if (!renameFile(inputFile))
					throw new IllegalStateException(
							"Unable to rename input file: " + inputFile.getName());
			}
		}

	}

	public void writeDetailSuccessReport(DataProcessExecutionContext context) {

		// The cast requires the statistics to be a CampLejeuneImportProcessStatistics; any other
		// type throws ClassCastException.
		CampLejeuneImportProcessStatistics stats = (CampLejeuneImportProcessStatistics) context.getProcessStatistics();
		String succData = stats.getDetailSuccess();;
		
	           
	        
		// A report is saved only when the text splits into more than one line. A single line
		// produces nothing, and so does a single line with a trailing newline, because split drops
		// trailing empty strings.
		if (!StringUtils.isEmpty(succData) && succData.split("\n").length > 1)
		 {	 
	     
		     CompletedReport report = new CompletedReport();
	        
		     report.setCompletedDate(Calendar.getInstance().getTime());
	     
	         // The user name comes from the current security context, which must hold a user
	         // principal.
	         report.setUser(new ESRUserPrincipalImpl(SecurityContextHelper.getSecurityContext()
	     			.getUserPrincipal().getName()));
		     
	         // A failed lookup is only logged, and the report is still saved without the standard
	         // report or file type set.
	         try
	         {
			
	    		  report.setStandardReport(lookupService.getStandardReportByCode(StandardReport.CODE_CLR_01.getCode()));
	    		  report.setFileType(lookupService.getReportExportedTypeByCode(ReportExportedType.CSV.getCode()));
	    		  
	    		}
	         catch (Exception ex)
	    		{
	    			logger.error("Failed to lookup CLEAR Import Report Type:" + ex);
	    		}
		     // The text is encoded with the platform default charset.
		     report.setReportFileContent(succData.getBytes());
		     
		     try
	         {
			  // A persistence failure aborts completion handling with an IllegalStateException.
			  reportDAO.saveCompletedReport(report);
		     }
		     catch (DAOException e)
		     {
		        throw new IllegalStateException(
					"Failed to persist CLEAR Import Detail Successful Report", e);
		     }

		 }
	}
	
	public void writeDetailUnsuccessReport(DataProcessExecutionContext context) {

		// Has the same preconditions as the successful report, but this report is filed under
		// CODE_CLR_02 instead of CODE_CLR_01.
		CampLejeuneImportProcessStatistics stats = (CampLejeuneImportProcessStatistics)context.getProcessStatistics();
		String unsuccData = stats.getDetailUnsuccess();;
		

		if (!StringUtils.isEmpty(unsuccData) && unsuccData.split("\n").length > 1)
		{		
			 CompletedReport report = new CompletedReport();
		        
		     report.setCompletedDate(Calendar.getInstance().getTime());
		     report.setUser(new ESRUserPrincipalImpl(SecurityContextHelper.getSecurityContext()
		     			.getUserPrincipal().getName()));
		     
		     
		     try
	         {
			
	    		  report.setStandardReport(lookupService.getStandardReportByCode(StandardReport.CODE_CLR_02.getCode()));
	    		  report.setFileType(lookupService.getReportExportedTypeByCode(ReportExportedType.CSV.getCode()));
	    		}
	         catch (Exception ex)
	    		{
	    			logger.error("Failed to lookup CLEAR Import Report Type:" + ex);
	    		}
		     
		     report.setReportFileContent(unsuccData.getBytes());
		     
		     
		     try
	         {
			  reportDAO.saveCompletedReport(report);
		     }
		     catch (DAOException e)
		     {
		        throw new IllegalStateException(
					"Failed to persist CLEAR Import Detail Unsuccessful Report", e);
		     }  
		}	
		
	}

	private String getVeteranIdentifiers(String[] strs, boolean isParseError) {

		if (isParseError) {
			String rawData = StringUtils.remove(strs[0],
					"Error processing data: ");
			String[] fields = rawData.split("\\|");
			return new StringBuffer("|").append(fields[3]).append("|")
					.append(fields[2]).append("|").append(fields[5]).append(
							"|").append(fields[7]).append("|").append(
							fields[8]).append("|").append(strs[1]).toString();
		} else {
			return new StringBuffer(StringUtils.remove(strs[0],
					"Exception Processing CLEAR Record: ")).append("|").append(
					strs[1]).toString();
		}
	}
	
	 /**
	    * This function renames the processed input file
	    * 
	    * @param inputFile
	    *            the input file that has been processed
	    */
	   protected boolean renameFile(File inputFile) {
		// modify the file name of current file
		String inputFilePath = inputFile.getParent();
		StringBuffer inputFileNameRoot = new StringBuffer("");

		// The root is every dot-separated token except the last, rejoined with dots: data.2016.txt
		// gives data.2016. StringTokenizer skips empty tokens, so a..txt gives a.
		StringTokenizer st = new StringTokenizer(inputFile.getName(), ".");
		int tokenCount = st.countTokens();
		for (int i = 1; i < tokenCount; i++) {
		    inputFileNameRoot.append(st.nextToken());
		    if (i != tokenCount - 1) {
			inputFileNameRoot.append(".");
		    }
		}

		// A name without a dot, such as data, is used whole as the root.
		if (tokenCount == 1) {
		    inputFileNameRoot.append(inputFile.getName());
		}

		String newFileName = null;
		// A configured root replaces the root taken from the input name, and the extension is
		// appended as configured; for example, root data.2016 and extension .done give
		// data.2016.done.
		if (this.renameInputFileRoot != null) {
		    newFileName = this.renameInputFileRoot + this.renameInputFileExtension;
		} else {
		    newFileName = inputFileNameRoot.toString() + this.renameInputFileExtension;
		}
		File newFile = new File(inputFilePath + File.separator + newFileName);
		int i = 1;
		// we need to check for the existence of this newFile too and
		// append something to the file name if it already exists
		while (newFile.exists()) {
		    if (logger.isWarnEnabled()) {
			logger.warn("Can not rename file to "
				+ newFile.getName()
				+ " since it exists already.  Trying one up number extension");
		    }
		    newFile = new File(inputFilePath + File.separator + newFileName + i++);

		}

		// rename the input file to signify that it has been processed
		boolean result = inputFile.renameTo(newFile);

		inputFile.setLastModified(new Date().getTime());
		// The value returned is the renameTo result, and dataProcessingComplete turns false into
		// an exception.
		return result;
	   }

	public FormattedFileWriter getSuccessFileWriter() {
		return successFileWriter;
	}

	public void setSuccessFileWriter(FormattedFileWriter successFileWriter) {
		this.successFileWriter = successFileWriter;
	}

	public FormattedFileWriter getUnSuccessFileWriter() {
		return unSuccessFileWriter;
	}

	public void setUnSuccessFileWriter(FormattedFileWriter unSuccessFileWriter) {
		this.unSuccessFileWriter = unSuccessFileWriter;
	}

	public String getToEmailList() {
		return toEmailList;
	}

	public void setToEmailList(String toEmailList) {
		this.toEmailList = toEmailList;
	}

	public CommsEmailBulletinService getBulletinService() {
		return bulletinService;
	}

	public void setBulletinService(CommsEmailBulletinService bulletinService) {
		this.bulletinService = bulletinService;
	}
	

	/**
	 * @return the lookupService
	 */
	public LookupService getLookupService() {
		return lookupService;
	}

	/**
	 * @param lookupService
	 *            the lookupService to set
	 */
	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}
	
	
	public ReportDAO getReportDAO() {
		return reportDAO;
	}

	public void setReportDAO(ReportDAO reportDAO) {
		this.reportDAO = reportDAO;
	}
	
}
