/*
 * Reads extract files of beneficiary coverage records and sends them to the IRS through
 * IRSTransmissionService, either as parsed record batches or, when execution arguments are given,
 * as one whole custom file. processDataRecords takes the batch type, correction indicator and
 * calendar year from the data file name, turns each CpeMecFileData into an IRS1095B with
 * buildLine, and buffers it in the static batch. The buffer is sent when it reaches the configured
 * size, or for each record when the correction indicator is not "O". The static
 * IRSFileProcessCompletedHandler sends any leftover records at completion. Because of this, the
 * buffer, the file-name values and the transmission service are static and shared.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.party.SimpleAddress;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.service.IRSTransmissionService;
import gov.va.med.esr.service.PersonMergeService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.SystemParameterService;
import gov.va.med.fw.batchprocess.AbstractDataFileSingleRowIncrementProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.FailedRecordWriterProcessCompletedHandler;
import gov.va.med.fw.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.FileSystemResource;

/**
 * Batch process that transmits MEC file data to the IRS.
 *
 */
public class TransmitFileDataToIRSProcess extends AbstractDataFileSingleRowIncrementProcess {

	/**
	 * Static so the nested completion handler can reach it; the instance setter writes this shared
	 * field, so the last instance configured supplies the service for every instance and for the
	 * handler.
	 */
	private static IRSTransmissionService irsTransmissionService = null;
	
	private SystemParameterService systemParameterService = null;
	
	private final String SEP = "=";
	
	private final String EMPTY_STRING = "";
	
	/**
	 * Batch type, correction indicator and calendar year are overwritten from each data file name
	 * before any record is sent, and the completion handler reuses whatever values the last file
	 * set.
	 */
	private static String BATCH_TYPE = "B";
	private static String CORRECTION_IND = "O";
	private static String calendarYear;
	
	/**
	 * Read from the "IRS Transmission Size" system parameter for each file; if that read fails it
	 * keeps its previous value, which starts at 0.
	 */
	int maxBatchSize;
	
    
	/**
	 * Kept in a field so the error handling in processDataRecords can log and record the current
	 * record.
	 */
	CpeMecFileData dataRecord = null;
	private PersonMergeService personMergeService;
	private PersonService personService;
	
	/**
	 * Buffer of built records that is shared by every instance and by the completion handler; it
	 * is cleared after each send, and after failed sends where the batch was full or correction
	 * mode was active.
	 */
	static ArrayList<IRS1095B> batch = new ArrayList<IRS1095B>();

    /**
     * Process completed handler that sends any remaining batched records
     * to the IRS before the default completion handling.
     */
    public static class IRSFileProcessCompletedHandler extends FailedRecordWriterProcessCompletedHandler
    {
    	IRSFileProcessCompletedHandler() {
        	super();
        }
        
        /**
         * Sends whatever is still buffered as one final submission, then lets the parent write
         * failed and exception data. A failed send is logged and counted as an error, and the
         * batch is cleared then.
         */
        public void dataProcessingComplete(DataProcessExecutionContext context) {

        	// One successful count is added for the whole remainder batch, on top of the
        	// per-record counts already added while the records were buffered.
        	if(batch.size() > 0){
				try {
					irsTransmissionService.sendSubmit(batch, BATCH_TYPE, CORRECTION_IND, calendarYear);
					batch.clear();
					context.getProcessStatistics().incrementNumberOfSuccessfulRecords();

				} catch (Exception e) {
					if (logger.isErrorEnabled()){
						logger.error("Unhandled Error during remainder CPE batch transfer to IRS for batch "+batch.toString(), e);
					}
					context.getProcessStatistics().incrementNumberOfErrorRecords();
					batch.clear();
				}
        	}
 
        	// Let the super's handling that writes the failed/exception data
            super.dataProcessingComplete(context);
            
        }
    }
    
    
	/**
	 * When execution arguments are present, the raw argument string becomes the only acquired
	 * item, so processCustomDataFile can treat it as a file path; otherwise the base class reads
	 * the data file.
	 */
	@Override
	protected List doAcquireData(DataProcessExecutionContext context, FileSystemResource fileSystemResource) throws Exception {
		List xmlFile = new ArrayList();

		// Execution arguments, when given, are passed on as the only data item
		String args = (String)context.getExecutionArguments();
		if(!StringUtils.isEmpty(args)){
			String value = args;
			xmlFile.add(value); 
			
			return xmlFile;
		}
	
		return super.doAcquireData(context, fileSystemResource);
	}
	
