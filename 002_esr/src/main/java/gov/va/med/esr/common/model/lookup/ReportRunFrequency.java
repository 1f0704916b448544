/*
 * Run frequency lookup row for scheduled reports, with code constants for daily or weekly,
 * monthly, quarterly, yearly and other schedules.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * How often a scheduled report runs.
 */
public class ReportRunFrequency extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 4362736280752679787L;

    /**
     * Daily and weekly share the one code DW, so this lookup alone can't tell them apart.
     */
    public static final Code DAILY_WEEKLY = new Code("DW");
    public static final Code MONTHLY = new Code("M");
    public static final Code QUARTERLY = new Code("Q");
    public static final Code YEARLY = new Code("Y");
    public static final Code OTHER = new Code("O");

    /**
     * Codes of the ReportRunFrequency rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -3702256584634991816L;

        /**
         * Private, so these five constants are the only Code instances built.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
