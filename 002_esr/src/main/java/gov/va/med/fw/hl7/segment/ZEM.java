package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Employment segment (VA).
 */
public class ZEM extends Segment {

    private static final long serialVersionUID = 1450916302880727330L;

    /**
     * @return the set id (ZEM-1): 1 for the patient, 2 for the spouse
     */
    public String getSetID() {
        // The text as received; null when the segment has no fields after its name.
        return getField(1);
    }
}
