package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Patient eligibility segment (VA).
 */
public class ZEL extends Segment {

    private static final long serialVersionUID = -4394398318815720322L;

    /**
     * @return the eligibility status (ZEL-10)
     */
    public String getEligibilityStatus() {
        // Only the first component of ZEL-10; null when the field is missing or empty.
        return getFirstComponent(10);
    }

    /**
     * @return the date of the eligibility status (ZEL-11)
     */
    public String getEligibilityStatusDate() {
        return getField(11);
    }
}
