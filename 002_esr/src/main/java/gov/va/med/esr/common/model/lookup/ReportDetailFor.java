package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * What a report's details are given for.
 */
public class ReportDetailFor extends AbstractNamedActiveLookup
{
    /**
     * Kept fixed so serialized instances still deserialize after changes.
     */
    private static final long serialVersionUID = -207955185319311862L;
}
