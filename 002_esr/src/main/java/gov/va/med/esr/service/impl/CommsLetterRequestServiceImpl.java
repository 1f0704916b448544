package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.comms.AacLetterRequest;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.comms.HecRejectReason;
import gov.va.med.esr.common.model.comms.MailingStatusLink;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComLetterType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.persistent.comms.AacLetterRequestDAO;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.common.rule.service.CommunicationRuleService;
import gov.va.med.esr.common.util.MailingAddressHelper;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.DuplicatePrintRequestServiceException;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.trigger.LetterTrigger;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.validation.ValidationFieldMessage;
import gov.va.med.fw.validation.ValidationMessages;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.hibernate.Session;

/**
 * Letter requests: a request runs the letter send rules, and the letter the rules raise (a letter trigger
 * event, delivered by the trigger router) becomes a comms log entry in a "send" status with a letter request
 * (AacLetterRequest) that the export batch jobs (AAC, CMS/PLC print vendor, community care) pick up. Also the
 * checks a queued letter passes just before it is exported.
 */
public class CommsLetterRequestServiceImpl extends AbstractComponent implements CommsLetterRequestService
{
    private static final long serialVersionUID = -6377403541205183525L;

    /** Mailing trigger type codes by mail type (as the export jobs read them back). */
    private static final String TRIGGER_MANUAL = "1";
    private static final String TRIGGER_REMAIL = "2";
    private static final String TRIGGER_HISTORIC = "3";
    private static final String TRIGGER_AUTO = "4";

    private static final String YES = "Y";

    /** Latest statuses of a letter that still waits to be printed. */
    private static final List WAITING_STATUSES = Arrays.asList(new String[] {
        ComMailingStatusType.SEND_TO_AAC.getCode(), ComMailingStatusType.SEND_TO_CMS.getCode(),
        ComMailingStatusType.SEND_TO_PRINT_VENDOR.getCode()});

    /**
     * What a letter request of this thread asked for beyond the letter itself (case, override, comment); the
     * letter the rules raise during the request takes them over.
     */
    private static final ThreadLocal currentRequest = new ThreadLocal();

    private CommsLogEntryDAO commsLogEntryDAO = null;

    private AacLetterRequestDAO aacLetterRequestDAO = null;

    private CommsTemplateDAO commsTemplateDAO = null;

    private LookupService lookupService = null;

    private CommunicationRuleService communicationRuleService = null;

    /** Forms sent to the communications center (community care letters): status "send to CMS". */
    private List ccFormNumbers = Arrays.asList(new String[] {"742-900", "742-901", "742-903"});

    /** Forms sent to the CMS/PLC print vendor: status "send to print vendor". All others go to AAC. */
    private List printVendorFormNumbers = Arrays.asList(new String[] {"742-650", "742-650A", "742-651", "742-652",
        "742-652A", "742-680N", "742-683A"});

    /**
     * The letter templates (CommsTemplate) on file, by form number.
     */
    public List getAvailableLettersForMailing() throws ServiceException
    {
        try
        {
            return (List)commsTemplateDAO.execute(new AbstractDAOAction() {
                public Object execute(Session session)
                {
                    return session.createQuery("from CommsTemplate t order by t.commsTemplateFormNumber").list();
                }
            });
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the letter templates", e);
        }
    }

    public List requestAacLetter(Person person, LetterTriggerIdentity letterType, String workflowCaseId,
        LetterTriggerEvent.MailType mailType, Boolean override) throws ServiceException
    {
        return requestAacLetter(person, letterType, workflowCaseId, mailType, override, null);
    }

