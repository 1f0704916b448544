package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Status of a military service data query.
 */
public class MilitaryServiceQueryStatus extends AbstractNamedActiveLookup
{
    /**
     * Changing this value breaks deserializing previously serialized instances.
     */
    private static final long serialVersionUID = 6898233504094966196L;
}
