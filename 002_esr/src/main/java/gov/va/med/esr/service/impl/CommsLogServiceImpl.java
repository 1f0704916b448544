/*
 * Manages comms log entries: it reads, saves, searches and deletes them through the entry DAO, and
 * wraps each DAOException in a ServiceException that names the key, barcode or person involved.
 * Processes such as undeliverable mail, edited entries, mailing responses and automatic letters
 * first load or save entries here and then pass the entries or the person to the communication
 * rule service. The clock callbacks turn a person id string into a Person through the person
 * service and run the letter rules; the closing path then clears the IPN dates, and resetIPNClock
 * cancels the scheduled clock. Collaborators are injected by setters and mostly checked in
 * afterPropertiesSet, so the methods use them without null checks.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsLogSearchQueryInfo;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.comms.MailingStatusLink;
import gov.va.med.esr.common.model.comms.UndeliverableMailInfo;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.common.rule.service.CommunicationRuleService;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.ScheduledTaskService;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The communications log: the letters (comms log entries) of the persons, their mailing statuses, the
 * undeliverable mail, the mailing responses and the IP (pending application) letters and clocks. Letter rules
 * run through the communication rule service; entries are kept through the comms log DAO.
 */
public class CommsLogServiceImpl extends AbstractComponent implements CommsLogService
{
    /**
     * Injected through the setters below; every method here relies on them being set before the
     * first call.
     */
    private CommsLogEntryDAO commsLogEntryDAO = null;

    private CommsTemplateDAO commsTemplateDAO = null;

    private CommunicationRuleService communicationRuleService = null;

    private PersonService personService = null;

    private LookupService lookupService = null;

    /**
     * Used only by resetIPNClock to cancel the pending application clock.
     */
    private ScheduledTaskService scheduledTaskService = null;

    public CommsLogEntry getCommsLogEntry(EntityKey commsLogEntityKey) throws ServiceException
    {
        // A null key fails fast with IllegalArgumentException before any DAO call.
        Validate.notNull(commsLogEntityKey, "A comms log entry key must not be null");
        try
        {
            return (CommsLogEntry)commsLogEntryDAO.getByKey(commsLogEntityKey);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to get the comms log entry " + commsLogEntityKey, e);
        }
    }

    public CommsLogEntry findByBarcode(String barcode) throws ServiceException
    {
        // A null or blank barcode, for example "   ", returns null without querying, so callers
        // must treat null as "not found".
        if (barcode == null || barcode.trim().length() == 0)
        {
            return null;
        }
        try
        {
            // The lookup uses the trimmed barcode, so surrounding spaces from a scanned or typed
            // value do not prevent a match.
            return commsLogEntryDAO.findCommsLogEntryByBarcode(barcode.trim());
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find the comms log entry of barcode " + barcode, e);
        }
    }

    /**
     * Saves the changes of the entry; a detached entry is reattached to the session (not merged as a copy), so it
     * takes the stored version and the ids of its new statuses and can be saved again.
     */
    public void update(CommsLogEntry commsLog) throws ServiceException
    {
        Validate.notNull(commsLog, "A comms log entry must not be null");
        try
        {
            // This is a save-or-update: a null identifier means the entry was never stored, so it
            // is inserted; otherwise the existing row is updated.
            if (commsLog.getIdentifier() == null)
            {
                commsLogEntryDAO.insert(commsLog);
            }
            else
            {
                commsLogEntryDAO.update(commsLog);
            }
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to update the comms log entry " + commsLog.getIdentifier(), e);
        }
    }

    public void insert(CommsLogEntry commsLog) throws ServiceException
    {
        Validate.notNull(commsLog, "A comms log entry must not be null");
        try
        {
            // Unlike update, this always inserts, even when the entry already has an identifier.
            commsLogEntryDAO.insert(commsLog);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to insert a comms log entry of person " + commsLog.getPersonId(), e);
        }
    }

    public void delete(CommsLogEntry commsLog) throws ServiceException
    {
        Validate.notNull(commsLog, "A comms log entry must not be null");
        try
        {
            commsLogEntryDAO.delete(commsLog);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to delete the comms log entry " + commsLog.getIdentifier(), e);
        }
    }

    public List findLogEntriesByPersonId(String veteranId) throws ServiceException
    {
        // A null person id gives a new empty list and skips the DAO; callers can iterate the
        // result without a null check.
        if (veteranId == null)
        {
            return new ArrayList();
        }
        try
        {
            return commsLogEntryDAO.findCommsLogListByPersonId(veteranId);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find the comms log entries of person " + veteranId, e);
        }
    }

    /**
     * @return the entry of the barcode as undeliverable mail, or null when no entry has that barcode
     */
    public UndeliverableMailInfo findUndeliverableMailByBarcode(String barcode) throws ServiceException
    {
        // Blank barcodes and unknown barcodes both come back here as null and give a null result.
        CommsLogEntry entry = findByBarcode(barcode);
        if (entry == null)
        {
            return null;
        }
        UndeliverableMailInfo info = new UndeliverableMailInfo();
        info.setCommsLogEntry(entry);
        return info;
    }

