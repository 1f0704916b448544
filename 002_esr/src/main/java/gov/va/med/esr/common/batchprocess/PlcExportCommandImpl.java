/*
 * Exports queued PLC letter requests to the print vendor file in one run. execute reads the batch
 * size argument and takes the extract id and file names from the export file DAO. It then hands
 * the requests to executeBatch, which sends each valid one through executeSingle on the
 * plcExportCommand component and records failures. executeSingle runs the letter rules, builds the
 * letter text and updates the PLCExportStatistics counts and tables, split into pending and
 * closed. Afterwards execute moves the file, saves transmission logs per form from those tables
 * and sends two bulletins from the same statistics object, which is the state every step shares.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.builder.comms.DocumentBuilder;
import gov.va.med.esr.common.builder.comms.EnrollTransmission;
import gov.va.med.esr.common.builder.comms.GenerateValues;
import gov.va.med.esr.common.builder.comms.InsufficientDataException;
import gov.va.med.esr.common.model.comms.AacLetterRequest;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.comms.CommsTransByFormNumber;
import gov.va.med.esr.common.model.comms.CommsTransLog;
import gov.va.med.esr.common.model.comms.MailingStatusLink;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.ComMailingTriggerType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.comms.AacLetterRequestDAO;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.common.persistent.comms.CommsTransLogDAO;
import gov.va.med.esr.common.persistent.comms.ExportFileDAO;
import gov.va.med.esr.common.persistent.comms.ExportSnapshotDAO;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.common.util.CommsLetterConstants;
import gov.va.med.esr.common.util.MailingAddressHelper;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.esr.service.impl.AbstractRuleAwareServiceImpl;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.io.writer.FormattedFileWriter;
import gov.va.med.fw.service.ServiceException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.Validate;

/**
 * PlcExportCommandImpl exports the PLC letter requests (forms 742-680N and 742-683A, queued "send to print
 * vendor") for an InitiatePLCLetterExportProcess, as its CC sibling CcExportCommandImpl does for the CC
 * letters: each request that passes the export letter rules becomes one record (print location 04, the PLC
 * mail center) of the run's PLC file, which is moved to the ToCMS folder at the end; its comms log entry gets
 * the record, the extract number and the mailing address. The IVM final letter (742-683A) is counted as
 * "closed", the other forms as "pending". One CommsTransLog is saved per form and the pending and closed
 * bulletins are sent.
 */
public class PlcExportCommandImpl extends AbstractRuleAwareServiceImpl implements PlcExportCommand
{
    private static final long serialVersionUID = -4126532198177032411L;

    /**
     * Used until a -size= argument or setBatchSize changes it; a parsed size stays on the instance
     * and carries into later runs.
     */
    private static final int DEFAULT_BATCH_SIZE = 1000;

    private static final String BATCH_SIZE_ARG = "-size=";

    /**
     * Swapped in only after the batch, so letters already written during the run used the real
     * file name.
     */
    private static final String ZERO_SIZE_FILE_NAME = "     N/A     ";

    /**
     * Message type code given to every saved CommsTransLog.
     */
    private static final String EXPORT_TRANS_TYPE_CODE = "COMREQ-A";

    private int batchSize = DEFAULT_BATCH_SIZE;

    private ExportFileDAO fileDAO = null;

    private ExportSnapshotDAO snapShotDAO = null;

    private AacLetterRequestDAO requestDAO = null;

    private PersonHelperService personHelperService;

    private CommsLogEntryDAO commsLogDAO = null;

    private CommsTemplateDAO templateDAO;

    private CommsLetterRequestService letterRequestService = null;

    private EligibilityEnrollmentService eligibilityEnrollmentService;

    private CommsTransLogDAO transDAO = null;

