/*
 * Declares operations on communication log entries: fetching them by EntityKey, barcode, person id
 * or form, inserting, updating and deleting them, and driving letter, application and
 * undeliverable-mail processing. It extends PaginatedSearchService, so it can be used wherever a
 * paged search service is expected, and every method it declares throws the checked
 * ServiceException.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.UndeliverableMailInfo;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.pagination.PaginatedSearchService;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.util.List;

public interface CommsLogService extends PaginatedSearchService {

    public CommsLogEntry getCommsLogEntry(EntityKey commsLogEntityKey)
            throws ServiceException;

    public CommsLogEntry findByBarcode(String barcode) throws ServiceException;

    public void update(CommsLogEntry commsLog) throws ServiceException;

    public void insert(CommsLogEntry commsLog) throws ServiceException;

    public void delete(CommsLogEntry commsLog) throws ServiceException;

    /**
     * Takes the person identifier as a String and returns a raw List, so the element type is not
     * fixed by this signature and callers must cast.
     */
    public List findLogEntriesByPersonId(String veteranId)
            throws ServiceException;

    public UndeliverableMailInfo findUndeliverableMailByBarcode(String barcode)
            throws ServiceException;

    public List search(SearchQueryInfo searchQueryInfo)
            throws ServiceException;

    public void processUndeliverableMail(List barcodes) throws ServiceException;

    /**
     * Unlike update, which returns nothing, this returns a CommsLogEntry, so callers can continue
     * with the returned instance; the signature does not say whether it is the argument itself.
     */
    public CommsLogEntry updateCommunicationLog(CommsLogEntry entry)
            throws ServiceException;

    /**
     * Overloaded to accept either a raw List of responses or a single CommsLogEntry; the List form
     * names no element type.
     */
    public void handleMailingResponses(List responses) throws ServiceException;

    public void handleMailingResponses(CommsLogEntry response)
            throws ServiceException;

    /**
     * These three calls all take a Clock.Type and a requesting site identifier; the first takes a
     * whole Person, while the next two take only a String person id.
     */
    public void processAutomaticLetterRequests(Person vet ,Clock.Type clockType, String requestSrcSiteIdentifier) throws ServiceException;

    public void processPendingApplicationRequests(String personId, Clock.Type clockType, String requestSrcSiteIdentifier) 
    throws ServiceException;

    public void closeApplicationProcess(String personId, Clock.Type clockType, String requestSrcSiteIdentifier) throws ServiceException;

    public boolean findCommsLogEntryforMailed651Letter(String personId)
            throws ServiceException;

    /**
     * clearIpnDate is overloaded on a String person id or a CommsLogEntry; of the IPN-related
     * calls, only resetIPNClock takes a whole Person.
     */
    public void clearIpnDate(String personId) throws ServiceException;

    public void clearIpnDate(CommsLogEntry commsLogEntry)
            throws ServiceException;

    public boolean isIpnDateExists(String personId) throws ServiceException;

    public void resetIPNClock(Person person) throws ServiceException;

    public List findCommsLogEntryByForm(String formName, String formType)
            throws ServiceException;


}
