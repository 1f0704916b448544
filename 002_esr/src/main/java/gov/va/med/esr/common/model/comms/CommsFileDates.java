package gov.va.med.esr.common.model.comms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Reads the dates of the vendors' response files, written MMddyyyy.
 */
final class CommsFileDates {

    private CommsFileDates() {
    }

    /**
     * Null for an empty value; a value that is not an MMddyyyy date throws
     * IllegalArgumentException.
     */
    static Date parse(String value) {
        // Blank text counts as no date, so an empty column gives null and not an error.
        if (StringUtils.isBlank(value)) {
            return null;
        }
        // A new format per call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("MMddyyyy");
        // Not lenient, so month 13 or day 32 is refused instead of rolling into the next month.
        format.setLenient(false);
        try {
            return format.parse(value.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not an MMddyyyy date: " + value);
        }
    }
}
