/*
 * Runs the handbook mail queue, the batch requests, the delivery preferences and the document
 * receipts. A request is validated first; only then is a queue entry saved together with its first
 * status. A later change of status adds a new dated status that becomes the entry's current one
 * and then runs the communication rules. Almost every lookup goes through one private query helper
 * that binds named parameters and binds collections as lists. The status code settings decide
 * which queue entries each finder returns. afterPropertiesSet insists on the five collaborators,
 * while the status settings keep their defaults unless replaced.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.comms.DeliveryPreference;
import gov.va.med.esr.common.model.comms.Directory;
import gov.va.med.esr.common.model.comms.DocumentReceipt;
import gov.va.med.esr.common.model.comms.HandBookBatchRequest;
import gov.va.med.esr.common.model.comms.HandbookBatchRequestStatistics;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.comms.HandBookMailStatus;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.HandBookMailStatusType;
import gov.va.med.esr.common.model.lookup.HandBookReleaseControl;
import gov.va.med.esr.common.model.lookup.HandBookRequestStatusType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.common.rule.service.CommunicationRuleService;
import gov.va.med.esr.common.util.MailingAddressHelper;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateUtils;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The veterans' health benefits handbooks: the mail queue (HandBookMailQueue with its current status), the
 * batch requests, the delivery preferences and the document receipts of the VBR repository. The status codes
 * that count as "send" (waiting for CMS), "sent or mailed" and "returned by the post office" are settings.
 */
public class HandBookServiceImpl extends AbstractComponent implements HandBookService
{
    private static final long serialVersionUID = 8806385146407418270L;

    /**
     * The generic DAO behind all queries, saves, merges and deletes here, except the template
     * lookups.
     */
    private DAOOperations dao = null;

    /**
     * Finds handbook templates by form number and saves a new one when none exists.
     */
    private CommsTemplateDAO commsTemplateDAO = null;

    private LookupService lookupService = null;

    private PersonService personService = null;

    /**
     * Its response rules run after each status change made through changeHandbookMailingStatus.
     */
    private CommunicationRuleService communicationRuleService = null;

    /** Handbook form numbers start so. */
    private String handbookFormPrefix = "742-400";

    /** Status of a handbook put in the queue. */
    private String sendStatusCode = "SNDC";

    /** Statuses of a handbook still waiting to go to CMS. */
    private List sendStatusCodes = Arrays.asList(new String[] {"SNDC"});

    /** Statuses of a handbook sent, printed, mailed or delivered online. */
    private List sentOrMailedStatusCodes = Arrays.asList(new String[] {"SNDC", "SNTC", "MC", "ON"});

    /** Status of a handbook the post office returned. */
    private String returnedByPostOfficeCode = "RPO";

    /** Code of the release control used when none is named. */
    private String defaultReleaseControlCode = null;

    /**
     * Puts a handbook of the form in the mail queue for the person, unless it fails the mail validation or one
     * of that form already waits to be sent.
     */
    public List requestHandBook(String personId, LetterTriggerIdentity letterType) throws ServiceException
    {
        // Validate.notNull throws IllegalArgumentException, so a missing argument stops the call
        // before anything is read.
        Validate.notNull(personId, "A person id must not be null");
        Validate.notNull(letterType, "A letter type must not be null");
        Validate.notNull(letterType.getDataType(), "A handbook form must not be null");
        // The id is parsed as a decimal key; a person not found comes back as null and is reported
        // by the validation on the next line.
        Person person = personService.getPerson(new PersonIdEntityKeyImpl(new BigDecimal(personId.trim())));
        List conditions = checkHandbookMailValidation(person);
        String form = letterType.getDataType().getCode();
        // The duplicate check is skipped for a missing person. For a person on file it finds
        // entries of this form whose current status is in sendStatusCodes. With the defaults, an
        // entry of the form still at SNDC blocks a new request, and once it moves on to SNTC
        // another may be queued.
        if (person != null
            && !findHandbookEntriesInSendSatusByPersonId(new BigDecimal(personId.trim()), form).isEmpty())
        {
            conditions.add("A handbook " + form + " already waits to be sent");
        }
        // The result always has two elements: an empty list first and the list of reasons second.
        // A caller learns whether the request failed from whether the second element is empty.
        List failed = new ArrayList(Arrays.asList(new Object[] {new ArrayList(), conditions}));
        if (!conditions.isEmpty())
        {
            return failed;
        }
        HandBookMailQueue queue = new HandBookMailQueue();
        queue.setPersonId(new BigDecimal(personId.trim()));
        queue.setTemplate(getTemplate(letterType.getDataType()));
        // A release control is set only when a default code is configured; passing null makes
        // getHandBookReleaseControl use that default.
        queue.setHandBookReleaseControl(defaultReleaseControlCode == null ? null : getHandBookReleaseControl(null));
        // The person is not null here, since a missing person adds a reason and returns above. The
        // address chosen now is the one getHandBookMailingAddress later prefers.
        queue.setAddress(MailingAddressHelper.selectAddressForMailing(person.getAddresses()));
        HandBookMailStatus status = new HandBookMailStatus();
        status.setHandBookMailQueue(queue);
        // The first status uses sendStatusCode, which by default is also in sendStatusCodes, so
        // the duplicate check above finds this entry on the next request.
        status.setStatusType(lookupService.getHandBookMailingStatusTypeByCode(sendStatusCode));
        status.setStatusDate(new Date());
        queue.setHandBookMailStatus(status);
        try
        {
            // The queue entry is saved first, and then the status that points to it.
            dao.saveObject(queue);
            dao.saveObject(status);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to queue handbook " + form + " for person " + personId, e);
        }
        // On success the same two-element list is returned with an empty reasons list.
        return failed;
    }

