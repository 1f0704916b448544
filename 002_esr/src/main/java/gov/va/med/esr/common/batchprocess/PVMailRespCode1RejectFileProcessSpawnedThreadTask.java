package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.DataFileProcessExecutionContext;
import gov.va.med.fw.model.EntityKeyFactory;
import gov.va.med.fw.service.support.AbstractSpawnedThreadTask;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.List;

/**
 * Task of the print vendor code 1 reject file process for one record: the comms log entry the
 * unique id names is marked in error by the print vendor with the code 1 (address) reject reason
 * of the record, and handed to the mailing response handling. A record without a unique id names
 * no entry and is counted as an error. When done, the task lowers the process's task count and
 * wakes the process.
 */
public class PVMailRespCode1RejectFileProcessSpawnedThreadTask extends AbstractSpawnedThreadTask {

    private DataFileProcessExecutionContext context;
    private PVMailingResponseCode1RejectFileData dataRecord;
    private PersonService personService;
    private CommsLogService commsLogService;
    private LookupService lookupService;
    private CommsLogEntryDAO commsLogEntryDAO;

    public void executeTask() throws Throwable {
        try {
            // An interrupted run skips the record without counting it, but the finally block still
            // lowers the count and wakes the process.
            if (!context.isInterrupted()) {
                processReject();
                // Counted only after processReject returns without an exception.
                context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
            }
        } catch (Exception e) {
            handleFailure(e);
        } finally {
            // Always runs, so the process waiting for the count to reach zero is never left
            // waiting on this task.
            PVMailingResponseCode1RejectFileProcess.adjustTaskCount(context, -1);
            Object creator = context.getContextData().get(PVMailingResponseCode1RejectFileProcess.CONTEXT_THREAD_CREATOR);
            // The process must have stored itself under this key before tasks run. A null entry
            // makes this synchronized block throw NullPointerException.
            synchronized (creator) {
                creator.notifyAll();
            }
            // The task holds no reference to the run's context after it ends.
            context = null;
        }
    }

    private void processReject() throws Exception {
        List errors = dataRecord.validateData();
        if (!errors.isEmpty()) {
            throw new Exception("Missing required fields: " + errors);
        }
        // Checked apart from validateData: without the unique id no entry can be found, and
        // without the reject code no reason can be set.
        if (dataRecord.getUniqueId() == null || dataRecord.getRejectCode() == null) {
            throw new Exception("A code 1 reject needs the unique id and the reject code");
        }
        // The VPID must name a person, even though the entry is then found by unique id alone.
        if (personService.getPersonIdByVPID(CommonEntityKeyFactory.createVPIDEntityKey(dataRecord.getVpid())) == null) {
            throw new Exception("No person for the VPID of the print vendor code 1 reject");
        }
        // A unique id that is not a decimal number makes BigDecimal throw NumberFormatException,
        // which is handled like any other failure.
        CommsLogEntry entry = (CommsLogEntry) commsLogEntryDAO.getByKey(EntityKeyFactory.createEntityKey(
            new BigDecimal(dataRecord.getUniqueId()), CommsLogEntry.class));
        if (entry == null) {
            throw new Exception("No comms log entry with the unique id " + dataRecord.getUniqueId());
        }
        entry.addMailingStatus(lookupService.getComMailingStatusTypeByCode(ComMailingStatusType.ERROR_BY_PRINT_VENDOR.getCode()));
        entry.setCode1RejectReason(lookupService.getComAACRejectReasonTypeByCode(dataRecord.getRejectCode()));
        entry.setLogXML(dataRecord.toString());
        // The entry is updated first, and only then handed to the mailing response handling.
        commsLogService.update(entry);
        commsLogService.handleMailingResponses(entry);
    }

    /**
     * Counts the record as an error and adds it, the message and the stack trace to the exception
     * data.
     */
    private void handleFailure(Exception e) {
        String message = "Error: unable to process print vendor code 1 reject " + dataRecord + " because of: " + e;
        logger.error(message);
        context.getProcessStatistics().incrementNumberOfErrorRecords();
        // The record, the message and the stack trace are added as three separate items, in this
        // order.
        context.getExceptionData().add(dataRecord);
        context.getExceptionData().add(message + "\n\n");
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        context.getExceptionData().add(sw.toString());
    }

    public void setContext(DataFileProcessExecutionContext context) {
        this.context = context;
    }

    public void setDataRecord(PVMailingResponseCode1RejectFileData dataRecord) {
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

    public void setCommsLogEntryDAO(CommsLogEntryDAO commsLogEntryDAO) {
        this.commsLogEntryDAO = commsLogEntryDAO;
    }
}
