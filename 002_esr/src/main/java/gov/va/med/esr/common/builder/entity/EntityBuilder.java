package gov.va.med.esr.common.builder.entity;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.util.builder.AbstractBuilder;
import gov.va.med.fw.util.builder.Builder;
import gov.va.med.fw.util.builder.BuilderException;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of the builders that fill an entity from message metadata. Each field is built from its
 * current value and the value of the message: a value the message does not hold (null) keeps the
 * current value, the HL7 null ("") clears it, any other value replaces it.
 */
public abstract class EntityBuilder extends AbstractBuilder implements Serializable {

    private static final long serialVersionUID = -2960286213525217643L;

    /**
     * The HL7 null is two double quote characters.
     */
    private static final String HL7_NULL = "\"\"";

    private static final ImpreciseDateBuilder DATE_BUILDER = new ImpreciseDateBuilder();

    /**
     * A lookup field, looked up by its code with the given builder.
     */
    protected Object build(Builder lookupBuilder, Object current, String code) throws BuilderException {
        if (code == null) {
            return current;
        }
        // The code is trimmed before the lookup. A blank code or the HL7 null clears the field,
        // and no lookup is made.
        return isEmpty(code) ? null : lookupBuilder.build(code.trim());
    }

    protected String build(String current, String value) throws BuilderException {
        if (value == null) {
            return current;
        }
        return isEmpty(value) ? null : value.trim();
    }

    protected ImpreciseDate build(ImpreciseDate current, String value) throws BuilderException {
        // A blank value or the HL7 null makes DATE_BUILDER return null, which clears the field.
        return (value == null) ? current : DATE_BUILDER.build(value);
    }

    /**
     * A date and time field; the message value must be known at least to the day.
     */
    protected Date build(Date current, String value) throws BuilderException {
        // The cast picks the ImpreciseDate overload rather than calling this method again.
        ImpreciseDate date = build((ImpreciseDate) null, value);
        if (date == null) {
            // A null date from a non-null value means the value was blank or the HL7 null, so the
            // field is cleared.
            return (value == null) ? current : null;
        }
        // A value known only to the year or month is rejected rather than filled in.
        if (!date.isPrecise()) {
            throw new BuilderException("Not a full date: " + value);
        }
        return date.getDate();
    }

    /**
     * A facility has no HL7 null, so this field can be kept or replaced but never cleared.
     */
    protected VAFacility build(VAFacility current, VAFacility value) {
        return (value == null) ? current : value;
    }

    /**
     * A flag field: Y, 1 or true sets it, N, 0 or false clears it.
     */
    protected Boolean build(Boolean current, String value) throws BuilderException {
        if (value == null) {
            return current;
        }
        if (isEmpty(value)) {
            return null;
        }
        String flag = value.trim();
        // Y, N, true and false match in any case; the digits must match exactly.
        if (flag.equalsIgnoreCase("Y") || flag.equals("1") || flag.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (flag.equalsIgnoreCase("N") || flag.equals("0") || flag.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        // Any other value, such as X, throws instead of falling back to the current value.
        throw new BuilderException("Not a flag: " + value);
    }

    /**
     * @return whether the value is blank or the HL7 null ("")
     */
    static boolean isEmpty(String value) {
        // The value is trimmed before the comparison, so the HL7 null with spaces around it also
        // counts as empty.
        return value == null || value.trim().length() == 0 || HL7_NULL.equals(value.trim());
    }
}
