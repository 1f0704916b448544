/*
 * Reads parsed rows of a USPS returned-mail response file and marks the ACA letter and form
 * correspondence they point to as returned by USPS. processDataRecords walks the acquired rows and
 * hands each one to processDataRecord. processDataRecord validates the row, splits its unique id
 * into two numeric keys and updates both records through the correspondence service. Each row ends
 * as one successful or error count in the shared ProcessStatistics. A RuntimeException in one row
 * is logged and skipped, so later rows still run. processDataRecords must run first in a batch,
 * because it sets the stats field that the validation branch of processDataRecord uses.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.DemographicService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.AbstractDataFileSingleRowIncrementProcess;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.batchprocess.ProcessStatistics;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ACAMailingResponseUSPSFileProcess extends AbstractDataFileSingleRowIncrementProcess {

	protected PersonService personService;
	private CorrespondenceService correspondenceService;
	private LookupService lookupService;
	private DemographicService demographicService;
	private CommsLogService commsLogService;
	private CommsTemplateDAO templDAO;
	
	/**
	 * Raw text of the row being handled; set at the start of processDataRecord so the
	 * RuntimeException log in processDataRecords can show the failing row.
	 */
	private String rawData = null;
	/**
	 * Statistics of the current run, assigned in processDataRecords before any row is handled and
	 * null until then.
	 */
	ProcessStatistics stats;
	private String outputFileLocation = null;

	public void processDataRecords(DataFileProcessExecutionContext context, List acquiredData) {
        // An empty batch is only logged; statistics and job results are left untouched.
        if (acquiredData.isEmpty()) {
            logger.info("ACA USPS File Response Job found no records");
            return;
        }
        // Statistics are taken from the context of the run in progress.
        stats = context.getProcessStatistics();
        for (int i=0; i<acquiredData.size(); i++) {
            try {
                Object obj = acquiredData.get(i);
                // A false result finalizes the job results and stops the remaining rows of this
                // batch.
                if (!processDataRecord(context,obj)) {
                    updateJobResultsLast(context);
                    return;
                }
                // When processed rows are not kept, the end date and job result are rewritten
                // after every row, so the stored result follows progress row by row.
                if (isKeepProcessedData()) {
                    context.getProcessedData().add(obj);
                }
                else {
                    updateJobResultsLast(context);
                }
            }
            catch (RuntimeException e) {
                if (logger.isErrorEnabled())
                    logger.error("RuntimeException in ACA USPS File processDataRecords^"+e.getMessage() + "^" + rawData);
            }
        }
    }
	
	protected boolean processDataRecord(DataFileProcessExecutionContext context, Object bean) {

		ACAMailingResponseUSPSFileData dataRecord = (ACAMailingResponseUSPSFileData)bean;
		boolean success = true;
		
		BigDecimal pkLetter = null;
		BigDecimal pkForm = null;
		
		// Captured before validation so any failure below can be tied to this row's raw text.
		rawData = context.getCurrentRowRawData(); 
		try {
			// An invalid row has its reasons joined into one message (reasons a and b give "^a^b")
			// and is counted as an error, then returns true so the batch goes on.
			if (dataRecord.validateData().size() > 0) {
				List invalidData = dataRecord.validateData();
				String errMsg = "";
				for (int i=0;i<invalidData.size();i++){
					errMsg += "^" + (String)invalidData.get(i);
				}
				logger.error("ACA USPS File Record Failed - Missing Required Fields: " + errMsg);
				stats.incrementNumberOfErrorRecords();
				return success;
			}
			
			// The same reason text, carrying the return date as given in the file, is written to
			// both correspondence records.
			String reasonType = "Returned by Post Office on " + dataRecord.getDatereturned();
			try {
				// Unique id carries the letter and form keys as "letter-form"
				String[] ids = dataRecord.getUniqueId().split("-");
				// A split giving any count other than two, such as "12-34-56" or "1234", is
				// rejected here; a non-numeric part fails in the BigDecimal constructor instead.
				// For example "1234-5678" gives letter key 1234 and form key 5678.
				if (ids == null || ids.length != 2){
				    throw new Exception("Missing Unique Identifiers in ACA USPS Response File");
				}
				pkLetter = new BigDecimal(ids[0]);
				pkForm = new BigDecimal(ids[1]);
				if (pkLetter != null) {
					getCorrespondenceService().updateACACorrespondence(pkLetter,CorrespondenceStatus.RETURN_BY_USPS,reasonType);
				}
				if (pkForm != null) {
					getCorrespondenceService().updateACACorrespondence(pkForm,CorrespondenceStatus.RETURN_BY_USPS,reasonType);
				}
				
				context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
				return success;

			}catch(Exception ex){
				
				// Any key already parsed is marked ENROLLMENT_REJECT. If only the form key fails
				// to parse, just the letter is marked. If the form update fails, the letter's
				// earlier RETURN_BY_USPS status is overwritten.
				if (pkLetter != null){
					getCorrespondenceService().updateACACorrespondence(pkLetter,CorrespondenceStatus.ENROLLMENT_REJECT,"Error Processing CMS USPS Response. Mail Returned but Date is Unknown");
				}
				if (pkForm != null){
					getCorrespondenceService().updateACACorrespondence(pkForm,CorrespondenceStatus.ENROLLMENT_REJECT,"Error Processing CMS USPS Response. Mail Returned but Date is Unknown");
				}

				// Rethrown wrapped so the outer handler counts the row as an error and still
				// returns true.
				throw new Exception("Failed to process ACA USPS File update", ex);
			}
			
		}
		catch(Exception ex){
			logger.error("Exception in ACA USPS File Process "+ex);
			context.getProcessStatistics().incrementNumberOfErrorRecords();
			return true;
		}
	}

	protected void handleDataProcessCompleted(DataProcessExecutionContext context) {
		
		super.handleDataProcessCompleted(context);
	}
	
    private void updateJobResultsLast(DataFileProcessExecutionContext context) {
        stats.setProcessingEndDate(new Date());
        updateJobResult(context);
    }

	/**
	 * Only the person and correspondence services are checked at startup; the other injected
	 * collaborators may stay null.
	 */
	public void afterPropertiesSet() {
		super.afterPropertiesSet();
		Validate.notNull(personService,"personService is required");
		Validate.notNull(correspondenceService,"correspondenceService is required");
	}

    
	public PersonService getPersonService() {
		return personService;
	}

	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	public CorrespondenceService getCorrespondenceService() {
		return correspondenceService;
	}

	public void setCorrespondenceService(CorrespondenceService correspondenceService) {
		this.correspondenceService = correspondenceService;
	}

    public LookupService getLookupService() {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }
    

	public DemographicService getDemographicService() {
		return demographicService;
	}

	public void setDemographicService(DemographicService demographicService) {
		this.demographicService = demographicService;
	}

	public CommsLogService getCommsLogService() {
		return commsLogService;
	}

	public void setCommsLogService(CommsLogService commsLogService) {
		this.commsLogService = commsLogService;
	}

	public CommsTemplateDAO getTemplDAO() {
		return templDAO;
	}

	public void setTemplDAO(CommsTemplateDAO templDAO) {
		this.templDAO = templDAO;
	}

	public String getOutputFileLocation() {
		return outputFileLocation;
	}

	public void setOutputFileLocation(String outputFileLocation) {
		this.outputFileLocation = outputFileLocation;
	}

}
