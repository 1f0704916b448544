package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Day of the month a report is scheduled on: codes 1 to 31.
 */
public class DayOfMonth extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 3513946524472230805L;

    /**
     * Codes of the day-of-month rows, each with its alias in a Quartz cron expression.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 8550276498220505174L;

        static
        {
            // Nothing here keeps the instances. getByCode reaches them only through getCode.
            for (int day = 1; day <= 31; day++)
            {
                // The alias equals the code, for example "15" and "15", because the cron
                // day-of-month field takes the plain number.
                new Code(String.valueOf(day), String.valueOf(day));
            }
        }

        private final String alias;

        private Code(String code, String alias)
        {
            super(code);
            this.alias = alias;
        }

        public String getAlias()
        {
            return alias;
        }

        public static Code getByCode(String code)
        {
            // Calling this initializes Code, so all 31 codes are built before getCode runs.
            return (Code)getCode(Code.class, code);
        }
    }
}
