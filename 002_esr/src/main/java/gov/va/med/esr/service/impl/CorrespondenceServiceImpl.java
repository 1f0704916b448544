/*
 * Every correspondence write (queuing, status update, remail, cancel) ends in the private save,
 * which inserts an object without an identifier and merges one that has it. Reads by id go through
 * getCorrespondence, which turns a missing row into a ServiceException. Form codes become template
 * identifiers through templateId and getTemplateByForm, which adds a template row for a form that
 * has none, so even the query methods can write. Pending and cancelled are both read off the
 * status: null means queued, and the code in cancelStatusCode, tested by isCancelled, means
 * cancelled. afterPropertiesSet requires the three DAOs and the lookup service.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.common.persistent.comms.CorrespondenceDAO;
import gov.va.med.esr.common.persistent.history.CorrespondenceHistoryDAO;
import gov.va.med.esr.common.util.MailingAddressHelper;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.hibernate.Session;

/**
 * The ACA (1095-B) correspondence sent to persons through the CMS mail queue: queuing new letters, recording
 * the statuses CMS reports, remailing and cancelling, and reading a person's correspondence with its status
 * history. A correspondence waits in the queue (pending) while it has no status; a cancelled one has the
 * status of the code cancelStatusCode.
 */
public class CorrespondenceServiceImpl extends AbstractComponent implements CorrespondenceService
{
    private static final long serialVersionUID = 2417934015520962187L;

    /**
     * Reads and stores correspondence rows; save also runs its merge action through this DAO.
     */
    private CorrespondenceDAO correspondenceDAO = null;

    /**
     * Source of the status history that getCorrespondenceWithHistory attaches.
     */
    private CorrespondenceHistoryDAO correspondenceHistoryDAO = null;

    /**
     * Template lookups by form number, and inserts of templates for forms seen for the first time.
     */
    private CommsTemplateDAO commsTemplateDAO = null;

    /**
     * Resolves status codes to CorrespondenceStatus rows and form codes to ComLetterTemplateType
     * rows.
     */
    private LookupService lookupService = null;

    /** Code of the CorrespondenceStatus of a cancelled correspondence (a row of STD_CORRESPONDENCE_STATUS). */
    private String cancelStatusCode = "CAN";

    /**
     * Queues the correspondence of the person with the template of the source form (pending: no status yet).
     */
    public void triggerNewCMSCorrespondence(Correspondence correspondence, ComLetterTemplateType.Code source)
        throws ServiceException
    {
        // The checks run before any template lookup, so a bad call adds no template row.
        Validate.notNull(correspondence, "A correspondence must not be null");
        Validate.notNull(correspondence.getPerson(), "The correspondence has no person");
        Validate.notNull(source, "A letter form must not be null");
        // May add a template row for a form that has none yet (see getTemplateByForm).
        correspondence.setLetterTemplate(getTemplateByForm(source));
        // A null status is what makes the row pending, so any status the caller had set is
        // discarded.
        correspondence.setStatus(null);
        correspondence.setStatusDate(new Date());
        // An effective date the caller set is kept; only a missing one defaults to now.
        if (correspondence.getEffectiveDate() == null)
        {
            correspondence.setEffectiveDate(new Date());
        }
        save(correspondence);
    }

    /**
     * Each element is queued on its own; an exception stops the loop and the remaining elements
     * are not passed to save.
     */
    public void triggerNewCMSCorrespondence(ArrayList<Correspondence> correspondenceGroup,
        ComLetterTemplateType.Code source) throws ServiceException
    {
        // A null group does nothing, as an empty one does.
        if (correspondenceGroup != null)
        {
            for (Iterator i = correspondenceGroup.iterator(); i.hasNext();)
            {
                triggerNewCMSCorrespondence((Correspondence)i.next(), source);
            }
        }
    }

