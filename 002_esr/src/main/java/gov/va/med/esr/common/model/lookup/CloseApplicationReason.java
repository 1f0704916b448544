package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Reason an enrollment application was closed.
 */
public class CloseApplicationReason extends AbstractNamedActiveLookup
{
    /**
     * Fixed so serialized forms stay compatible when the class changes.
     */
    private static final long serialVersionUID = -4506007134096832838L;
}
