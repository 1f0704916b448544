package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Service period segment (VA).
 */
public class ZSP extends Segment {

    private static final long serialVersionUID = 6929493413262930262L;

    /**
     * Sets the period of service (ZSP-4).
     */
    public void setServicePeriod(String servicePeriod) {
        // Pads ZSP-1 to ZSP-3 with empty text when they are not yet set.
        setField(4, servicePeriod);
    }
}
