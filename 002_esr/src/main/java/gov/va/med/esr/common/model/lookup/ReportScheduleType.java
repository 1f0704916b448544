package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * How a monthly or yearly report schedule names its day.
 */
public class ReportScheduleType extends AbstractNamedActiveLookup
{
    /**
     * Changing this value breaks reading instances serialized under the old one.
     */
    private static final long serialVersionUID = 90664891411560162L;

    public static final Code DAY_OF_MONTH = new Code("DM");
    public static final Code WEEK_DAY_MONTH = new Code("WDM");

    /**
     * Codes of the ReportScheduleType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 6793116648182100052L;

        /**
         * Private, so only the two constants above are created.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
