/*
 * Parses an HL7 TS string into a Date. It strips an optional zone offset and fractional seconds,
 * picks a SimpleDateFormat pattern by the number of digits left, and parses strictly.
 */
package gov.va.med.esr.messaging.builder.entity;

import gov.va.med.fw.util.builder.AbstractBuilder;
import gov.va.med.fw.util.builder.BuilderException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds a Date from an HL7 date/time (TS): YYYY[MM[DD[HH[MM[SS[.S...]]]]]][+/-ZZZZ]. The
 * services' dateBuilder (transmission dates of MSH-7/BHS-7).
 */
public class HL7DateBuilder extends AbstractBuilder
{
    private static final long serialVersionUID = -1833740716519702418L;

    private static final String[] PATTERNS = {"yyyy", "yyyyMM", "yyyyMMdd", "yyyyMMddHH", "yyyyMMddHHmm", "yyyyMMddHHmmss"};

    public Date build(String value) throws BuilderException
    {
        if (value == null || value.trim().length() == 0)
        {
            return null;
        }
        String text = value.trim();
        String zone = null;
        // The later of the first '+' and the first '-' marks the zone; a sign at position 0 is not
        // taken as a zone.
        int sign = Math.max(text.indexOf('+'), text.indexOf('-'));
        if (sign > 0)
        {
            zone = text.substring(sign);
            text = text.substring(0, sign);
        }
        int dot = text.indexOf('.');
        if (dot > 0)
        {
            text = text.substring(0, dot);
        }
        int length = text.length();
        // The length picks the pattern. For example, 12 digits gives index 4, "yyyyMMddHHmm", and
        // any other length, such as 7, is rejected.
        int index = length == 4 ? 0 : length == 6 ? 1 : length == 8 ? 2 : length == 10 ? 3 : length == 12 ? 4 : length == 14 ? 5 : -1;
        if (index < 0)
        {
            throw new BuilderException("Not an HL7 date: " + value, null);
        }
        try
        {
            SimpleDateFormat format = new SimpleDateFormat(PATTERNS[index] + (zone == null ? "" : "Z"));
            // Strict parsing rejects out-of-range parts such as month 13 instead of rolling them
            // over.
            format.setLenient(false);
            // With a zone, the Z pattern reads offsets such as -0500; without one, the JVM default
            // time zone applies.
            return format.parse(zone == null ? text : text + zone);
        }
        catch (ParseException e)
        {
            throw new BuilderException("Not an HL7 date: " + value, e);
        }
    }
}