    public List checkHandbookMailValidation(Person person) throws ServiceException
    {
        // Every failing condition is collected, not just the first one, except a missing person,
        // which returns at once.
        List reasons = new ArrayList();
        if (person == null)
        {
            reasons.add("The person is not on file");
            return reasons;
        }
        if (Boolean.TRUE.equals(person.getStopCommunicationInd()))
        {
            reasons.add("Communications to the person are stopped");
        }
        if (person.getDeathRecord() != null && person.getDeathRecord().getDeathDate() != null)
        {
            reasons.add("The veteran is deceased");
        }
        if (MailingAddressHelper.selectAddressForMailing(person.getAddresses()) == null)
        {
            reasons.add("The person has no mailing address");
        }
        return reasons;
    }

    public List findHandbookTemplate() throws ServiceException
    {
        // Matches any template whose form number begins with the prefix, ordered by form number.
        return query("from CommsTemplate t where t.commsTemplateFormNumber like :prefix order by t.commsTemplateFormNumber",
            new String[] {"prefix"}, new Object[] {handbookFormPrefix + "%"});
    }

    public List findHandbookEntriesByPersonId(String personId) throws ServiceException
    {
        // Newest entries come first by identifier; lastHandbookReturnPostOffice relies on element
        // 0 being the latest.
        return query("from HandBookMailQueue q where q.personId = :personId order by q.identifier desc",
            new String[] {"personId"}, new Object[] {toDecimal(personId)});
    }

    public List findHandbookEntriesInSendSatusByPersonId(BigDecimal personId, String formNumber)
        throws ServiceException
    {
        return findByStatus(personId, formNumber, sendStatusCodes);
    }

    public List findHandbookEntriesInSendToCMSByPersonByTemp(Person person, ComLetterTemplateType templateType)
        throws ServiceException
    {
        Validate.notNull(person, "A person must not be null");
        // The person's key value is read as a decimal id; a null template type searches entries of
        // every form.
        return findByStatus(toDecimal(person.getEntityKey().getKeyValueAsString()),
            templateType == null ? null : templateType.getCode(), sendStatusCodes);
    }

    public List findAnyHandbookSentOrMailedForPersonId(String personId) throws ServiceException
    {
        // A null form means any form; the status must be one of the sent or mailed codes.
        return findByStatus(toDecimal(personId), null, sentOrMailedStatusCodes);
    }

    /**
     * @return the person's last handbook entry when the post office returned it, else an empty list
     */
    public List lastHandbookReturnPostOffice(String personId) throws ServiceException
    {
        List entries = findHandbookEntriesByPersonId(personId);
        List result = new ArrayList();
        if (!entries.isEmpty())
        {
            // Only the latest entry and its current status count; an earlier returned entry is
            // ignored once a newer entry exists.
            HandBookMailQueue last = (HandBookMailQueue)entries.get(0);
            HandBookMailStatus status = last.getHandBookMailStatus();
            if (status != null && status.getStatusType() != null
                && returnedByPostOfficeCode.equals(status.getStatusType().getCode()))
            {
                result.add(last);
            }
        }
        return result;
    }

