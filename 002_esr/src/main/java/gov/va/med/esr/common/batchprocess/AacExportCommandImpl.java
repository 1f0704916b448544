package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.builder.comms.DocumentBuilder;
import gov.va.med.esr.common.builder.comms.EnrollTransmission;
import gov.va.med.esr.common.builder.comms.GeneralTransmission;
import gov.va.med.esr.common.builder.comms.GenerateValues;
import gov.va.med.esr.common.builder.comms.ITransmission;
import gov.va.med.esr.common.builder.comms.InsufficientDataException;
import gov.va.med.esr.common.builder.comms.SsnTransmission;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.comms.AacLetterRequest;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.comms.CommsTransByFormNumber;
import gov.va.med.esr.common.model.comms.CommsTransLog;
import gov.va.med.esr.common.model.comms.ExportSnapshot;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.ComMailingTriggerType;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.common.persistent.comms.AacLetterRequestDAO;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.common.persistent.comms.CommsTransLogDAO;
import gov.va.med.esr.common.persistent.comms.ExportFileDAO;
import gov.va.med.esr.common.persistent.comms.ExportSnapshotDAO;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.common.util.LetterFormatHelper;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.FinancialsHelperService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.esr.service.impl.AbstractRuleAwareServiceImpl;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.io.writer.FormattedFileWriter;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * AacExportCommandImpl provides the implementation of the AacExportCommand
 * interface.
 */
