package gov.va.med.esr.service.trigger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The identity of a person trigger event: besides destination, target and dispatch, the kinds of
 * person data (PersonTrigger.DataType) the event is about.
 */
public class PersonTriggerIdentity extends CommonTriggerIdentity {

    private static final long serialVersionUID = 7806349322893524751L;

    private final Set applicableDataTypes = new HashSet();

    public PersonTriggerIdentity(CommonTrigger.DestinationType destinationType, CommonTrigger.TargetType targetType,
        CommonTrigger.DispatchType dispatchType, PersonTrigger.DataType dataType) {
        super(destinationType, targetType, dispatchType);
        // The identity starts with this one data type. getApplicableDataTypes returns the live
        // set, so more can be added through it.
        applicableDataTypes.add(dataType);
    }

    public Set getApplicableDataTypes() {
        return applicableDataTypes;
    }

    /**
     * True when the other identity has this one's target and dispatch type and this one covers
     * all its data types.
     */
    public boolean matchTriggerCriteria(PersonTriggerIdentity data) {
        // Target and dispatch are compared by reference, and the destination type is not compared.
        // An identity covering {ADDRESS} matches another with {ADDRESS}.
        return data != null && getTargetType() == data.getTargetType() && getDispatchType() == data.getDispatchType()
            && applicableDataTypes.containsAll(data.getApplicableDataTypes());
    }

    protected String buildName() {
        // Data type names follow the parent's name without separators, in HashSet order. For
        // example, with ADDRESS: "MESSAGING-VISTA-NOTIFY-ADDRESS".
        StringBuffer name = new StringBuffer(super.buildName()).append("-");
        for (Iterator i = applicableDataTypes.iterator(); i.hasNext();) {
            name.append(((PersonTrigger.DataType) i.next()).getName());
        }
        return name.toString();
    }

    protected void buildToString(ToStringBuilder builder) {
        super.buildToString(builder);
        builder.append("applicableDataTypes", applicableDataTypes);
    }
}