    public HandBookMailQueue getHandbookMailQueueEntry(EntityKey key) throws ServiceException
    {
        Validate.notNull(key, "A key must not be null");
        try
        {
            return (HandBookMailQueue)dao.getByKey(key);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to get the handbook queue entry " + key, e);
        }
    }

    public HandBookMailQueue findHandBookByIdentifier(String handbookRequestId) throws ServiceException
    {
        List found = query("from HandBookMailQueue q where q.identifier = :id", new String[] {"id"},
            new Object[] {toDecimal(handbookRequestId)});
        // The first match is returned, or null when no entry has the identifier.
        return found.isEmpty() ? null : (HandBookMailQueue)found.get(0);
    }

    /**
     * The statuses the queue entry went through, newest first (with their dates; a queue entry keeps no
     * separate comments).
     */
    public List getHandbookMailQueueCommentHistory(BigDecimal mailQueueId) throws ServiceException
    {
        // Same rows as getHandBookMailStatusHistory but in reverse order; the identifier orders
        // statuses that share a date.
        return query("from HandBookMailStatus s where s.handBookMailQueue.identifier = :id "
            + "order by s.statusDate desc, s.identifier desc", new String[] {"id"}, new Object[] {mailQueueId});
    }

    public List getHandBookMailStatusHistory(BigDecimal mailQueueId) throws ServiceException
    {
        return query("from HandBookMailStatus s where s.handBookMailQueue.identifier = :id "
            + "order by s.statusDate, s.identifier", new String[] {"id"}, new Object[] {mailQueueId});
    }

    /**
     * The address the handbook was queued to, else the person's current mailing address.
     */
    public Address getHandBookMailingAddress(HandBookMailQueue mailQueue) throws ServiceException
    {
        Validate.notNull(mailQueue, "A handbook queue entry must not be null");
        // A queue entry without a stored address falls back to the person's current mailing
        // address, and gives null when the person is not on file.
        if (mailQueue.getAddress() != null)
        {
            return mailQueue.getAddress();
        }
        Person person = personService.getPerson(new PersonIdEntityKeyImpl(mailQueue.getPersonId()));
        return person == null ? null : MailingAddressHelper.selectAddressForMailing(person.getAddresses());
    }

    /**
     * Records the new status and runs the handbook mailing response rules on the entry.
     */
    public void changeHandbookMailingStatus(HandBookMailQueue mailQueue, HandBookMailStatusType status)
        throws ServiceException
    {
        // The status is saved before the rules run, so the rules see the entry with its new
        // current status.
        saveHandbookMailStatus(mailQueue, status);
        communicationRuleService.handleHandbookMailingResponse(mailQueue);
    }

    /**
     * Gives the queue entry a new current status (dated now) and saves it; earlier statuses stay as history.
     */
    public void saveHandbookMailStatus(final HandBookMailQueue mailQueue, HandBookMailStatusType status)
        throws ServiceException
    {
        Validate.notNull(mailQueue, "A handbook queue entry must not be null");
        Validate.notNull(status, "A status must not be null");
        // A new status object is made each time and becomes the current one; the earlier one is
        // not changed or deleted.
        HandBookMailStatus mailStatus = new HandBookMailStatus();
        mailStatus.setHandBookMailQueue(mailQueue);
        mailStatus.setStatusType(status);
        mailStatus.setStatusDate(new Date());
        mailQueue.setHandBookMailStatus(mailStatus);
        try
        {
            // An entry with no identifier has never been stored, so the entry is saved and then
            // the status, as in requestHandBook.
            if (mailQueue.getIdentifier() == null)
            {
                dao.saveObject(mailQueue);
                dao.saveObject(mailStatus);
            }
            else
            {
                dao.execute(new AbstractDAOAction() {
                    public Object execute(Session session)
                    {
                        // A stored entry is merged; merge copies its state onto the session's
                        // instance and leaves the argument detached.
                        return session.merge(mailQueue);
                    }
                });
            }
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to save the status of handbook queue entry " + mailQueue.getIdentifier(), e);
        }
    }

    public HandBookReleaseControl getHandBookReleaseControl(String code) throws ServiceException
    {
        // A null code means the default. When neither the code nor a default is set the call
        // fails, and requestHandBook avoids that by checking the default first.
        String wanted = code == null ? defaultReleaseControlCode : code;
        if (wanted == null)
        {
            throw new ServiceException("No default handbook release control is set");
        }
        return (HandBookReleaseControl)lookupService.getByCode(HandBookReleaseControl.class, wanted);
    }

