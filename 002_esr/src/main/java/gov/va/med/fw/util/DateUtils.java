package gov.va.med.fw.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic and the report periods (week, month, quarter, federal fiscal year starting
 * October 1).
 */
public class DateUtils
{
    private DateUtils()
    {
    }

    public static Date getCurrentDate()
    {
        return new Date();
    }

    /**
     * @return this time yesterday
     */
    public static Date getYesterdayDate()
    {
        return getAddedDate(Calendar.DAY_OF_MONTH, -1);
    }

    public static Calendar createCalendar(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * @return now with the amount added to the Calendar field
     */
    public static Date getAddedDate(int field, int amount)
    {
        return getAddedDate(field, amount, Calendar.getInstance());
    }

    /**
     * @return the calendar's time with the amount added to the field; the calendar is not changed
     */
    public static Date getAddedDate(int field, int amount, Calendar calendar)
    {
        Calendar added = (Calendar)calendar.clone();
        added.add(field, amount);
        return added.getTime();
    }

    /**
     * @return the date in the SimpleDateFormat pattern, or null for a null date
     */
    public static String format(Date date, String pattern)
    {
        // A new format is made on each call, as SimpleDateFormat is not thread-safe.
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Compares the days only. A null date is neither before nor after another.
     */
    public static boolean isEqualOrAfterIgnoreTime(Date date, Date other)
    {
        return date != null && other != null && !startOfDay(date).before(startOfDay(other));
    }

    public static boolean isEqualOrBeforeIgnoreTime(Date date, Date other)
    {
        return date != null && other != null && !startOfDay(date).after(startOfDay(other));
    }

    /**
     * @return start and end of the Sunday-to-Saturday week before the date's week
     */
    public static Calendar[] getStartEndDateForPreviousWeek(Date date)
    {
        Calendar start = startOfDay(date);
        // Sunday is 1, so on a Wednesday (4) the step is 1 - 4 - 7 = -10 days, the Sunday before
        // last. On a Sunday it goes back 7 days. The locale's first day of the week is ignored.
        start.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - start.get(Calendar.DAY_OF_WEEK) - 7);
        return period(start, Calendar.DAY_OF_MONTH, 7);
    }

    /**
     * @return first and last moment of the month before the date's month
     */
    public static Calendar[] getStartEndDateForPreviousMonth(Date date)
    {
        Calendar start = startOfDay(date);
        // Day 1 is set first, so stepping back a month from a 31st cannot land on a clamped day.
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.add(Calendar.MONTH, -1);
        return period(start, Calendar.MONTH, 1);
    }

    /**
     * @return first and last moment of the quarter (Jan-Mar, Apr-Jun, Jul-Sep, Oct-Dec) before the
     *         date's quarter
     */
    public static Calendar[] getStartEndDateForPreviousQuarter(Date date)
    {
        Calendar start = startOfDay(date);
        start.set(Calendar.DAY_OF_MONTH, 1);
        // This rounds down to the quarter's first month: May (4) gives April (3), and three months
        // back is January.
        start.set(Calendar.MONTH, start.get(Calendar.MONTH) / 3 * 3);
        start.add(Calendar.MONTH, -3);
        return period(start, Calendar.MONTH, 3);
    }

    /**
     * @return October 1 to September 30 of the fiscal year before the date's fiscal year
     */
    public static Calendar[] getStartEndDateForPreviousFiscalYear(Date date)
    {
        Calendar start = startOfDay(date);
        // The fiscal year starting in October of year Y covers November of Y and March of Y+1, and
        // the previous one starts in October of Y-1.
        int fiscalYearStart = start.get(Calendar.MONTH) >= Calendar.OCTOBER ? start.get(Calendar.YEAR) : start.get(Calendar.YEAR) - 1;
        start.set(fiscalYearStart - 1, Calendar.OCTOBER, 1);
        return period(start, Calendar.YEAR, 1);
    }

    private static Calendar[] period(Calendar start, int field, int amount)
    {
        Calendar end = (Calendar)start.clone();
        end.add(field, amount);
        // The end is one millisecond before the next period, so it is the period's last moment and
        // both ends are inclusive.
        end.add(Calendar.MILLISECOND, -1);
        return new Calendar[] {start, end};
    }

    private static Calendar startOfDay(Date date)
    {
        Calendar calendar = createCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
