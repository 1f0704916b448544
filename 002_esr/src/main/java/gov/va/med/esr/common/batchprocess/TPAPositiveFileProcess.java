package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.fw.batchprocess.AbstractDataProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;
import gov.va.med.fw.batchprocess.ProcessStatisticsHandler;
import gov.va.med.fw.batchprocess.model.JobConfig;
import gov.va.med.fw.service.ServiceException;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * Provides job configuration properties and lifecycle related support.<br>
 * <blockquote> Duties of this processor include: <li>building and configuring a {@link DataQueryProcessExecutionContext} at runtime</li>
 * <li>prior to Data Process execution, initializing the statistics managed by {@link ProcessStatistics}</li>
 * </blockquote>
 */
public class TPAPositiveFileProcess extends AbstractDataProcess {
    
	/** The CommonFileProcessor that service the core logic in this Data Process. */
    private TPAPositiveFileProcessQueryProcessor commonFileProcessor;
    
    /** The statistics handler. */
    private ProcessStatisticsHandler processStatisticsHandler;
    
    /** The bulletin service. */
    private CommsEmailBulletinService bulletinService;
    
    /** The Constant JOB_RESULT_UPDATE_INTERVAL. */
    static public final int JOB_RESULT_UPDATE_INTERVAL = 10000;
    
    /**
     * Gets the process statistics handler.
     * 
     * @return the process statistics handler
     */
    public ProcessStatisticsHandler getProcessStatisticsHandler() {
        return processStatisticsHandler;
    }

    /**
     * Sets the process statistics handler.
     * 
     * @param processStatisticsHandler the new process statistics handler
     */
    public void setProcessStatisticsHandler(ProcessStatisticsHandler processStatisticsHandler) {
        this.processStatisticsHandler = processStatisticsHandler;
    }
	
	/**
	 * Gets the common file processor.
	 * 
	 * @return the common file processor
	 */
	public TPAPositiveFileProcessQueryProcessor getCommonFileProcessor() {
		return commonFileProcessor;
	}