    public DeliveryPreference findDeliveryPreferenceByPersonId(String personId) throws ServiceException
    {
        // Several preferences may match; the one with the highest identifier is taken, or null
        // when there is none.
        List found = query("from DeliveryPreference d where d.person.identifier = :personId order by d.identifier desc",
            new String[] {"personId"}, new Object[] {toDecimal(personId)});
        return found.isEmpty() ? null : (DeliveryPreference)found.get(0);
    }

    public List getHandBookBatchRequests() throws ServiceException
    {
        return query("from HandBookBatchRequest r order by r.batchReleaseDate desc, r.identifier desc",
            new String[0], new Object[0]);
    }

    public HandBookBatchRequest getHandbookBatchRequestEntry(EntityKey key) throws ServiceException
    {
        Validate.notNull(key, "A key must not be null");
        try
        {
            return (HandBookBatchRequest)dao.getByKey(key);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to get the handbook batch request " + key, e);
        }
    }

    public void addHandBookBatchRequest(HandBookBatchRequest request) throws ServiceException
    {
        Validate.notNull(request, "A batch request must not be null");
        try
        {
            dao.saveObject(request);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to add the handbook batch request", e);
        }
    }

    public void updateHandBookBatchRequestStatus(final HandBookBatchRequest request, HandBookRequestStatusType status)
        throws ServiceException
    {
        Validate.notNull(request, "A batch request must not be null");
        request.setHandBookRequestStatus(status);
        merge(request);
    }

    /**
     * Stores as the request's release size the number of persons it selects: those whose enrollment determination
     * has one of its priority groups (and the sub group, when it names one) and, when it lists facilities, who
     * prefer one of them.
     */
    public void updateBatchRequestEstCountRecord(HandBookBatchRequest request) throws ServiceException
    {
        Validate.notNull(request, "A batch request must not be null");
        // Counts each person once, even if several of the request's groups match. A group with no
        // sub group matches any sub group. The facility filter applies only when the request lists
        // at least one facility. For example, groups 5 and 8 with no facilities count every person
        // in either group, and adding one facility keeps only those who prefer it.
        List count = query("select count(distinct ed.person.identifier) from gov.va.med.esr.common.model.ee.EnrollmentDetermination ed, "
            + "BatchRequestPriortyGroup g where g.handBookBatchRequest.identifier = :id and ed.priorityGroup = g.priorityGroup "
            + "and (g.prioritySubGroup is null or ed.prioritySubGroup = g.prioritySubGroup) "
            + "and (not exists (select f.identifier from BatchRequestFacility f where f.handBookBatchRequest.identifier = :id) "
            + "or exists (select f.identifier from BatchRequestFacility f, gov.va.med.esr.common.model.person.PreferredFacility pf "
            + "where f.handBookBatchRequest.identifier = :id and pf.person = ed.person and pf.facility = f.requestSite))",
            new String[] {"id"}, new Object[] {request.getIdentifier()});
        // A count query yields one row, so element 0 is the count; it is stored as text.
        request.setBatchReleaseSize(String.valueOf(count.get(0)));
        merge(request);
    }

    /**
     * @return the statistics of each batch request released on the day of the date
     */
    public List getHandbookBatchRequestStatistics(Date releaseDate) throws ServiceException
    {
        Validate.notNull(releaseDate, "A release date must not be null");
        // The window runs from midnight of the given day up to, but not including, the next
        // midnight. A date at 14:30 therefore covers every release made on that calendar day.
        Date day = DateUtils.truncate(releaseDate, Calendar.DAY_OF_MONTH);
        List requests = query("from HandBookBatchRequest r where r.batchReleaseDate >= :day and r.batchReleaseDate < :next"
            + " order by r.identifier", new String[] {"day", "next"}, new Object[] {day, DateUtils.addDays(day, 1)});
        List statistics = new ArrayList();
        for (Iterator i = requests.iterator(); i.hasNext();)
        {
            // Each request on that day is wrapped in its own statistics object, in identifier
            // order.
            statistics.add(new HandbookBatchRequestStatistics((HandBookBatchRequest)i.next()));
        }
        return statistics;
    }

    public List getHandbookInformation(String vpid) throws ServiceException
    {
        // Handbook information is the person's document receipts, newest receipt date first.
        return findDocumentReceipts(vpid);
    }

    public List findDocumentReceipts(String vpid) throws ServiceException
    {
        return query("from DocumentReceipt r where r.vPIDValue = :vpid order by r.receiptDate desc, r.identifier desc",
            new String[] {"vpid"}, new Object[] {vpid});
    }

