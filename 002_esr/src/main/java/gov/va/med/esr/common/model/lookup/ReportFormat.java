/*
 * Report layout lookup row; only a serialization id is added to the base.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Layout of a report.
 */
public class ReportFormat extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -711992097413995743L;
}
