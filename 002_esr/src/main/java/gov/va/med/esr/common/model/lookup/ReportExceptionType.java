package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of exception a report lists.
 */
public class ReportExceptionType extends AbstractNamedActiveLookup
{
    /**
     * Fixed so serialized instances stay readable across builds.
     */
    private static final long serialVersionUID = 5074267647570100264L;
}