    public void saveOnlineDocumentReceipt(DocumentReceipt receipt) throws ServiceException
    {
        Validate.notNull(receipt, "A document receipt must not be null");
        // A receipt saved without a date is dated now.
        if (receipt.getReceiptDate() == null)
        {
            receipt.setReceiptDate(new Date());
        }
        // A receipt with no identifier is new and is inserted; one with an identifier is merged
        // onto its stored row.
        if (receipt.getIdentifier() == null)
        {
            try
            {
                dao.saveObject(receipt);
            }
            catch (DAOException e)
            {
                throw new ServiceException("Failed to save the document receipt of " + receipt.getVPIDValue(), e);
            }
        }
        else
        {
            merge(receipt);
        }
    }

    public void deleteDocumentReceipt(final DocumentReceipt receipt) throws ServiceException
    {
        Validate.notNull(receipt, "A document receipt must not be null");
        try
        {
            dao.execute(new AbstractDAOAction() {
                public Object execute(Session session)
                {
                    // The stored receipt is loaded by identifier in the same session; if none is
                    // stored, nothing is deleted.
                    Object stored = session.get(DocumentReceipt.class, receipt.getIdentifier());
                    if (stored != null)
                    {
                        session.delete(stored);
                    }
                    return null;
                }
            });
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to delete the document receipt " + receipt.getIdentifier(), e);
        }
    }

    /**
     * The VBR directory documents go to: the one configured last.
     */
    public Directory findActiveVBRDirectory() throws ServiceException
    {
        // Taking the highest identifier makes the directory configured last the active one; null
        // means none is configured.
        List found = query("from Directory d order by d.identifier desc", new String[0], new Object[0]);
        return found.isEmpty() ? null : (Directory)found.get(0);
    }

