/*
 * Segment.parse picks this class by name for RF1 segments; it adds no field accessors.
 */
package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Referral information segment.
 */
public class RF1 extends Segment {

    private static final long serialVersionUID = 4172318856409124731L;
}
