package gov.va.med.fw.service.trigger;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Tells where a trigger event goes. Subclasses add what else selects the event's handler.
 */
public class TriggerIdentity implements Serializable
{
    private static final long serialVersionUID = -3896102016425693398L;

    private DestinationType destinationType;

    public TriggerIdentity(DestinationType destinationType)
    {
        this.destinationType = destinationType;
    }

    public DestinationType getDestinationType()
    {
        return destinationType;
    }

    public String toString()
    {
        return new ToStringBuilder(this).append("destinationType", destinationType).toString();
    }

    /**
     * The kind of component a trigger event is meant for. Applications add their own kinds by
     * subclassing.
     */
    public static class DestinationType extends org.apache.commons.lang.enums.Enum
    {
        private static final long serialVersionUID = 7573093606542787372L;

        /**
         * Its name "LOG4J" is the route key TriggerRouter uses when neither the event's name nor
         * its class has a route.
         */
        public static final DestinationType LOG4J = new DestinationType("LOG4J");

        /**
         * Protected so subclasses can add kinds. commons-lang Enum requires each name to be unique
         * within its class.
         */
        protected DestinationType(String name)
        {
            super(name);
        }
    }
}
