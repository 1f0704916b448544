/*
 * Turns each communications request into CommsInputData and hands it to one of five configured
 * rule flows. Requests that carry only mail items or handbooks first load the owning person
 * through the person service by the item's person id, so a flow never receives a null person.
 * Automatic letter triggers instead pair the given person with a deep copy taken before the flow
 * runs. The parameter strings are parsed again on every call, so at startup they are only checked
 * for presence, and their form is checked the first time a call parses them.
 */
package gov.va.med.esr.common.rule.service.impl;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.rule.data.CommsInputData;
import gov.va.med.esr.common.rule.service.CommunicationRuleService;
import gov.va.med.esr.service.IVMFinancialInfo;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.validation.ValidationMessages;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The communication rules: letters, the communications log, and undeliverable or answered mail
 * and handbooks. Each member puts its data into communications rule data (CommsInputData) and runs
 * the rule flow its parameters name; the flows raise the letters and bulletins through the
 * communications parameter.
 */
public class CommunicationRuleServiceImpl extends AbstractRuleValidationServiceAwareImpl implements
    CommunicationRuleService
{
    private static final long serialVersionUID = 7725126734918934417L;

    // rule parameters, each "/" GROUP_NAME "/" RULE_FLOW_NAME ":" RULE_FLOW_VERSION
    private String letterSendRuleParameters = null;
    private String automaticLettersRuleParameters = null;
    /**
     * Used by both the undeliverable mail list and the undeliverable handbook paths, so both run
     * the same flow.
     */
    private String undeliverableMailRuleParameters = null;
    /**
     * Used by both mailing response overloads and by the handbook mailing response.
     */
    private String mailingResponseRuleParameters = null;
    private String commsLogRuleParameters = null;

    /** Loads the person a mail item or handbook belongs to. */
    private PersonService personService = null;

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // Only presence is checked here; a string not of the parameter form passes and fails with
        // a ServiceException at the first call that parses it.
        Validate.notNull(letterSendRuleParameters, "letterSendRuleParameters must be configured");
        Validate.notNull(automaticLettersRuleParameters, "automaticLettersRuleParameters must be configured");
        Validate.notNull(undeliverableMailRuleParameters, "undeliverableMailRuleParameters must be configured");
        Validate.notNull(mailingResponseRuleParameters, "mailingResponseRuleParameters must be configured");
        Validate.notNull(commsLogRuleParameters, "commsLogRuleParameters must be configured");
        // Needed by getPerson, which every mail item and handbook path goes through.
        Validate.notNull(personService, "A person service must be configured");
    }

    public void handleUndeliverableMail(List commsLogEntries) throws ServiceException
    {
        // Entries run one at a time, each loading its own person; a failing entry stops the loop,
        // so the entries before it have already been through the flow and those after it have not.
        runEach(commsLogEntries, undeliverableMailRuleParameters);
    }

    public void handleUndeliverableHandbook(HandBookMailQueue commsLogEntry) throws ServiceException
    {
        // Uses the same flow as undeliverable mail lists, with the handbook as both incoming and
        // result data.
        runHandbook(commsLogEntry, undeliverableMailRuleParameters);
    }

    /**
     * @return the messages of the failed checks; empty when the request was accepted
     */
    public ValidationMessages processLetterSendRequest(Person p, ComLetterTemplateType letterTemplate,
        String mailGroup, LetterTriggerEvent.MailType mailType, Boolean letterPrintTrigger, List esrMailEntity,
        String bpc) throws ServiceException
    {
        Validate.notNull(p, "A person must not be null");
        Validate.notNull(letterTemplate, "A letter template must not be null");
        // The third constructor argument is passed as null; mailGroup is carried as the use case
        // name, bpc as the rule context, and the GUI flag is set.
        CommsInputData data = new CommsInputData(p, letterTemplate, null, mailType, letterPrintTrigger);
        data.setCommsLogEntries(esrMailEntity);
        data.setUseCaseName(mailGroup);
        data.setRuleContext(bpc);
        data.setDataFromGUI(true);
        // A flow that rejects the request surfaces as the ServiceException of invokeRuleFlow; the
        // returned messages are a new, empty set.
        invokeRuleFlow(getRuleParameters(letterSendRuleParameters), data);
        return new ValidationMessages();
    }

    public void manageCommunicationsLog(CommsLogEntry newCommsLogEntry, CommsLogEntry oldCommsLogEntry)
        throws ServiceException
    {
        Validate.notNull(newCommsLogEntry, "A communications log entry must not be null");
        // The person comes from the new entry's person id, so a new entry without one fails
        // Validate before any flow runs.
        Person person = getPerson(newCommsLogEntry.getPersonId());
        // With no old entry the old address is null as well.
        CommsInputData data = new CommsInputData(person, newCommsLogEntry, oldCommsLogEntry,
            newCommsLogEntry.getAddress(), oldCommsLogEntry == null ? null : oldCommsLogEntry.getAddress());
        data.setDataFromGUI(true);
        invokeRuleFlow(getRuleParameters(commsLogRuleParameters), data);
    }

    public void triggerAutomaticLetters(Person p, Clock.Type clockType, String reason) throws ServiceException
    {
        // A null clock type, as the two-argument overload passes, gives the flow no fired clock.
        CommsInputData data = automaticData(p, clockType, reason);
        invokeRuleFlow(getRuleParameters(automaticLettersRuleParameters), data);
    }

    public void triggerAutomaticLettersPLC(Person p, Clock.Type clockType, String reason, String succTrigger,
        boolean addToProcessedAutoTriggerLetters) throws ServiceException
    {
        // Delegates with allowPendingLetter false.
        triggerAutomaticLettersPLC(p, clockType, reason, succTrigger, addToProcessedAutoTriggerLetters, false);
    }

    public void triggerAutomaticLettersPLC(Person p, Clock.Type clockType, String reason, String succTrigger,
        boolean addToProcessedAutoTriggerLetters, boolean allowPendingLetter) throws ServiceException
    {
        CommsInputData data = automaticData(p, clockType, reason);
        // Unlike the plain triggers, succTrigger is carried as the subject and the data is flagged
        // to trigger other letters including PLC.
        data.setSubject(succTrigger);
        data.setShouldTriggerOthersIncludingPLC(true);
        invokeRuleFlow(getRuleParameters(automaticLettersRuleParameters), data);
    }

    public void triggerAutomaticLetters(Person person, IVMFinancialInfo incomeTestResults) throws ServiceException
    {
        // No clock type or reason here; the income test results are the only extra data.
        CommsInputData data = automaticData(person, null, null);
        data.setIvmFinancialInfo(incomeTestResults);
        invokeRuleFlow(getRuleParameters(automaticLettersRuleParameters), data);
    }

    public void triggerAutomaticLetters(Person person, Integer mtID, boolean addToProcessedAutoTriggerLetters,
        Clock.Type clockType) throws ServiceException
    {
        CommsInputData data = automaticData(person, clockType, null);
        invokeRuleFlow(getRuleParameters(automaticLettersRuleParameters), data);
    }

    public void triggerAutomaticLettersPLC(Person p, Integer mtID, boolean addToProcessedAutoTriggerLetters,
        Clock.Type clockType, String succTrigger, boolean allowPendingLetter) throws ServiceException
    {
        // Delegates with the 30 day clock check turned off.
        triggerAutomaticLettersPLC(p, mtID, addToProcessedAutoTriggerLetters, clockType, succTrigger,
            allowPendingLetter, false);
    }

    /**
     * @param option whether the 30 day clock is checked
     */
    public void triggerAutomaticLettersPLC(Person p, Integer mtID, boolean addToProcessedAutoTriggerLetters,
        Clock.Type clockType, String succTrigger, boolean allowPendingLetter, boolean option) throws ServiceException
    {
        CommsInputData data = automaticData(p, clockType, null);
        data.setSubject(succTrigger);
        data.setShouldTriggerOthersIncludingPLC(true);
        // option alone decides the 30 day clock check flag; the rest matches the clock-type PLC
        // trigger above.
        data.setCheck30DayClock(option);
        invokeRuleFlow(getRuleParameters(automaticLettersRuleParameters), data);
    }

    public void handleMailingResponses(List commsLogEntries) throws ServiceException
    {
        runEach(commsLogEntries, mailingResponseRuleParameters);
    }

    public void handleMailingResponses(CommsLogEntry comsLogEntry) throws ServiceException
    {
        // Checked here because run reads the entry's person id without a null check of its own.
        Validate.notNull(comsLogEntry, "A communications log entry must not be null");
        run(comsLogEntry, mailingResponseRuleParameters);
    }

    public void handleHandbookMailingResponse(HandBookMailQueue handbook) throws ServiceException
    {
        runHandbook(handbook, mailingResponseRuleParameters);
    }

    public void triggerAutomaticLetters(Person p, String reason) throws ServiceException
    {
        // Same as the clock overload with no clock type.
        triggerAutomaticLetters(p, null, reason);
    }

    private CommsInputData automaticData(Person p, Clock.Type clockType, String reason) throws ServiceException
    {
        Validate.notNull(p, "A person must not be null");
        // Used by every automatic letter trigger: the deep copy is taken before the flow runs so
        // the rules can compare the person with its state at call time; a copy failure becomes a
        // ServiceException.
        CommsInputData data = new CommsInputData(p, getPristinePerson(p));
        data.setFiredClockType(clockType);
        data.setRuleContext(reason);
        return data;
    }

    private void runEach(List entries, String ruleParameters) throws ServiceException
    {
        // Only the list is checked; each element is cast to CommsLogEntry, so any other element
        // type fails with a ClassCastException.
        Validate.notNull(entries, "A list of communications log entries must not be null");
        for (Iterator i = entries.iterator(); i.hasNext();)
        {
            run((CommsLogEntry)i.next(), ruleParameters);
        }
    }

    /** The entry is both the incoming and the on-file (result) entry the rules update. */
    private void run(CommsLogEntry entry, String ruleParameters) throws ServiceException
    {
        Person person = getPerson(entry.getPersonId());
        // The entry's current address is the only address given; the previous-address argument is
        // null.
        CommsInputData data = new CommsInputData(person, entry, entry, entry.getAddress(), null);
        invokeRuleFlow(getRuleParameters(ruleParameters), data);
    }

    private void runHandbook(HandBookMailQueue handbook, String ruleParameters) throws ServiceException
    {
        Validate.notNull(handbook, "A handbook mail item must not be null");
        Person person = getPerson(handbook.getPersonId());
        // Same shape as run, for a handbook mail item: it is both incoming and result, and its
        // address the only one.
        CommsInputData data = new CommsInputData(person, handbook, handbook, handbook.getAddress(), null);
        invokeRuleFlow(getRuleParameters(ruleParameters), data);
    }

    private Person getPerson(BigDecimal personId) throws ServiceException
    {
        Validate.notNull(personId, "A mail item must name its person");
        // Builds a person entity key from the id and asks the person service; a missing person
        // becomes a ServiceException naming the id instead of a null reaching a flow.
        PersonEntityKey key = CommonEntityKeyFactory.createPersonIdEntityKey(personId);
        Person person = personService.getPerson(key);
        if (person == null)
        {
            throw new ServiceException("No person " + personId + " for the mail item");
        }
        return person;
    }

    public PersonService getPersonService() { return personService; }
    public void setPersonService(PersonService personService) { this.personService = personService; }
    public String getLetterSendRuleParameters() { return letterSendRuleParameters; }
    public void setLetterSendRuleParameters(String s) { this.letterSendRuleParameters = s; }
    public String getAutomaticLettersRuleParameters() { return automaticLettersRuleParameters; }
    public void setAutomaticLettersRuleParameters(String s) { this.automaticLettersRuleParameters = s; }
    public String getUndeliverableMailRuleParameters() { return undeliverableMailRuleParameters; }
    public void setUndeliverableMailRuleParameters(String s) { this.undeliverableMailRuleParameters = s; }
    public String getMailingResponseRuleParameters() { return mailingResponseRuleParameters; }
    public void setMailingResponseRuleParameters(String s) { this.mailingResponseRuleParameters = s; }
    public String getCommsLogRuleParameters() { return commsLogRuleParameters; }
    public void setCommsLogRuleParameters(String s) { this.commsLogRuleParameters = s; }
}