    /**
     * Refuses a letter of the same form and recipient that still waits to be printed, then runs the letter
     * send rules; the letter they raise is queued (see requestLetter) with the case, override and comment.
     * @return the failed rule conditions (message texts) in two lists: the required data missing (the
     *         messages on a field), then the other rejections; both empty when the letter was requested
     */
    public List requestAacLetter(Person person, LetterTriggerIdentity letterType, String workflowCaseId,
        LetterTriggerEvent.MailType mailType, Boolean override, String comment) throws ServiceException
    {
        Validate.notNull(person, "A person must not be null");
        Validate.notNull(letterType, "A letter type must not be null");
        Validate.notNull(letterType.getDataType(), "A letter template must not be null");
        ComLetterTemplateType form = letterType.getDataType();
        String personId = person.getEntityKey().getKeyValueAsString();
        List entries = findEntries(personId);
        String recipient = recipientOf(letterType.getCategoryType());
        for (Iterator i = entries.iterator(); i.hasNext();)
        {
            CommsLogEntry entry = (CommsLogEntry)i.next();
            // A letter counts as a duplicate when it has the same form code, the same recipient
            // and a latest status that is still a send status. An entry that was sent, rejected or
            // returned never blocks a new request.
            if (form.getCode().equals(entry.getFormNumber()) && sameRecipient(recipient, entry.getRecipient())
                && isWaiting(entry))
            {
                throw new DuplicatePrintRequestServiceException("Letter " + form.getCode() + " of person " + personId
                    + " already waits to be printed (entry " + entry.getIdentifier() + ")");
            }
        }
        RequestDetails details = new RequestDetails(personId, form.getCode(), letterType.getCategoryType(),
            workflowCaseId, override, comment);
        // The outer value is restored in the finally block. A request made while another request
        // of this thread is running gets its own details, and the outer details are back in place
        // afterwards.
        Object outer = currentRequest.get();
        currentRequest.set(details);
        try
        {
            // The entries read for the duplicate check are passed to the rules as the person's
            // log. The letter the rules raise is expected back in requestLetter on this thread
            // while the details are set.
            ValidationMessages messages = communicationRuleService.processLetterSendRequest(person, form, null,
                mailType, override, entries, null);
            List missing = new ArrayList();
            List rejected = new ArrayList();
            if (messages != null)
            {
                for (Iterator i = messages.get(); i.hasNext();)
                {
                    Object message = i.next();
                    (message instanceof ValidationFieldMessage ? missing : rejected).add(String.valueOf(message));
                }
            }
            // With no messages and no letter taken over, the rules neither refused nor raised the
            // letter. This is only logged, and the caller gets two empty lists.
            if (missing.isEmpty() && rejected.isEmpty() && !details.used)
            {
                logger.info("The letter rules raised no letter " + form.getCode() + " for person " + personId);
            }
            // Always two lists, in this order: index 0 holds the missing data, index 1 the
            // rejections.
            return new ArrayList(Arrays.asList(new Object[] {missing, rejected}));
        }
        finally
        {
            currentRequest.set(outer);
        }
    }

