package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Source of prisoner of war data.
 */
public class POWDataSource extends AbstractNamedActiveLookup
{
    /**
     * Fixed so serialized instances stay readable across builds.
     */
    private static final long serialVersionUID = -410478126574294997L;
}
