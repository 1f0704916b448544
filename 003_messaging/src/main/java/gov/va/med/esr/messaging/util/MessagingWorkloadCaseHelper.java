package gov.va.med.esr.messaging.util;

import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.workload.WorkflowCaseInfo;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.WorkflowService;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import org.apache.commons.lang.Validate;

/**
 * Opens the workload cases that messaging raises: for inbound errors and for outbound messages
 * that fail their consistency checks.
 */
public class MessagingWorkloadCaseHelper extends AbstractComponent {

    private LookupService lookupService;
    private PersonService personService;
    private WorkflowService workflowService;

    /**
     * A service that is not wired makes startup fail, rather than the first case.
     */
    public void afterPropertiesSet() throws Exception {
        Validate.notNull(lookupService, "lookupService is required");
        Validate.notNull(personService, "personService is required");
        Validate.notNull(workflowService, "workflowService is required");
    }

    /**
     * Opens the case the case info describes for the person. The case text is the error message,
     * led by the control id of the message it is about.
     *
     * @param caseInfo group, case type, site, message id and error of the case
     * @param personKey the person the case is about
     * @throws ServiceException if the person is not found or the case can not be opened
     */
    public void createWorkloadCase(WorkflowCaseInfo caseInfo, PersonIdEntityKey personKey) throws ServiceException {
        Person person = personService.getPerson(personKey);
        // Checked here so that a missing person is reported with its id, instead of reaching the
        // workflow service.
        if (person == null) {
            throw new ServiceException("No person with id " + personKey.getKeyValueAsString() + " to open a workload case for");
        }
        String description = caseInfo.getErrorMessage();
        // Message 123 with error "X" gives "Message 123: X". With no message id the error stands
        // alone.
        if (caseInfo.getMessageID() != null) {
            description = "Message " + caseInfo.getMessageID() + ": " + description;
        }
        // The case goes to the person looked up from personKey; the key in caseInfo is not read
        // here.
        workflowService.autoCreateCase(person, caseInfo.getGroupType(), caseInfo.getCaseType(),
            caseInfo.getTransmissionSite(), description);
    }

    /**
     * Opens an application exception case in the group for an outbound message to the site that
     * failed its consistency checks.
     *
     * @param personKey the person the message is about
     * @param siteIdentity the person at the site the message was for
     * @param messageType the type of the message
     * @param groupType the functional group that works the case
     * @param errors the failed checks
     * @throws ServiceException if the case can not be opened
     */
    public void createWorkloadCaseForConsistencyCheck(PersonIdEntityKey personKey, SiteIdentity siteIdentity,
        MessageType.Code messageType, FunctionalGroup.Code groupType, String errors) throws ServiceException {
        WorkflowCaseInfo caseInfo = new WorkflowCaseInfo();
        caseInfo.setPersonEntityKey(personKey);
        // A null groupType, and below a null siteIdentity, throws NullPointerException before any
        // case is opened.
        caseInfo.setGroupType(lookupService.getFunctionalGroupByCode(groupType.getCode()));
        // It is always an application exception case, whatever the message type. The group decides
        // who works it.
        caseInfo.setCaseType(lookupService.getWkfCaseTypeByCode(WkfCaseType.CODE_APPLICATION_EXCEPTION.getName()));
        caseInfo.setTransmissionSite(siteIdentity.getVaFacility());
        // No message id is set, so the text has no leading control id, e.g. "Outbound ORUZ05-S
        // failed consistency checks: ...".
        caseInfo.setErrorMessage("Outbound " + messageType.getCode() + " failed consistency checks: " + errors);
        createWorkloadCase(caseInfo, personKey);
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    public void setWorkflowService(WorkflowService workflowService) {
        this.workflowService = workflowService;
    }
}
