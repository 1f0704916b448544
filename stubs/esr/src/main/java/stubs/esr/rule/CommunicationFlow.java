/*
 * Stands in for the communication rule flows of the commercial rules engine (letters, bulletins, the
 * communications log; their rule sets are not in the repository). It makes the letter or bulletin its caller
 * asked for through the project's communications parameter (CommunicationsInputParameter), and has the trigger
 * router deliver the events the parameter raised.
 */
package stubs.esr.rule;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.CommsInputData;
import gov.va.med.esr.common.rule.parameter.CommunicationsInputParameter;
import gov.va.med.fw.rule.SimpleRuleDataAware;
import gov.va.med.fw.service.trigger.TriggerRouter;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.Closure;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * A communication rule flow. Each run takes a fresh communications parameter (the prototype bean named by
 * "parameterBeanName"), gives it the rule data, carries out its "actions" in order, then routes the trigger
 * events the parameter collected. Actions:
 * <ul>
 * <li>"requestedLetter" - the letter whose form the communications data names (a letter send request), through
 * triggerLetterMailing; nothing when no form is named;</li>
 * <li>"commsComment" - the incoming communications log entry's comment onto the entry on file, through
 * setCommsComment;</li>
 * <li>"badAddressBulletin" - a bad address notification bulletin for each address of the incoming person that
 * has a bad address reason its counterpart on file (pristine) did not have, through
 * triggerBadAddressNotificationBulletin.</li>
 * </ul>
 */
public class CommunicationFlow implements Closure, BeanFactoryAware
{
    private static final Log logger = LogFactory.getLog(CommunicationFlow.class);

    private List actions = Collections.EMPTY_LIST;

    private String parameterBeanName = "communicationsInputParameter";

    private String flowName = null;

    private TriggerRouter triggerRouter = null;

    private BeanFactory beanFactory = null;

    public void setActions(List actions)
    {
        this.actions = actions == null ? Collections.EMPTY_LIST : actions;
    }

    public void setParameterBeanName(String parameterBeanName)
    {
        this.parameterBeanName = parameterBeanName;
    }

    public void setFlowName(String flowName)
    {
        this.flowName = flowName;
    }

    public void setTriggerRouter(TriggerRouter triggerRouter)
    {
        this.triggerRouter = triggerRouter;
    }

    public void setBeanFactory(BeanFactory beanFactory) throws BeansException
    {
        this.beanFactory = beanFactory;
    }

    public void execute(Object input)
    {
        SimpleRuleDataAware data = (SimpleRuleDataAware)input;
        CommunicationsInputParameter parameter = (CommunicationsInputParameter)beanFactory.getBean(parameterBeanName);
        parameter.setRuleDataAware(data);
        try
        {
            for (Iterator i = actions.iterator(); i.hasNext();)
            {
                String action = (String)i.next();
                if ("requestedLetter".equals(action))
                {
                    CommsInputData comms = parameter.getCommsInputData();
                    if (comms != null && comms.getFormNumber() != null)
                    {
                        parameter.triggerLetterMailing(comms.getFormNumber());
                    }
                }
                else if ("commsComment".equals(action))
                {
                    CommsInputData comms = parameter.getCommsInputData();
                    CommsLogEntry entry = comms == null ? null : comms.getCommsLogEntry();
                    if (entry != null && entry != comms.getResultCommsLogEntry())
                    {
                        parameter.setCommsComment(entry.getActionComment());
                    }
                }
                else if ("badAddressBulletin".equals(action))
                {
                    triggerBadAddressBulletins(parameter);
                }
                else
                {
                    throw new IllegalArgumentException("Unknown communication action " + action);
                }
            }
            if (logger.isDebugEnabled())
            {
                logger.debug("Rule flow " + flowName + " raised " + parameter.getTriggerEvents());
            }
            if (triggerRouter != null)
            {
                triggerRouter.processTriggerAware(parameter);
            }
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Rule flow " + flowName + " failed: " + e, e);
        }
    }

    private void triggerBadAddressBulletins(CommunicationsInputParameter parameter)
    {
        Person incoming = parameter.getIncomingPerson();
        Person pristine = parameter.getPristinePerson();
        if (incoming == null)
        {
            return;
        }
        for (Iterator i = incoming.getAddresses().iterator(); i.hasNext();)
        {
            Address address = (Address)i.next();
            if (address.getBadAddressReason() == null)
            {
                continue;
            }
            Address before = pristine == null || address.getType() == null ? null : Address.getAddressOfType(
                pristine.getAddresses(), address.getType().getCode());
            if (before == null || before.getBadAddressReason() == null)
            {
                parameter.triggerBadAddressNotificationBulletin(address.getBadAddressReason());
            }
        }
    }
}
