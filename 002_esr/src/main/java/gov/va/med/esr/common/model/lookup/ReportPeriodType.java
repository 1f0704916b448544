/*
 * Report period type lookup row with code constants for date range, fiscal year and quarterly
 * periods.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of period a report covers.
 */
public class ReportPeriodType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -4945304730125437121L;

    public static final Code CODE_DATE_RANGE = new Code("DR");
    public static final Code CODE_FISCAL_YEAR = new Code("FY");
    /**
     * Quarterly is the single letter Q while the other two are two letters; ReportRunFrequency
     * also uses Q for quarterly, but the two are separate Code types.
     */
    public static final Code CODE_QUARTERLY = new Code("Q");

    /**
     * Codes of the ReportPeriodType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -8546601208777118835L;

        private Code(String code)
        {
            super(code);
        }
    }
}
