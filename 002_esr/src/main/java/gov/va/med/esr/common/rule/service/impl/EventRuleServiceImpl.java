/*
 * Six rule-parameter strings are injected through the setters and checked by afterPropertiesSet,
 * so each must be set before it runs. Each public event method picks one of those strings and
 * hands it to run, together with a flag saying whether the data came from the screens. That flag
 * is true for four of the methods, false for processMessageEvents, and the caller's own value for
 * handleCommonPostEvents. The run method wraps the person in PersonInputData and invokes the
 * chosen rule flow.
 */
package gov.va.med.esr.common.rule.service.impl;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.PersonInputData;
import gov.va.med.esr.common.rule.service.EventRuleService;
import gov.va.med.fw.service.ServiceException;

import org.apache.commons.lang.Validate;

/**
 * The event rules: each member gives the person (as incoming and result person, with a pristine
 * copy) to the rule flow its parameters name, which raises the outbound messages, person events
 * and handbook mailings the changes call for.
 */
public class EventRuleServiceImpl extends AbstractRuleValidationServiceAwareImpl implements EventRuleService
{
    private static final long serialVersionUID = 5036880720036614707L;

    // rule parameters, each "/" GROUP_NAME "/" RULE_FLOW_NAME ":" RULE_FLOW_VERSION
    private String messageEventRuleParameters = null;
    private String processMessageEventRuleParameters = null;
    private String personEventRuleParameters = null;
    private String handBookEventRuleParameters = null;
    private String personChangeEventRuleParameters = null;
    private String commonPostEventRuleParameters = null;

    public void afterPropertiesSet() throws Exception
    {
        // The base class's setup runs before these checks.
        super.afterPropertiesSet();
        // Validate.notNull throws IllegalArgumentException, so an unset parameter fails setup
        // instead of failing at the first event call.
        Validate.notNull(messageEventRuleParameters, "messageEventRuleParameters must be configured");
        Validate.notNull(processMessageEventRuleParameters, "processMessageEventRuleParameters must be configured");
        Validate.notNull(personEventRuleParameters, "personEventRuleParameters must be configured");
        Validate.notNull(handBookEventRuleParameters, "handBookEventRuleParameters must be configured");
        Validate.notNull(personChangeEventRuleParameters, "personChangeEventRuleParameters must be configured");
        Validate.notNull(commonPostEventRuleParameters, "commonPostEventRuleParameters must be configured");
    }

    public void manageMessageEvents(Person person) throws ServiceException
    {
        run(messageEventRuleParameters, person, true);
    }

    public void processMessageEvents(Person person) throws ServiceException
    {
        // This is the only fixed false flag, so this flow treats the person as not coming from the
        // screens.
        run(processMessageEventRuleParameters, person, false);
    }

    public void managePersonEvents(Person person) throws ServiceException
    {
        run(personEventRuleParameters, person, true);
    }

    public void manageHandBookEvents(Person person) throws ServiceException
    {
        run(handBookEventRuleParameters, person, true);
    }

    public void addPersonChangeEventsForAdvice(Person person) throws ServiceException
    {
        run(personChangeEventRuleParameters, person, true);
    }

    public void handleCommonPostEvents(Person person, boolean isDataFromGUI) throws ServiceException
    {
        // The caller's flag is passed through unchanged, so the same flow serves both screen and
        // non-screen callers.
        run(commonPostEventRuleParameters, person, isDataFromGUI);
    }

    /**
     * The fromGUI flag is passed both to the PersonInputData constructor and to setDataFromGUI.
     */
    private void run(String ruleParameters, Person person, boolean fromGUI) throws ServiceException
    {
        // A null person fails here with IllegalArgumentException, before getPristinePerson is
        // called.
        Validate.notNull(person, "A person must not be null");
        // The same object is given as both the incoming and the result person, so changes the flow
        // makes land on the caller's person. The pristine copy is the unchanged state the flow
        // compares against.
        PersonInputData data = new PersonInputData(person, person, getPristinePerson(person), fromGUI);
        data.setDataFromGUI(fromGUI);
        // No exception is caught here, so a ServiceException from getRuleParameters or from the
        // flow reaches the caller unchanged.
        invokeRuleFlow(getRuleParameters(ruleParameters), data);
    }

    /**
     * These are plain accessors; configuration sets them before afterPropertiesSet runs.
     */
    public String getMessageEventRuleParameters() { return messageEventRuleParameters; }
    public void setMessageEventRuleParameters(String s) { this.messageEventRuleParameters = s; }
    public String getProcessMessageEventRuleParameters() { return processMessageEventRuleParameters; }
    public void setProcessMessageEventRuleParameters(String s) { this.processMessageEventRuleParameters = s; }
    public String getPersonEventRuleParameters() { return personEventRuleParameters; }
    public void setPersonEventRuleParameters(String s) { this.personEventRuleParameters = s; }
    public String getHandBookEventRuleParameters() { return handBookEventRuleParameters; }
    public void setHandBookEventRuleParameters(String s) { this.handBookEventRuleParameters = s; }
    public String getPersonChangeEventRuleParameters() { return personChangeEventRuleParameters; }
    public void setPersonChangeEventRuleParameters(String s) { this.personChangeEventRuleParameters = s; }
    public String getCommonPostEventRuleParameters() { return commonPostEventRuleParameters; }
    public void setCommonPostEventRuleParameters(String s) { this.commonPostEventRuleParameters = s; }
}