    /**
     * Queues the letter: a comms log entry of the person for the letter's form (recipient, name, SSN, mailing
     * address, trigger type, a "send" status for the export stream of the form, barcode) and its letter
     * request.
     */
    public void requestLetter(Person person, LetterTriggerIdentity letterType, LetterTriggerEvent event)
        throws ServiceException
    {
        Validate.notNull(person, "A person must not be null");
        Validate.notNull(letterType, "A letter type must not be null");
        Validate.notNull(letterType.getDataType(), "A letter template must not be null");
        String form = letterType.getDataType().getCode();
        String personId = person.getEntityKey().getKeyValueAsString();
        LetterTrigger.CategoryType category = letterType.getCategoryType();
        RequestDetails details = (RequestDetails)currentRequest.get();
        // Only the first letter the rules raise for this person and form takes over the request's
        // case, override and comment. The categories must match, or one of them must be unset.
        // Setting used turns any further letter of the same request into a plain letter.
        if (details != null && !details.used && details.personId.equals(personId) && details.form.equals(form)
            && (category == null || details.category == null || category.equals(details.category)))
        {
            // the letter of the request this thread runs: it takes over the request's extras
            details.used = true;
            // A trigger without a category takes the request's category, so the recipient and the
            // dupe check follow what was asked for.
            category = category == null ? details.category : category;
        }
        else
        {
            details = null;
        }
        // No event, or an event without a mail type, counts as automatic mail (trigger code 4).
        LetterTriggerEvent.MailType mailType = event == null || event.getMailType() == null
            ? LetterTriggerEvent.AUTO_MAIL : event.getMailType();

        CommsLogEntry entry = new CommsLogEntry();
        entry.setPersonId(new BigDecimal(personId));
        entry.setTemplate(getTemplate(letterType.getDataType()));
        // Forms in ccFormNumbers get the community care letter type; all other forms get
        // enrollment.
        entry.setLetterType(lookupService.getComLetterTypeByCode(ccFormNumbers.contains(form)
            ? ComLetterType.CODE_COMMUNITY_CARE.getCode() : ComLetterType.CODE_ENROLLMENT.getCode()));
        entry.setComMailingTriggerType(lookupService.getComMailingTriggerTypeByCode(triggerCode(mailType)));
        entry.setRecipient(recipientOf(category));
        // The entry gets a new Name with the same parts, so it does not share the person's Name
        // object.
        entry.setName(copyOf(person.getLegalName()));
        SSN ssn = person.getOfficialSsn();
        entry.setSsn(ssn == null ? null : ssn.getSsnText());
        // The address is chosen at request time; the export check uses this stored address first.
        entry.setAddress(MailingAddressHelper.selectAddressForMailing(person.getAddresses()));
        entry.setRemailIndicator(LetterTriggerEvent.REMAIL_MAIL.equals(mailType) ? YES : null);
        if (event != null)
        {
            entry.setIvmCaseNumber(event.getIvmCaseNumber());
            entry.setIvmCaseClosureDate(event.getIvmCaseClosureDate());
        }
        if (details != null)
        {
            entry.setWorkflowCaseId(toDecimal(details.workflowCaseId));
            entry.setOverrideIndicator(details.override);
            entry.setActionComment(details.comment);
        }
        // The send status picks the export stream. For example, 742-900 gives send to CMS, 742-651
        // gives send to print vendor, and any other form gives send to AAC.
        entry.addMailingStatus(lookupService.getComMailingStatusTypeByCode(sendStatusOf(form)));

        AacLetterRequest request = new AacLetterRequest();
        request.setCommsLogEntry(entry);
        request.setCommsTemplateFormNumber(form);
        try
        {
            commsLogEntryDAO.insert(entry);
            // The entry is inserted first because its barcode is its own key value. For example,
            // entry key 12345 gives barcode "12345".
            entry.setBarcode(entry.getEntityKey().getKeyValueAsString());
            if (LetterTrigger.CategoryType.SPOUSE_LETTER.equals(category)
                || LetterTrigger.CategoryType.DEPENDENT_LETTER.equals(category))
            {
                // a spouse or dependent letter is told by the suffix of the dupe check
                request.setCommsPrintRequestDupeCheck(entry.getBarcode() + AacLetterRequest.DUPE_CHECK_DELIMITER
                    + category.getName());
            }
            // The letter request is inserted last, after the entry has its key and barcode. A
            // failure in either insert is rethrown as a ServiceException.
            aacLetterRequestDAO.insert(request);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to queue letter " + form + " for person " + personId, e);
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("Queued letter " + form + " for person " + personId + " as entry " + entry.getIdentifier());
        }
    }

    /**
     * Checks a queued letter before it is exported: the person is on file, communications are not stopped
     * (unless overridden), the person is alive, there is a mailing address, and the letter still waits to be
     * printed. A letter that fails is marked rejected at HEC with the reasons; one that passes is marked sent
     * (its "send to" status becomes "sent to" of the same stream).
     * @return two lists: the failed conditions, and (empty) warnings
     */
    public List processLetterRulesForAACExport(Person person, ComLetterTemplateType formType, String workflowCaseId,
        LetterTriggerEvent.MailType mailType, Boolean override, CommsLogEntry log, String categoryType)
        throws ServiceException
    {
        List errors = new ArrayList();
        // A null override counts as not overridden.
        boolean overridden = override != null && override.booleanValue();
        if (person == null)
        {
            errors.add("The person of the letter is not on file");
        }
        else
        {
            // The override lifts only the communications stop, not the other checks.
            if (!overridden && Boolean.TRUE.equals(person.getStopCommunicationInd()))
            {
                errors.add("Communications to the person are stopped");
            }
            // A death record blocks only veteran letters and letters without a category; spouse
            // and dependent letters still pass.
            if (person.getDeathRecord() != null && person.getDeathRecord().getDeathDate() != null
                && (categoryType == null || CommsLogEntryRecipient.VETERAN.equals(categoryType)))
            {
                errors.add("The veteran is deceased");
            }
            // The address stored on the entry wins. The person's current addresses are used only
            // when the entry has none.
            Address address = log != null && log.getAddress() != null ? log.getAddress()
                : MailingAddressHelper.selectAddressForMailing(person.getAddresses());
            if (address == null)
            {
                errors.add("The person has no mailing address");
            }
        }
        if (formType == null)
        {
            errors.add("The letter has no known form");
        }
        // An entry without any status passes this check. One whose latest status has moved past
        // send fails, so an entry already sent is not exported again.
        if (log != null && log.getLatestMailingStatus() != null && !isWaiting(log))
        {
            errors.add("The letter no longer waits to be printed");
        }
        // Only an entry with an identifier is marked rejected or sent; otherwise the caller just
        // gets the error list.
        if (!errors.isEmpty() && log != null && log.getIdentifier() != null)
        {
            reject(log, errors);
        }
        else if (errors.isEmpty() && log != null && log.getIdentifier() != null)
        {
            markSent(log);
        }
        List result = new ArrayList();
        result.add(errors);
        // The warnings list is always empty and keeps the two-list result shape.
        result.add(new ArrayList());
        return result;
    }

