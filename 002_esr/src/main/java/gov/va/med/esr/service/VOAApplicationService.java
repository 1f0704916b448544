/*
 * Declares the operations on VOA applications: saving and updating them, finding them by several
 * kinds of key, handling their file attachments, and processing or resubmitting them. Application
 * and person ids are BigDecimal, while SSN, FQID and message control id are strings. Besides the
 * paged searching it inherits from PaginatedSearchService, it declares two searches that take a
 * SearchQueryInfo.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.pagination.PaginatedSearchService;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Receives, processes and resubmits the veterans' online applications (VOA). search takes a
 * VOASearchCriteria and gives VOASearchResultBeans.
 */
public interface VOAApplicationService extends PaginatedSearchService {

    public VOAApplication save(VOAApplication app) throws ServiceException;

    public VOAApplication updateVOAApplication(VOAApplication app) throws ServiceException;

    public VOAApplication findVoaApplicationByApplicationId(BigDecimal applicationId) throws ServiceException;

    /**
     * These two return a single application, the most recent one, while findByFQID and find return
     * lists.
     */
    public VOAApplication findMostRecentApplicationByPersonId(BigDecimal personId) throws ServiceException;

    public VOAApplication findMostRecentApplicationBySSN(String ssn) throws ServiceException;

    public List findByFQID(String fqid) throws ServiceException;

    public List find(List applicationIds) throws ServiceException;

    public List findVoaAttachmentByPersonId(BigDecimal personId) throws ServiceException;

    public List findVoaAttachmentByApplicationId(BigDecimal applicationId) throws ServiceException;

    public void updateAttachmentAttributes(VoaFileAttachment voaAttachment) throws ServiceException;

    /**
     * The attachment is identified by a message control id string, not by an application id.
     */
    public void updateVoaAttachmentWithPersonId(String msgControlId, BigDecimal personId) throws ServiceException;

    /**
     * Hands the application on for processing (VOATriggerEvent).
     */
    public void forwardVOAApplication(BigDecimal applicationId, Person person) throws ServiceException;

    /**
     * Unlike forwardVOAApplication, this returns a Person, built from the application id and the
     * incoming person.
     */
    public Person processVoaApplication(BigDecimal applicationId, Person incoming) throws ServiceException;

    public List getResubmissionVOAApplications() throws ServiceException;

    /**
     * Processes again the failed applications with the given ids.
     */
    public void resubmit(List applicationIds) throws ServiceException;

    /**
     * Takes the application object itself, while resubmit takes a list of application ids.
     */
    public void resubmitVoaApplication(VOAApplication voaApp) throws ServiceException;

    public List search(SearchQueryInfo searchQueryInfo) throws ServiceException;

    /**
     * Takes the same SearchQueryInfo parameter type as search; this interface does not state the
     * element type of the returned List.
     */
    public List searchPendingSubmissions(SearchQueryInfo searchQueryInfo) throws ServiceException;
}
