package gov.va.med.esr.common.rule.service.impl;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.service.RuleValidationService;
import gov.va.med.fw.rule.SimpleRuleDataAware;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.Closure;
import org.apache.commons.lang.Validate;

/**
 * Base of the rule services that validate their input through the rule validation service and
 * then run a rule flow on it. A rule flow is named by a parameter string of the form "/"
 * GROUP_NAME "/" RULE_FLOW_NAME ":" RULE_FLOW_VERSION; the flow itself is the component (bean)
 * named RULE_FLOW_NAME, a Closure that runs its rules on the rule data it is given.
 */
public abstract class AbstractRuleValidationServiceAwareImpl extends AbstractComponent implements Serializable
{
    private static final long serialVersionUID = -7785012360512617045L;

    private static final String RULE_GROUP = "ruleGroup";

    private static final String RULE_FLOW = "ruleFlow";

    private static final String RULE_FLOW_VERSION = "ruleFlowVersion";

    private RuleValidationService ruleValidationService = null;

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // This is checked once the properties are set, so a missing validation service fails the
        // wiring instead of a later call.
        Validate.notNull(ruleValidationService, "A rule validation service must be configured");
    }

    public RuleValidationService getRuleValidationService()
    {
        return ruleValidationService;
    }

    public void setRuleValidationService(RuleValidationService ruleValidationService)
    {
        this.ruleValidationService = ruleValidationService;
    }

    /**
     * @return a deep copy of the person as it is now, for the rules to compare the changed person
     *         with; null for null
     */
    protected Person getPristinePerson(Person person) throws ServiceException
    {
        try
        {
            return person == null ? null : (Person)person.clone();
        }
        catch (Exception e)
        {
            // Any failure of clone, checked or unchecked, reaches callers only as a
            // ServiceException.
            throw new ServiceException("Failed to copy the person", e);
        }
    }

    /**
     * @param ruleParameters "/" GROUP_NAME "/" RULE_FLOW_NAME ":" RULE_FLOW_VERSION
     * @return the group, flow and version under the keys "ruleGroup", "ruleFlow" and "ruleFlowVersion"
     * @throws ServiceException when the string is not of that form
     */
    protected Map getRuleParameters(String ruleParameters) throws ServiceException
    {
        // Example: "/ee/addressFlow:1.0" gives flowStart 3 and versionStart 15, so group "ee",
        // flow "addressFlow" and version "1.0". A null string, or one without a leading slash,
        // gives -1 and is rejected before length() is read.
        int flowStart = ruleParameters == null || !ruleParameters.startsWith("/") ? -1 : ruleParameters.indexOf('/', 1);
        // The colon is searched from the second slash on, so any later colons belong to the
        // version.
        int versionStart = flowStart < 0 ? -1 : ruleParameters.indexOf(':', flowStart);
        // Rejects, in order: no second slash or an empty group ("//f:1"), no colon or an empty
        // flow name ("/g/:1"), and an empty version ("/g/f:").
        if (flowStart < 2 || versionStart < flowStart + 2 || versionStart == ruleParameters.length() - 1)
        {
            throw new ServiceException("Rule parameters not of the form /GROUP_NAME/RULE_FLOW_NAME:RULE_FLOW_VERSION: "
                + ruleParameters);
        }
        Map parameters = new HashMap();
        parameters.put(RULE_GROUP, ruleParameters.substring(1, flowStart));
        parameters.put(RULE_FLOW, ruleParameters.substring(flowStart + 1, versionStart));
        parameters.put(RULE_FLOW_VERSION, ruleParameters.substring(versionStart + 1));
        return parameters;
    }

    /**
     * Runs the rule flow named in the parameters on the rule data.
     * @throws ServiceException when the flow can not be found or fails
     */
    protected void invokeRuleFlow(Map ruleParameters, SimpleRuleDataAware ruleData) throws ServiceException
    {
        String flowName = (String)ruleParameters.get(RULE_FLOW);
        Object flow = getComponent(flowName);
        // A null lookup result also fails here, as null is no instance of Closure.
        if (!(flow instanceof Closure))
        {
            throw new ServiceException("Rule flow " + flowName + " is not a rule flow: " + flow);
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("Running rule flow " + ruleParameters + " on " + ruleData);
        }
        try
        {
            ((Closure)flow).execute(ruleData);
        }
        catch (RuntimeException e)
        {
            // Closure.execute can throw only unchecked exceptions. The wrapper keeps them as its
            // cause, and the consistency checks search that cause for a
            // ValidationServiceException.
            throw new ServiceException("Rule flow " + flowName + " failed", e);
        }
    }
}
