package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Release control of a handbook batch request.
 */
public class HandBookReleaseControl extends AbstractNamedActiveLookup
{
    /**
     * Changing this value breaks deserializing previously serialized instances.
     */
    private static final long serialVersionUID = -4095705453867052975L;
}