public class AacExportCommandImpl extends AbstractRuleAwareServiceImpl implements
    AacExportCommand
{
  private static final long serialVersionUID = 1203810770916319684L;

  /**
   * The mail status
   */
  private static ComMailingStatusType SENT_TO_AAC_STATUS = null;

  /**
   * Constant for when no file name can be obtained.
   */
  private static final String ZERO_SIZE_FILE_NAME = "     N/A     ";

  /**
   * Default Transmission type name
   */
  private static String EXPORT_TRANS_TYPE_CODE = "COMREQ-A";

  /**
   * Default Transmission type used to generate the files going to the AAC
   */
  private static MessageType EXPORT_TRANSMISSION_TYPE = null;

  /**
   * Used until a -size= argument or setBatchSize changes it.
   */
  private static int DEFAULT_BATCH_SIZE = 1000;

  private final String BATCH_SIZE_ARG = "-size=";

  private final static String PROCESS_START_DATE_ARG = "-from=";

  // internal services
  private CommsLetterRequestService letterReqService = null;

  private EligibilityEnrollmentService eligibilityEnrollmentService;

  // DAO components
  private CommsTransLogDAO transDAO = null;

  private CommsLogEntryDAO commsLogDAO = null;

  private CommsTemplateDAO templateDAO;

  private ExportSnapshotDAO snapShotDAO = null;

  private ExportFileDAO fileDAO = null;

  private AacLetterRequestDAO requestDAO = null;

  private PersonHelperService personHelperService;

  private FormattedFileWriter fileWriter;

  private int batchSize = DEFAULT_BATCH_SIZE;

  private Date requestStartDate = null;

  public AacExportCommandImpl()
  {
  }

  /**
   * @param component
   * @throws ServiceException
   */
  public AacExportCommandImpl(AbstractComponent component)
      throws ServiceException
  {
    super();
  }

  // ============================================================================
  @Override
  public void afterPropertiesSet() throws Exception
  {
    super.afterPropertiesSet();

    // Fails startup when a required collaborator is not wired, rather than later in the middle of
    // an export.
    Validate.notNull(commsLogDAO,
        "A Comms Log Entry DAO must be configured");

    Validate.notNull(requestDAO,
        "An AAC Letter Request DAO must be configured");

    Validate.notNull(transDAO,
        "An Comms Transmission Log DAO must be configured");

    Validate.notNull(snapShotDAO,
        "An Comms Export Snapshot DAO must be configured");

    Validate.notNull(eligibilityEnrollmentService,
        "An eligibilityEnrollmentService must be configured");

    Validate.notNull(templateDAO,
        "A templateDAO must be configured");

    Validate.notNull(personHelperService,
        "A personHelperService must be configured");

  }

  // ============================================================================
  /**
   * Print a usage message.
   */
  private void printUsage()
  {
    System.out.println("USAGE:");
    System.out
        .println("   ExportFileCommand [-? | -B | -P ]");
    System.out.println("   Options");
    System.out.println("     -? Display this help message");
    System.out
        .println("     -B process and delete the processed print/cancel requests afterwards");
    System.out.println("     -P process only, default");
    System.out.println("     ");
    System.out
        .println("The default is just process the export batch, no delete.");
  }

  // ============================================================================
  /**
   * Execute this command with the given arguments.
   * 
   * @param args
   *          String[] of given arguments.
   * @param context
   * @param process
   *          JobProcess that delegated its invocation to this command
   * @return CommsExportStatistics
   */
  @Override
  public CommsExportStatistics execute(String[] args,
      DataProcessExecutionContext context, InitiateAACLetterExportProcess process)
      throws Exception
  {

    String option = null;
    // The start date lives in a field of a long-lived component, so it is cleared each run;
    // otherwise a -from value would carry over. batchSize is not cleared, and a -size value stays
    // in effect on this instance.
    requestStartDate = null;

    // only the first arg will be considered as an option, others are ignored.
    if (args != null && args.length != 0)
    {
      for (int i = 0; i < args.length; i++)
      {
        String currArg = args[i];
        if (currArg.startsWith(BATCH_SIZE_ARG))
        {
          try
          {
            String reqPerBatchSize = currArg.substring(BATCH_SIZE_ARG.length());
            // A value that does not parse is logged and the earlier batch size stays in effect.
            batchSize = new Integer(reqPerBatchSize).intValue();
          } catch (Exception e)
          {
            logger.error("Exception to Parse the Args :" + e);
          }
        } else if (currArg.startsWith(PROCESS_START_DATE_ARG))
        {
          try
          {
            String requestStartDateStr = currArg.substring(PROCESS_START_DATE_ARG.length());
            // If the date does not parse, requestStartDate stays null and the previous snapshot is
            // used as the starting point.
            requestStartDate = new ImpreciseDate(requestStartDateStr).getDate();
          } catch (Exception e)
          {
            logger.error("Exception to Parse the Args :" + e);
          }
        } else
        {
          // Any argument that is not -size= or -from= takes the option from the first argument,
          // trimmed and upper-cased. With only -size= or -from= given, the option stays null and
          // falls back to -P.
          option = args[0].trim().toUpperCase();
        }
      }
    } else
    {
      option = "-P";
    }
    // Default to just processing the batch export.
    if (option == null || args == null || args.length == 0)
    {
      // default option.
      option = "-P";
    }

    // check for the help option
    if (option.toUpperCase(Locale.ENGLISH).equals("-?"))
    {
      printUsage();
      return null;
    }

    // delete all print request entries at the end of the processing
    Boolean cleanUp = new Boolean(true);

    boolean done = false;
    if (logger.isDebugEnabled())
    {
      logger.debug("executing with option option: " + option);
    }
    // -A and -D finish inside preProcess and end the run with no statistics; an unknown option
    // throws there.
    done = preProcess(option, cleanUp);

    if (logger.isDebugEnabled())
    {
      logger.debug("Completed preprocess: " + done);
    }

    if (done)
    {
      return null;
    }

    CommsExportStatistics stats = new CommsExportStatistics();
    stats.setStartTime(new Date());

    // get the current and previous snap shots.
    ExportSnapshot currSnapShot = snapShotDAO.getCurrentSnapshot();

    //If the request date is provided as an runtime arguments get the first snapshot on that date.
    ExportSnapshot prevSnapShot = null;
    if (requestStartDate == null)
    {
      // Without -from the export starts where the last saved snapshot left off. With -from it
      // restarts from the first snapshot on that date and can revisit requests already exported.
      prevSnapShot = snapShotDAO.getPreviousSnapshot();
    } else
    {
      prevSnapShot = snapShotDAO.getFirstSnapshotOnDate(requestStartDate);

    }

    // A missing snapshot or id counts as 0, so with no current id the run exports nothing.
    long currPrintRequestId = getPrintRequestId(currSnapShot);
    long prevPrintRequestId = getPrintRequestId(prevSnapShot);
    if (logger.isDebugEnabled())
    {
      logger.debug("currPrintRequestId: " + currPrintRequestId);
      logger.debug("prevPrintRequestId: " + prevPrintRequestId);
    }

    // see if there is any data for this export.
    if (currPrintRequestId != 0 && currPrintRequestId > prevPrintRequestId)
    {

      // some initialization
      init();

      // set the start ID to use for a print request.
      long startReqId = prevPrintRequestId;
      // Requests are fetched in pages of at most batchSize between the previous and current print
      // request ids. For example, with ids 500 and 2700 and a size of 1000, up to three fetches
      // are made, each starting from the id returned by executeBatch.
      long endReqId = currPrintRequestId;
      long lastProcessedReqId = startReqId;
      StringBuffer totalAacLetterText = new StringBuffer();

      // One extract id names the file for the whole run, and every request's letter text is saved
      // under it.
      String aacExtractId = fileDAO.getAacExtractId();
      stats.setFileName((fileDAO.getAacFileName(aacExtractId)));
      stats.setOriginalFileName((fileDAO.getOriginalAacFileName(aacExtractId)));
      //process the number of requests ids as an batch.
      while (startReqId < endReqId)
      {
        //1. fetch the requests a list of requests equal to batchSize
        //2. Execute the requests invidually.
        //3. update the snapshot.
        //4. The startReqId = endPrintId of requests
        //5. repeat until all requests ids are processed.

        List requests = requestDAO.findAacLetterRequestBetweenRequestIdsByBatch(new BigDecimal(
            startReqId),
            new BigDecimal(endReqId),
            batchSize);
        if (requests.isEmpty())
        {
          break;
        }

        // executes the batch.
        startReqId = executeBatch(context,
            process,
            currSnapShot,
            requests,
            stats,
            lastProcessedReqId,
            totalAacLetterText, aacExtractId);
        // Breaking out still renames the files and records statistics for what was processed so
        // far.
        if (context.isInterrupted())
        {
          break;
        }
      }
      //update the snapshot as the export completed successfully.
      if (!process.isInterrupted(context))
      {
        // Saves the final snapshot once more after the loop. An interrupted run relies on the
        // per-request saves made in executeBatch.
        snapShotDAO.insert(currSnapShot);
      }
      if (stats.getNumberSent() <= 0)
      {
        // The placeholder keeps the file name non-null, so the per-form transmission log is still
        // written when nothing was sent.
        stats.setFileName((ZERO_SIZE_FILE_NAME));
      }
      
      //change the fiels extension from tmp to .ltr
      try
      {
        // A rename failure is only logged, so statistics, the transmission log and the email still
        // go out for the run.
        fileDAO.changeTmpFilesToLtr();
      } catch (IOException e)
      {
        logger.error("Exception occured while changing the files from .tmp to .ltr ", e);
      }

      stats.setEndTime(new Date());
      updateCommsTransLog(stats);

      sendEmailNotification(stats);

      return stats;
    }// end of the print requests

    stats.setFileName(null);

    // On this no-data path init has not run, but updateCommsTransLog returns at once because the
    // file name is null. No email is sent.
    updateCommsTransLog(stats);

    return stats;

  }

  /**
   * 
   * executeBatch executes block of print requests specified by the current
   * snapshot's PrintRequestId and the Previous snapshot's PrintRequestId (the
   * request Ids are not processed since they are committed as sucessful). 1.
   * list of requests are executed one by one 2. handle the exceptions log them
   * in the File.Exception and continue processing the other requests 3. at the
   * end of each request and before getting the new set of requests update the
   * snapshot's printrequestId so the processed requests are not picked up
   * again.
   * 
   * @param context
   * @param process
   * @param currSnapShot
   * @param requests
   * @param stats
   * @param lastProcessedReqId
   * @param totalAacLetterText
   * @param aacExtractId
   * @return the id of the last processed request
   * @throws Exception
   */
  public long executeBatch(DataProcessExecutionContext context,
      InitiateAACLetterExportProcess process, ExportSnapshot currSnapShot,
      List requests, CommsExportStatistics stats, long lastProcessedReqId,
      StringBuffer totalAacLetterText, String aacExtractId) throws Exception
  {

    if (logger.isDebugEnabled())
    {
      logger.debug("requests.size(): " + (requests == null ? 0 : requests.size()));
    }
    AacLetterRequest request = null;
    for (int i = 0; i < requests.size(); i++)
    {
      int entryCount = 0;
      try
      {
        if (logger.isDebugEnabled())
        {
          logger.debug("processing requet: " + i);
        }
        request = (AacLetterRequest) requests.get(i);

        // get the comms log entry and determine whether or not it should be
        // sent to the AAC.
        boolean isValidRequest = isValidRequest(request, stats, lastProcessedReqId);
        if (!isValidRequest)
        {
          if (logger.isDebugEnabled())
          {
            logger.debug("requet is not valid: " + i);
          }
          continue;
        }
        // Look up this command as a component to process the single request.
        AacExportCommand cmd = (AacExportCommand) this.getComponent("aacExportCommand");
        cmd.executeSingle(context, process, request, stats, aacExtractId);

      } catch (Exception ex)
      {
        stats.setNumberWithException(stats.getNumberWithException() + 1);
        if (ex.getCause() != null)
        {
          // Only the direct cause is examined. An IOException there stops the whole run after this
          // request; every other failure is counted and the batch goes on.
          if (ex.getCause() instanceof IOException)
          {
            context.setInterrupted(true);
          }
        }
        //Handle the exception.
        handleException(context, request, ex);
      } finally
      {
        stats.setNumberSent(stats.getNumberSent() + entryCount);
        // The finally block also runs for requests skipped by the continue above and for requests
        // that failed, so the snapshot moves past every request in the batch, and the next run
        // never picks these up again. Failed requests are left to the exception file.
        lastProcessedReqId = ((BigDecimal) request.getEntityKey().getKeyValue()).longValue();
        //update the snaphot so the next snapshot startId past the cuurent processed requestId.
        currSnapShot.setPrintRequestId((BigDecimal) request.getEntityKey().getKeyValue());
        currSnapShot.setCommsLogId((BigDecimal) request.getCommsLogEntry().getEntityKey().getKeyValue());
        // The snapshot is saved after each request, not once per batch, so a run that stops part
        // way resumes after the last request it handled. A large batch size does not widen what
        // gets re-exported.
        snapShotDAO.insert(currSnapShot);
        // Interruption is checked only after the snapshot is saved, so the request just handled is
        // already recorded as done when the batch returns early.
        if (process.isInterrupted(context))
        {
          return lastProcessedReqId;
        }
        process.updateLiveJobStatistics(context, stats);
      }
    }
    return lastProcessedReqId;
  }

  @Override
  public void executeSingle(DataProcessExecutionContext context, InitiateAACLetterExportProcess process,
      AacLetterRequest request, CommsExportStatistics stats, String aacExtractId) throws Exception
  {
    int entryCount = 0;
    // Builds an AAC LetterXML
    StringBuffer aacLetterText = new StringBuffer();
    //get the veteran
    CommsLogEntry log = request.getCommsLogEntry();
    Person person = getPersonService().getPerson(
        new PersonIdEntityKeyImpl(request.getCommsLogEntry().getPersonId()));
    // gather required inputs for letter builders
    GenerateValues inputValues = getInputValues(person, request);
    inputValues.setAacExtractId(aacExtractId);
    // Requires the transmission to be a GeneralTransmission. A failing cast here surfaces as an
    // exception that executeBatch counts and records for this request alone.
    log.setAddress(((GeneralTransmission) inputValues.getTransmission()).getMailingAdress());
    if (logger.isDebugEnabled())
    {
      logger.debug("About to call letterReqService ");
    }
    // now process all the letter rules - this will indicate if there are any
    // business errors with the
    // request.
    List errorMessageList = letterReqService.processLetterRulesForAACExport(person,
        getFormType(log.getFormNumber()),
        log.getWorkflowCaseId() == null ? null : log.getWorkflowCaseId().toString(),
        getTriggerType(log.getComMailingTriggerType()),
        log.getOverrideIndicator(),
        log,
        inputValues.getCategoryType());

    if (containsErrors(errorMessageList))
    {
      if (logger.isDebugEnabled())
      {
        logger.debug("has errors update log ");
      }
      stats.updateRejectPerReasonPerformTable(log);
      stats.setNumberRejected(stats.getNumberRejected() + 1);
    } else
    {
      //No errors Build the AAC letter XMl.
      List aacLetterTextEntryLst = buildLetterRequests(person, inputValues);

      //Comms log for veteran. 
      String vetFileData = (String) aacLetterTextEntryLst.get(0);
      updateVeteranCommsLog(log, inputValues, vetFileData);
      aacLetterText.append(vetFileData);
      entryCount++;

      //Build and save comms log for any POA.        
      List poasWithAddresses = inputValues.getTransmission().getPOAsWithAddresses();
      Association poa = null;
      for (int j = 1; j < aacLetterTextEntryLst.size(); j++)
      {
        String poaFileData = (String) aacLetterTextEntryLst.get(j);
        poa = (Association) poasWithAddresses.get(j - 1);
        // The barcode is read from the entry that createPOACommsLog has just inserted, so the
        // placeholder can only be replaced after that call. The log XML is then overwritten with
        // the replaced text and updated.
        CommsLogEntry poaLogEntry = createPOACommsLog(log, poaFileData, poa);
        poaFileData = StringUtils.replace(poaFileData,
            "-@barCode@-",
            LetterFormatHelper.formatBarcode(poaLogEntry.getBarcode()));
        poaLogEntry.setLogXML(poaFileData);
        commsLogDAO.update(poaLogEntry);
        aacLetterText.append(poaFileData);
        entryCount++;
      }
      //Update the remail count.
      if ("RESEND".equalsIgnoreCase(log.getRemailIndicator()))
      {
        stats.setNumberRemailed(stats.getNumberRemailed() + 1);
      }
      stats.addToCountPerFormTable(request);
    }
    // Rejected requests also reach this point, so they get the dupe check and the merge even
    // though no letter text is written for them.
    request.setCommsPrintRequestDupeCheck(request.getEntityKey()
        .getKeyValueAsString());

    requestDAO.mergeObject(request);
    //Write the data to a .tmp file. Later when the process is completed the whole data in .tmp file
    //can be copied over to the final .ltr file.
    if (aacLetterText.length() > 0)
    {
      // Nothing is appended to the .tmp data for a rejected request. The text for the veteran and
      // POAs is written as a single append.
      fileDAO.save(aacLetterText.toString(), aacExtractId);
    }

    // Counts letters, not requests: a veteran with two POAs adds 3 to the sent total, while a
    // rejected request adds 0.
    stats.setNumberSent(stats.getNumberSent() + entryCount);

  }

  /**
   * Create and append a string to the exception file.
   * 
   * @param executionContext
   * @param request
   * @param e
   */
  private void handleException(DataProcessExecutionContext executionContext,
      AacLetterRequest request, Exception e)
  {
    String errorMessage = "Error processing record in AAC Letter Export: ";
    errorMessage += " Reason: " + e.getMessage();

    if (request != null && request.getCommsLogEntry() != null)
    {
      errorMessage += " Person ID: " + request.getCommsLogEntry().getPersonId()
          + " Form Number: " + request.getCommsLogEntry().getFormNumber();
    }

    // Add message to the execution context.
    executionContext.getExceptionData().add(errorMessage);

    if (logger.isErrorEnabled())
    {
      logger.error(CommonNameHelper.encode(errorMessage), e);
    }

    // Add message to the error file.
    ArrayList exceptionData = new ArrayList();
    exceptionData.add(errorMessage);
    if (e != null)
    {
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      String trackTrace = sw.toString();
      exceptionData.add(trackTrace);
    }

    try
    {
      getFileWriter().appendData(exceptionData);
    } catch (Exception e1)
    {
      logger.error("Unable to write the exception to .exception file ", e1);
    }

  }

  /**
   * 
   * @param errors
   * @return
   */
  private boolean containsErrors(List errors)
  {
    boolean result = false;
    if (errors != null)
    {
      // The rule result is a list whose first two elements are themselves lists; either one
      // non-empty means errors. For example, [[], []] is clean and [[], ["x"]] is an error.
      // Elements after index 1 are ignored, and a null result counts as no errors.
      result = errors.size() >= 1 ? !((List) errors.get(0)).isEmpty() : false;
      if (!result)
      {
        result = errors.size() >= 2 ? !((List) errors.get(1)).isEmpty() : false;
      }
    }
    return result;
  }

  private void init() throws ServiceException
  {
    LookupService lookupService = (LookupService) getComponent("lookupService");

    // These statics are shared by all instances and refreshed on every run that has data. They
    // must be loaded before createPOACommsLog and updateCommsTransLog read them.
    EXPORT_TRANSMISSION_TYPE = lookupService.getMessageTypeByCode(EXPORT_TRANS_TYPE_CODE);

    SENT_TO_AAC_STATUS = lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.SENT_TO_AAC.getCode());

    // service object
    letterReqService = (CommsLetterRequestService) this
        .getComponent("commsLetterRequestService");
  }

  /**
   * 
   * @param snapshot
   * @return the last print request id, or 0 if the print request id cannot be
   *         found.
   */
  private long getPrintRequestId(ExportSnapshot snapshot)
  {
    // Returns 0 when there is no snapshot or no print request id, which execute treats as having
    // no data.
    if (snapshot != null && snapshot.getPrintRequestId() != null)
    {
      return snapshot.getPrintRequestId().longValue();
    }
    return 0;
  }

  /**
   * Assemble aggregate data required for a veteran letter request.
   * 
   * @param person
   * @param request
   * @return
   */
  private GenerateValues getInputValues(Person person,
      AacLetterRequest request) throws ServiceException
  {
    CommsLogEntry log = request.getCommsLogEntry();
    CommsTemplate templ = log.getTemplate();
    String formNumber = templ.getCommsTemplateFormNumber();
    ITransmission trans = getTransmission(formNumber, person, request.getCommsLogEntry());
    GenerateValues inputValues = new GenerateValues(person,
        formNumber,
        null,
        log.getWorkflowCaseId(),
        trans);
    // The category stays unset when the request is none of veteran, spouse or dependent.
    inputValues.setPrintLocationCd("01");
    inputValues.setOrigTemplate(templ);
    inputValues.setCommsLog(log);
    if (request.isVeteranLetter())
    {
      inputValues.setCategoryType("V");
    } else if (request.isSpouseLetter())
    {
      inputValues.setCategoryType("S");
    } else if (request.isDependentLetter())
    {
      inputValues.setCategoryType("D");
    }

    return inputValues;
  }

  /**
   * Get the transmission defined for this request.
   * 
   * @param formNumber
   * @param person
   * @param log
   * @return
   */
  private ITransmission getTransmission(String formNumber, Person person,
      CommsLogEntry log) throws ServiceException
  {
    if (formNumber == null)
    {
      return null;
    }
    ITransmission trans = null;
    // These form numbers build an SsnTransmission; every other non-null form number builds an
    // EnrollTransmission with priority and income data. A null form number gives no transmission
    // at all.
    if (ComLetterTemplateType.FORM_NUMBER_290.getCode().equals(formNumber)
        || ComLetterTemplateType.FORM_NUMBER_291.getCode().equals(formNumber)
        || ComLetterTemplateType.FORM_NUMBER_292.getCode().equals(formNumber)
        || ComLetterTemplateType.FORM_NUMBER_293.getCode().equals(formNumber)
        || ComLetterTemplateType.FORM_NUMBER_298.getCode().equals(formNumber)
        || ComLetterTemplateType.FORM_NUMBER_299.getCode().equals(formNumber))
    {
      SsnTransmission ssnTrans = new SsnTransmission(person, log.getWorkflowCaseId());
      ssnTrans.setFormNumber(formNumber);
      ssnTrans.setHelperService(getHelperService());
      trans = ssnTrans;
    } else
    {
      EnrollTransmission enrTrans = new EnrollTransmission(person, log.getWorkflowCaseId());
      enrTrans.setFormNumber(formNumber);
      enrTrans.setHelperService(getHelperService());

      // set up the local income test
      String mostRecentNonNullPriorityLevel = eligibilityEnrollmentService.getMostRecentNonNullPriorityLevelByDate(person.getEntityKey(),
          log.getCreatedOn());
      enrTrans.setMostRecentNonNullPriorityLevel(mostRecentNonNullPriorityLevel);
      IncomeTest currentIncomeTest = personHelperService.getCurrentIncomeTest(person);
      enrTrans.setLocalIncomeTest(currentIncomeTest);

      // set up the current income threshold
      if (currentIncomeTest != null)
      {
        Integer currentIncomeYear = currentIncomeTest.getIncomeYear();
        if (currentIncomeYear != null)
        {
          // The threshold is set only when an income test with an income year exists; a missing
          // dependent count is treated as 0.
          Integer total = (currentIncomeTest.getTotalNumberOfDependents() != null) ? currentIncomeTest.getTotalNumberOfDependents()
              : new Integer(0);
          enrTrans.setIncomeThreshold(((FinancialsHelperService) getComponent("financialsHelperService")).calculateIncomeThresholds(currentIncomeYear,
              total));
        }
      }
      trans = enrTrans;
    }
    return trans;
  }

  /**
   * Build the letter request and build a list of AacLetterText.
   * 
   * @param person
   * @param inputValues
   * @return
   * @throws ServiceException
   */
  private List buildLetterRequests(Person person,
      GenerateValues inputValues) throws ServiceException
  {
    // build the letter txt
    DocumentBuilder builder = new DocumentBuilder();
    List textLst = null;
    try
    {
      textLst = builder.build(person, inputValues);
    } catch (InsufficientDataException idex)
    {
      logger.error("ERROR: Insufficient Data to build a letter while requesting an AAC letter",
          idex);
      // Rethrown as a ServiceException, so executeBatch counts the request as an exception and
      // records it in the exception file.
      throw new ServiceException(idex.toString());
    }
    return textLst;
  }

  /**
   * Add the comms log entry for the vet.
   * 
   * @param log
   * @param inputValues
   * @param vetFileData
   * @throws DAOException
   */
  private void updateVeteranCommsLog(CommsLogEntry log,
      GenerateValues inputValues, String vetFileData) throws DAOException
  {
    log.setLogXML(vetFileData);
    log.setAacExtractNumber(inputValues.getAacExtractId());
  }

  /**
   * Create and insert the communications log for the given POA.
   * 
   * @param vetLog
   * @param poaFileData
   * @param poa
   * @throws Exception
   */
  private CommsLogEntry createPOACommsLog(CommsLogEntry vetLog,
      String poaFileData, Association poa) throws Exception
  {
    // create the POA comms log
    CommsLogEntry poaLog = new CommsLogEntry();
    // The POA entry copies the veteran entry's extract number, override and remail indicators,
    // person, SSN and case id, so it is reported alongside the veteran letter.
    poaLog.setAacExtractNumber(vetLog.getAacExtractNumber());
    poaLog.setAddress(poa.getAddress());
    poaLog.setRecipient("Power of Attorney");
    poaLog.setLogXML(poaFileData);
    poaLog.addMailingStatus(SENT_TO_AAC_STATUS);

    poaLog.setLetterType(vetLog.getLetterType());
    Name poaName = poa.getRepresentativeName();
    // Use organization name if person name isn't available.
    if (poaName == null)
    {
      poaName = new Name();
      poaName.setFamilyName(poa.getOrganizationName());
      poaName.setType(getLookupService().getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
    }
    poaLog.setName(poaName);
    poaLog.setOverrideIndicator(vetLog.getOverrideIndicator());
    poaLog.setPersonId(vetLog.getPersonId());
    poaLog.setRemailIndicator(vetLog.getRemailIndicator());

    poaLog.setSsn(vetLog.getSsn());
    // Uses the first template listed for this form number; if none exists, the exception fails
    // only this request.
    poaLog.setTemplate((CommsTemplate) templateDAO.findTemplateListByFormNumber(ComLetterTemplateType.FORM_NUMBER_650A.getCode()).get(0));

    poaLog.setWorkflowCaseId(vetLog.getWorkflowCaseId());

    // Inserted here; executeSingle updates the entry again once the barcode has been filled into
    // its XML.
    commsLogDAO.insert(poaLog);
    return poaLog;
  }

  /**
   * Convert the MailingTriggerType to a MailType
   * 
   * @param triggerType
   * @return
   */
  private LetterTriggerEvent.MailType getTriggerType(ComMailingTriggerType triggerType)
  {
    if (triggerType != null)
    {
      String triggerTypeCode = triggerType.getCode();
      // Codes 1 to 4 map to manual, remail, historic and auto mail; any other code, or no trigger
      // type, gives null.
      if (triggerTypeCode.equals("1"))
      {
        return LetterTriggerEvent.MANUAL_MAIL;
      } else if (triggerTypeCode.equals("2"))
      {
        return LetterTriggerEvent.REMAIL_MAIL;
      } else if (triggerTypeCode.equals("3"))
      {
        return LetterTriggerEvent.HISTORIC_MAIL;
      } else if (triggerTypeCode.equals("4"))
      {
        return LetterTriggerEvent.AUTO_MAIL;
      }
    }
    return null;
  }

  /**
   * Get the form type so we can extract the admin cat.
   * 
   * @param formNumber
   * @return
   */
  private ComLetterTemplateType getFormType(String formNumber) throws Exception
  {
    // get the form type so we can extract the admin cat.
    if (formNumber == null)
    {
      return null;
    }
    return getLookupService().getComLetterTemplateTypeByCode(formNumber);
  }

  /**
   * 
   * @param stats
   * @throws Exception
   */
  private void updateCommsTransLog(CommsExportStatistics stats) throws Exception
  {
    // no record was found.
    if (stats.getFileName() == null)
    {
      return;
    }

    // get the count per form hash table
    Hashtable countPerformTab = stats.getCountPerFormTable();
    // Writes one transmission log per form number, each holding that form's count and the original
    // file name. Hashtable enumeration order is unspecified, so rows may be saved in any order.
    if (countPerformTab != null && countPerformTab.size() > 0)
    {
      Enumeration keys = countPerformTab.keys();
      String key = null;
      CommsTransLog entry = null;
      while (keys.hasMoreElements())
      {
        key = (String) keys.nextElement();
        entry = new CommsTransLog();
        entry.setFileName(stats.getOriginalFileName());
        entry.setFileProcessStartDate(stats.getStartTime());
        entry.setFileProcessEndDate(stats.getEndTime());

        CommsTransByFormNumber transByFormNumber = new CommsTransByFormNumber();
        transByFormNumber.setFormNumber(key);
        transByFormNumber.setFormNumberRecordCount((Integer) countPerformTab.get(key));

        entry.addTransByFormNumber(transByFormNumber);
        entry.setTransmissionType(EXPORT_TRANSMISSION_TYPE);
        transDAO.save(entry);

      }

    }

  }

  /**
   * 
   * @param request
   * @param stats
   * @param lastProcessedReqId
   * @return
   */
  private boolean isValidRequest(AacLetterRequest request, CommsExportStatistics stats,
      long lastProcessedReqId)
  {
    CommsLogEntry entry = request.getCommsLogEntry();

    boolean isValid = true;
    //check whether the request can be sent to AAC or not. 
    if (!entry.isSendToAAC())
    {
      isValid = false;
    }

    return isValid;
  }

  /**
   * 
   * @param option
   * @param cleanUp
   * @return
   * @throws ServiceException
   */
  private boolean preProcess(String option, Boolean cleanUp) throws ServiceException
  {

    // Options are compared case-insensitively. -A and -D return true to end the run, -B and -P
    // return false to continue, and anything else prints usage and throws.
    if (option != null && option.toUpperCase(Locale.ENGLISH).equals("-A"))
    {
      deleteReuestEntries(true);
      // done
      return true;
    } else if (option != null && option.toUpperCase(Locale.ENGLISH).equals("-D"))
    {
      deleteReuestEntries(false);
      // done
      return true;
    } else if (option != null && option.toUpperCase(Locale.ENGLISH).equals("-B"))
    {
      cleanUp = new Boolean(true);
    } else if (option != null && option.toUpperCase(Locale.ENGLISH).equals("-P"))
    {
      // cleanUp for processed requests
      cleanUp = new Boolean(false);
    } else
    {
      String errMsg = "### AAC Export process stopped. ExportFileCommand - Unknown option: "
          + option;
      printUsage();
      throw new ServiceException(errMsg);
    }
    return false;

  }

  /**
   * 
   * @param stats
   * @throws ServiceException
   */
  private void sendEmailNotification(CommsExportStatistics stats) throws ServiceException
  {
    // Send an email bulletin to notify that the process is completed.

    Hashtable dataTab = new Hashtable();
    dataTab.put("CompletedDateTime",
        stats.getEndTime().toString());
    // Each run writes to a single extract file, so the file count is always reported as one.
    dataTab.put("NumberOfFiles", "1");
    dataTab.put("NumberLettersSent",
        stats.getNumberSent() + "");
    dataTab.put("NumberLetterRejected",
        stats.getNumberRejected() + "");
    dataTab.put("NumberLettersRemailed",
        stats.getNumberRemailed() + "");
    dataTab.put("CommunicationsPerFormTxt",
        stats.getCountPerFormTableText());
    dataTab.put("RejectPerReasonPerFormTxt",
        stats.getRejectPerReasonPerFormText());

    // Reports the original file name with the number of letters sent, not the number of requests.
    dataTab.put("FileNameRecordCountTxt", stats.getOriginalFileName() + "          "
        + stats.getNumberSent());

    CommsEmailBulletinService emailSrv = null;
    emailSrv = (CommsEmailBulletinService) this.getComponent("commsEmailBulletinService");
    emailSrv.sendEmailBulletin(BulletinTrigger.DataType.ENROLLMENT_LETTER_PROCESSING,
        dataTab,
        null);
  }

  /**
   * 
   * @param isAll
   * @throws ServiceException
   */
  private void deleteReuestEntries(boolean isAll) throws ServiceException
  {
    requestDAO = (AacLetterRequestDAO) this.getComponent("printRequestDAO");
  }

  /**
   * @return the commsLogDAO
   */
  @Override
  public CommsLogEntryDAO getCommsLogDAO()
  {
    return commsLogDAO;
  }

  /**
   * @param commsLogDAO
   *          the commsLogDAO to set
   */
  @Override
  public void setCommsLogDAO(CommsLogEntryDAO commsLogDAO)
  {
    this.commsLogDAO = commsLogDAO;
  }

  /**
   * @return the requestDAO
   */
  @Override
  public AacLetterRequestDAO getRequestDAO()
  {
    return requestDAO;
  }

  /**
   * @param requestDAO
   *          the requestDAO to set
   */
  @Override
  public void setRequestDAO(AacLetterRequestDAO requestDAO)
  {
    this.requestDAO = requestDAO;
  }

  /**
   * @return the snapShotDAO
   */
  @Override
  public ExportSnapshotDAO getSnapShotDAO()
  {
    return snapShotDAO;
  }

  /**
   * @param snapShotDAO
   *          the snapShotDAO to set
   */
  @Override
  public void setSnapShotDAO(ExportSnapshotDAO snapShotDAO)
  {
    this.snapShotDAO = snapShotDAO;
  }

  /**
   * @return the transDAO
   */
  @Override
  public CommsTransLogDAO getTransDAO()
  {
    return transDAO;
  }

  /**
   * @param transDAO
   *          the transDAO to set
   */
  @Override
  public void setTransDAO(CommsTransLogDAO transDAO)
  {
    this.transDAO = transDAO;
  }

  /**
   * @return the fileDAO
   */
  @Override
  public ExportFileDAO getFileDAO()
  {
    return fileDAO;
  }

  /**
   * @param fileDAO
   *          the fileDAO to set
   */
  @Override
  public void setFileDAO(ExportFileDAO fileDAO)
  {
    this.fileDAO = fileDAO;
  }

  @Override
  public EligibilityEnrollmentService getEligibilityEnrollmentService()
  {
    return eligibilityEnrollmentService;
  }

  @Override
  public void setEligibilityEnrollmentService(
      EligibilityEnrollmentService eligibilityEnrollmentService)
  {
    this.eligibilityEnrollmentService = eligibilityEnrollmentService;
  }

  /**
   * @return the templateDAO
   */
  @Override
  public CommsTemplateDAO getTemplateDAO()
  {
    return templateDAO;
  }

  /**
   * @param templateDAO
   *          the templateDAO to set
   */
  @Override
  public void setTemplateDAO(CommsTemplateDAO templateDAO)
  {
    this.templateDAO = templateDAO;
  }

  /**
   * @return the personHelperService
   */
  @Override
  public PersonHelperService getPersonHelperService()
  {
    return personHelperService;
  }

  /**
   * @param personHelperService
   *          the personHelperService to set
   */
  @Override
  public void setPersonHelperService(PersonHelperService personHelperService)
  {
    this.personHelperService = personHelperService;
  }

  /**
   * @return the batchSize
   */
  @Override
  public int getBatchSize()
  {
    return batchSize;
  }

  /**
   * @param batchSize
   *          the batchSize to set
   */
  @Override
  public void setBatchSize(int batchSize)
  {
    this.batchSize = batchSize;
  }

  /**
   * @return the fileWriter
   */
  @Override
  public FormattedFileWriter getFileWriter()
  {
    return fileWriter;
  }

  /**
   * @param fileWriter
   *          the fileWriter to set
   */
  @Override
  public void setFileWriter(FormattedFileWriter fileWriter)
  {
    this.fileWriter = fileWriter;
  }

}
