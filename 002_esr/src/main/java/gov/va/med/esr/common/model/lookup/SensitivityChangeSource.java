package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Source of a change of a person's sensitivity flag.
 */
public class SensitivityChangeSource extends AbstractNamedActiveLookup
{
    /**
     * Leave unchanged, or instances serialized earlier can no longer load.
     */
    private static final long serialVersionUID = 6653313285611548063L;
}
