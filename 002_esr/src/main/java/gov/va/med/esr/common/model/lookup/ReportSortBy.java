/*
 * Lookup of the orders a report's rows can be sorted in, adding no behavior of its own.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Order of a report's rows.
 */
public class ReportSortBy extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -5156977473859394291L;
}
