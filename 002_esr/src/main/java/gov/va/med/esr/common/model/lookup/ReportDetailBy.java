package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * How a report's details are grouped.
 */
public class ReportDetailBy extends AbstractNamedActiveLookup
{
    /**
     * Changing this value breaks deserializing previously serialized instances.
     */
    private static final long serialVersionUID = -1719218347868375345L;
}