	public void processCustomDataFile(DataFileProcessExecutionContext context, List acquiredData) {

		File xmlFile;
		FileInputStream fis = null;
		byte[] data;
		String content;
		try {

			// The first acquired item is the argument string from doAcquireData, used as the path
			// unless it splits into two comma-separated parts.
			xmlFile = new File((String)acquiredData.get(0));
			// defaulting correction indicator to O
			String correctionInd = "O";
			String args = (String)context.getExecutionArguments();
			if(!StringUtils.isEmpty(args)){
				String[] params = args.split(",");
				// For example, "/tmp/f.xml, C" gives path "/tmp/f.xml" and indicator "C"; one part
				// or three parts leave the whole string as the path and the indicator "O".
				if(params != null && params.length == 2){
					xmlFile = new File(params[0]);
					correctionInd = params[1].trim();
				}
			}
			
			// Parts 4, 2 and 3 of the underscore-split current file name give batch type,
			// correction indicator and year; unlike processDataRecords, the part count is not
			// checked here.
			String[] types = context.getCurrentFile().getName().split("_");
			BATCH_TYPE = types[4];
			CORRECTION_IND = types[2]; 
			calendarYear = types[3];

			fis = new FileInputStream(xmlFile);

			data = IOUtils.toByteArray(fis);
			// Bytes are decoded with the platform default charset.
			content = new String(data);

			getIrsTransmissionService().submitCustomFile(content, correctionInd, calendarYear);
			context.getProcessStatistics().incrementNumberOfSuccessfulRecords();

		} catch (IOException e) {
			logger.error("Failed to read custom data file object"+e.getMessage());
			context.getProcessStatistics().incrementNumberOfErrorRecords();
		} finally {
			if(fis != null) {
				IOUtils.closeQuietly(fis);
			}
		}
	}
	
    /**
     * Custom-file mode runs when execution arguments are present; otherwise each acquired record
     * is filtered, converted and batched, and the exception and failed data are written after
     * either path.
     */
    public void processDataRecords(DataFileProcessExecutionContext context, List acquiredData){

    	String args = (String)context.getExecutionArguments();
		if(!StringUtils.isEmpty(args)){
			processCustomDataFile(context, acquiredData);
		}
		else {
	    	// Read correction indicator, calendar year and batch type from the underscore-separated file name
			
	    	String[] types = context.getCurrentFile().getName().split("_");
			// The name must split into exactly six parts; for example "p0_p1_C_<year>_V_p5" gives
			// correction indicator "C", year "<year>" and batch type "V".
			if(types == null || types.length != 6){
				logger.error("Invalid file name for MEC_DataExtract:"+context.getCurrentFile().getName());
				return;
			}
	    	
	    	BATCH_TYPE = types[4];
			CORRECTION_IND = types[2];
			calendarYear = types[3];
	        
			try {
	    		
		    	// A failed read is only logged, so records are then batched against the earlier
		    	// maxBatchSize; with 0, the size check never matches after an add, and records
		    	// stay buffered until the completion handler sends them.
		    	maxBatchSize = new Integer((getSystemParameterService().getByName("IRS Transmission Size")).getValue());
		    	
			}
			catch (Exception e){
				if (logger.isErrorEnabled()){
					logger.error("Error during CPE batch transfer to IRS, cannot read system parameters", e);
				}
			}
	        

			for (int i=0; i<acquiredData.size(); i++) {
				dataRecord = (CpeMecFileData)acquiredData.get(i);
				
				// For batch type "V", a record whose VPID maps to a person with a deprecated merge
				// record is skipped. A lookup that throws also skips the record, and neither case
				// is counted as success or error.
				if(BATCH_TYPE.equalsIgnoreCase("V")){
					try {
						String shortVpid = "";
						// The record's VPID field is "VPID=<vpid>": the key is what follows the '='.
						shortVpid = dataRecord.getVpid().substring(dataRecord.getVpid().indexOf('=') + 1);
						PersonIdEntityKey id = getPersonService().getPersonIdByVPID(CommonEntityKeyFactory.createVPIDEntityKey(shortVpid));
						if(id != null){
							if (getPersonMergeService().hasDeprecatedRecord(id)) {
								// there is a deprecated record, ignore this file data.
								logger.error("Ignoring deprecated record in IRS File data process for id:" + id.getKeyValueAsString());
								continue;
							}
						}
					}
					catch(Exception e){
						logger.error("Exception during person retrieval"+e);
						continue;
					}
				}
					
				IRS1095B beneRecord = new IRS1095B();
				
				try{
					
					beneRecord = buildLine(beneRecord, dataRecord);
					batch.add(beneRecord);

					// Any indicator other than "O" sends each record on its own; "O" sends once
					// the buffer holds exactly maxBatchSize records.
					if(!CORRECTION_IND.equalsIgnoreCase("O")){
						getIrsTransmissionService().sendSubmit(batch, BATCH_TYPE, CORRECTION_IND, calendarYear);
						batch.clear();
					}
					else {
						if(batch.size() == maxBatchSize){
							getIrsTransmissionService().sendSubmit(batch, BATCH_TYPE, CORRECTION_IND, calendarYear);
							batch.clear();
						}
					}
					
					context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
					
			 	}catch (Exception e) {
					if (logger.isErrorEnabled()){
						logger.error("Error during CPE batch transfer to IRS for vpid "+CommonNameHelper.encode(dataRecord.getVpid()), e);
					}
		
					context.getProcessStatistics().incrementNumberOfErrorRecords();
					// The buffer is cleared only when a send was in progress, so a record that
					// failed in buildLine leaves earlier buffered records in place for the next
					// send.
					if(!CORRECTION_IND.equalsIgnoreCase("O") || batch.size() == maxBatchSize){
						batch.clear();
					}
					// Each failure is recorded as the record's string, a caret, then the exception
					// message.
					context.getExceptionData().add(dataRecord + "^" + e.getMessage());
					
				} 
			
			finally{
				
				// Runs after every record, including failed ones, but not after records skipped by
				// the VPID checks.
				updateJobResult(context);				
			}
		}
	}
		// Writes out the failed and exception data to file.
        FailedRecordWriterProcessCompletedHandler dataFileCompletedHandler = (FailedRecordWriterProcessCompletedHandler) this.getDataProcessCompletedHandler();
        // Reached after both the custom-file path and the record path, before the completion
        // handler runs.
        dataFileCompletedHandler.writeExceptionData(context);
        dataFileCompletedHandler.writeFailedData(context);
}
	
