package gov.va.med.fw.service.trigger;

import java.util.Collection;

/**
 * Something (such as a rule parameter) that collects trigger events while it works; a
 * TriggerRouter delivers them afterwards.
 */
public interface TriggerAware
{
    /**
     * @return the TriggerEvent objects collected so far
     */
    public Collection getTriggerEvents();
}
