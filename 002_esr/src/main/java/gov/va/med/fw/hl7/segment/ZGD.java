/*
 * Segment.parse builds this class for ZGD segments; fields are read through Segment's generic
 * accessors.
 */
package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Guardian segment (VA).
 */
public class ZGD extends Segment {

    private static final long serialVersionUID = -2706930384871296525L;
}
