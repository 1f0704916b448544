package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Week of the month a report is scheduled in: codes 1 to 4 and L for the last.
 */
public class WeekOfMonth extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -2367013516043476029L;

    /**
     * Codes of the week-of-month rows, each with its alias in a Quartz cron expression.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -1065765344412383616L;

        /**
         * Builds codes "1" to "4" with aliases "#1" to "#4", and "L"; a fifth week exists only as
         * "L".
         */
        static
        {
            for (int week = 1; week <= 4; week++)
            {
                new Code(String.valueOf(week), "#" + week);
            }
            new Code("L", "L");
        }

        /**
         * In Quartz the alias follows the day-of-week: "2#3" is the third Monday, "2L" the last.
         */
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
            return (Code)getCode(Code.class, code);
        }
    }
}
