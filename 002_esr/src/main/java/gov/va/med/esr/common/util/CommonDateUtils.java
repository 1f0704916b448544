package gov.va.med.esr.common.util;

import gov.va.med.esr.common.infra.ImpreciseDate;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Date helpers for the screens. Dates are entered and shown as MM/dd/yyyy; an imprecise date also
 * as MM/yyyy or yyyy.
 */
public abstract class CommonDateUtils
{
    private static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";

    protected CommonDateUtils()
    {
        super();
    }

    /**
     * @return today, without a time of day
     */
    public static Date getCurrentDate()
    {
        // Uses the default time zone of the JVM; two calls around midnight can give different
        // days.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTime();
    }

    /**
     * @param pattern a SimpleDateFormat pattern; null for MM/dd/yyyy
     * @return the formatted date, or null for a null date
     */
    public static String format(Date date, String pattern)
    {
        // A new formatter each call, because SimpleDateFormat is not thread-safe and this static
        // method can be called from many threads at once.
        return date == null ? null : new SimpleDateFormat(pattern == null ? DEFAULT_DATE_FORMAT : pattern).format(date);
    }

    /**
     * A precise date is formatted with the pattern (null for MM/dd/yyyy), an imprecise one as MM/yyyy
     * or yyyy.
     * @return the formatted date, or null for a null date or one without value
     */
    public static String format(ImpreciseDate date, String pattern)
    {
        if (date == null)
        {
            return null;
        }
        if (date.isPrecise())
        {
            return format(date.getDate(), pattern);
        }
        String value = date.toStandardFormat();
        // A four-character value is a year alone and is shown as it is. A longer one starts with
        // year and month: "200703" gives "03/2007".
        return value.length() == 4 ? value : value.substring(4, 6) + "/" + value.substring(0, 4);
    }

    /**
     * @param value a date as MM/dd/yyyy
     * @return the date, or null for an empty value
     * @throws IllegalArgumentException when the value is not such a date
     */
    public static Date getDate(String value)
    {
        if (StringUtils.isBlank(value))
        {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        // Not lenient, so "13/45/2007" is rejected instead of being rolled into a later date.
        format.setLenient(false);
        String text = value.trim();
        // The pattern is checked first because parsing from a position accepts a valid prefix and
        // ignores trailing text such as "01/02/2007x". It also requires a four-digit year, so
        // "1/2/07" is rejected. A failed parse gives null here, not an exception.
        Date date = text.matches("\\d{1,2}/\\d{1,2}/\\d{4}") ? format.parse(text, new ParsePosition(0)) : null;
        if (date == null)
        {
            throw new IllegalArgumentException("Not a date (" + DEFAULT_DATE_FORMAT + "): " + value);
        }
        return date;
    }

    /**
     * @param value a date as MM/dd/yyyy, MM/yyyy or yyyy
     * @return the (imprecise) date, or null for an empty value
     * @throws IllegalArgumentException when the value is not such a date
     */
    public static ImpreciseDate getImpreciseDate(String value)
    {
        if (StringUtils.isBlank(value))
        {
            return null;
        }
        try
        {
            return new ImpreciseDate(value.trim());
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException("Not a date (" + DEFAULT_DATE_FORMAT + ", MM/yyyy or yyyy): " + value);
        }
    }
}