    /**
     * A letter that passed the export rules goes out: its "send to" status becomes the matching "sent to"
     * status of its export stream (AAC, CMS, print vendor).
     */
    private void markSent(CommsLogEntry log) throws ServiceException
    {
        String sent = sentStatusOf(log);
        if (sent == null)
        {
            // This is also reached for an entry with no status that passed the checks; it is left
            // as it is.
            return;
        }
        try
        {
            log.addMailingStatus(lookupService.getComMailingStatusTypeByCode(sent));
            commsLogEntryDAO.merge(log);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to mark the letter " + log.getIdentifier() + " sent", e);
        }
    }

    /**
     * Maps each send status to the sent status of the same stream. Any other latest status, or
     * none, gives null.
     */
    private static String sentStatusOf(CommsLogEntry log)
    {
        MailingStatusLink latest = log.getLatestMailingStatus();
        String code = latest == null || latest.getMailingStatus() == null ? null : latest.getMailingStatus().getCode();
        if (ComMailingStatusType.SEND_TO_AAC.getCode().equals(code))
        {
            return ComMailingStatusType.SENT_TO_AAC.getCode();
        }
        if (ComMailingStatusType.SEND_TO_CMS.getCode().equals(code))
        {
            return ComMailingStatusType.SENT_TO_CMS.getCode();
        }
        if (ComMailingStatusType.SEND_TO_PRINT_VENDOR.getCode().equals(code))
        {
            return ComMailingStatusType.SENT_TO_PRINT_VENDOR.getCode();
        }
        return null;
    }

    private void reject(CommsLogEntry log, List reasons) throws ServiceException
    {
        try
        {
            // The rejected status is added only while the letter still waits, so a letter that is
            // already sent or rejected keeps its status. The reasons are stored either way, one
            // row per message.
            if (isWaiting(log))
            {
                log.addMailingStatus(lookupService.getComMailingStatusTypeByCode(
                    ComMailingStatusType.REJECT_AT_HEC.getCode()));
                commsLogEntryDAO.merge(log);
            }
            for (Iterator i = reasons.iterator(); i.hasNext();)
            {
                HecRejectReason reason = new HecRejectReason();
                reason.setCommsLogEntry(log);
                reason.setHecRejectReasonDescription((String)i.next());
                commsLogEntryDAO.insertHecRejectReason(reason);
            }
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to reject the letter " + log.getIdentifier(), e);
        }
    }

    /**
     * The letter template of the form; a template row is added for a form that has none yet.
     */
    private CommsTemplate getTemplate(ComLetterTemplateType form) throws ServiceException
    {
        try
        {
            // When a form has several templates, the first one found is used.
            List templates = commsTemplateDAO.findTemplateListByFormNumber(form.getCode());
            if (templates != null && !templates.isEmpty())
            {
                return (CommsTemplate)templates.get(0);
            }
            CommsTemplate template = new CommsTemplate();
            template.setCommsTemplateFormNumber(form.getCode());
            // The template name is the form's description, or its name when it has no description.
            template.setCommsTemplateName(form.getDescription() == null ? form.getName() : form.getDescription());
            commsLogEntryDAO.saveObject(template);
            return template;
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find the template of form " + form.getCode(), e);
        }
    }

    private List findEntries(String personId) throws ServiceException
    {
        try
        {
            return commsLogEntryDAO.findCommsLogListByPersonId(personId);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the comms log of person " + personId, e);
        }
    }

    private String sendStatusOf(String form)
    {
        if (ccFormNumbers.contains(form))
        {
            return ComMailingStatusType.SEND_TO_CMS.getCode();
        }
        if (printVendorFormNumbers.contains(form))
        {
            return ComMailingStatusType.SEND_TO_PRINT_VENDOR.getCode();
        }
        return ComMailingStatusType.SEND_TO_AAC.getCode();
    }

