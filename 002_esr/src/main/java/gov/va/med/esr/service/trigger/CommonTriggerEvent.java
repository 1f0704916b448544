package gov.va.med.esr.service.trigger;

import gov.va.med.fw.security.UserCredentials;
import gov.va.med.fw.service.trigger.TriggerEvent;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * An application trigger event. Built from an identity it takes the identity's name; the
 * initiater is the user whose action raised it.
 */
public abstract class CommonTriggerEvent extends TriggerEvent {

    private static final long serialVersionUID = 5375587389566066735L;

    private UserCredentials initiater = null;

    protected CommonTriggerEvent(CommonTriggerIdentity triggerIdentity) {
        // The name is built once, here. Later changes to the identity's data types do not rename
        // the event.
        super(triggerIdentity.buildName(), triggerIdentity);
    }

    protected CommonTriggerEvent(String eventName) {
        // This constructor passes no trigger identity, so the name alone identifies the event.
        super(eventName, null);
    }

    public UserCredentials getInitiater() {
        return initiater;
    }

    public void setInitiater(UserCredentials initiater) {
        this.initiater = initiater;
    }

    /**
     * Adds what the event is about; subclasses append their data.
     */
    protected void buildToString(ToStringBuilder builder) {
        builder.append("name", getName()).append("triggerIdentity", getTriggerIdentity());
    }

    /**
     * Adds the context the event was raised in.
     */
    protected void buildContextString(ToStringBuilder builder) {
        builder.append("initiater", initiater);
    }

    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        // The event's own data come first and the initiater last, because subclasses add theirs in
        // buildToString.
        buildToString(builder);
        buildContextString(builder);
        return builder.toString();
    }
}
