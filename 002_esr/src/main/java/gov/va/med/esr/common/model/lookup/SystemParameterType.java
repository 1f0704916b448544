package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Data type of a system parameter value.
 */
public class SystemParameterType extends AbstractNamedActiveLookup
{
    /**
     * Must stay fixed, or earlier serialized instances no longer load.
     */
    private static final long serialVersionUID = 8656726949717871155L;
}
