/*
 * Defines the trigger event for address data, whose identity is an AddressTriggerIdentity built
 * from destination, target and dispatch types plus one or several address data types. Apart from
 * the constructors, the class only forwards the string-building hooks to the superclass and leaves
 * preTrigger empty.
 */
package gov.va.med.esr.service.trigger;

import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class AddressTriggerEvent extends CommonTriggerEvent
{
	private static final long serialVersionUID = -1722910688243745412L;

	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.trigger.TriggerEvent#preTrigger()
	 */
	protected void preTrigger()
	{
		// to be overrided.
	}

	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.trigger.CommonTrigger#buildContextString(org.apache.commons.lang.builder.ToStringBuilder)
	 */
	protected void buildContextString(ToStringBuilder builder)
	{
		super.buildContextString(builder);
	}

	/**
	 * Passes the single data type to an identity that wraps it in a one-element HashSet, so
	 * matching and naming treat it like the set form.
	 */
	public AddressTriggerEvent(CommonTrigger.DestinationType destinationType,
			CommonTrigger.TargetType targetType,
			CommonTrigger.DispatchType dispatchType,
			AddressTrigger.DataType dataType) {
		super(new AddressTriggerIdentity(destinationType, targetType, dispatchType, dataType));
	}

	/**
	 * The identity keeps this set itself, not a copy; a null set makes its name end in
	 * NO_DATATYPE.
	 */
	public AddressTriggerEvent(CommonTrigger.DestinationType destinationType,
			CommonTrigger.TargetType targetType,
			CommonTrigger.DispatchType dispatchType, Set dataTypes) {
		super(new AddressTriggerIdentity(destinationType, targetType, dispatchType, dataTypes));
	}

	/**
	 * @param commonTriggerIdentity
	 */
	public AddressTriggerEvent(CommonTriggerIdentity commonTriggerIdentity) {
		super(commonTriggerIdentity);
	}

	/**
	 * @param eventName
	 */
	public AddressTriggerEvent(String eventName) {
		super(eventName);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see CommonTrigger#buildToString(org.apache.commons.lang.builder.ToStringBuilder)
	 */
	protected void buildToString(ToStringBuilder builder)
	{
		super.buildToString(builder);
	}

}
