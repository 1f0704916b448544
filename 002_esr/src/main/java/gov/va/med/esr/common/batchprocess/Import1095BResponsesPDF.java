/*
 * Imports PDF files from a configured folder and attaches each one, as hex text, to a person's
 * correspondence record. acquireData lists the matching file names and runs processData over them
 * itself, which calls processDataRecord for each name until the job is interrupted.
 * processDataRecord parses the VPID, form type and tax year from the file name. It then looks for
 * a correspondence of that form type, or else form 800D, that has no document yet, and attaches
 * the PDF to the one with the earliest status date; if there is none and the person is found, it
 * creates a new correspondence marked mailed by CMS. The folder field set in acquireData is shared
 * with processDataRecord, which rebuilds each file's path from it.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.comms.CorrespondenceDocument;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.DemographicService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.AbstractDataProcess;
import gov.va.med.fw.batchprocess.AcquiredDataProcessor;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;

public class Import1095BResponsesPDF extends AbstractDataProcess implements
		AcquiredDataProcessor {

	private CorrespondenceService correspondenceService;
	private PersonService personService;
	private LookupService lookupService;
	private DemographicService demographicService;
	private String inputFileLocation;
	private int numberOfTotalRecords = 0;
	ProcessStatistics stats;
	private CommsTemplateDAO templDAO;
	private CommsLogService commsLogService;
	File folder;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * gov.va.med.fw.batchprocess.AbstractDataProcess#acquireData(gov.va.med
	 * .fw.batchprocess.DataProcessExecutionContext)
	 */
	@Override
	protected List acquireData(DataProcessExecutionContext context)
			throws Exception {

		// Kept in a field because processDataRecord builds each file's full path from it, so
		// acquireData must run before any record is processed.
		folder = new File(this.getInputFileLocation());
		
		List PDF_files = listFilesForFolder(folder);

		// Records are processed here, inside acquisition; the list is then cleared, so this method
		// always returns an empty list.
		this.processData(context, PDF_files);
		//Clean up
		PDF_files.clear();
		return PDF_files;
	}
	
	/**
	 * Returns bare file names, not paths, for entries whose name contains "1095_" or "LTR_"
	 * anywhere; neither the extension nor the position is checked, so the later name parse still
	 * rejects names without exactly six underscore-separated parts.
	 */
	private List listFilesForFolder(final File folder) {
		ArrayList combined = new ArrayList();
		
	    for (final String fileEntry : folder.list()) {
	    	if (fileEntry.contains("1095_") || fileEntry.contains("LTR_"))
	    	{
	    		combined.add(fileEntry);
	    	}
	    }
	    return combined;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * gov.va.med.fw.batchprocess.AcquiredDataProcessor#processData(gov.va.med
	 * .fw.batchprocess.DataProcessExecutionContext, java.util.List)
	 */
	public void processData(DataProcessExecutionContext context,
			List acquiredData) {
		// An empty listing ends the run with only an info log; no error is counted.
		if (acquiredData.isEmpty()) {
			logger.info("Import 1095B PDF Job is missing input PDF files");
			return;
		}

		if (this.stats == null) {
			this.stats = context.getProcessStatistics();
		}

		for (int j = 0; j < acquiredData.size(); j++) {
			try {
				// Check for interrupted job, perhaps the user stopped it
				if (isInterrupted(context)) {
					return;
				}

				processDataRecord(context, (Object) acquiredData.get(j));

			} catch (RuntimeException e) {
				if (logger.isErrorEnabled()) {
					logger.error("RuntimeException in Import 1095B processDataRecords^"
							+ e.getMessage());
				}
			}

		}

	}

	/*
	 * This is where the logic for import goes
	 * 
	 * @see
	 * gov.va.med.fw.batchprocess.AbstractDataProcess#processDataRecord(gov.
	 * va.med.fw.batchprocess.DataProcessExecutionContext, java.lang.Object)
	 */
	protected void processDataRecord(DataProcessExecutionContext context,
			Object acquiredData) {
		// Each acquired record contains the file
		// name of the pdf file to process
		File currentPDFFile = new File(acquiredData.toString());
		
		String vpid;
		String type;
		String taxYear;
		String fileName = currentPDFFile.getName();

		//File format : <prefix>_vpid_<x>_<x>_LTR_<TaxYear...>
		//			or: <prefix>_vpid_<x>_<x>_1095_<TaxYear...>
		String[] values = fileName.split("_");
		// The name must split into exactly six parts: X_V1_a_b_1095_2016.pdf gives vpid V1, type
		// 1095 and last part 2016.pdf. Any other count is logged and counted as an error, and the
		// file is left in the folder.
		if (values != null && values.length == 6)
		{
			vpid = values[1];
			type = values[4];
			taxYear = values[5];
			
			// Keeps the first four characters as the year, so 2016.pdf becomes 2016; a last part
			// shorter than four characters throws StringIndexOutOfBoundsException, which
			// processData logs.
			taxYear = taxYear.substring(0, 4);
			
		}
		else
		{
			logger.error("Invalid pdf file name: " + fileName);
			context.getProcessStatistics().incrementNumberOfErrorRecords();
			return;
		}
		
		//open the file in the input folder for reading
		File processingFile = new File(this.folder.getAbsolutePath() + File.separatorChar + currentPDFFile.getName());
		
		FileInputStream fileInputStream=null;
		
        // The buffer is sized from the file length cast to int, and a single read call fills it.
        byte[] PDFByteArray = new byte[(int) processingFile.length()];
        
        try {
             //convert file into array of bytes
		     fileInputStream  = new FileInputStream(processingFile);
		     fileInputStream.read(PDFByteArray);
		     fileInputStream.close();
		} catch (Exception ex) {
			 logger.error("unable to read pdf file:" + fileName);
			 context.getProcessStatistics().incrementNumberOfErrorRecords();
			 if (fileInputStream != null)
		     {
		    	IOUtils.closeQuietly(fileInputStream);
		     }
			 // A file that cannot be read is deleted, so a later run does not pick it up again.
			 processingFile.delete();
			 return;
		}

		try {

			VPIDEntityKey key = CommonEntityKeyFactory.createVPIDEntityKey(vpid);

			PersonIdEntityKey personkey = this.getPersonService()
					.getPersonIdByVPID(key);

			ComLetterTemplateType.Code formType;
			// The form type comes from the fifth name part, compared without regard to case: 1095
			// maps to form 800 and LTR to form 800A. Anything else throws, and the outer catch
			// counts it as an error and deletes the file.
			if (type.equalsIgnoreCase("1095")) {
				formType = ComLetterTemplateType.FORM_NUMBER_800;
			} else if (type.equalsIgnoreCase("LTR")) {
				formType = ComLetterTemplateType.FORM_NUMBER_800A;
			} else {
				throw new Exception(
						"Unknown Form Type in Import 1095B Process:"
								+ currentPDFFile.getName());
			}

			ArrayList<ComLetterTemplateType.Code> formNumbers = new ArrayList<ComLetterTemplateType.Code>();
			formNumbers.add(formType);
			List<Correspondence> linkDoc = new ArrayList<Correspondence>();
			// Look for correspondence of this person
			// with the form type that has
			// no document attached yet
			List<Correspondence> corrResults = this
					.getCorrespondenceService()
					.getPersonCorrespondence(
							new BigDecimal(personkey.getKeyValueAsString()),
							formNumbers);

			// Only correspondence without a document is eligible, so a PDF never replaces one that
			// is already attached.
			if (corrResults != null) {
				for (int i = 0; i < corrResults.size(); i++) {
					if (corrResults.get(i).getCorrespondenceDocument() == null) {
						linkDoc.add(corrResults.get(i));
					}

				}
			}

			// If we didn't get any records back
			// with the correct form type look for
			// form 800D correspondence
			if (linkDoc == null || linkDoc.isEmpty()) {
				formNumbers.clear();
				formNumbers
						.add(ComLetterTemplateType.FORM_NUMBER_800D);
				corrResults = this.getCorrespondenceService()
						.getPersonCorrespondence(
								new BigDecimal(personkey.getKeyValueAsString()),
								formNumbers);
			}

			// Scans whatever corrResults holds now: the 800D results when the fallback ran,
			// otherwise the first query's results.
			if (corrResults != null) {
				for (int i = 0; i < corrResults.size(); i++) {
					if (corrResults.get(i).getCorrespondenceDocument() == null) {
						linkDoc.add(corrResults.get(i));
					}

				}
			}

			// Ok if we still do not have
			// a linkDoc there was
			// no record found
			// for this veteran that goes with
			// this PDF
			// Besides verifying that we have a veteran Id
			// we need to create a correspondence now
			// Just because you have a VPID, does not mean
			// the VPID is on the system
			if (linkDoc == null || linkDoc.isEmpty())
			{
			   // A VPID does not prove the person exists, so the person is loaded before a
			   // correspondence is created. If it is null, control falls through to the linking
			   // code below with an empty list, where get(0) throws and the outer catch records an
			   // error.
			   Person person = this.getPersonService().getPersonWithoutIdentityTraits(key);
			   
			   if (person != null)
			   {
			      Correspondence ltr = new Correspondence(person);
				  DateFormat formatter ; 
			      formatter = new SimpleDateFormat("yyyy-MM-dd");
				  // The effective date is January 1 of the tax year taken from the file name; for
				  // example, 2016 gives 2016-01-01.
				  Date date = (Date)formatter.parse(taxYear + "-01-01");
				  ltr.setEffectiveDate(date);
			      //Create the correspondence
			      this.getCorrespondenceService().triggerNewCMSCorrespondence(ltr, formType);
			      //Attach the PDF
			      CorrespondenceDocument cd = new CorrespondenceDocument();
				
			      // The PDF is stored as uppercase hex text with two characters per byte, so a
			      // 1000-byte file becomes a 2000-character string.
			      cd.setDocumentFile(DatatypeConverter
					.printHexBinary(PDFByteArray));
			      // The stored name is the form-type part plus .pdf, for example 1095.pdf, and not
			      // the input file name.
			      cd.setFileName(type + ".pdf");
				
			      ltr.setCorrespondenceDocument(cd);
			      //Update correspondence to mailed by CMS
			      this.getCorrespondenceService().updateACACorrespondence(ltr,CorrespondenceStatus.MAILED_BY_CMS,null);
			     
			      context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
				  processingFile.delete();
				  cd = null;
				  // This branch returns early, so it repeats the check at the end of the method
				  // that saves job results every 100 successes.
				  if (context.getProcessStatistics()
							.getNumberOfSuccessfulRecords() % 100 == 0) {
					  updateJobResult(context);
				  }
				  	
				  return;
				  
			   }
				
			}
				

		  Correspondence corr = null;
		  
		  try
		  {
			// When there are several candidates, an ascending sort by status date puts the
			// earliest one first, and that one is chosen.
			if (linkDoc.size() == 1)
		    {
				corr = linkDoc.get(0);
		    }
			else
			{
			//Sort the correspondence records
			Collections.sort(linkDoc, new Comparator<Correspondence>() {

			    public int compare(Correspondence o1, Correspondence o2) {
			        return o1.getStatusDate().compareTo(o2.getStatusDate());
			    }
			});
		    //Get the first record
			corr = linkDoc.get(0);
			}
			
			//Create a CorrespondenceDocument from the PDF
			   CorrespondenceDocument cd = new CorrespondenceDocument();
				
			   cd.setDocumentFile(DatatypeConverter
					.printHexBinary(PDFByteArray));
			   cd.setFileName(type + ".pdf");
				
			   corr.setCorrespondenceDocument(cd);
			   
			   // Saves the correspondence with the attached document; unlike the
			   // new-correspondence path, no status is passed.
			   this.getCorrespondenceService().updateACACorrespondence(corr, null, null);
			   
			   //Delete the input PDF file
			   processingFile.delete();
		      
			   context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
			   
			   cd = null;
			   
		  }
		  catch (Exception ex)
		  {
			  // If a correspondence was chosen before the failure, it is saved with an error
			  // message; the exception is then rethrown, wrapped, for the outer catch.
			  if (corr != null){
				getCorrespondenceService().updateACACorrespondence(corr, null, "Unknown Error Importing PDF document");  
			  }
			  
			  throw new Exception("Failed to import PDF file",ex);
		  }

		} catch (Exception ex) {
			
			// Every checked failure after the file was read ends here: it is logged, counted as an
			// error, and the input file is deleted.
			logger.error("Exception in Import 1095B Process " + ex);
			context.getProcessStatistics().incrementNumberOfErrorRecords();
			processingFile.delete();
			return;
		}
		
		currentPDFFile = null;
		processingFile = null;
		fileName = null;
		values = null;
		PDFByteArray = null;
		fileInputStream = null;
		

		// Job results are persisted whenever the success count reaches a multiple of 100, for
		// example after the 100th and the 200th successful file.
		if (context.getProcessStatistics()
				.getNumberOfSuccessfulRecords() % 100 == 0) {
			updateJobResult(context);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.fw.batchprocess.AbstractDataProcess#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() {
		super.afterPropertiesSet();
		// Only the person and correspondence services are checked at start-up; the other services
		// may stay unset.
		Validate.notNull(this.personService, "personService is required");
		Validate.notNull(this.correspondenceService,
				"correspondenceService is required");
	}

	/**
	 * @return the personService
	 */
	public PersonService getPersonService() {
		return personService;
	}

	/**
	 * @param personService
	 *            the personService to set
	 */
	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	/**
	 * @return the correspondenceService
	 */
	public CorrespondenceService getCorrespondenceService() {
		return correspondenceService;
	}

	/**
	 * @param correspondenceService
	 *            the correspondenceService to set
	 */
	public void setCorrespondenceService(
			CorrespondenceService correspondenceService) {
		this.correspondenceService = correspondenceService;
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

	/**
	 * @return the inputFileLocation
	 */
	public String getInputFileLocation() {
		return inputFileLocation;
	}

	/**
	 * @param inputFileLocation
	 *            the inputFileLocation to set
	 */
	public void setInputFileLocation(String inputFileLocation) {
		this.inputFileLocation = inputFileLocation;
	}

	public int getNumberOfTotalRecords() {
		return numberOfTotalRecords;
	}

	public void setNumberOfTotalRecords(int numberOfTotalRecords) {
		this.numberOfTotalRecords = numberOfTotalRecords;
	}

	public void processAcquiredData(DataProcessExecutionContext context,
			List acquiredData) throws Exception {
	}
	
	public DemographicService getDemographicService() {
		return demographicService;
	}

	public void setDemographicService(DemographicService demographicService) {
		this.demographicService = demographicService;
	}

	public CommsTemplateDAO getTemplDAO() {
		return templDAO;
	}

	public void setTemplDAO(CommsTemplateDAO templDAO) {
		this.templDAO = templDAO;
	}

	public CommsLogService getCommsLogService() {
		return commsLogService;
	}

	public void setCommsLogService(CommsLogService commsLogService) {
		this.commsLogService = commsLogService;
	}
	

}
