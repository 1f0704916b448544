package gov.va.med.fw.service.trigger;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Something that happened and that other components act on: a name, the identity that tells
 * where it goes, and the data it carries (payload). A TriggerRouter delivers it.
 */
public class TriggerEvent implements Serializable
{
    private static final long serialVersionUID = 8313719913016339622L;

    private String name;

    private TriggerIdentity triggerIdentity;

    private Object payload;

    /**
     * Protected, so events are created through subclasses such as Log4jTriggerEvent.
     */
    protected TriggerEvent(String name, TriggerIdentity triggerIdentity)
    {
        this.name = name;
        this.triggerIdentity = triggerIdentity;
    }

    public static TriggerIdentity createTriggerIdentity(TriggerIdentity.DestinationType destinationType)
    {
        return new TriggerIdentity(destinationType);
    }

    public String getName()
    {
        return name;
    }

    /**
     * The name is the first route key TriggerRouter tries, so renaming an event can change its
     * handler.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public TriggerIdentity getTriggerIdentity()
    {
        return triggerIdentity;
    }

    public Object getPayload()
    {
        return payload;
    }

    public void setPayload(Object payload)
    {
        this.payload = payload;
    }

    public String toString()
    {
        // The payload is left out, so logging an event does not print the data it carries.
        return new ToStringBuilder(this).append("name", name).append("triggerIdentity", triggerIdentity).toString();
    }
}
