package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Means test segment (VA).
 */
public class ZMT extends Segment {

    private static final long serialVersionUID = -793207118300294213L;

    /**
     * @return the version of the means test (ZMT-21)
     */
    public String getMeansTestVersion() {
        // Null when the parsed segment has fewer than twenty-one fields after its name.
        return getField(21);
    }
}
