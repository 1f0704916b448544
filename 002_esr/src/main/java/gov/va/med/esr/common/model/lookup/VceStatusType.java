package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Status of a Veterans Choice eligibility.
 */
public class VceStatusType extends AbstractNamedActiveLookup
{
    /**
     * Changing it stops older serialized instances from deserializing.
     */
    private static final long serialVersionUID = -2887356057468676775L;
}
