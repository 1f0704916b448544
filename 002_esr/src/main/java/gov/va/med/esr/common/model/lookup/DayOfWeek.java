package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Day of the week a report is scheduled on: codes 1 (Sunday) to 7 (Saturday).
 */
public class DayOfWeek extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -7560940174822875622L;

    /**
     * Codes of the day-of-week rows, each with its alias in a Quartz cron expression.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 3456021466138947230L;

        static
        {
            // The order must stay Sunday first: index 0 gives code "1" with alias "SUN", and index
            // 6 gives "7" with "SAT".
            String[] aliases = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
            for (int day = 0; day < aliases.length; day++)
            {
                // Codes start at 1, not 0, matching the 1 to 7 range in the class comment.
                new Code(String.valueOf(day + 1), aliases[day]);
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
            // Calling this initializes Code, so all seven codes exist before getCode runs.
            return (Code)getCode(Code.class, code);
        }
    }
}