    /**
     * Records the new status (none: the status stays) and saves the correspondence with its document.
     * @param returnCode the response text CMS gave; it is logged (the correspondence has no field for it)
     */
    public void updateACACorrespondence(Correspondence correspondence, CorrespondenceStatus.Code newStatus,
        String returnCode) throws ServiceException
    {
        Validate.notNull(correspondence, "A correspondence must not be null");
        // With a null newStatus the status and status date stay as they are, but the object is
        // still saved and any returnCode still logged.
        if (newStatus != null)
        {
            // The enum code is turned into its lookup row, so the stored status is the persistent
            // CorrespondenceStatus, not the enum.
            correspondence.setStatus((CorrespondenceStatus)lookupService.getByCode(CorrespondenceStatus.class,
                newStatus.getCode()));
            correspondence.setStatusDate(new Date());
        }
        // The message holds the identifier, the person's entity key (null when there is no
        // person), the new status code when one was given, and the response text.
        if (returnCode != null)
        {
            logger.info("Correspondence " + correspondence.getIdentifier() + " of person "
                + (correspondence.getPerson() == null ? null : correspondence.getPerson().getEntityKey())
                + (newStatus == null ? "" : " status " + newStatus.getCode()) + ": " + returnCode);
        }
        save(correspondence);
    }

    public void updateACACorrespondence(BigDecimal correspExternalSourceID, CorrespondenceStatus.Code newStatus,
        String returnCode) throws ServiceException
    {
        // The value is used as the correspondence identifier in getCorrespondence's findById; an
        // unknown one fails there before anything is changed.
        updateACACorrespondence(getCorrespondence(correspExternalSourceID), newStatus, returnCode);
    }

    /**
     * The person's correspondence of the form not yet mailed by CMS, without the cancelled ones.
     */
    public ArrayList<Correspondence> getPendingPersonCorrespondence(BigDecimal personId,
        ComLetterTemplateType.Code templateType) throws ServiceException
    {
        // The DAO receives the template identifier of the form and the person id as a string; a
        // null templateType fails in getTemplateByForm.
        Validate.notNull(personId, "A person id must not be null");
        try
        {
            ArrayList<Correspondence> result = new ArrayList<Correspondence>();
            // templateId can insert a template row for a form with no template, so this read can
            // write.
            for (Iterator i = correspondenceDAO.findPendingCorrespondenceByForm(templateId(templateType),
                personId.toString()).iterator(); i.hasNext();)
            {
                Correspondence c = (Correspondence)i.next();
                // Rows with the cancel status are dropped here, whatever the DAO's pending query
                // matched.
                if (!isCancelled(c))
                {
                    result.add(c);
                }
            }
            return result;
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find the pending correspondence of person " + personId, e);
        }
    }

    public ArrayList<Correspondence> getSentPersonCorrespondence(BigDecimal personId,
        ComLetterTemplateType.Code templateType) throws ServiceException
    {
        Validate.notNull(personId, "A person id must not be null");
        try
        {
            // Returned as the DAO gives it, with no cancellation filter, unlike the pending query.
            return correspondenceDAO.findSentCorrespondenceByForm(templateId(templateType), personId.toString());
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find the sent correspondence of person " + personId, e);
        }
    }

    public ArrayList<Correspondence> getPersonCorrespondence(BigDecimal personId,
        ArrayList<ComLetterTemplateType.Code> templateTypes) throws ServiceException
    {
        Validate.notNull(personId, "A person id must not be null");
        try
        {
            // No forms (null or empty) means the person's correspondence of every form, copied
            // into a new list.
            if (templateTypes == null || templateTypes.isEmpty())
            {
                return new ArrayList<Correspondence>(correspondenceDAO.findCorrespondenceByPersonId(personId.toString()));
            }
            ArrayList<Correspondence> result = new ArrayList<Correspondence>();
            // One query per form, appended in the order of templateTypes; a form listed twice adds
            // its rows twice.
            for (Iterator i = templateTypes.iterator(); i.hasNext();)
            {
                result.addAll(correspondenceDAO.findAllCorrespondenceByForm(
                    templateId((ComLetterTemplateType.Code)i.next()), personId.toString()));
            }
            return result;
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find the correspondence of person " + personId, e);
        }
    }