	/**
	 * Sets the common file processor.
	 * 
	 * @param CommonFileProcessor the new common file processor
	 */
	public void setCommonFileProcessor(
			TPAPositiveFileProcessQueryProcessor CommonFileProcessor) {
		this.commonFileProcessor = CommonFileProcessor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.fw.batchprocess.AbstractDataProcess#executeProcess(gov.va.med.fw.batchprocess.DataProcessExecutionContext)
	 */
	@Override
	protected void executeProcess(DataProcessExecutionContext context) throws Exception {
	    // Processing, completion handling and the email run in this order, so the statistics
	    // mailed out reflect the whole run.
	    if (shouldExecuteProcess())  {
	        // The cast holds only for contexts built by createDataProcessExecutionContext, which
	        // always returns a TPAFileProcessExecutionContext.
	        commonFileProcessor.processPositiveExtractData( (TPAFileProcessExecutionContext) context);
	        handleDataProcessCompleted(context);
            sendEmailNotification((DataQueryProcessExecutionContext) context);
	    }
	}
	
	/**
     * Sends email notification with process statistics.
     * 
     * @param context the data process execution context
     * @throws ServiceException the service exception
     */
    private void sendEmailNotification(DataQueryProcessExecutionContext context) throws ServiceException {
        processStatisticsHandler = getProcessStatisticsHandler();
        
        // Any failure while mailing is logged and swallowed, so a mail problem never fails a job
        // whose file was already written.
        try {
            if (processStatisticsHandler != null)  {
                JobConfig config = getBatchProcessService().getJobConfig(getJobName(context), getJobGroupName(context));
                if (config != null) {
                    // With a blank distribution list nothing is sent and nothing is logged.
                    if (StringUtils.isNotBlank(config.getEmailDistributionList())) {
                        List emailList = config.getEmailsAsList();
                        processStatisticsHandler.processStatisticsWithDynamicRecipients(context.getProcessStatistics(), emailList);
                        // The recipient list appears in the log only in its encoded form.
                        logger.info("Sending Emails to " + CommonNameHelper.encode(config.getEmailDistributionList()) + "\n");
                    }                        
                }
            }
        } catch (Exception ex) {
            logger.error("TPAPositiveProcess - sendEmailNotification - Error sending statistics ", ex);
        }
    }
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.fw.batchprocess.AbstractDataProcess#processData(gov.va.med.fw.batchprocess.DataProcessExecutionContext, java.util.List)
	 */
	@Override
	protected void processData(DataProcessExecutionContext context, List acquiredData) { }

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.fw.batchprocess.AbstractDataProcess#acquireData(gov.va.med.fw.batchprocess.DataProcessExecutionContext)
	 */
	@Override
	protected List acquireData(DataProcessExecutionContext context) throws Exception {
	    // Data is not acquired through this hook; executeProcess hands the work to the query
	    // processor, which runs the query itself.
	    return null;
	}		

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.fw.batchprocess.AbstractDataProcess#createProcessStatistics()
	 */
	@Override
	protected ProcessStatistics createProcessStatistics() {
        // Must stay a TPAFileProcessStatistics, because the output file producer casts the
        // context's statistics to that type.
        return new TPAFileProcessStatistics();
	}
	
    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.fw.batchprocess.AbstractDataProcess#createDataProcessExecutionContext()
     */
    @Override
    protected DataProcessExecutionContext createDataProcessExecutionContext() {
        // The context type and the attached statistics are both relied on by casts in
        // executeProcess and in the output file producer.
        TPAFileProcessExecutionContext context = new TPAFileProcessExecutionContext();
        context.setProcessStatistics(createProcessStatistics());
        return context;
    }
	
    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet()  {
        // Startup fails here if no processor is wired. The processor also needs this
        // back-reference: it calls updateJobResult and isInterrupted on it for every scrolled
        // batch.
        super.afterPropertiesSet();
        Validate.notNull(commonFileProcessor, "CommonFileProcessor is required");
        commonFileProcessor.setCommonFileProcess(this);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * gov.va.med.fw.batchprocess.AbstractDataProcess#updateJobResult(gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext
     * )
     */
	@Override
    public void updateJobResult(DataQueryProcessExecutionContext context) {
        // Called after every scrolled batch, so this check throttles how often the job result is
        // written.
        if (shouldUpdateJobResult(context)) {
            super.updateJobResult(context);
        }
    }

	/**
     * Should update job result.
     * 
     * @param context the context
     * 
     * @return true, if successful
     */
    protected boolean shouldUpdateJobResult(DataQueryProcessExecutionContext context){
        // Gated by isTotalNumberMod with the 10000 interval. Changing JOB_RESULT_UPDATE_INTERVAL
        // changes how often progress is recorded.
        return context.getProcessStatistics().isTotalNumberMod(JOB_RESULT_UPDATE_INTERVAL);
    }
	
	/**
     * Should execute process.
     * 
     * @return true, if successful
     */
    protected boolean shouldExecuteProcess() {
	    // Hook for subclasses; here the process always runs.
	    return true;
	}

	/**
	 * @return the bulletinService
	 */
	public CommsEmailBulletinService getBulletinService() {
		return bulletinService;
	}

	/**
	 * @param bulletinService the bulletinService to set
	 */
	public void setBulletinService(CommsEmailBulletinService bulletinService) {
		this.bulletinService = bulletinService;
	}
	
	/**
     * renames input file after completion to a file which ends with .txt extension.
     * 
     * @param inputFile the input file
     * 
     * @return true, if rename is successful
     */
    protected boolean renameFile(File inputFile) {
        String inputFilePath = inputFile.getParent();
		StringBuffer inputFileNameRoot = new StringBuffer("");

        // StringTokenizer drops empty tokens, so "a..b.dat" yields the root "a.b" and ".dat"
        // yields one token. Example: "extract.part.dat" has 3 tokens, giving root "extract.part"
        // and the new name "extract.part.txt".
        StringTokenizer st = new StringTokenizer(inputFile.getName(), ".");
		int tokenCount = st.countTokens();
		
		// concat all tokens except last to one filename
		for (int i = 1; i < tokenCount; i++) {
			inputFileNameRoot.append(st.nextToken());
			if (i != (tokenCount - 1)) {
				inputFileNameRoot.append(".");
			}
		}
		// if a dot(.) is not in the file, then "root" is the full file name
		if (tokenCount == 1) {
			// A name with no dot keeps its whole name as the root, so "extract" becomes
			// "extract.txt".
			inputFileNameRoot.append(inputFile.getName());
		}
		// now append .txt back
		String newFileName=  inputFileNameRoot.toString() + ".txt";
		
		// target file for the rename
		File newFile = new File(inputFilePath + File.separator + newFileName);
		
		// find a name that is not taken yet
		int i = 1;
		while (newFile.exists() ) {
			// if this files name already exists, try the next number
            if (logger.isWarnEnabled())  {
                logger.warn("Can not rename file to " + newFile.getName() + " since it exists already.  Trying one up number extension");
            }

			// The counter goes after ".txt": "extract.txt" is tried first, then "extract.txt1",
			// "extract.txt2", and so on.
			newFile = new File(inputFilePath + File.separator + newFileName + i++);
		}
		
		// A failed rename is reported only through the false return value; no exception is thrown.
		boolean result = inputFile.renameTo(newFile);
		
		// touch the file last modified date
		inputFile.setLastModified( (new java.util.Date()).getTime() );
		
		return result;
    }
}
