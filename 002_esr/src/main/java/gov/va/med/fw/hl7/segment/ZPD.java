package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Patient data segment (VA).
 */
public class ZPD extends Segment {

    /**
     * With no accessors of its own, a ZPD segment reads and writes only through Segment.
     */
    private static final long serialVersionUID = 6394066870329371203L;
}
