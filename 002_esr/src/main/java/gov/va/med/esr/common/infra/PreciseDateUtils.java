package gov.va.med.esr.common.infra;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

/**
 * Helpers for precise dates.
 */
public class PreciseDateUtils {

    /**
     * The number of calendar days from one date to another, each taken in its own calendar's
     * time zone and the time of day ignored; negative when to is before from.
     */
    public static Long getDays(Calendar from, Calendar to) {
        return Long.valueOf(ChronoUnit.DAYS.between(toLocalDate(from), toLocalDate(to)));
    }

    private static LocalDate toLocalDate(Calendar cal) {
        // The fields are read in the calendar's own zone and the time is dropped. So 23:59 on one
        // day to 00:01 on the next counts as 1 day.
        return LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }
}
