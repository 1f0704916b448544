package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Day of the quarter a report is scheduled on.
 */
public class DayOfQuarter extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -1925014181018136968L;

    public static final Code CODE_FIRST = new Code("F");

    /**
     * Codes of the DayOfQuarter rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -6151556549480760731L;

        private Code(String code)
        {
            super(code);
        }
    }
}
