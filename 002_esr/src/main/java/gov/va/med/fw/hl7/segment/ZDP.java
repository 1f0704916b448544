package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Dependent segment (VA).
 */
public class ZDP extends Segment {

    private static final long serialVersionUID = 2881902766317214591L;

    /**
     * @return the dependent's relationship to the patient (ZDP-6)
     */
    public String getRelationship() {
        // Only the first component of ZDP-6 is returned; any others are dropped.
        return getFirstComponent(6);
    }
}