	@Override
	protected boolean processDataRecord(DataFileProcessExecutionContext context, Object bean) {
		// Returns false for every bean and does nothing with it; the records are handled as a list
		// in processDataRecords.
		return false;
	}
	/**
	 * @return the irsTransmissionService
	 */
	public IRSTransmissionService getIrsTransmissionService() {
		return irsTransmissionService;
	}

	/**
	 * @param irsTransmissionService the irsTransmissionService to set
	 */
	public void setIrsTransmissionService(IRSTransmissionService irsTransmissionService) {
		// Assigns the static field, so the service set here is also the one used by the completion
		// handler.
		TransmitFileDataToIRSProcess.irsTransmissionService = irsTransmissionService;
	}

	/**
	 * @return the systemParameterService
	 */
	public SystemParameterService getSystemParameterService() {
		return systemParameterService;
	}

	/**
	 * @param systemParameterService the systemParameterService to set
	 */
	public void setSystemParameterService(
			SystemParameterService systemParameterService) {
		this.systemParameterService = systemParameterService;
	}
	
    /**
     * Each source field holds "KEY=value", and the part after the first '=' is copied. A field
     * with nothing after '=', such as "FIRST=", splits into one part and yields an empty string,
     * and in "K=a=b" only "a" is kept.
     */
    private IRS1095B buildLine(IRS1095B beneRecord, CpeMecFileData dataRecord) {
       
        beneRecord.setNamePrefix((dataRecord.getNamePrefix().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getNamePrefix().split(SEP)[1]);
    	beneRecord.setFirstName((dataRecord.getFirstName().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getFirstName().split(SEP)[1]);
        beneRecord.setMiddleName((dataRecord.getMiddleName().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getMiddleName().split(SEP)[1]);
        beneRecord.setLastName((dataRecord.getLastName().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getLastName().split(SEP)[1]);
        beneRecord.setNameSuffix((dataRecord.getNameSuffix().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getNameSuffix().split(SEP)[1]);
        beneRecord.setGender((dataRecord.getGender().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getGender().split(SEP)[1]);
        beneRecord.setIEN((dataRecord.getVpid().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getVpid().split(SEP)[1]);
        beneRecord.setSSN((dataRecord.getSsn().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getSsn().split(SEP)[1]);
        beneRecord.setDOB((dataRecord.getDateOfBirth().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getDateOfBirth().split(SEP)[1]);
        
        SimpleAddress beneAddress = new SimpleAddress();
        beneAddress.setLine1((dataRecord.getAddressLine1().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getAddressLine1().split(SEP)[1]);
        beneAddress.setLine2((dataRecord.getAddressLine2().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getAddressLine2().split(SEP)[1]);
        beneAddress.setLine3((dataRecord.getAddressLine3().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getAddressLine3().split(SEP)[1]);
        beneAddress.setCity((dataRecord.getCity().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getCity().split(SEP)[1]);
        beneAddress.setState((dataRecord.getState().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getState().split(SEP)[1]);
        beneAddress.setCountry((dataRecord.getCountryCode().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getCountryCode().split(SEP)[1]);
        // The first five characters of the ZIP value are kept; a value shorter than five
        // characters makes substring throw, and the caller counts that record as an error.
        beneAddress.setZipCode((dataRecord.getZipCode().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getZipCode().split(SEP)[1].substring(0, 5));
        beneAddress.setPostalCode((dataRecord.getPostalCode().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getPostalCode().split(SEP)[1]);
        beneAddress.setCounty((dataRecord.getCounty().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getCounty().split(SEP)[1]);
        beneAddress.setProvince((dataRecord.getProvince().split(SEP).length < 2) ? EMPTY_STRING : dataRecord.getProvince().split(SEP)[1]);
        
        beneRecord.setAddress(beneAddress);
        
        MECPeriod benePeriod = new MECPeriod();
        
        // A flag is true only when the value after '=' is "Y" in any case; a missing value or any
        // other text gives false.
        benePeriod.setCoveredAll12Months(((dataRecord.getCoveredAllYear().split(SEP).length == 2) && (dataRecord.getCoveredAllYear().split(SEP)[1].equalsIgnoreCase("Y"))));
        
        HashMap coverageMap = new HashMap();
        
        // Months are keyed "1" to "12" as strings and map to the same Y test applied to each
        // month's field.
        coverageMap.put("1", ((dataRecord.getCoveredJan().split(SEP).length == 2) && (dataRecord.getCoveredJan().split(SEP)[1].equalsIgnoreCase("Y"))));
        coverageMap.put("2", ((dataRecord.getCoveredFeb().split(SEP).length == 2) && (dataRecord.getCoveredFeb().split(SEP)[1].equalsIgnoreCase("Y"))));
        coverageMap.put("3", ((dataRecord.getCoveredMar().split(SEP).length == 2) && (dataRecord.getCoveredMar().split(SEP)[1].equalsIgnoreCase("Y"))));
        coverageMap.put("4", ((dataRecord.getCoveredApr().split(SEP).length == 2) && (dataRecord.getCoveredApr().split(SEP)[1].equalsIgnoreCase("Y"))));
        coverageMap.put("5", ((dataRecord.getCoveredMay().split(SEP).length == 2) && (dataRecord.getCoveredMay().split(SEP)[1].equalsIgnoreCase("Y"))));
        coverageMap.put("6", ((dataRecord.getCoveredJun().split(SEP).length == 2) && (dataRecord.getCoveredJun().split(SEP)[1].equalsIgnoreCase("Y"))));
        coverageMap.put("7", ((dataRecord.getCoveredJul().split(SEP).length == 2) && (dataRecord.getCoveredJul().split(SEP)[1].equalsIgnoreCase("Y"))));
        coverageMap.put("8", ((dataRecord.getCoveredAug().split(SEP).length == 2) && (dataRecord.getCoveredAug().split(SEP)[1].equalsIgnoreCase("Y"))));
        coverageMap.put("9", ((dataRecord.getCoveredSep().split(SEP).length == 2) && (dataRecord.getCoveredSep().split(SEP)[1].equalsIgnoreCase("Y"))));
        coverageMap.put("10", ((dataRecord.getCoveredOct().split(SEP).length == 2) && (dataRecord.getCoveredOct().split(SEP)[1].equalsIgnoreCase("Y"))));
        coverageMap.put("11", ((dataRecord.getCoveredNov().split(SEP).length == 2) && (dataRecord.getCoveredNov().split(SEP)[1].equalsIgnoreCase("Y"))));
        coverageMap.put("12", ((dataRecord.getCoveredDec().split(SEP).length == 2) && (dataRecord.getCoveredDec().split(SEP)[1].equalsIgnoreCase("Y"))));
        
        benePeriod.setCoverageMonths(coverageMap);
        
        beneRecord.setMecPeriod(benePeriod);
        
        return beneRecord;
    	}

	/**
	 * @return the personMergeService
	 */
	public PersonMergeService getPersonMergeService() {
		return personMergeService;
	}

	/**
	 * @param personMergeService the personMergeService to set
	 */
	public void setPersonMergeService(PersonMergeService personMergeService) {
		this.personMergeService = personMergeService;
	}

	/**
	 * @return the personService
	 */
	public PersonService getPersonService() {
		return personService;
	}

	/**
	 * @param personService the personService to set
	 */
	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}
}
