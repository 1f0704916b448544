/*
 * Reads rows of a mailing response file. For each row whose unique id has the form
 * "letterId-formId", it marks both correspondence records as MAILED_BY_CMS through the
 * CorrespondenceService. processDataRecords walks each batch row by row and hands every row to
 * processDataRecord, which logs and counts any failure as an error record but still returns true,
 * so the batch keeps going. The two methods share the stats and rawData fields: stats comes from
 * the context at the start of each non-empty batch, and rawData is refreshed for each row.
 * updateJobResultsLast stamps the end date on stats before calling updateJobResult, so a non-empty
 * batch must have set stats first.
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

/**
 * Process incoming ACA Mailing Responses confirming that mail was sent
 * 
 */
public class ACAMailingResponseAddressFileProcess extends AbstractDataFileSingleRowIncrementProcess {
    
    protected PersonService personService;
    private CorrespondenceService correspondenceService;
    private LookupService lookupService;
    private DemographicService demographicService;
    private CommsLogService commsLogService;
    private CommsTemplateDAO templDAO;
    /**
     * Refreshed by processDataRecord for each row, so that the RuntimeException log in
     * processDataRecords can print the row's raw text.
     */
    private String rawData = null;
    /**
     * Taken from the context of each batch that has rows, so it is the run in progress.
     * updateJobResultsLast needs it set before it runs.
     */
    ProcessStatistics stats;
    private String outputFileLocation;
   
    /**
     * Method to process ACA Address Response File records. 
     * 
     * @param context
     * @param acquiredData - list of ACAMailingResponseAddressFileData
     */
    @SuppressWarnings("unchecked")
    public void processDataRecords(DataFileProcessExecutionContext context, List acquiredData) {
        if (acquiredData.isEmpty()) {
            logger.info("ACA Address File Response Job found no records");
            return;
        }
        
        // Set before the loop because processDataRecord counts rows with missing fields through
        // this field rather than through the context.
        stats = context.getProcessStatistics();
        //  process each ACA Address File record
        for (int i = 0; i < acquiredData.size(); i++) {
            try {
                Object obj = acquiredData.get(i);
                
                //return if error eliminates the job record being written
                if(!processDataRecord(context, obj)) {
                    updateJobResultsLast(context);
                    return;
                }
    
                // With kept data the row is only collected; otherwise the end date is stamped and
                // updateJobResult is called after every single row, so the job result follows
                // progress.
                if (isKeepProcessedData()) {
                    context.getProcessedData().add(obj);
                } else {
                    updateJobResultsLast(context);
                }
            } catch (RuntimeException e) {
                if (logger.isErrorEnabled()) {
                    logger.error("RuntimeException in ACA Address File processDataRecords^" + e.getMessage() + "^" + rawData);
                }
            }
        }
    }

    /**
     * Process the ACA Address File record. 
     * 
     * @param context
     * @param bean - ACAMailingResponseAddressFileData
     * @return flag for success
     */
    protected boolean processDataRecord(DataFileProcessExecutionContext context, Object bean) {
        ACAMailingResponseAddressFileData dataRecord = (ACAMailingResponseAddressFileData) bean;
        // Never set to false, so every return below yields true, whether the row is valid,
        // incomplete or failed.
        boolean success = true;
        BigDecimal pkLetter = null;
        BigDecimal pkForm = null;
        rawData = context.getCurrentRowRawData();
        
        try {
            // check for missing required fields
            if (dataRecord.validateData().size() > 0) {
                // missing required field(s)
                List invalidData = dataRecord.validateData();
                String errMsg = "";
                for (int i = 0; i < invalidData.size(); i++) {
                    // Each entry gets a "^" prefix, so entries "A" and "B" produce the message
                    // "^A^B".
                    errMsg = errMsg + "^" + (String) invalidData.get(i);
                }
                logger.error("ACA Address File Record Failed - Missing Required Fields: " + errMsg);
                stats.incrementNumberOfErrorRecords();
                // The row counts as an error yet returns success, so no correspondence is changed
                // and the batch goes on.
                return success;
            }
            
            try {
                // The id must split into exactly two parts. "101-202" gives letter 101 and form
                // 202, while "101" and "101-202-303" throw. "101-" also throws, because split
                // drops trailing empty strings.
                String[] ids = dataRecord.getUniqueId().split("-");
                if (ids == null || ids.length != 2) {
                    throw new Exception("Missing Unique Identifiers in ACA Mailing Response File");
                }
                // Both parts must be numeric. With "101-x", pkLetter is set before pkForm fails,
                // so the catch below marks only the letter.
                pkLetter = new BigDecimal(ids[0]);
                pkForm = new BigDecimal(ids[1]);
                // The letter is updated first. If the form update then throws, the catch sets both
                // records to ENROLLMENT_REJECT, replacing the letter's MAILED_BY_CMS.
                if(pkLetter !=null)
                    getCorrespondenceService().updateACACorrespondence(pkLetter, CorrespondenceStatus.MAILED_BY_CMS, null);
                if(pkForm !=null)
                    getCorrespondenceService().updateACACorrespondence(pkForm, CorrespondenceStatus.MAILED_BY_CMS, null);
                
                context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
                return success;
            } catch (Exception ex) {
                // Only ids parsed before the failure are marked, and a null id is skipped. An
                // exception thrown by these updates also goes to the outer catch.
                if(pkLetter !=null)
                    getCorrespondenceService().updateACACorrespondence(pkLetter, CorrespondenceStatus.ENROLLMENT_REJECT, "Error Processing CMS Mailing Response. Mail Sent but Status is Unknown");
                if(pkForm !=null)
                    getCorrespondenceService().updateACACorrespondence(pkForm, CorrespondenceStatus.ENROLLMENT_REJECT, "Error Processing CMS Mailing Response. Mail Sent but Status is Unknown");
                throw new Exception("Failed to process ACA Address File update", ex);
            }
        } catch (Exception ex) {
            // Every failure ends here: it is logged and counted as an error record, while the
            // method still returns true.
            logger.error("Exception in ACA Address File Process " + ex);
            context.getProcessStatistics().incrementNumberOfErrorRecords();   
            return success = true;
        }
    }
    
    /**
     * The framework calls this method when all the content has been processed ( all calls to processDataRecords have been made).
     * 
     * @param context
     */
    @Override
    protected void handleDataProcessCompleted(DataProcessExecutionContext context) {
        // Adds nothing to the parent. In this class the end date is set only by
        // updateJobResultsLast during row processing.
        super.handleDataProcessCompleted(context);
    }
    
    /**
     * Method to update Job Results.
     * 
     * @param context
     */
    private void updateJobResultsLast(DataFileProcessExecutionContext context) {
        
        // update the process statistics
        stats.setProcessingEndDate(new Date());
        //update the job result
        updateJobResult(context);
    }
    
    /**
     * Method to validate instantiation.
     */
    @Override
    public void afterPropertiesSet() {
        // Parent checks run first. Validate.notNull then throws IllegalArgumentException if
        // personService or correspondenceService was not injected, so the job fails at startup
        // instead of on its first row.
        super.afterPropertiesSet();
        Validate.notNull(personService, "personService is required");
        Validate.notNull(correspondenceService, "correspondenceService is required");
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