    /**
     * Used only by handleException, to append each failure's message and stack trace.
     */
    private FormattedFileWriter fileWriter;

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // fileWriter is not checked here; handleException catches and logs any failure writing
        // with it.
        Validate.notNull(requestDAO, "An AAC Letter Request DAO must be configured");
        Validate.notNull(fileDAO, "An export file DAO must be configured");
        Validate.notNull(transDAO, "A Comms Transmission Log DAO must be configured");
        Validate.notNull(letterRequestService, "A letterRequestService must be configured");
        Validate.notNull(eligibilityEnrollmentService, "An eligibilityEnrollmentService must be configured");
        Validate.notNull(personHelperService, "A personHelperService must be configured");
    }

    /**
     * Exports every pending PLC letter request. Arguments: -size=N (kept on this instance); any other first
     * argument is the batch mode (-P by default), which does not change the run.
     */
    public PLCExportStatistics execute(String[] args, DataProcessExecutionContext context,
        InitiatePLCLetterExportProcess process) throws Exception
    {
        if (args != null)
        {
            for (int i = 0; i < args.length; i++)
            {
                if (args[i] != null && args[i].startsWith(BATCH_SIZE_ARG))
                {
                    try
                    {
                        // For example, "-size=250" gives 250, while "-size=x" logs the
                        // NumberFormatException and keeps the current size. With several -size=
                        // arguments, the last valid one wins.
                        batchSize = Integer.parseInt(args[i].substring(BATCH_SIZE_ARG.length()).trim());
                    }
                    catch (NumberFormatException e)
                    {
                        logger.error("Exception when parsing args :" + e);
                    }
                }
            }
        }

        PLCExportStatistics stats = new PLCExportStatistics();
        stats.setStartTime(new Date());
        // Read once per run, then stamped on every exported entry and passed into every letter.
        String extractId = fileDAO.getCmsExtractId();
        stats.setFileName(fileDAO.getPlcFileName());
        stats.setOriginalFileName(fileDAO.getOriginalPlcFileName());

        // The order of this list decides which requests fall within batchSize.
        List requests = requestDAO.findPlcLetterRequests();
        if (logger.isDebugEnabled())
        {
            logger.debug("PLC letter requests: " + requests.size());
        }
        executeBatch(context, process, requests, stats, extractId);

        // Rejections and exceptions do not count here; only sent letters of either kind keep the
        // real file name.
        if (stats.getNumberSentPending() + stats.getNumberSentClosed() <= 0)
        {
            stats.setFileName(ZERO_SIZE_FILE_NAME);
        }
        try
        {
            // A failed move is only logged; the trans logs and bulletins still follow.
            fileDAO.movePlcTxtFilesToToCMS();
        }
        catch (IOException e)
        {
            logger.error("Exception occured while executing movePlcTxtFilesToToCMS()", e);
        }
        // Must precede updateCommsTransLog and the bulletins, which both read the end time;
        // bulletinData calls toString on it.
        stats.setEndTime(new Date());
        updateCommsTransLog(stats);
        try
        {
            // Bulletin failures are logged and the statistics are still returned.
            sendEmailNotification(stats);
        }
        catch (Exception e)
        {
            logger.error("PlcExportCommandImpl was unable to send the bulletins", e);
        }
        return stats;
    }

    /**
     * Runs the requests one by one through the "plcExportCommand" component (a request of its own); a failed
     * request is counted, written to the exception file and the run goes on, unless its cause is an
     * IOException. At most batchSize requests are handled in one run.
     */
    private void executeBatch(DataProcessExecutionContext context, InitiatePLCLetterExportProcess process,
        List requests, PLCExportStatistics stats, String extractId) throws Exception
    {
        PlcExportCommand cmd = (PlcExportCommand)getComponent("plcExportCommand");
        int handled = 0;
        // Requests that fail isValidRequest still count toward the limit. With batchSize 2 and
        // requests [invalid, valid, valid], only the first valid one is exported.
        for (Iterator i = requests.iterator(); i.hasNext() && handled < batchSize;)
        {
            AacLetterRequest request = (AacLetterRequest)i.next();
            handled++;
            try
            {
                if (isValidRequest(request))
                {
                    cmd.executeSingle(context, process, request, stats, extractId);
                }
            }
            catch (Exception ex)
            {
                // Exception counts are split pending or closed by the same rule as sent and
                // rejected counts.
                if (isClosedRequest(request))
                {
                    stats.setNumberWithExceptionClosed(stats.getNumberWithExceptionClosed() + 1);
                }
                else
                {
                    stats.setNumberWithExceptionPending(stats.getNumberWithExceptionPending() + 1);
                }
                // Only an IOException cause stops the run, by marking the context interrupted. The
                // catch finishes recording the failure before the finally block returns.
                if (ex.getCause() instanceof IOException)
                {
                    context.setInterrupted(true);
                }
                handleException(context, request, ex);
            }
            finally
            {
                // Checked after every request, so an interrupt set elsewhere also ends the loop.
                // Live statistics are pushed only while the run goes on.
                if (process.isInterrupted(context))
                {
                    return;
                }
                process.updateLiveJobStatistics(context, stats);
            }
        }
    }

    /**
     * Exports one request: the export letter rules (which mark a failing letter rejected at HEC, a passing
     * one sent), then the letter record appended to the PLC file and kept on the comms log entry.
     */
    public void executeSingle(DataProcessExecutionContext context, InitiatePLCLetterExportProcess p,
        AacLetterRequest request, PLCExportStatistics stats, String extractId) throws Exception
    {
        CommsLogEntry log = request.getCommsLogEntry();
        Person person = getPersonService().getPerson(log.getPersonIdEntityKey());
        GenerateValues inputValues = getInputValues(person, request);
        inputValues.setAacExtractId(extractId);
        // The address is chosen from the person's addresses and stored on the entry before the
        // rules run, whether the letter passes or not.
        log.setAddress(MailingAddressHelper.selectAddressForMailing(person.getAddresses()));

        // The workflow case id is passed as text or null. The trigger code becomes a mail type
        // through getTriggerType, and the category type comes from getInputValues.
        List errors = letterRequestService.processLetterRulesForAACExport(person, getFormType(log.getFormNumber()),
            log.getWorkflowCaseId() == null ? null : log.getWorkflowCaseId().toString(),
            getTriggerType(log.getComMailingTriggerType()), log.getOverrideIndicator(), log,
            inputValues.getCategoryType());
        boolean closed = isClosedRequest(request);
        String letterText = null;
        // A rejected letter gets no text, so nothing is written to the file and the entry keeps
        // its old log XML and extract number.
        if (containsErrors(errors))
        {
            if (closed)
            {
                stats.updateRejectPerReasonPerformTable(stats.getRejectPerReasonPerformTableClosed(), log);
                stats.setNumberRejectedClosed(stats.getNumberRejectedClosed() + 1);
            }
            else
            {
                stats.updateRejectPerReasonPerformTable(stats.getRejectPerReasonPerformTablePending(), log);
                stats.setNumberRejectedPending(stats.getNumberRejectedPending() + 1);
            }
        }
        else
        {
            letterText = buildLetterRequest(person, inputValues);
            log.setLogXML(letterText);
            log.setAacExtractNumber(extractId);
            // A remail indicator of RESEND, in any letter case, also counts the sent letter as
            // remailed.
            boolean remail = "RESEND".equalsIgnoreCase(log.getRemailIndicator());
            if (closed)
            {
                stats.setNumberSentClosed(stats.getNumberSentClosed() + 1);
                stats.setNumberRemailedClosed(stats.getNumberRemailedClosed() + (remail ? 1 : 0));
                stats.addToCountPerFormTable(stats.getCountPerFormTableClosed(), request);
            }
            else
            {
                stats.setNumberSentPending(stats.getNumberSentPending() + 1);
                stats.setNumberRemailedPending(stats.getNumberRemailedPending() + (remail ? 1 : 0));
                stats.addToCountPerFormTable(stats.getCountPerFormTablePending(), request);
            }
        }
        // handled either way: the request is not picked up again
        request.setCommsPrintRequestDupeCheck(request.getEntityKey().getKeyValueAsString());
        // Reached only when nothing above threw, so a failed request is not merged with a
        // dupe-check value.
        requestDAO.mergeObject(request);
        // letterText is null after a rejection or when DocumentBuilder returned no text. Each
        // letter is one line ended by the platform line separator.
        if (letterText != null && letterText.length() > 0)
        {
            fileDAO.savePlc(letterText + SystemUtils.LINE_SEPARATOR, stats.getFileName());
        }
    }

    /** A PLC request is exported while its entry still waits for the print vendor. */
    private boolean isValidRequest(AacLetterRequest request)
    {
        // A missing entry, latest status or status code means not valid. Such a request is skipped
        // with no count in the statistics.
        CommsLogEntry entry = request.getCommsLogEntry();
        MailingStatusLink latest = entry == null ? null : entry.getLatestMailingStatus();
        return latest != null && latest.getMailingStatus() != null
            && ComMailingStatusType.SEND_TO_PRINT_VENDOR.getCode().equals(latest.getMailingStatus().getCode());
    }

    /** The IVM final letter (742-683A) closes a case; the other PLC letters are pending. */
    private boolean isClosedRequest(AacLetterRequest request)
    {
        CommsLogEntry entry = request.getCommsLogEntry();
        // Form numbers compare case-insensitively; a request without an entry counts as pending.
        return entry != null && ComLetterTemplateType.FORM_NUMBER_683A.getCode().equalsIgnoreCase(entry.getFormNumber());
    }

    private boolean containsErrors(List errors)
    {
        if (errors == null)
        {
            return false;
        }
        // Only the first two lists of the rule result matter, and each element must be a List.
        // [[], ["x"]] is an error, [[], [], ["x"]] is not, and a null result means no errors.
        for (int i = 0; i < errors.size() && i < 2; i++)
        {
            if (!((List)errors.get(i)).isEmpty())
            {
                return true;
            }
        }
        return false;
    }

    private GenerateValues getInputValues(Person person, AacLetterRequest request) throws ServiceException
    {
        CommsLogEntry log = request.getCommsLogEntry();
        CommsTemplate templ = log.getTemplate();
        String formNumber = templ.getCommsTemplateFormNumber();
        EnrollTransmission trans = new EnrollTransmission(person, log.getWorkflowCaseId());
        trans.setFormNumber(formNumber);
        trans.setHelperService(getHelperService());
        // The transmission gets the priority level in effect when the entry was created, plus the
        // person's current income test.
        trans.setMostRecentNonNullPriorityLevel(eligibilityEnrollmentService.getMostRecentNonNullPriorityLevelByDate(
            person.getEntityKey(), log.getCreatedOn()));
        IncomeTest currentIncomeTest = personHelperService.getCurrentIncomeTest(person);
        trans.setLocalIncomeTest(currentIncomeTest);
        GenerateValues inputValues = new GenerateValues(person, formNumber, null, log.getWorkflowCaseId(), trans);
        // The print location is always the PLC mail center, and the entry's own template is kept
        // as the original template.
        inputValues.setPrintLocationCd(CommsLetterConstants.MAIL_CENTER_PLC);
        inputValues.setOrigTemplate(templ);
        inputValues.setCommsLog(log);
        // Veteran wins over spouse and spouse over dependent. A request matching none leaves the
        // category type unset, and that value still reaches the letter rules.
        if (request.isVeteranLetter())
        {
            inputValues.setCategoryType("V");
        }
        else if (request.isSpouseLetter())
        {
            inputValues.setCategoryType("S");
        }
        else if (request.isDependentLetter())
        {
            inputValues.setCategoryType("D");
        }
        return inputValues;
    }

    private String buildLetterRequest(Person person, GenerateValues inputValues) throws ServiceException
    {
        try
        {
            List texts = new DocumentBuilder().build(person, inputValues);
            // Only the first built text is used; an empty list gives null and so no file line.
            return texts.isEmpty() ? null : (String)texts.get(0);
        }
        catch (InsufficientDataException e)
        {
            logger.error("ERROR: Insufficient Data to build a PLC letter request ", e);
            // Rethrown as ServiceException, so executeBatch counts the request as an exception,
            // not a rejection.
            throw new ServiceException(e.toString());
        }
    }

    private void handleException(DataProcessExecutionContext context, AacLetterRequest request, Exception e)
    {
        String errorMessage = "Error processing request in PLC Letter Export - Reason : " + e.getMessage();
        if (request != null && request.getCommsLogEntry() != null)
        {
            errorMessage += " Person ID: " + request.getCommsLogEntry().getPersonId() + " Form Number: "
                + request.getCommsLogEntry().getFormNumber();
        }
        // The context's exception data gets only the message; the log and the file writer also get
        // the stack trace.
        context.getExceptionData().add(errorMessage);
        logger.error(CommonNameHelper.encode(errorMessage), e);
        List exceptionData = new ArrayList();
        exceptionData.add(errorMessage);
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        exceptionData.add(sw.toString());
        try
        {
            getFileWriter().appendData(exceptionData);
        }
        catch (Exception e1)
        {
            // A writer failure is logged so it cannot replace the original exception or stop the
            // batch.
            logger.error("Unable to write the exception to the PLC .exception file ", e1);
        }
    }

    private LetterTriggerEvent.MailType getTriggerType(ComMailingTriggerType triggerType)
    {
        String code = triggerType == null ? null : triggerType.getCode();
        // Codes 1 to 4 map to manual, remail, historic and auto mail. Any other code, or a null
        // trigger type, gives null.
        if ("1".equals(code))
        {
            return LetterTriggerEvent.MANUAL_MAIL;
        }
        if ("2".equals(code))
        {
            return LetterTriggerEvent.REMAIL_MAIL;
        }
        if ("3".equals(code))
        {
            return LetterTriggerEvent.HISTORIC_MAIL;
        }
        if ("4".equals(code))
        {
            return LetterTriggerEvent.AUTO_MAIL;
        }
        return null;
    }

    private ComLetterTemplateType getFormType(String formNumber) throws Exception
    {
        // A null form number yields a null type without a lookup.
        return formNumber == null ? null : getLookupService().getComLetterTemplateTypeByCode(formNumber);
    }

    /** One pending and one closed bulletin with the counts of their letters. */
    private void sendEmailNotification(PLCExportStatistics stats) throws ServiceException
    {
        CommsEmailBulletinService emailSrv = (CommsEmailBulletinService)getComponent("commsEmailBulletinService");
        // Pending is sent before closed; if the first send throws, the closed bulletin is not sent
        // and execute logs the error.
        emailSrv.sendEmailBulletin(BulletinTrigger.DataType.PENDING_LETTER_PROCESSING, bulletinData(stats,
            stats.getNumberSentPending(), stats.getNumberRejectedPending(), stats.getNumberRemailedPending(),
            stats.getCountPerFormTablePending(), stats.getRejectPerReasonPerformTablePending()), null);
        emailSrv.sendEmailBulletin(BulletinTrigger.DataType.CLOSED_LETTER_PROCESSING, bulletinData(stats,
            stats.getNumberSentClosed(), stats.getNumberRejectedClosed(), stats.getNumberRemailedClosed(),
            stats.getCountPerFormTableClosed(), stats.getRejectPerReasonPerformTableClosed()), null);
    }

    private Hashtable bulletinData(PLCExportStatistics stats, int sent, int rejected, int remailed,
        Hashtable countPerForm, Hashtable rejectPerReason)
    {
        Hashtable data = new Hashtable();
        data.put("CompletedDateTime", stats.getEndTime().toString());
        // The run writes one PLC file, so this is always 1.
        data.put("NumberOfFiles", "1");
        data.put("NumberLettersSent", String.valueOf(sent));
        data.put("NumberLetterRejected", String.valueOf(rejected));
        data.put("NumberLettersRemailed", String.valueOf(remailed));
        data.put("CommunicationsPerFormTxt", stats.getCountPerFormTableText(countPerForm));
        data.put("RejectPerReasonPerFormTxt", stats.getRejectPerReasonPerFormText(rejectPerReason));
        // For example, with 12 sent letters the value is the original file name, ten spaces, then
        // 12.
        data.put("FileNameRecordCountTxt", stats.getOriginalFileName() + "          " + sent);
        return data;
    }

    /** One CommsTransLog (COMREQ-A) per form, for the pending and for the closed counts. */
    private void updateCommsTransLog(PLCExportStatistics stats) throws Exception
    {
        // The zero-size placeholder is not null, so only a null name from the file DAO skips the
        // trans logs.
        if (stats.getFileName() == null)
        {
            return;
        }
        saveTransLogs(stats, stats.getCountPerFormTablePending());
        saveTransLogs(stats, stats.getCountPerFormTableClosed());
    }

    private void saveTransLogs(PLCExportStatistics stats, Hashtable countPerForm) throws Exception
    {
        if (countPerForm == null)
        {
            return;
        }
        // Each form key gets its own CommsTransLog holding that single form's count. A form
        // present in both the pending and the closed table gets two logs.
        for (Enumeration keys = countPerForm.keys(); keys.hasMoreElements();)
        {
            String form = (String)keys.nextElement();
            CommsTransLog entry = new CommsTransLog();
            entry.setFileName(stats.getOriginalFileName());
            entry.setFileProcessStartDate(stats.getStartTime());
            entry.setFileProcessEndDate(stats.getEndTime());
            CommsTransByFormNumber byForm = new CommsTransByFormNumber();
            byForm.setFormNumber(form);
            // The table's values must be Integers, as this cast requires.
            byForm.setFormNumberRecordCount((Integer)countPerForm.get(form));
            entry.addTransByFormNumber(byForm);
            entry.setTransmissionType(getLookupService().getMessageTypeByCode(EXPORT_TRANS_TYPE_CODE));
            transDAO.save(entry);
        }
    }

    public int getBatchSize() { return batchSize; }

    public void setBatchSize(int batchSize) { this.batchSize = batchSize; }

    public CommsLogEntryDAO getCommsLogDAO() { return commsLogDAO; }

    public void setCommsLogDAO(CommsLogEntryDAO commsLogDAO) { this.commsLogDAO = commsLogDAO; }

    public AacLetterRequestDAO getRequestDAO() { return requestDAO; }

    public void setRequestDAO(AacLetterRequestDAO requestDAO) { this.requestDAO = requestDAO; }

    public CommsTransLogDAO getTransDAO() { return transDAO; }

    public void setTransDAO(CommsTransLogDAO transDAO) { this.transDAO = transDAO; }

    public ExportFileDAO getFileDAO() { return fileDAO; }

    public void setFileDAO(ExportFileDAO fileDAO) { this.fileDAO = fileDAO; }

    public EligibilityEnrollmentService getEligibilityEnrollmentService() { return eligibilityEnrollmentService; }

    public void setEligibilityEnrollmentService(EligibilityEnrollmentService eligibilityEnrollmentService)
    {
        this.eligibilityEnrollmentService = eligibilityEnrollmentService;
    }

    public CommsTemplateDAO getTemplateDAO() { return templateDAO; }

    public void setTemplateDAO(CommsTemplateDAO templateDAO) { this.templateDAO = templateDAO; }

    public PersonHelperService getPersonHelperService() { return personHelperService; }

    public void setPersonHelperService(PersonHelperService personHelperService)
    {
        this.personHelperService = personHelperService;
    }

    public FormattedFileWriter getFileWriter() { return fileWriter; }

    public void setFileWriter(FormattedFileWriter fileWriter) { this.fileWriter = fileWriter; }

    public ExportSnapshotDAO getSnapShotDAO() { return snapShotDAO; }

    public void setSnapShotDAO(ExportSnapshotDAO snapShotDAO) { this.snapShotDAO = snapShotDAO; }

    public CommsLetterRequestService getLetterRequestService() { return letterRequestService; }

    public void setLetterRequestService(CommsLetterRequestService letterRequestService)
    {
        this.letterRequestService = letterRequestService;
    }
}
