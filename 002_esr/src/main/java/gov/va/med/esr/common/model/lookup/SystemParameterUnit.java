package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Unit of a system parameter value; code 7 is a date (SystemParameter.DATE_UNIT).
 */
public class SystemParameterUnit extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 1313312916013239051L;

    /**
     * The codes are numeric strings; DATE_UNIT's 7 has no constant here.
     */
    public static final Code CODE_DAYS = new Code("3");
    public static final Code CODE_WEEKS = new Code("4");
    public static final Code CODE_MONTHS = new Code("5");

    /**
     * Codes of the SystemParameterUnit rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -5748911789754723346L;

        /**
         * Private, so these three constants are the only codes created.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
