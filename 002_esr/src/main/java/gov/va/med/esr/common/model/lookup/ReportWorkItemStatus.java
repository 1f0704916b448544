package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Status of a work item a report lists.
 */
public class ReportWorkItemStatus extends AbstractNamedActiveLookup
{
    /**
     * Must stay fixed, or earlier serialized instances no longer deserialize.
     */
    private static final long serialVersionUID = -3248056750276847421L;
}