    public List search(SearchQueryInfo searchQueryInfo) throws ServiceException
    {
        // A null argument also fails here, because instanceof is false for null, so it raises
        // IllegalArgumentException rather than a DAO error.
        Validate.isTrue(searchQueryInfo instanceof CommsLogSearchQueryInfo,
            "The comms log search takes a CommsLogSearchQueryInfo");
        try
        {
            return commsLogEntryDAO.find((CommsLogSearchQueryInfo)searchQueryInfo);
        }
        catch (MaxRecordsExceededException e)
        {
            throw new ServiceException("The comms log search found too many entries", e);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to search the comms log", e);
        }
    }

    /**
     * Marks each item as returned by the post office (unless it already is) and runs the undeliverable mail
     * rules on them. The items are comms log entries, or barcodes (Strings) of entries.
     */
    public void processUndeliverableMail(List barcodes) throws ServiceException
    {
        // A null or empty list does nothing, not even the lookup of the status type.
        if (barcodes == null || barcodes.isEmpty())
        {
            return;
        }
        // The status type is looked up once, outside the loop, and shared by every entry that
        // needs it.
        ComMailingStatusType returned = lookupService.getComMailingStatusTypeByCode(
            ComMailingStatusType.RETURN_BY_POST_OFFICE.getCode());
        List entries = new ArrayList();
        for (Iterator i = barcodes.iterator(); i.hasNext();)
        {
            Object item = i.next();
            // Items that are neither entries nor Strings fail the String cast with
            // ClassCastException; a String that matches no entry comes back as null.
            CommsLogEntry entry = item instanceof CommsLogEntry ? (CommsLogEntry)item : findByBarcode((String)item);
            if (entry == null)
            {
                // One unknown barcode stops the whole batch, and updates already saved for earlier
                // items are not undone here; the rules below run only when every item is found.
                throw new ServiceException("No comms log entry has the barcode " + item);
            }
            // Skipping entries whose latest status is already returned by the post office keeps a
            // resubmitted barcode from stacking a second identical status, but the entry is still
            // passed to the rules.
            if (!hasLatestStatus(entry, ComMailingStatusType.RETURN_BY_POST_OFFICE.getCode()))
            {
                entry.addMailingStatus(returned);
                update(entry);
            }
            entries.add(entry);
        }
        communicationRuleService.handleUndeliverableMail(entries);
    }

    /**
     * Runs the communications log rules on the edited entry against the entry on file, saves the entry on
     * file and returns it (the edited entry itself when it is new).
     */
    public CommsLogEntry updateCommunicationLog(CommsLogEntry entry) throws ServiceException
    {
        Validate.notNull(entry, "A comms log entry must not be null");
        if (entry.getIdentifier() == null)
        {
            // A new entry is only inserted; no communications log rules run on it.
            insert(entry);
            return entry;
        }
        // The stored copy is loaded so that the rules compare the edits against what is on file.
        CommsLogEntry onFile = getCommsLogEntry(entry.getEntityKey());
        if (onFile == null)
        {
            throw new ServiceException("No comms log entry " + entry.getIdentifier() + " is on file");
        }
        // The on-file entry, not the edited one, is what is saved and returned, so any change
        // meant to persist must be applied to it by the rules.
        communicationRuleService.manageCommunicationsLog(entry, onFile);
        update(onFile);
        return onFile;
    }

    public void handleMailingResponses(List responses) throws ServiceException
    {
        // A null or empty list is silently ignored, whereas the single-entry overload below
        // rejects null.
        if (responses != null && !responses.isEmpty())
        {
            communicationRuleService.handleMailingResponses(responses);
        }
    }

    public void handleMailingResponses(CommsLogEntry response) throws ServiceException
    {
        Validate.notNull(response, "A comms log entry must not be null");
        communicationRuleService.handleMailingResponses(response);
    }

    public void processAutomaticLetterRequests(Person vet, Clock.Type clockType, String requestSrcSiteIdentifier)
        throws ServiceException
    {
        Validate.notNull(vet, "A person must not be null");
        // The clock type and requesting site are passed through unchanged; a null clock type is
        // not checked here.
        communicationRuleService.triggerAutomaticLetters(vet, clockType, requestSrcSiteIdentifier);
    }

    /**
     * A pending application (IP 4 or 30 day) clock of the person fired: runs the automatic letter rules.
     */
    public void processPendingApplicationRequests(String personId, Clock.Type clockType,
        String requestSrcSiteIdentifier) throws ServiceException
    {
        // The id is resolved to a Person first, so an unknown or non-numeric id fails before any
        // rule runs.
        processAutomaticLetterRequests(getPerson(personId), clockType, requestSrcSiteIdentifier);
    }

    /**
     * The 365 day clock of the person's pending application fired: runs the automatic letter rules for it and
     * clears the IPN dates of the person's letters, which closes the pending application process.
     */
    public void closeApplicationProcess(String personId, Clock.Type clockType, String requestSrcSiteIdentifier)
        throws ServiceException
    {
        // The letter rules run before the IPN dates are cleared, so they still see those dates; if
        // the rules throw, the dates are left in place.
        processAutomaticLetterRequests(getPerson(personId), clockType, requestSrcSiteIdentifier);
        clearIpnDate(personId);
    }

