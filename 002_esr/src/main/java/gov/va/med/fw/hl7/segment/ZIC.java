/*
 * Segment.parse picks this class for ZIC segments; its name comes from the class name.
 */
package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Income segment (VA).
 */
public class ZIC extends Segment {

    private static final long serialVersionUID = 8116237190353394518L;
}
