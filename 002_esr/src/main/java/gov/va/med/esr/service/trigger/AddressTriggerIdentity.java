package gov.va.med.esr.service.trigger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This is an trigger identity used in the address trigger.
 *
 */
public class AddressTriggerIdentity extends CommonTriggerIdentity
{
	private static final long serialVersionUID = 2868993004569220679L;

	private Set applicableDataTypes = null;

	/*
	 * (non-Javadoc)
	 *
	 * @see CommonTrigger#buildToString(org.apache.commons.lang.builder.ToStringBuilder)
	 */
	protected void buildToString(ToStringBuilder builder)
	{
		super.buildToString(builder);
		builder.append("applicableDataTypes", applicableDataTypes);
	}

	/**
	 * The name is the common name, a dash, then every data type name run together with no
	 * separator. For example, types named A and B give "<base>-AB", a null set gives
	 * "<base>-NO_DATATYPE", and an empty set gives "<base>-".
	 */
	protected String buildName()
	{
		return super.buildName()+"-"+buildApplicationDataTypesString();
	}

	private String buildApplicationDataTypesString()
	{
		StringBuffer buf = new StringBuffer();
		if(this.applicableDataTypes!=null)
		{
			// Names follow the set's iteration order, which a HashSet does not fix, so a name
			// built from several types may not keep the same order.
			Iterator itr = this.applicableDataTypes.iterator();
			while(itr.hasNext())
			{
				// Every element must be an AddressTrigger.DataType; anything else throws
				// ClassCastException here.
				AddressTrigger.DataType dt = (AddressTrigger.DataType)itr.next();
				buf.append(dt.getName());
			}
		}
		else
		{
			buf.append("NO_DATATYPE");
		}
		return buf.toString();
	}
	/**
	 * no-args constructor.
	 */
	public AddressTriggerIdentity()
	{

	}

	/**
	 * Copy constructor.
	 *
	 * @param ti
	 */
	public AddressTriggerIdentity(AddressTriggerIdentity ti)
	{
		super((CommonTrigger.DestinationType) ti.getDestinationType(),
				(CommonTrigger.TargetType) ti.getTargetType(),
				(CommonTrigger.DispatchType) ti.getDispatchType());
		// The source's set is shared, not copied, so both identities see any later change to it.
		applicableDataTypes = ti.getApplicableDataTypes();

	}

	/**
	 * There is one data type associated with this AddressTriggerIdentity
	 * @param destinationType
	 * @param targetType
	 * @param dispatchType
	 */
	public AddressTriggerIdentity(CommonTrigger.DestinationType destinationType,
			CommonTrigger.TargetType targetType, CommonTrigger.DispatchType dispatchType, AddressTrigger.DataType dataType)
	{
		super(destinationType, targetType, dispatchType);
		applicableDataTypes = new HashSet(1);
		applicableDataTypes.add(dataType);
	}

	/**
	 * There will be a set of data types associated with this AddressTriggerIdentity
	 * @param destinationType
	 * @param targetType
	 * @param dispatchType
	 */
	public AddressTriggerIdentity(CommonTrigger.DestinationType destinationType,
			CommonTrigger.TargetType targetType, CommonTrigger.DispatchType dispatchType,
			Set applicableDataTypes)
	{
		super(destinationType, targetType, dispatchType);
		this.applicableDataTypes = applicableDataTypes;
	}

	/**
	 * @return the applicableDataTypes
	 */
	public Set getApplicableDataTypes() {
		return applicableDataTypes;
	}

	/**
	 * @param applicableDataTypes the applicableDataTypes to set
	 */
	public void setApplicableDataTypes(Set applicableDataTypes) {
		this.applicableDataTypes = applicableDataTypes;
	}

	/**
	 * This returns true if this TriggerIdentity matches a set of criteria set in the given
	 * datum object.
	 *
	 * @param data
	 * @return
	 */
	public boolean matchTriggerCriteria(AddressTriggerIdentity data)
	{
		boolean matchTriggerCriteria = false;

		// Destination type is not compared. This identity's set must hold every type of the other,
		// so an empty set on the other side matches on target and dispatch type alone. A null set
		// on either side throws NullPointerException.
		if(getTargetType().equals(data.getTargetType()) &&
				getDispatchType().equals(data.getDispatchType()) &&
				applicableDataTypes.containsAll(data.getApplicableDataTypes()) )
		{
			matchTriggerCriteria = true;
		}
		return matchTriggerCriteria;
	}




}