    public boolean findCommsLogEntryforMailed651Letter(String personId) throws ServiceException
    {
        try
        {
            List found = commsLogEntryDAO.findCommsLogEntryforMailed651Letter(personId);
            // A null result from the DAO is treated like an empty one and gives false.
            return found != null && !found.isEmpty();
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find a mailed 651 letter of person " + personId, e);
        }
    }

    public void clearIpnDate(String personId) throws ServiceException
    {
        try
        {
            // Clears by person id, in contrast to the overload below, which works on one given
            // entry.
            commsLogEntryDAO.clearIpnDate(personId);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to clear the IPN dates of person " + personId, e);
        }
    }

    public void clearIpnDate(CommsLogEntry commsLogEntry) throws ServiceException
    {
        Validate.notNull(commsLogEntry, "A comms log entry must not be null");
        try
        {
            commsLogEntryDAO.clearIpnDate(commsLogEntry);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to clear the IPN date of entry " + commsLogEntry.getIdentifier(), e);
        }
    }

    public boolean isIpnDateExists(String personId) throws ServiceException
    {
        try
        {
            return commsLogEntryDAO.isIpnDateExists(personId);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to look for IPN dates of person " + personId, e);
        }
    }

    /**
     * Cancels the person's IPN (365 day pending application) clock, once the IPN date was cleared.
     */
    public void resetIPNClock(Person person) throws ServiceException
    {
        Validate.notNull(person, "A person must not be null");
        // The clock is identified by the pair of its type and group, so only the 365 day clock in
        // the IP group is cancelled.
        scheduledTaskService.cancelClock(person, Clock.Type.IP_365_DAY_CLOCK, Clock.Group.IP_CLOCK_GROUP);
    }

    /**
     * @param formName the form number of the letter template
     * @param formType the person id whose entries of that form are wanted
     */
    public List findCommsLogEntryByForm(String formName, String formType) throws ServiceException
    {
        List result = new ArrayList();
        try
        {
            // One form number can match several templates; the entries of each are added in
            // template order, and with no templates the result is an empty list.
            List templates = commsTemplateDAO.findTemplateListByFormNumber(formName);
            for (Iterator i = templates.iterator(); i.hasNext();)
            {
                CommsTemplate template = (CommsTemplate)i.next();
                // The template identifier is cast to BigDecimal for the entry query; any other
                // identifier type raises ClassCastException.
                result.addAll(commsLogEntryDAO.findCommsLogEntryByForm((BigDecimal)template.getIdentifier(), formType));
            }
            return result;
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find the " + formName + " entries of person " + formType, e);
        }
    }

    private Person getPerson(String personId) throws ServiceException
    {
        Validate.notNull(personId, "A person id must not be null");
        // The id is trimmed and parsed as a number, so " 1234 " becomes 1234, while a non-numeric
        // id raises NumberFormatException, not ServiceException.
        Person person = personService.getPerson(new PersonIdEntityKeyImpl(new BigDecimal(personId.trim())));
        if (person == null)
        {
            throw new ServiceException("No person " + personId + " is on file");
        }
        return person;
    }

    private static boolean hasLatestStatus(CommsLogEntry entry, String code)
    {
        // There is no latest status on an entry that has never had a mailing status, and then the
        // check is false.
        MailingStatusLink latest = entry.getLatestMailingStatus();
        // Each link in the chain is null-checked, and the code is compared by value with equals.
        return latest != null && latest.getMailingStatus() != null && code.equals(latest.getMailingStatus().getCode());
    }

    public void setCommsLogEntryDAO(CommsLogEntryDAO commsLogEntryDAO)
    {
        this.commsLogEntryDAO = commsLogEntryDAO;
    }

    public void setCommsTemplateDAO(CommsTemplateDAO commsTemplateDAO)
    {
        this.commsTemplateDAO = commsTemplateDAO;
    }

    public void setCommunicationRuleService(CommunicationRuleService communicationRuleService)
    {
        this.communicationRuleService = communicationRuleService;
    }

    public void setPersonService(PersonService personService)
    {
        this.personService = personService;
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    public void setScheduledTaskService(ScheduledTaskService scheduledTaskService)
    {
        this.scheduledTaskService = scheduledTaskService;
    }

    public void afterPropertiesSet() throws Exception
    {
        // Runs the parent component's checks first, then fails startup with
        // IllegalArgumentException if any collaborator checked below was not injected.
        super.afterPropertiesSet();
        Validate.notNull(commsLogEntryDAO, "commsLogEntryDAO is required");
        Validate.notNull(commsTemplateDAO, "commsTemplateDAO is required");
        Validate.notNull(communicationRuleService, "communicationRuleService is required");
        Validate.notNull(personService, "personService is required");
        Validate.notNull(lookupService, "lookupService is required");
    }
}
