/*
 * Stands in for the validation, consistency-check and event rule flows of the commercial rules engine
 * (their rule sets are not in the repository): it accepts the data it is given and changes nothing.
 */
package stubs.esr.rule;

import gov.va.med.fw.rule.SimpleRuleDataAware;

import org.apache.commons.collections.Closure;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A rule flow that accepts its rule data: it raises no validation failure and leaves the data as it is.
 */
public class AcceptFlow implements Closure
{
    private static final Log logger = LogFactory.getLog(AcceptFlow.class);

    private String flowName = null;

    public void setFlowName(String flowName)
    {
        this.flowName = flowName;
    }

    public void execute(Object input)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Rule flow " + flowName + " accepts " + ((SimpleRuleDataAware)input).getIncomingData());
        }
    }
}
