/*
 * Report division lookup row; the named, active lookup base supplies all of its behavior.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Division a report covers.
 */
public class ReportDivision extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 349226071651793827L;
}
