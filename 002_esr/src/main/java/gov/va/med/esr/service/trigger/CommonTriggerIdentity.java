/*
 * Describes which application trigger an event belongs to by holding a target and dispatch type
 * beside the destination kept by the framework base class. CommonTriggerEvent takes its event name
 * from buildName, and getName recomputes that name on each call, so a subclass that overrides
 * buildName changes both.
 */
package gov.va.med.esr.service.trigger;

import gov.va.med.fw.service.trigger.TriggerIdentity;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The identity of an application trigger event: its destination, target and dispatch type. Its
 * name joins them with dashes, such as "MESSAGING-ECIS-NOTIFY"; subclasses add what else tells
 * their events apart.
 */
public class CommonTriggerIdentity extends TriggerIdentity {

    private static final long serialVersionUID = -8839474406735367941L;

    private CommonTrigger.TargetType targetType = null;
    private CommonTrigger.DispatchType dispatchType = null;

    /**
     * Leaves destination, target and dispatch all null, so buildName gives "--";
     * LetterTriggerIdentity starts from this constructor.
     */
    public CommonTriggerIdentity() {
        super(null);
    }

    public CommonTriggerIdentity(CommonTrigger.DestinationType destinationType, CommonTrigger.TargetType targetType,
        CommonTrigger.DispatchType dispatchType) {
        super(destinationType);
        this.targetType = targetType;
        this.dispatchType = dispatchType;
    }

    public CommonTrigger.TargetType getTargetType() {
        return targetType;
    }

    public CommonTrigger.DispatchType getDispatchType() {
        return dispatchType;
    }

    public String getName() {
        return buildName();
    }

    protected String buildName() {
        return name(getDestinationType()) + "-" + name(targetType) + "-" + name(dispatchType);
    }

    protected void buildToString(ToStringBuilder builder) {
        builder.append("destinationType", getDestinationType()).append("targetType", targetType)
            .append("dispatchType", dispatchType);
    }

    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        buildToString(builder);
        return builder.toString();
    }

    /**
     * Null parts become empty strings rather than failing, so destination MESSAGING with no target
     * or dispatch gives "MESSAGING--".
     */
    private static String name(org.apache.commons.lang.enums.Enum type) {
        return type == null ? "" : type.getName();
    }
}
