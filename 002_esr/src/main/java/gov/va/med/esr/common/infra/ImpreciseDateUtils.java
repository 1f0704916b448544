package gov.va.med.esr.common.infra;

import java.util.Calendar;
import java.util.Date;

/**
 * Helpers for imprecise dates.
 */
public class ImpreciseDateUtils {

    /**
     * A precise date for the day of the given date, with the time of day dropped.
     */
    public static ImpreciseDate createImpreciseDateWithoutTime(Date date) {
        if (date == null)
            return null;
        // The day's midnight is taken in the default time zone, so the result formats as 8 digits.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return new ImpreciseDate(cal.getTime());
    }

    /**
     * The date of a precise value; for an imprecise one the first day of its month, or of its year
     * when only the year is known. Null gives null.
     */
    public static Date getDateWithDefault(ImpreciseDate date) {
        if (date == null)
            return null;
        if (date.isPrecise())
            return date.getDate();
        String s = date.toStandardFormat();
        Calendar cal = Calendar.getInstance();
        // Clearing zeroes the time and milliseconds that getInstance would take from the current
        // moment.
        cal.clear();
        // The standard form here is yyyy or yyyyMM. A missing month gives January, and day 1 is
        // used in both cases.
        cal.set(Integer.parseInt(s.substring(0, 4)), s.length() >= 6 ? Integer.parseInt(s.substring(4, 6)) - 1 : 0, 1);
        return cal.getTime();
    }
}
