package gov.va.med.esr.common.rule.data.accessor;

import gov.va.med.esr.common.model.party.Address;

/**
 * Gives rules access to the demographic data of the rule data.
 */
public interface DemographicAccessor extends PropertyAccessor
{
    /**
     * @return the address of the given view, or null
     */
    public Address getAddress(DataType dataType);
}
