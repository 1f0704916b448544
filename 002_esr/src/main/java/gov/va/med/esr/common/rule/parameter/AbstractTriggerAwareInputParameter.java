package gov.va.med.esr.common.rule.parameter;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.rule.data.BaseData;
import gov.va.med.esr.common.rule.data.CommsInputData;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.esr.service.ScheduledTaskService;
import gov.va.med.fw.service.trigger.TriggerAware;
import gov.va.med.fw.service.trigger.TriggerEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the rule parameters whose actions raise trigger events (letters, bulletins, processes).
 * The events are collected in the order raised; a TriggerRouter delivers them once the rules have
 * run.
 */
public abstract class AbstractTriggerAwareInputParameter extends BaseParameter implements TriggerAware
{
    private static final long serialVersionUID = 4419364005712383839L;

    /**
     * The list is never cleared, so events from several rule runs on the same instance accumulate.
     */
    private final List triggerEvents = new ArrayList();

    private CommsLogService commsLogService = null;

    private PersonHelperService helperService = null;

    private ScheduledTaskService scheduledTaskService = null;

    protected AbstractTriggerAwareInputParameter()
    {
        super();
    }

    public void addTriggerEvent(TriggerEvent triggerEvent)
    {
        // Nulls and duplicates are kept, in the order added.
        triggerEvents.add(triggerEvent);
    }

    public Collection getTriggerEvents()
    {
        // Returns the live list, so changes made by callers change the events delivered.
        return triggerEvents;
    }

    /**
     * @return the rule data when it is a BaseData, else null
     */
    public BaseData getBaseData()
    {
        // Returns null, rather than throwing, when there is no rule data or it is another kind.
        // The getters below depend on this.
        return getRuleDataAware() instanceof BaseData ? (BaseData)getRuleDataAware() : null;
    }

    /**
     * @return the rule data when it is communications data, else null
     */
    public CommsInputData getCommsInputData()
    {
        return getRuleDataAware() instanceof CommsInputData ? (CommsInputData)getRuleDataAware() : null;
    }

    /**
     * @return the person's DFN at the sending facility, or null
     */
    public String getDfn()
    {
        // Returns null when there is no BaseData.
        return getBaseData() == null ? null : getBaseData().getDfn();
    }

    /**
     * @return the type of the clock whose expiry runs the rules, or null
     */
    public Clock.Type getFiredClockType()
    {
        // Returns null when there is no BaseData.
        return getBaseData() == null ? null : getBaseData().getFiredClockType();
    }

    /**
     * @return the key of the incoming person, or null
     */
    public PersonEntityKey getPersonId()
    {
        // This reads the incoming person, not the result.
        Person person = getIncomingPerson();
        return person == null ? null : person.getPersonEntityKey();
    }

    /**
     * @return the subject of the communications data, or null
     */
    public String getSubject()
    {
        // Returns null unless the rule data is communications data.
        return getCommsInputData() == null ? null : getCommsInputData().getSubject();
    }

    public CommsLogService getCommsLogService()
    {
        return commsLogService;
    }

    public void setCommsLogService(CommsLogService commsLogService)
    {
        this.commsLogService = commsLogService;
    }

    public PersonHelperService getHelperService()
    {
        return helperService;
    }

    public void setHelperService(PersonHelperService helperService)
    {
        this.helperService = helperService;
    }

    public ScheduledTaskService getScheduledTaskService()
    {
        return scheduledTaskService;
    }

    public void setScheduledTaskService(ScheduledTaskService scheduledTaskService)
    {
        this.scheduledTaskService = scheduledTaskService;
    }
}
