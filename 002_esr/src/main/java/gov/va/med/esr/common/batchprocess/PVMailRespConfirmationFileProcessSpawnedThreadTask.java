/*
 * Handles one row of the print vendor's mailing confirmation file on a spawned thread. executeTask
 * checks the shared execution context for interruption, runs processConfirmation, and counts the
 * row as a success, or as an error through handleFailure. processConfirmation validates the row
 * and resolves the person by VPID. It then either loads the comms log entry the unique id names,
 * or builds a new enrollment letter entry from the form's first template. Finally it stamps the
 * entry mailed by the print vendor and updates or inserts it. Whatever happens, the finally block
 * lowers the process's task count and wakes the creator waiting on it.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.lookup.ComLetterType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.ComMailingTriggerType;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.model.EntityKeyFactory;
import gov.va.med.fw.service.support.AbstractSpawnedThreadTask;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Task of the print vendor confirmation file process for one record: the comms log entry the
 * unique id names is marked mailed by the print vendor on the mailing date. A letter without a
 * unique id gets a new comms log entry for the veteran the VPID names, with the template of its
 * form, marked the same way. When done, the task lowers the process's task count and wakes the
 * process.
 */
public class PVMailRespConfirmationFileProcessSpawnedThreadTask extends AbstractSpawnedThreadTask {

    /**
     * Shared with the process and the run's other tasks. It is cleared in the finally block, so
     * executeTask cannot be run again on this instance without setting it anew.
     */
    private DataFileProcessExecutionContext context;
    /**
     * The single row this task handles; it must be set before executeTask.
     */
    private PVMailingResponseConfirmationFileData dataRecord;
    private PersonService personService;
    private CommsLogService commsLogService;
    private LookupService lookupService;
    private CommsTemplateDAO comsTemplDAO;
    private CommsLogEntryDAO commsLogEntryDAO;

    public void executeTask() throws Throwable {
        try {
            // An interrupted run skips the row without counting it, yet still reaches the finally
            // block, so the task count still drops.
            if (!context.isInterrupted()) {
                processConfirmation();
                context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
            }
        } catch (Exception e) {
            // Any Exception is recorded per row instead of ending the thread: a validation
            // failure, a non-numeric unique id, a missing entry or an unparseable date.
            handleFailure(e);
        } finally {
            // The count is lowered before the notify, so the woken creator already sees this task
            // as finished.
            PVMailingResponseConfirmationFileProcess.adjustTaskCount(context, -1);
            Object creator = context.getContextData().get(PVMailingResponseConfirmationFileProcess.CONTEXT_THREAD_CREATOR);
            // notifyAll needs the creator's monitor; calling it outside the synchronized block
            // throws IllegalMonitorStateException.
            synchronized (creator) {
                creator.notifyAll();
            }
            context = null;
        }
    }

    private void processConfirmation() throws Exception {
        List errors = dataRecord.validateData();
        if (!errors.isEmpty()) {
            // The message carries the whole list, e.g. "Missing required fields: [Missing VPID,
            // Missing datemailed]".
            throw new Exception("Missing required fields: " + errors);
        }
        // The VPID must resolve to a person even when the unique id names an existing entry.
        PersonIdEntityKey personId = personService.getPersonIdByVPID(
            CommonEntityKeyFactory.createVPIDEntityKey(dataRecord.getVpid()));
        if (personId == null) {
            throw new Exception("No person for the VPID of the print vendor confirmation");
        }
        CommsLogEntry entry;
        if (dataRecord.getUniqueId() != null) {
            // The unique id must be numeric; text such as "12a" makes BigDecimal throw
            // NumberFormatException, which handleFailure records.
            entry = (CommsLogEntry) commsLogEntryDAO.getByKey(EntityKeyFactory.createEntityKey(
                new BigDecimal(dataRecord.getUniqueId()), CommsLogEntry.class));
            if (entry == null) {
                throw new Exception("No comms log entry with the unique id " + dataRecord.getUniqueId());
            }
        } else {
            List templates = comsTemplDAO.findTemplateListByFormNumber(dataRecord.getFormNum());
            if (templates == null || templates.isEmpty()) {
                throw new Exception("No template for form " + dataRecord.getFormNum());
            }
            entry = new CommsLogEntry();
            entry.setPersonId(new BigDecimal(personId.getKeyValueAsString()));
            entry.setRecipient("Veteran");
            entry.setLetterType(lookupService.getComLetterTypeByCode(ComLetterType.CODE_ENROLLMENT.getCode()));
            entry.setComMailingTriggerType(lookupService.getComMailingTriggerTypeByCode(
                ComMailingTriggerType.COM_MAILING_TRIGGER_AUTOMATIC.getCode()));
            // When a form has several templates, the first one in the list is used.
            entry.setTemplate((CommsTemplate) templates.get(0));
        }
        entry.addMailingStatus(lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.MAILED_BY_PRINT_VENDOR.getCode()));
        // Parsed as month, day and year in eight digits; text that does not fit throws
        // ParseException and fails the row.
        entry.setMailingDate(new SimpleDateFormat("MMddyyyy").parse(dataRecord.getDatemailed()));
        entry.setLogXML(dataRecord.toString());
        // The same unique-id test as above picks update for a loaded entry and insert for the new
        // one.
        if (dataRecord.getUniqueId() != null) {
            commsLogService.update(entry);
        } else {
            commsLogService.insert(entry);
        }
    }

    /**
     * Counts the record as an error and adds it, the message and the stack trace to the exception
     * data.
     */
    private void handleFailure(Exception e) {
        String message = "Error: unable to process print vendor confirmation " + dataRecord + " because of: " + e;
        logger.error(message);
        // Three items go to the exception data in order: the record, the message with a blank line
        // after it, then the stack trace.
        context.getProcessStatistics().incrementNumberOfErrorRecords();
        context.getExceptionData().add(dataRecord);
        context.getExceptionData().add(message + "\n\n");
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        context.getExceptionData().add(sw.toString());
    }

    public void setContext(DataFileProcessExecutionContext context) {
        this.context = context;
    }

    public void setDataRecord(PVMailingResponseConfirmationFileData dataRecord) {
        this.dataRecord = dataRecord;
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    public void setCommsLogService(CommsLogService commsLogService) {
        this.commsLogService = commsLogService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public void setComsTemplDAO(CommsTemplateDAO comsTemplDAO) {
        this.comsTemplDAO = comsTemplDAO;
    }

    public void setCommsLogEntryDAO(CommsLogEntryDAO commsLogEntryDAO) {
        this.commsLogEntryDAO = commsLogEntryDAO;
    }
}