    /**
     * The letter template of the form; a template row is added for a form that has none yet.
     */
    public CommsTemplate getTemplateByForm(ComLetterTemplateType.Code templateType) throws ServiceException
    {
        Validate.notNull(templateType, "A letter form must not be null");
        try
        {
            // Several templates with the same form number resolve to the first one the DAO
            // returns.
            List templates = commsTemplateDAO.findTemplateListByFormNumber(templateType.getCode());
            if (templates != null && !templates.isEmpty())
            {
                return (CommsTemplate)templates.get(0);
            }
            // The new template's name is the lookup's description, or its name when the
            // description is null.
            ComLetterTemplateType type = lookupService.getComLetterTemplateTypeByCode(templateType.getCode());
            CommsTemplate template = new CommsTemplate();
            template.setCommsTemplateFormNumber(templateType.getCode());
            template.setCommsTemplateName(type.getDescription() == null ? type.getName() : type.getDescription());
            // The same instance is returned after saveObject, and templateId reads its identifier
            // from it.
            commsTemplateDAO.saveObject(template);
            return template;
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find the template of form " + templateType.getCode(), e);
        }
    }

    /**
     * Mail is suppressed for a person on file who stopped communications, who is deceased or who has no
     * address to mail to.
     */
    public boolean shouldSuppressMailCorrespondence(Person person) throws ServiceException
    {
        // A null person counts as suppressed: there is no one to mail.
        if (person == null)
        {
            return true;
        }
        // Any one reason suppresses, checked in this order: the stop flag is exactly TRUE (null
        // does not stop), a death record carries a death date, or MailingAddressHelper picks no
        // address from the person's addresses.
        return Boolean.TRUE.equals(person.getStopCommunicationInd())
            || (person.getDeathRecord() != null && person.getDeathRecord().getDeathDate() != null)
            || MailingAddressHelper.selectAddressForMailing(person.getAddresses()) == null;
    }

    /**
     * Gives the correspondence the template of the requested form.
     * @return the form number of the correspondence
     */
    public String associateACALetterType(Correspondence correspondence, ComLetterTemplateType.Code reqFormType)
        throws ServiceException
    {
        Validate.notNull(correspondence, "A correspondence must not be null");
        // Without a requested form the current template is kept and its form number is still
        // returned.
        if (reqFormType != null)
        {
            correspondence.setLetterTemplate(getTemplateByForm(reqFormType));
        }
        // Null when the correspondence has no template.
        return correspondence.getLetterTemplate() == null ? null
            : correspondence.getLetterTemplate().getCommsTemplateFormNumber();
    }

    /**
     * Queues the letter of the correspondence again: a new pending correspondence of the same person, form
     * and effective date. A cancelled correspondence is not remailed.
     */
    public void remailCorrespondence(BigDecimal correspExternalSourceID) throws ServiceException
    {
        Correspondence original = getCorrespondence(correspExternalSourceID);
        // Only a cancelled row is refused; a pending or mailed one is remailed, and the original
        // row is left unchanged.
        if (isCancelled(original))
        {
            throw new ServiceException("Correspondence " + correspExternalSourceID + " was cancelled");
        }
        // A new object with no identifier, so save inserts it; no status is set here, and the date
        // of queuing goes in the status date.
        Correspondence remail = new Correspondence(original.getPerson());
        remail.setLetterTemplate(original.getLetterTemplate());
        remail.setEffectiveDate(original.getEffectiveDate());
        remail.setStatusDate(new Date());
        save(remail);
    }

    public Correspondence getCorrespondenceWithHistory(BigDecimal correspondenceId) throws ServiceException
    {
        // An unknown id fails here, before the history is read.
        Correspondence correspondence = getCorrespondence(correspondenceId);
        try
        {
            // The history is read by the same id; a null result becomes an empty list, and a copy
            // is set so the correspondence does not hold the DAO's list.
            List history = correspondenceHistoryDAO.getCorrespondenceHistory(correspondenceId);
            correspondence.setStatusHistory(history == null ? new ArrayList() : new ArrayList(history));
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the history of correspondence " + correspondenceId, e);
        }
        return correspondence;
    }

