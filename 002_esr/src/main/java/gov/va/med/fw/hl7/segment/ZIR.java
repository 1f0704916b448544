package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Income relation segment (VA).
 */
public class ZIR extends Segment {

    private static final long serialVersionUID = 5587071239165411046L;

    /**
     * @return whether married last calendar year (ZIR-2)
     */
    public String getMarriedLastCalendarYear() {
        // These getters return field text unconverted, or null when the parsed segment is too
        // short to hold the field.
        return getField(2);
    }

    /**
     * @return the amount contributed to the spouse (ZIR-4)
     */
    public String getAmountContributedToSpouseDep() {
        return getField(4);
    }

    /**
     * @return whether the spouse was supported (ZIR-7)
     */
    public String getSpousalSupportIndicator() {
        return getField(7);
    }

    /**
     * @return the number of dependent children (ZIR-10)
     */
    public String getNumberOfDependentChildren() {
        // A count as text, not a number; empty when sent empty.
        return getField(10);
    }
}
