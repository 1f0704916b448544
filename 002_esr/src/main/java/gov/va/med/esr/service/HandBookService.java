package gov.va.med.esr.service;

import gov.va.med.esr.common.model.comms.DeliveryPreference;
import gov.va.med.esr.common.model.comms.Directory;
import gov.va.med.esr.common.model.comms.DocumentReceipt;
import gov.va.med.esr.common.model.comms.HandBookBatchRequest;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.HandBookMailStatusType;
import gov.va.med.esr.common.model.lookup.HandBookReleaseControl;
import gov.va.med.esr.common.model.lookup.HandBookRequestStatusType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Requests, tracks and stores the veterans' health benefits handbooks: the mail queue, the batch
 * requests, the delivery preferences and the documents kept in the VBR repository. Person ids are
 * given as their string values.
 */
public interface HandBookService extends Serializable {

    /**
     * Queues a handbook of the given form for the person; returns the conditions that failed in two
     * lists: the required data missing, then the reasons the handbook was rejected (both empty when
     * it was queued).
     */
    public List requestHandBook(String personId, LetterTriggerIdentity letterType) throws ServiceException;

    /**
     * The reasons a handbook cannot be mailed to the person (empty when it can).
     */
    public List checkHandbookMailValidation(Person person) throws ServiceException;

    /**
     * The letter templates that are handbook forms.
     */
    public List findHandbookTemplate() throws ServiceException;

    /**
     * Takes the person id as a string, unlike findHandbookEntriesInSendSatusByPersonId, which
     * takes a BigDecimal.
     */
    public List findHandbookEntriesByPersonId(String personId) throws ServiceException;

    /**
     * The person's entries of the given form number (any form when null) in a send status.
     */
    public List findHandbookEntriesInSendSatusByPersonId(BigDecimal personId, String formNumber)
        throws ServiceException;

    /**
     * Takes the Person and a template type rather than an id string; finds the entries of that
     * template sent to CMS.
     */
    public List findHandbookEntriesInSendToCMSByPersonByTemp(Person person, ComLetterTemplateType templateType)
        throws ServiceException;

    /**
     * Any entry of the person, of any form, whose handbook was sent or mailed.
     */
    public List findAnyHandbookSentOrMailedForPersonId(String personId) throws ServiceException;

    /**
     * The person's last handbook entries when it came back returned by the post office.
     */
    public List lastHandbookReturnPostOffice(String personId) throws ServiceException;

    /**
     * Found by entity key; findHandBookByIdentifier finds one by its request id string instead.
     */
    public HandBookMailQueue getHandbookMailQueueEntry(EntityKey key) throws ServiceException;

    public HandBookMailQueue findHandBookByIdentifier(String handbookRequestId) throws ServiceException;

    /**
     * Both histories are keyed by the mail queue entry's numeric id, not by the person.
     */
    public List getHandbookMailQueueCommentHistory(BigDecimal mailQueueId) throws ServiceException;

    public List getHandBookMailStatusHistory(BigDecimal mailQueueId) throws ServiceException;

    /**
     * The address the handbook of this queue entry is mailed to.
     */
    public Address getHandBookMailingAddress(HandBookMailQueue mailQueue) throws ServiceException;

    /**
     * changeHandbookMailingStatus and saveHandbookMailStatus both take the entry and its new
     * status.
     */
    public void changeHandbookMailingStatus(HandBookMailQueue mailQueue, HandBookMailStatusType status)
        throws ServiceException;

    public void saveHandbookMailStatus(HandBookMailQueue mailQueue, HandBookMailStatusType status)
        throws ServiceException;

    /**
     * The release control of the given code; the system default when the code is null.
     */
    public HandBookReleaseControl getHandBookReleaseControl(String code) throws ServiceException;

    /**
     * The person's delivery preference, found by the person id string.
     */
    public DeliveryPreference findDeliveryPreferenceByPersonId(String personId) throws ServiceException;

    public List getHandBookBatchRequests() throws ServiceException;

    public HandBookBatchRequest getHandbookBatchRequestEntry(EntityKey key) throws ServiceException;

    /**
     * Adds a new batch request; its status changes later through updateHandBookBatchRequestStatus.
     */
    public void addHandBookBatchRequest(HandBookBatchRequest request) throws ServiceException;

    public void updateHandBookBatchRequestStatus(HandBookBatchRequest request, HandBookRequestStatusType status)
        throws ServiceException;

    /**
     * Counts the persons the batch request selects and stores the count on the request.
     */
    public void updateBatchRequestEstCountRecord(HandBookBatchRequest request) throws ServiceException;

    /**
     * Statistics of the batch requests for the given release date.
     */
    public List getHandbookBatchRequestStatistics(Date releaseDate) throws ServiceException;

    /**
     * The person's stored handbook document receipts, newest first.
     */
    public List getHandbookInformation(String vpid) throws ServiceException;

    /**
     * The person's document receipts, found by VPID like getHandbookInformation.
     */
    public List findDocumentReceipts(String vpid) throws ServiceException;

    /**
     * saveOnlineDocumentReceipt and deleteDocumentReceipt act on one receipt each.
     */
    public void saveOnlineDocumentReceipt(DocumentReceipt receipt) throws ServiceException;

    public void deleteDocumentReceipt(DocumentReceipt receipt) throws ServiceException;

    /**
     * The active VBR directory; getVBRFileLocation gives its path.
     */
    public Directory findActiveVBRDirectory() throws ServiceException;

    /**
     * The file path of the directory, ending with a separator.
     */
    public String getVBRFileLocation(Directory directory) throws ServiceException;

    /**
     * The health benefit plans stored with a document receipt of the person.
     */
    public List getRawProfileData(String vpid, int receiptId) throws ServiceException;
}