    /**
     * A null mail type, or any mail type not matched here, gives automatic.
     */
    private static String triggerCode(LetterTriggerEvent.MailType mailType)
    {
        if (LetterTriggerEvent.MANUAL_MAIL.equals(mailType))
        {
            return TRIGGER_MANUAL;
        }
        if (LetterTriggerEvent.REMAIL_MAIL.equals(mailType))
        {
            return TRIGGER_REMAIL;
        }
        if (LetterTriggerEvent.HISTORIC_MAIL.equals(mailType))
        {
            return TRIGGER_HISTORIC;
        }
        return TRIGGER_AUTO;
    }

    private static boolean isWaiting(CommsLogEntry entry)
    {
        MailingStatusLink latest = entry.getLatestMailingStatus();
        return latest != null && latest.getMailingStatus() != null
            && WAITING_STATUSES.contains(latest.getMailingStatus().getCode());
    }

    private static String recipientOf(LetterTrigger.CategoryType category)
    {
        return category == null ? CommsLogEntryRecipient.VETERAN : category.getName();
    }

    private static boolean sameRecipient(String a, String b)
    {
        // Null on either side counts as veteran, so an entry without a recipient matches a veteran
        // request.
        return (a == null ? CommsLogEntryRecipient.VETERAN : a).equals(b == null ? CommsLogEntryRecipient.VETERAN : b);
    }

    private static Name copyOf(Name name)
    {
        if (name == null)
        {
            return null;
        }
        Name copy = new Name();
        copy.setType(name.getType());
        copy.setPrefix(name.getPrefix());
        copy.setGivenName(name.getGivenName());
        copy.setMiddleName(name.getMiddleName());
        copy.setFamilyName(name.getFamilyName());
        copy.setSuffix(name.getSuffix());
        return copy;
    }

    private static BigDecimal toDecimal(String value)
    {
        // A blank or non-numeric case id gives an entry without a workflow case id instead of a
        // failure.
        if (value == null || value.trim().length() == 0)
        {
            return null;
        }
        try
        {
            return new BigDecimal(value.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /** Recipient codes of a comms log entry (the letter categories). */
    private static final class CommsLogEntryRecipient
    {
        static final String VETERAN = LetterTrigger.CategoryType.VETERAN_LETTER.getName();
    }

    /** The extras of a letter request of this thread. */
    private static final class RequestDetails
    {
        final String personId;
        final String form;
        final LetterTrigger.CategoryType category;
        final String workflowCaseId;
        final Boolean override;
        final String comment;
        boolean used = false;

        RequestDetails(String personId, String form, LetterTrigger.CategoryType category, String workflowCaseId,
            Boolean override, String comment)
        {
            this.personId = personId;
            this.form = form;
            this.category = category;
            this.workflowCaseId = workflowCaseId;
            this.override = override;
            this.comment = comment;
        }
    }

    public void setCommsLogEntryDAO(CommsLogEntryDAO commsLogEntryDAO)
    {
        this.commsLogEntryDAO = commsLogEntryDAO;
    }

    public void setAacLetterRequestDAO(AacLetterRequestDAO aacLetterRequestDAO)
    {
        this.aacLetterRequestDAO = aacLetterRequestDAO;
    }

    public void setCommsTemplateDAO(CommsTemplateDAO commsTemplateDAO)
    {
        this.commsTemplateDAO = commsTemplateDAO;
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    public void setCommunicationRuleService(CommunicationRuleService communicationRuleService)
    {
        this.communicationRuleService = communicationRuleService;
    }

    public void setCcFormNumbers(List ccFormNumbers)
    {
        this.ccFormNumbers = ccFormNumbers;
    }

    public void setPrintVendorFormNumbers(List printVendorFormNumbers)
    {
        this.printVendorFormNumbers = printVendorFormNumbers;
    }

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        Validate.notNull(commsLogEntryDAO, "commsLogEntryDAO is required");
        Validate.notNull(aacLetterRequestDAO, "aacLetterRequestDAO is required");
        Validate.notNull(commsTemplateDAO, "commsTemplateDAO is required");
        Validate.notNull(lookupService, "lookupService is required");
        Validate.notNull(communicationRuleService, "communicationRuleService is required");
    }
}
