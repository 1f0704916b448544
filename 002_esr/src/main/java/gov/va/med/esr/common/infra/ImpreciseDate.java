package gov.va.med.esr.common.infra;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date that is either precise (a whole date, possibly with a time) or imprecise (only a year,
 * or a year and a month). Immutable.
 * <p>
 * The standard string form is yyyy or yyyyMM for an imprecise date and yyyyMMdd for a precise
 * one, followed by HHmmss when the precise date has a time of day other than midnight. Two
 * imprecise dates are equal when they hold the same year and month; two precise dates when they
 * stand for the same instant; an imprecise date never equals a precise one. Dates order by their
 * parts, a missing month or day coming before any given one.
 */
public class ImpreciseDate implements Serializable, Comparable {

    private static final long serialVersionUID = -1848357470457046587L;

    /**
     * The precise date; null for an imprecise date.
     */
    private final Date date;

    /**
     * Year of an imprecise date.
     */
    private final int year;

    /**
     * Month (1-12) of an imprecise date, or 0 when only the year is known.
     */
    private final int month;

    /**
     * A precise date. A null date gives an ImpreciseDate without a value, whose formats are empty.
     */
    public ImpreciseDate(Date date) {
        // The caller's Date is copied, so changing it later cannot alter this immutable value. A
        // null date leaves year at 0, making an ImpreciseDate that counts as precise but has no
        // value.
        this.date = (date == null) ? null : new Date(date.getTime());
        this.year = 0;
        this.month = 0;
    }

    /**
     * Precise when the calendar has its day of month set, otherwise a year or a year and month.
     */
    public ImpreciseDate(Calendar calendar) {
        // Only a calendar whose unneeded fields were never set can be taken as imprecise. One from
        // Calendar.getInstance() has every field set and always gives a precise date.
        if (calendar.isSet(Calendar.DAY_OF_MONTH)) {
            this.date = calendar.getTime();
            this.year = 0;
            this.month = 0;
        } else {
            boolean hasMonth = calendar.isSet(Calendar.MONTH);
            this.year = calendar.get(Calendar.YEAR);
            // Calendar months run from 0. Here they are stored as 1-12, so that 0 can mean the
            // month is unknown.
            this.month = hasMonth ? calendar.get(Calendar.MONTH) + 1 : 0;
            this.date = null;
        }
    }

    /**
     * Parses the standard string form (see ImpreciseDateStringFormat for the forms read).
     */
    public ImpreciseDate(String value) throws ParseException {
        // parse is static because the call to another constructor must come first in a
        // constructor.
        this(parse(value));
    }

    private static Calendar parse(String value) throws ParseException {
        try {
            return new ImpreciseDateStringFormat(value).getCalendar();
        } catch (IllegalArgumentException e) {
            ParseException p = new ParseException(e.getMessage(), 0);
            p.initCause(e);
            throw p;
        }
    }

    public boolean isPrecise() {
        // Year 0 is the marker. Both constructors for precise values, and the one for a valueless
        // date, leave year at 0.
        return year == 0;
    }

    /**
     * The date of a precise value; null for an imprecise one.
     */
    public Date getDate() {
        return date == null ? null : new Date(date.getTime());
    }

    /**
     * The standard string form.
     */
    public String getString() {
        return toStandardFormat();
    }

    /**
     * The standard string form; null when there is no value.
     */
    public String toStandardFormat() {
        if (!isPrecise())
            return month == 0 ? pad(year, 4) : pad(year, 4) + pad(month, 2);
        if (date == null)
            return null;
        String day = format("yyyyMMdd");
        String time = format("HHmmss");
        // A time of 000000 is left off, so a midnight value has 8 digits and any other 14.
        // Milliseconds never appear in this form.
        return "000000".equals(time) ? day : day + time;
    }

    /**
     * Year, month and day as yyyyMMdd; an imprecise date gives just the parts it has, and a date
     * without value gives "".
     */
    public String getyyyyMMddFormat() {
        if (!isPrecise())
            return toStandardFormat();
        return date == null ? "" : format("yyyyMMdd");
    }

    private String format(String pattern) {
        // A new SimpleDateFormat on each call, since instances are not thread-safe. It formats in
        // the default time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    private static String pad(int value, int width) {
        String s = String.valueOf(value);
        while (s.length() < width)
            s = "0" + s;
        return s;
    }

    private String sortKey() {
        String s = toStandardFormat();
        if (s == null)
            return "";
        // Zeros are added on the right to 14 digits, so a missing month or day sorts first. Year
        // 2001 becomes "20010000000000", before "20010100000000" for 200101. A valueless date
        // gives "" and sorts before all.
        while (s.length() < 14)
            s += "0";
        return s;
    }

    public int compareTo(Object o) {
        // Anything other than an ImpreciseDate throws ClassCastException, and null throws
        // NullPointerException.
        return sortKey().compareTo(((ImpreciseDate) o).sortKey());
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ImpreciseDate))
            return false;
        ImpreciseDate that = (ImpreciseDate) o;
        // An imprecise year or month never equals a precise date, even one inside that month.
        if (isPrecise() != that.isPrecise())
            return false;
        if (!isPrecise())
            return year == that.year && month == that.month;
        return (date == null) ? that.date == null : that.date != null && date.getTime() == that.date.getTime();
    }

    public int hashCode() {
        // Consistent with equals: imprecise values hash by year and month, and precise ones by
        // their milliseconds, folded the way Long.hashCode folds them.
        if (!isPrecise())
            return year * 13 + month;
        return date == null ? 0 : (int) (date.getTime() ^ (date.getTime() >>> 32));
    }

    public String toString() {
        return toStandardFormat();
    }
}
