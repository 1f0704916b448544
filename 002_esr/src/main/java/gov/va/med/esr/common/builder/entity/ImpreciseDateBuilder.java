package gov.va.med.esr.common.builder.entity;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.fw.util.builder.AbstractBuilder;
import gov.va.med.fw.util.builder.BuilderException;

import java.text.ParseException;

/**
 * Builds an ImpreciseDate from an HL7 date or time stamp: yyyy, yyyyMM, yyyyMMdd, yyyyMMddHHmm or
 * yyyyMMddHHmmss. Fractions of a second and a time zone offset are dropped.
 */
public class ImpreciseDateBuilder extends AbstractBuilder {

    /**
     * @return the date, or null for a blank value or the HL7 null ("")
     * @throws BuilderException if the value is not a date
     */
    public ImpreciseDate build(String value) throws BuilderException {
        if (EntityBuilder.isEmpty(value)) {
            return null;
        }
        // The offset is cut before the fraction, because the fraction pattern is anchored at the
        // end and cannot match while an offset follows it. For example, 123456.78-0500 at the end
        // of a stamp loses -0500 and then .78.
        String date = value.trim().replaceFirst("[+-]\\d{4}$", "").replaceFirst("\\.\\d*$", "");
        try {
            return new ImpreciseDate(date);
        } catch (ParseException e) {
            // The message keeps the value as received, not the trimmed one.
            throw new BuilderException("Invalid date: " + value, e);
        }
    }
}
