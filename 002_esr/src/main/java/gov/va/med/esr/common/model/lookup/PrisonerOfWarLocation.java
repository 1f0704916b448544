package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Where a prisoner of war was confined.
 */
public class PrisonerOfWarLocation extends AbstractNamedActiveLookup
{
    /**
     * Changing this value breaks deserializing previously serialized instances.
     */
    private static final long serialVersionUID = 6739486468425619530L;
}
