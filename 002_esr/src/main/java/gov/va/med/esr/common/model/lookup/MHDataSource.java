package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Source of Medal of Honor data.
 */
public class MHDataSource extends AbstractNamedActiveLookup
{
    /**
     * Kept fixed so serialized instances still deserialize after changes.
     */
    private static final long serialVersionUID = 1920873754010988152L;
}
