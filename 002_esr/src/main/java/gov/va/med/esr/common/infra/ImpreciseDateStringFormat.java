package gov.va.med.esr.common.infra;

import java.util.Calendar;

/**
 * Parses the standard string form of an imprecise date: yyyy, yyyyMM, yyyyMMdd, yyyyMMddHHmm or
 * yyyyMMddHHmmss; MM/yyyy and MM/dd/yyyy are read as well. The calendar it gives has only the
 * fields the string holds set, so ImpreciseDate can tell a year or a month from a whole date. A string
 * in none of these forms is refused with IllegalArgumentException.
 */
public class ImpreciseDateStringFormat {

    private final Calendar calendar;

    public ImpreciseDateStringFormat(String value) {
        if (value == null)
            throw new IllegalArgumentException("Null imprecise date");
        String s = value.trim();
        String[] parts = s.split("/");
        // M/yyyy is rebuilt as yyyyMM and M/d/yyyy as yyyyMMdd, with one-digit parts padded. After
        // that, the length check below applies to these forms too.
        if (parts.length == 2 && parts[0].length() <= 2)
            s = parts[1] + pad(parts[0]);
        else if (parts.length == 3 && parts[0].length() <= 2 && parts[1].length() <= 2)
            s = parts[2] + pad(parts[0]) + pad(parts[1]);
        int len = s.length();
        // Only digits are allowed, and only the five lengths named above. For example, 10 digits,
        // a time without minutes, is refused.
        if (!s.matches("\\d+") || (len != 4 && len != 6 && len != 8 && len != 12 && len != 14))
            throw new IllegalArgumentException("Not an imprecise date: " + value);
        Calendar cal = Calendar.getInstance();
        // Not lenient, so month 13 or a day past the end of its month fails the check below
        // instead of rolling over.
        cal.setLenient(false);
        // Clearing drops the current time that getInstance fills in, so that isSet reports only
        // the parsed fields.
        cal.clear();
        cal.set(Calendar.YEAR, Integer.parseInt(s.substring(0, 4)));
        if (len >= 6)
            cal.set(Calendar.MONTH, Integer.parseInt(s.substring(4, 6)) - 1);
        if (len >= 8)
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s.substring(6, 8)));
        if (len >= 12) {
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s.substring(8, 10)));
            cal.set(Calendar.MINUTE, Integer.parseInt(s.substring(10, 12)));
        }
        if (len == 14)
            cal.set(Calendar.SECOND, Integer.parseInt(s.substring(12, 14)));
        try {
            // validate without computing the unset fields of the returned calendar
            ((Calendar) cal.clone()).getTimeInMillis();
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Not a valid date: " + value, e);
        }
        this.calendar = cal;
    }

    private static String pad(String s) {
        return s.length() == 1 ? "0" + s : s;
    }

    /**
     * A new calendar on each call, with only the parsed fields set.
     */
    public Calendar getCalendar() {
        // A clone, so the caller cannot change the stored calendar's fields.
        return (Calendar) calendar.clone();
    }
}
