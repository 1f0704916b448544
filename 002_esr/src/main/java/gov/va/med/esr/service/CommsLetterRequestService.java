package gov.va.med.esr.service;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.List;

/**
 * Requests letters for a person and checks the letter rules before they are sent to the print
 * vendor. The request methods return the rule conditions that failed as two lists: the required
 * data missing, then the other reasons the letter was rejected (both empty when the letter was
 * requested); a letter already waiting to be printed gives DuplicatePrintRequestServiceException.
 */
public interface CommsLetterRequestService extends Serializable {

    /**
     * The letter templates a user may request by hand.
     */
    public List getAvailableLettersForMailing() throws ServiceException;

    /**
     * Returns the failed conditions as the two lists described above: required data missing, then
     * the reasons for rejection.
     */
    public List requestAacLetter(Person person, LetterTriggerIdentity letterType, String workflowCaseId,
        LetterTriggerEvent.MailType mailType, Boolean override) throws ServiceException;

    /**
     * Same as the method above, with a comment given alongside the request.
     */
    public List requestAacLetter(Person person, LetterTriggerIdentity letterType, String workflowCaseId,
        LetterTriggerEvent.MailType mailType, Boolean override, String comment) throws ServiceException;

    /**
     * Unlike the methods above, this returns no list of failed conditions to the caller.
     */
    public void requestLetter(Person person, LetterTriggerIdentity letterType, LetterTriggerEvent event)
        throws ServiceException;

    /**
     * Runs the letter rules for a letter request that is about to be exported; returns the
     * conditions that failed.
     */
    public List processLetterRulesForAACExport(Person person, ComLetterTemplateType formType, String workflowCaseId,
        LetterTriggerEvent.MailType mailType, Boolean override, CommsLogEntry log, String categoryType)
        throws ServiceException;
}
