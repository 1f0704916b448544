package gov.va.med.esr.common.util.conversion;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Copies every confirmation record into one new timestamped output file. Records that have a
 * matching USPS return get "-R" added to their VPID. Every record has its form number swapped.
 */
public class Convert {
	// input and output directories
	protected static String inputPath = null;
	protected static String outputPath = null;
	
	// USPS return file handler
	protected static USPSReturnFileList uspsReturnFileList = null;
	
	// confirmation file handler
	protected static ConfirmationFileList confirmationFileList = null;
	
	// definitions of output file writers
	static File 	outputFile     = null;
	static FileWriter  fileWriter     = null;
	static PrintWriter printWriter    = null;
 
	static Logger logger = Logger.getLogger(Convert.class);

	
	/*
	 * the main program 
	 */
	
	public static void main(String[] args) {

		// Expects the input directory first and the output directory second.
		if (args.length < 2) {
			System.out.println("incorrect arguments");
			System.exit(0);
		}
	    inputPath = args[0];	
	    outputPath = args[1];	
	    
	    // check validity of input directory
	    if (!new File(inputPath).exists()) {
            System.out.println("directory: " + args[0] + " is invalid");
            System.exit(0);
	    }
	    
	    // check validity of output directory
	    if (!new File(outputPath).exists()) {
            System.out.println("directory: " + args[1] + " is invalid");
            System.exit(0);
	    }
	    
	    System.out.println("input directory: " + args[0]);
	    System.out.println("output directory: " + args[1]);
	       
	    // Both lists scan the same input directory and pick files by name substring, so both kinds
	    // of file must be there.
	    try {
	    	// instantiate USPSReturnFileList object
	    	uspsReturnFileList = new USPSReturnFileList(inputPath, "PLC_CMS_USPS_returns");
	    	
	    	// instantiate confirmation file list
	    	confirmationFileList = new ConfirmationFileList(inputPath, "PLC_CMS_confirmation_file");
	    	
	    	processFiles();
		} catch (IOException ioe) {
			logger.error("got Exception: " + ioe.getMessage());
			ioe.printStackTrace();
		} catch (Exception e) {
			logger.error("got Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/*
	 * open the confirmation files,  read from them and process records
	 */
	public static void processFiles() {
		try {
			logger.info("Begin conversion...");

			openOutputFile();
			
			// Records arrive in the order the confirmation files were listed.
			ConfirmationRecord record = confirmationFileList.getNextRecord();
			while (record != null)	{
				processConfirmationRecord(record);
				
				record = confirmationFileList.getNextRecord();
			}
			
			closeOutputFile();

			logger.info("Done, no errors detected.");
			
		} catch (Exception e) {
			logger.error("got Exception: " + e.getMessage());
			e.printStackTrace();
			if (printWriter != null) {
				File partialFile = outputFile;
				closeOutputFile();
				partialFile.delete();
			}
		}
	}
	
	/**
	 * process each confirmation record
	 * 
	 * @param confirmationRecord
	 * @throws Exception
	 */
	public static void processConfirmationRecord(ConfirmationRecord confirmationRecord) throws Exception
	{
		// Get the key of confirmationRecord
		String key = confirmationRecord.getKey();
		
		// Find the USPS return record by using the key as index
		USPSReturnRecord uspsReturnRecord = findUSPSReturnRecord(key);
		
		// If the USPS return record is not found (returnRecord == null), no update is needed on the file;
		// the record is just copied into the output file as is instead. Otherwise,
		// the record is marked as "returned" by updating the vpid with a trailing "-R".
		// Update the form number based on the rules.
		if (uspsReturnRecord != null)	{
			// The lookup key is taken before this call because markReturned and updateFormNumber
			// both change it.
			confirmationRecord.markReturned();
		}
		
		// update the confirmation record form number
		confirmationRecord.updateFormNumber();
		
		// write the updated (or not) confirmation record to output file
		writeToFile(confirmationRecord);
	}
	
	/**
	 * Write the new generated confirmation file
	 * 
	 * @param confirmationRecord    // the record to write
	 */
	public static void writeToFile(ConfirmationRecord confirmationRecord)
	{  
		// openOutputFile must have run first, because printWriter is null before that and after
		// closeOutputFile.
		printWriter.println(confirmationRecord.getData());
		
	}  //end of writeToFile
	
	/**
	 * Find matching USPSReturnRecord for passed in key.
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static USPSReturnRecord findUSPSReturnRecord(String key) throws Exception	{
		// Each lookup re-parses every USPS return file.
		USPSReturnRecord uspsReturnRecord = (USPSReturnRecord) uspsReturnFileList.search(key);
		if (uspsReturnRecord != null)
			logger.debug("Found USPS Return Record for key: " + key);
		return uspsReturnRecord;
	}
	
	/**
	 * open a new output file
	 * 
	 * @throws IOException
	 */
	public static void openOutputFile() throws IOException {
		// Timestamp to the second, so two runs within the same second produce the same file name.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date today = Calendar.getInstance().getTime();
		String timeString = df.format(today);
		// The output name contains the confirmation pattern, so if the output directory were also
		// the input directory, a later run would read this file as input.
		String filename = "/" + "PLC_CMS_confirmation_file" + "_" + timeString + ".txt";
 	
		outputFile = new File(outputPath + filename);
	    
	    //  open a stream to write to the file
	    fileWriter  = new FileWriter(outputFile);
	    printWriter = new PrintWriter(fileWriter);
	    
	}	

	/**
	 * close the output file. Called by caller after all the records are extracted
	 */
	public static void closeOutputFile() {		
		// The PrintWriter does not autoflush, so output is only complete once it is closed;
		// closing it also closes the FileWriter.
		printWriter.close();		
		printWriter = null;
		fileWriter = null;			
		outputFile = null;
		
	}
	
}