    public String getVBRFileLocation(Directory directory) throws ServiceException
    {
        if (directory == null)
        {
            throw new ServiceException("No VBR directory is configured");
        }
        StringBuffer path = new StringBuffer();
        List names = new ArrayList();
        // Walks up the mount points and puts each name in front, so the outermost directory comes
        // first. The walk stops after 32 levels, so a chain that loops back on itself still ends.
        for (Directory d = directory; d != null && names.size() < 32; d = d.getMountPoint())
        {
            names.add(0, d.getName());
        }
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String)names.get(i);
            if (name == null || name.length() == 0)
            {
                continue;
            }
            // A slash is added only between two names that do not already meet at one. For
            // example, the names "/data", "vbr" and "in" build "/data/vbr/in", and the step below
            // then adds the trailing slash.
            if (path.length() > 0 && path.charAt(path.length() - 1) != '/' && !name.startsWith("/"))
            {
                path.append('/');
            }
            path.append(name);
        }
        // The result always ends in a slash; a chain with no usable names gives just "/".
        if (path.length() == 0 || path.charAt(path.length() - 1) != '/')
        {
            path.append('/');
        }
        return path.toString();
    }

    /**
     * The lines of the receipt string of the person's document receipt.
     */
    public List getRawProfileData(String vpid, int receiptId) throws ServiceException
    {
        // The receipt must match both the vpid and the identifier; the int receipt id is turned
        // into a decimal to match the identifier.
        List found = query("from DocumentReceipt r where r.vPIDValue = :vpid and r.identifier = :id",
            new String[] {"vpid", "id"}, new Object[] {vpid, new BigDecimal(receiptId)});
        // A new list is built from the receipt's health benefit plans, so the caller may change
        // it; no match gives an empty list.
        return found.isEmpty() ? new ArrayList() : new ArrayList(((DocumentReceipt)found.get(0)).getHealthBenefitPlans());
    }

    private List findByStatus(BigDecimal personId, String formNumber, Collection codes) throws ServiceException
    {
        Validate.notNull(personId, "A person id must not be null");
        // Two queries exist because a null form drops the template filter; both match only the
        // entry's current status against the codes.
        if (formNumber == null)
        {
            return query("from HandBookMailQueue q where q.personId = :personId "
                + "and q.handBookMailStatus.statusType.code in (:codes) order by q.identifier desc",
                new String[] {"personId", "codes"}, new Object[] {personId, codes});
        }
        return query("from HandBookMailQueue q where q.personId = :personId and q.template.commsTemplateFormNumber = :form "
            + "and q.handBookMailStatus.statusType.code in (:codes) order by q.identifier desc",
            new String[] {"personId", "form", "codes"}, new Object[] {personId, formNumber, codes});
    }

    private CommsTemplate getTemplate(ComLetterTemplateType form) throws ServiceException
    {
        try
        {
            // The first template on file for the form number is used. Without one, a template is
            // created and saved, named by the form's description or, when that is missing, by its
            // name.
            List templates = commsTemplateDAO.findTemplateListByFormNumber(form.getCode());
            if (templates != null && !templates.isEmpty())
            {
                return (CommsTemplate)templates.get(0);
            }
            CommsTemplate template = new CommsTemplate();
            template.setCommsTemplateFormNumber(form.getCode());
            template.setCommsTemplateName(form.getDescription() == null ? form.getName() : form.getDescription());
            commsTemplateDAO.saveObject(template);
            return template;
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find the template of form " + form.getCode(), e);
        }
    }

    private void merge(final Object entity) throws ServiceException
    {
        try
        {
            // Used for the updates of batch requests and document receipts; a DAO failure becomes
            // a ServiceException naming the entity.
            dao.execute(new AbstractDAOAction() {
                public Object execute(Session session)
                {
                    return session.merge(entity);
                }
            });
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to save " + entity, e);
        }
    }

    private List query(final String hql, final String[] names, final Object[] values) throws ServiceException
    {
        try
        {
            // names and values are read as parallel arrays. A Collection value is bound with
            // setParameterList so that an "in (:codes)" clause expands to one parameter per code.
            return (List)dao.execute(new AbstractDAOAction() {
                public Object execute(Session session)
                {
                    Query q = session.createQuery(hql);
                    for (int i = 0; i < names.length; i++)
                    {
                        if (values[i] instanceof Collection)
                        {
                            q.setParameterList(names[i], (Collection)values[i]);
                        }
                        else
                        {
                            q.setParameter(names[i], values[i]);
                        }
                    }
                    return q.list();
                }
            });
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to query the handbooks: " + hql, e);
        }
    }

    /**
     * Surrounding spaces are trimmed, so " 42 " gives 42. A null or non-numeric id becomes a
     * ServiceException rather than a runtime exception.
     */
    private static BigDecimal toDecimal(String id) throws ServiceException
    {
        if (id == null)
        {
            throw new ServiceException("No id given");
        }
        try
        {
            return new BigDecimal(id.trim());
        }
        catch (NumberFormatException e)
        {
            throw new ServiceException("Not an id: " + id, e);
        }
    }

    public void setDao(DAOOperations dao)
    {
        this.dao = dao;
    }

    public void setCommsTemplateDAO(CommsTemplateDAO commsTemplateDAO)
    {
        this.commsTemplateDAO = commsTemplateDAO;
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    public void setPersonService(PersonService personService)
    {
        this.personService = personService;
    }

    public void setCommunicationRuleService(CommunicationRuleService communicationRuleService)
    {
        this.communicationRuleService = communicationRuleService;
    }

    public void setHandbookFormPrefix(String handbookFormPrefix)
    {
        this.handbookFormPrefix = handbookFormPrefix;
    }

    public void setSendStatusCode(String sendStatusCode)
    {
        this.sendStatusCode = sendStatusCode;
    }

    public void setSendStatusCodes(List sendStatusCodes)
    {
        this.sendStatusCodes = sendStatusCodes;
    }

    public void setSentOrMailedStatusCodes(List sentOrMailedStatusCodes)
    {
        this.sentOrMailedStatusCodes = sentOrMailedStatusCodes;
    }

    public void setReturnedByPostOfficeCode(String returnedByPostOfficeCode)
    {
        this.returnedByPostOfficeCode = returnedByPostOfficeCode;
    }

    public void setDefaultReleaseControlCode(String defaultReleaseControlCode)
    {
        // An empty code is stored as null, so requestHandBook sets no release control and
        // getHandBookReleaseControl(null) fails.
        this.defaultReleaseControlCode = defaultReleaseControlCode == null || defaultReleaseControlCode.length() == 0
            ? null : defaultReleaseControlCode;
    }

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // Only the five collaborators are checked; the form prefix and the status code settings
        // keep their defaults if never set.
        Validate.notNull(dao, "dao is required");
        Validate.notNull(commsTemplateDAO, "commsTemplateDAO is required");
        Validate.notNull(lookupService, "lookupService is required");
        Validate.notNull(personService, "personService is required");
        Validate.notNull(communicationRuleService, "communicationRuleService is required");
    }
}