    /**
     * Cancels a correspondence that CMS has not mailed yet: it gets the cancelled status.
     */
    public void cancelCorrespondence(BigDecimal correspondenceId) throws ServiceException
    {
        Correspondence correspondence = getCorrespondence(correspondenceId);
        // Cancelling a cancelled row does nothing: no new status date, no save.
        if (isCancelled(correspondence))
        {
            return;
        }
        // Only a status whose code equals MAILED_BY_CMS blocks the cancel; pending rows and rows
        // with any other status are cancelled.
        if (correspondence.getStatus() != null
            && CorrespondenceStatus.MAILED_BY_CMS.getCode().equals(correspondence.getStatus().getCode()))
        {
            throw new ServiceException("Correspondence " + correspondenceId + " was already mailed");
        }
        // The configurable cancelStatusCode is both the status given here and the code isCancelled
        // compares, so changing it changes both.
        correspondence.setStatus((CorrespondenceStatus)lookupService.getByCode(CorrespondenceStatus.class,
            cancelStatusCode));
        correspondence.setStatusDate(new Date());
        save(correspondence);
    }

    public CorrespondenceDAO getCorrespondenceDAO()
    {
        return correspondenceDAO;
    }

    /**
     * A null id gives an IllegalArgumentException; a missing row and a DAO failure both give a
     * ServiceException.
     */
    private Correspondence getCorrespondence(BigDecimal correspondenceId) throws ServiceException
    {
        Validate.notNull(correspondenceId, "A correspondence id must not be null");
        try
        {
            Correspondence correspondence = correspondenceDAO.findById(correspondenceId);
            if (correspondence == null)
            {
                throw new ServiceException("No correspondence " + correspondenceId + " is on file");
            }
            return correspondence;
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to get the correspondence " + correspondenceId, e);
        }
    }

    /**
     * Resolves the form to its template (adding one if needed) and casts the template's identifier
     * to BigDecimal for the DAO queries.
     */
    private BigDecimal templateId(ComLetterTemplateType.Code templateType) throws ServiceException
    {
        return (BigDecimal)getTemplateByForm(templateType).getIdentifier();
    }

    /**
     * A null (pending) status is never cancelled; codes are compared, not lookup objects.
     */
    private boolean isCancelled(Correspondence correspondence)
    {
        return correspondence.getStatus() != null && cancelStatusCode.equals(correspondence.getStatus().getCode());
    }

    /**
     * Inserts a new correspondence; merges a stored one (it may come from another session) and gives the
     * caller's object the stored version.
     */
    private void save(final Correspondence correspondence) throws ServiceException
    {
        try
        {
            // No identifier means a new row, inserted directly.
            if (correspondence.getIdentifier() == null)
            {
                correspondenceDAO.saveObject(correspondence);
            }
            else
            {
                // session.merge copies this object's state onto the instance the session holds for
                // the same identifier and returns that instance; the return value is not kept
                // here, so the caller's object itself is not attached.
                correspondenceDAO.execute(new AbstractDAOAction() {
                    public Object execute(Session session)
                    {
                        return session.merge(correspondence);
                    }
                });
            }
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to save the correspondence " + correspondence.getIdentifier(), e);
        }
    }

    public void setCorrespondenceDAO(CorrespondenceDAO correspondenceDAO)
    {
        this.correspondenceDAO = correspondenceDAO;
    }

    public void setCorrespondenceHistoryDAO(CorrespondenceHistoryDAO correspondenceHistoryDAO)
    {
        this.correspondenceHistoryDAO = correspondenceHistoryDAO;
    }

    public void setCommsTemplateDAO(CommsTemplateDAO commsTemplateDAO)
    {
        this.commsTemplateDAO = commsTemplateDAO;
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    /**
     * isCancelled and cancelCorrespondence both use this code, so lookupService must resolve it
     * for CorrespondenceStatus.
     */
    public void setCancelStatusCode(String cancelStatusCode)
    {
        this.cancelStatusCode = cancelStatusCode;
    }

    /**
     * Startup fails if any collaborator is missing; cancelStatusCode is not checked because it has
     * a default.
     */
    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        Validate.notNull(correspondenceDAO, "correspondenceDAO is required");
        Validate.notNull(correspondenceHistoryDAO, "correspondenceHistoryDAO is required");
        Validate.notNull(commsTemplateDAO, "commsTemplateDAO is required");
        Validate.notNull(lookupService, "lookupService is required");
    }
}
