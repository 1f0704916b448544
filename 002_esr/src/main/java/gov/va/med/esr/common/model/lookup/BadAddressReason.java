package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Reason an address is marked bad.
 */
public class BadAddressReason extends AbstractNamedActiveLookup
{
    /**
     * Fixed so serialized forms stay compatible when the class changes.
     */
    private static final long serialVersionUID = 8021941050714453579L;
}
